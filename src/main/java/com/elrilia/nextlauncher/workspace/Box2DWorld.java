/*
 * Runs a Box2D world in which each created joint hangs a dynamic box from a small static pivot
 * body. addPointJoint and createChainJoint map an input point through the shared matrix, size the
 * box, and hand off to createJointBody, which builds both bodies and a limited revolute joint and
 * returns it. Callers advance the physics with step(), remove one pair with destroyJoint or
 * replaceJoint, and tear everything down with release(). One instance is shared through
 * getInstance().
 */
package com.elrilia.nextlauncher.workspace;

import android.graphics.Matrix;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.WhippingContactFilter;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.elrilia.framework.LauncherApplication;

import java.util.Iterator;

public class Box2DWorld {

	/**
	 * Null after release(); destroyJoint checks for that before touching it.
	 */
	private World world;
	private int width;
	private int height;
	/**
	 * Fixed settings set once in the constructor: each step advances 1/60 s with 6 velocity and 2
	 * position solver iterations.
	 */
	private final float timeStep;
	private final int velocityIterations;
	private final int positionIterations;
	private Matrix matrix;
	public static Box2DWorld instance;
	static {
		// Runs once, when the class is first loaded, so it happens before any World can be built;
		// asset libraries are copied before Box2D is initialised.
		LauncherApplication.getInstance().copyAssetLibs();
		// libGDX's own loader finds the Box2D native built for the platform it runs on.
		com.badlogic.gdx.physics.box2d.Box2D.init();
	}

	public Box2DWorld() {
		timeStep = 1f / 60f;
		velocityIterations = 6;
		positionIterations = 2;
		matrix = new Matrix();
		matrix.setScale(0, 0);
		matrix.preTranslate(-width / 2, -height);
		createWorld();
	}

	public static float randomBetween(final float min, final float max) {
		// Uniform in [min, max) because Math.random() is in [0, 1); for example, min 15 and max 17
		// gives 15 plus up to 2.
		return (float) Math.random() * (max - min) + min;
	}

	public static Box2DWorld getInstance() {
		// Creates the shared world on the first call; later calls return that same object.
		if (instance == null) {
			instance = new Box2DWorld();
		}
		return instance;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	private void createWorld() {
		Vector2 gravity = new Vector2(0, -10);
		// Passing true lets resting bodies sleep, so settled boxes cost no solver time.
		world = new World(gravity, true);
		world.setContactFilter(new WhippingContactFilter());
	}

	public Joint addPointJoint(int viewId, float[] pts, int orientation) {
		// Maps pts in place, so the caller's array holds the transformed coordinates afterward.
		matrix.mapPoints(pts);
		float scale = 0.05f;
		float x = pts[0];
		float y = pts[1];
		// Every size here is 0.05 and density is 1, so angular damping ends up between 15 and 17.
		float width = scale * 1;
		float height = scale * 1;
		float lenth = scale * 1;
		float density = 1;
		return createJointBody(x, y, width, height, lenth, density);
	}

	public Joint createChainJoint(float width, float height, float[] pts,
			int orientation) {
		matrix.mapPoints(pts);
		// Each unit above 1 grows a side by 20%. For example, width 1 and height 4 give adjustQ 1,
		// adjustB 1.6 and length ceil(1.6) = 2, so the pivot sits 0.1 away and damping falls
		// between 30 and 32.
		float adjustQ = (1 + (width - 1) * 0.2f);
		float adjustB = (1 + (height - 1) * 0.2f);
		float length = (float) Math.ceil(adjustB / adjustQ);
		float scale = 0.05f;
		float x = pts[0];
		float y = pts[1];
		width = scale * adjustQ;
		height = scale * adjustB;
		float lenth = scale * length;
		float density = length;
		// the box extents are passed in (height, width) order
		return createJointBody(x, y, height, width, lenth, density);
	}

	private Joint createJointBody(float x, float y, float width, float height,
			float lenth, float density) {

		BodyDef body = new BodyDef();
		body.type = BodyDef.BodyType.DynamicBody;
		body.position.set(x, y);
		body.allowSleep = true;
		// Damping scales with density and is spread over a random 2-unit range, so bodies of equal
		// density don't damp identically.
		float damping = density * 15;
		body.angularDamping = randomBetween(damping, damping + 2);
		Body chain = world.createBody(body);

		PolygonShape box = new PolygonShape();
		// setAsBox takes half-extents, so the box measures twice these values across.
		box.setAsBox(width, height);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = box;
		fixtureDef.density = 1f;
		fixtureDef.friction = .01f;
		chain.createFixture(fixtureDef);

		BodyDef jointBodyDef = new BodyDef();
		jointBodyDef.type = BodyDef.BodyType.StaticBody;
		// The static pivot sits lenth along y from the box and keeps lenth as its user data.
		jointBodyDef.position.set(x, y + lenth);
		jointBodyDef.allowSleep = true;

		Body jointBody = world.createBody(jointBodyDef);
		jointBody.setUserData(lenth);

		PolygonShape jointBox = new PolygonShape();
		jointBox.setAsBox(0.01f, 0.01f);

		FixtureDef jointFixtureDef = new FixtureDef();
		jointFixtureDef.shape = jointBox;
		jointFixtureDef.density = 0.0f;
		jointFixtureDef.friction = .01f;
		jointBody.createFixture(jointFixtureDef);

		RevoluteJointDef rjd = new RevoluteJointDef();
		// Swing is limited to ±45° (π/4) about the pivot.
		rjd.lowerAngle = -.25f * (float) Math.PI;
		rjd.upperAngle = .25f * (float) Math.PI;
		rjd.enableLimit = true;
		rjd.initialize(chain, jointBody, jointBody.getWorldCenter());
		Joint chainJoint = world.createJoint(rjd);
		// The dynamic body keeps its joint as user data, so a body found in the world leads back
		// to its joint.
		chain.setUserData(chainJoint);
		return chainJoint;
	}

	public Joint replaceJoint(Joint oldJoint, float width, float height,
			float[] pts, int orientation) {
		// The old bodies are destroyed first; createChainJoint then maps pts again.
		destroyJoint(oldJoint);
		return createChainJoint(width, height, pts, orientation);
	}

	public void destroyJoint(Joint joint) {
		// Both bodies are read before the joint is destroyed, because the joint can't be used
		// afterward.
		Body a = joint.getBodyA();
		Body b = joint.getBodyB();
		if (world != null) {
			world.destroyJoint(joint);
			world.destroyBody(a);
			world.destroyBody(b);
		}
	}

	public void step() {
		// Always advances by timeStep, whatever the real frame time.
		world.step(timeStep, velocityIterations, positionIterations);

	}

	public void release() {
		if (world != null) {
			// Joints and bodies are copied into arrays first so the world's own lists aren't
			// changed while they are walked. Joints go before bodies, dispose frees the native
			// world, and world is nulled so a second call does nothing.
			Array<Joint> jointArray = new Array<Joint>();
			world.getJoints(jointArray);
			Iterator<Joint> joints = jointArray.iterator();
			while (joints.hasNext()) {
				Joint horse = joints.next();
				world.destroyJoint(horse);
			}
			Array<Body> bodyArray = new Array<Body>();
			world.getBodies(bodyArray);
			Iterator<Body> bodies = bodyArray.iterator();
			while (bodies.hasNext()) {
				Body horse = bodies.next();
				world.destroyBody(horse);
			}
			world.dispose();
			world = null;
		}
	}
}
