/*
 * Draws a textured trail behind a touch. Move events push points into a fixed 64-slot history, and
 * headIndex marks the oldest slot in use. Each draw builds a strip mesh that widens from the
 * oldest point toward the newest and pulls older points toward newer ones, so the trail shrinks.
 * It then copies the arrays into buffers under a lock and queues TrailRenderable2 to read them.
 * Redraws are requested until the trail has shrunk away.
 */
package com.elrilia.nextlauncher.workspace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.go.gl.graphics.BitmapTexture;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;
import com.go.gl.graphics.TextureListener;
import com.go.gl.graphics.TextureShader;
import com.go.gl.util.IBufferFactory;
import com.elrilia.nextlauncher.theme.ThemeManager;

import java.nio.FloatBuffer;

public class RockerTouchHelper implements TextureListener {
	private final Renderable renderable;
	BitmapTexture texture;
	FloatBuffer vertexBuffer;
	FloatBuffer texCoordBuffer;
	Context context;
	private InvalidateListener listener;
	static float headUvs[] = { 45f, 0, 45f, 64, 58f, 0, 58f, 64 };
	static float tailUvs[] = { 84f, 0, 84f, 64, 123f, 32 };

	boolean touching;
	/**
	 * Touch history of 64 points of x, y, z, with the oldest first and the newest in slot 63; y is
	 * stored negated.
	 */
	float points[] = new float[64 * 3];
	/**
	 * Two vertices per point plus one tip vertex, 129 in all; each vertex has two texture floats.
	 */
	float vertices[] = new float[128 * 3 + 3];
	float texCoords[] = new float[128 * 2 + 2];
	/**
	 * The start point of segment to draw.
	 */
	int headIndex;
	int drawStart;

	/** The uvs of the head left/right top/bottom */
	float cornerUvs[] = new float[8];
	/** The uvs of tail, top/bottom and tip */
	float endUvs[] = new float[6];

	public RockerTouchHelper(Context context, InvalidateListener listener) {
		super();
		renderable = new TrailRenderable2(this);

		this.context = context;
		this.listener = listener;
		headIndex = 64;
		touching = false;
		// The texture must be loaded before its bitmap size is read, because the pixel uvs are
		// divided by that size.
		loadTexture();
		float w = texture.getBitmap().getWidth();
		float h = texture.getBitmap().getHeight();
		for (int i = 0; i < 4; i++) {
			cornerUvs[i * 2] = headUvs[i * 2] / w;
			cornerUvs[i * 2 + 1] = headUvs[i * 2 + 1] / h;
		}
		for (int i = 0; i < 3; i++) {
			endUvs[i * 2] = tailUvs[i * 2] / w;
			endUvs[i * 2 + 1] = tailUvs[i * 2 + 1] / h;
		}
		vertexBuffer = IBufferFactory.newFloatBuffer(vertices);
		texCoordBuffer = IBufferFactory.newFloatBuffer(texCoords);
	}

	private void shiftPoints() {
		for (int i = 0; i < 63; i++) {
			points[i * 3 + 0] = points[i * 3 + 3];
			points[i * 3 + 1] = points[i * 3 + 4];
			points[i * 3 + 2] = points[i * 3 + 5];
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		boolean handled = false;
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A new touch hides the old history by setting headIndex back to 64; the stored points
			// are not cleared.
			if (!touching) {
				touching = true;
				headIndex = 64;
				invalidateView();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touching) {
				float x = event.getX();
				float y = event.getY();
				// Each move shifts the history one slot toward the start and writes the new point
				// at the end. headIndex drops by one each time until it reaches 0.
				shiftPoints();
				points[63 * 3 + 0] = x;
				points[63 * 3 + 1] = -y;
				points[63 * 3 + 2] = 0;
				if(headIndex>0) {
					headIndex--;
				}
				invalidateView();
			}
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			break;
		}
		// handled is never set, so every event returns false.
		return handled;
	}

	private void loadTexture() {
		Bitmap bmp = ((BitmapDrawable) context.getResources().getDrawable(com.elrilia.nextlauncher.os.R.drawable.gesture_track)).getBitmap();
		if (texture != null) {
			texture.clear();
		}
		texture = BitmapTexture.createSharedTexture(bmp);
	}

	private void buildMesh() {
		// The half-width grows from zero at headIndex and is hw * (i - headIndex) at slot i. With
		// headIndex = 0, hw = 0.375 and slot 62 spreads 23.25 to each side. draw calls this only
		// when headIndex < 63, so the divisor is at least 2.
		float hw = 24.0f / (64 - headIndex);
		vertices[headIndex * 6] = points[headIndex * 3];
		vertices[headIndex * 6 + 1] = points[headIndex * 3 + 1];
		vertices[headIndex * 6 + 3] = points[headIndex * 3];
		vertices[headIndex * 6 + 4] = points[headIndex * 3 + 1];

		texCoords[headIndex * 4] = cornerUvs[0];
		texCoords[headIndex * 4 + 1] = cornerUvs[1];
		texCoords[headIndex * 4 + 2] = cornerUvs[2];
		texCoords[headIndex * 4 + 3] = cornerUvs[3];

		for (int i = headIndex + 1; i < 63; i++) {
			// (sin a, -cos a) is perpendicular to the segment direction, so the two vertices sit
			// on opposite sides of the point.
			float a = (float) Math.atan2(points[i * 3 + 1] - points[(i - 1) * 3 + 1], points[i * 3 + 0] - points[(i - 1) * 3 + 0]);
			float d1x = hw * FloatMath.sin(a) * (i - headIndex);
			float d1y = -hw * FloatMath.cos(a) * (i - headIndex);
			vertices[i * 6 + 0] = points[i * 3 + 0] + d1x;
			vertices[i * 6 + 1] = points[i * 3 + 1] + d1y;
			vertices[i * 6 + 3] = points[i * 3 + 0] - d1x;
			vertices[i * 6 + 4] = points[i * 3 + 1] - d1y;

			int idx = ((i - headIndex) % 2);
			texCoords[i * 4] = cornerUvs[idx * 4];
			texCoords[i * 4 + 1] = cornerUvs[idx * 4 + 1];
			texCoords[i * 4 + 2] = cornerUvs[idx * 4 + 2];
			texCoords[i * 4 + 3] = cornerUvs[idx * 4 + 3];
		}

		// Pair 63 repeats pair 62 with the tail uvs, and vertex 128 is the tip at the newest
		// point. Together they form the separate tail triangle.
		vertices[63 * 6] = vertices[62 * 6];
		vertices[63 * 6 + 1] = vertices[62 * 6 + 1];
		vertices[63 * 6 + 3] = vertices[62 * 6 + 3];
		vertices[63 * 6 + 4] = vertices[62 * 6 + 4];

		texCoords[63 * 4] = endUvs[0];
		texCoords[63 * 4 + 1] = endUvs[1];
		texCoords[63 * 4 + 2] = endUvs[2];
		texCoords[63 * 4 + 3] = endUvs[3];

		vertices[64 * 6] = points[63 * 3];
		vertices[64 * 6 + 1] = points[63 * 3 + 1];

		texCoords[64 * 4] = endUvs[4];
		texCoords[64 * 4 + 1] = endUvs[5];
	}

	public void draw(GLCanvas canvas) {
		if (headIndex < 63) {
			buildMesh();
			for (int i = headIndex; i < 63; i++) {
				// Each point moves 70% of the way toward its newer neighbour, so the trail
				// contracts each frame.
				points[i * 3] += (points[(i + 1) * 3] - points[i * 3]) * 0.7;
				points[i * 3 + 1] += (points[(i + 1) * 3 + 1] - points[i * 3 + 1]) * 0.7;
			}
			if (points[63 * 3] - points[62 * 3] > -0.3f && points[63 * 3] - points[62 * 3] < 0.3f && points[63 * 3 + 2] - points[62 * 3 + 2] > -0.3f && points[63 * 3 + 2] - points[62 * 3 + 2] < 0.3f) {
				headIndex++;
				shiftPoints();
			}
			if (texture == null) {
				loadTexture();
			}
			// drawStart and the buffers are published under the same lock TrailRenderable2 takes,
			// so it reads a start index that matches the data.
			synchronized (vertexBuffer) {
				drawStart = headIndex;
				vertexBuffer.clear();
				vertexBuffer.put(vertices);
				vertexBuffer.flip();
				texCoordBuffer.clear();
				texCoordBuffer.put(texCoords);
				texCoordBuffer.flip();
			}
			TextureShader shader = TextureShader.getShader(2);
			if (shader != null) {
				RenderContext rc = RenderContext.acquire();
				rc.shader = shader;
				rc.texture = texture;
				canvas.getFinalMatrix(rc);
				canvas.setCullFaceEnabled(false);
				canvas.addRenderable(renderable, rc);
				canvas.setCullFaceEnabled(true);
				invalidateView();
			}
		}
	}

	private void invalidateView() {
		if (listener != null) {
			listener.invalidate();
		}
	}

	/**
	 * Nulling the field makes the next draw reload the texture.
	 */
	@Override
	public void onTextureInvalidate() {
		if (texture != null) {
			texture.onTextureInvalidate();
			texture = null;
		}
	}

	public void reloadTexture() {
		loadTexture();
	}
}
