// Stand-in for the OpenGL renderer's canvas: it draws nothing. It keeps only the state that callers
// read back (save/restore, the 4x4 matrix in view coordinates as Transformation3D uses, alpha and clip).
package com.go.gl.graphics;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.opengl.Matrix;

import com.go.gl.animation.Transformation3D;

import java.util.ArrayList;

public class GLCanvas {
	private float[] mMatrix = new float[16];
	private int mAlpha = 255;
	private final Rect mClip = new Rect();
	private final ArrayList<Object[]> mStack = new ArrayList<Object[]>();
	private final float[] mTemp = new float[32];

	public GLCanvas() {
		reset();
	}

	public void reset() {
		Matrix.setIdentityM(mMatrix, 0);
		mAlpha = 255;
		mClip.set(-100000, -100000, 100000, 100000);
		mStack.clear();
	}

	public int save() {
		mStack.add(new Object[] { mMatrix.clone(), mAlpha, new Rect(mClip) });
		return mStack.size() - 1;
	}

	public void restore() {
		if (!mStack.isEmpty()) {
			restoreToCount(mStack.size() - 1);
		}
	}

	public void restoreToCount(int saveCount) {
		if (saveCount < 0 || saveCount >= mStack.size()) {
			return;
		}
		Object[] state = mStack.get(saveCount);
		mMatrix = (float[]) state[0];
		mAlpha = (Integer) state[1];
		mClip.set((Rect) state[2]);
		while (mStack.size() > saveCount) {
			mStack.remove(mStack.size() - 1);
		}
	}

	public void translate(float x, float y) {
		Matrix.translateM(mMatrix, 0, x, y, 0);
		mClip.offset((int) -x, (int) -y);
	}

	public void translate(float x, float y, float z) {
		Matrix.translateM(mMatrix, 0, x, y, z);
		mClip.offset((int) -x, (int) -y);
	}

	public void rotate(float degrees) {
		Matrix.rotateM(mMatrix, 0, degrees, 0, 0, 1);
	}

	public void rotate(float degrees, float px, float py) {
		translate(px, py);
		rotate(degrees);
		translate(-px, -py);
	}

	public void rotateAxisAngle(float degrees, float x, float y, float z) {
		Matrix.rotateM(mMatrix, 0, degrees, x, y, z);
	}

	public void scale(float sx, float sy) {
		Matrix.scaleM(mMatrix, 0, sx, sy, 1);
	}

	public void scale(float sx, float sy, float sz) {
		Matrix.scaleM(mMatrix, 0, sx, sy, sz);
	}

	public void scale(float sx, float sy, float px, float py) {
		translate(px, py);
		scale(sx, sy);
		translate(-px, -py);
	}

	/** Multiplies the current matrix by a column-major 4x4 matrix. */
	public void concat(float[] m, int offset) {
		Matrix.multiplyMM(mTemp, 0, mMatrix, 0, m, offset);
		System.arraycopy(mTemp, 0, mMatrix, 0, 16);
	}

	public void getMatrix(float[] m, int offset) {
		System.arraycopy(mMatrix, 0, m, offset, 16);
	}

	public void getMatrix(Transformation3D t) {
		getMatrix(t.getMatrix(), 0);
	}

	public void setMatrix(float[] m, int offset) {
		System.arraycopy(m, offset, mMatrix, 0, 16);
	}

	public void setAlpha(int alpha) {
		mAlpha = Math.max(0, Math.min(255, alpha));
	}

	public int getAlpha() {
		return mAlpha;
	}

	public void multiplyAlpha(int alpha) {
		if (alpha < 255) {
			mAlpha = mAlpha * Math.max(0, alpha) / 255;
		}
	}

	public boolean clipRect(float left, float top, float right, float bottom) {
		return mClip.intersect((int) left, (int) top, (int) right, (int) bottom);
	}

	public void setCullFaceEnabled(boolean enabled) {
	}

	public void drawDrawable(Drawable drawable) {
	}

	public void drawText(String text, float x, float y, Paint paint) {
	}

	public void getFinalMatrix(RenderContext context) {
		System.arraycopy(mMatrix, 0, context.matrix, 0, 16);
	}

	public void addRenderable(Renderable renderable, RenderContext context) {
	}
}
