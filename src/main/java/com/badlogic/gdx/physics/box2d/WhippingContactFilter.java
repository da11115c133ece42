/*
 * Turns off all contact in a Box2D world: shouldCollide returns false for every pair of fixtures,
 * so bodies pass through one another.
 */
package com.badlogic.gdx.physics.box2d;

/**
 * Contact filter of the home screen's swinging icons: each icon hangs on its own chain and
 * swings through the others, so no two fixtures ever collide.
 */
public class WhippingContactFilter implements ContactFilter {

	@Override
	public boolean shouldCollide(Fixture fixtureA, Fixture fixtureB) {
		return false;
	}
}
