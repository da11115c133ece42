/*
 * Holds the per-frame result of an animation as a column-major 4x4 matrix with translation in
 * elements 12 to 14, plus an alpha. The set methods overwrite the whole matrix with a single
 * translate, scale or rotate. compose multiplies another transformation onto this one, so
 * animations and sets build combined results step by step. The map, inverse-map and eye-position
 * methods then use the matrix to move points between spaces.
 */
package com.go.gl.animation;

import android.opengl.Matrix;

/**
 * A 3D transformation applied by an animation: a 4x4 column-major matrix (as
 * {@link android.opengl.Matrix} uses) and an alpha.
 */
public class Transformation3D {
	private final float[] mMatrix = new float[16];
	/**
	 * Scratch space: the first 16 floats hold the product in compose, and the last 16 hold the
	 * inverse in getEyePosition.
	 */
	private final float[] mTemp = new float[32];
	private float mAlpha;

	public Transformation3D() {
		clear();
	}

	/**
	 * Resets to the identity matrix and an alpha of 1.
	 */
	public Transformation3D clear() {
		Matrix.setIdentityM(mMatrix, 0);
		mAlpha = 1.0f;
		return this;
	}

	public Transformation3D set(Transformation3D t) {
		System.arraycopy(t.mMatrix, 0, mMatrix, 0, 16);
		mAlpha = t.mAlpha;
		return this;
	}

	/**
	 * Applies t before this transformation (this = this * t), and multiplies
	 * the alphas.
	 */
	public Transformation3D compose(Transformation3D t) {
		// Post-multiplying means t acts on points before the current matrix. The product goes to
		// scratch first because multiplyM needs its output apart from its inputs.
		Matrix.multiplyMM(mTemp, 0, mMatrix, 0, t.mMatrix, 0);
		System.arraycopy(mTemp, 0, mMatrix, 0, 16);
		mAlpha *= t.mAlpha;
		return this;
	}

	public Transformation3D setTranslate(float x, float y) {
		return setTranslate(x, y, 0);
	}

	public Transformation3D setTranslate(float x, float y, float z) {
		// Every set method rebuilds the matrix from identity, dropping earlier contents, and
		// leaves the alpha untouched.
		Matrix.setIdentityM(mMatrix, 0);
		mMatrix[12] = x;
		mMatrix[13] = y;
		mMatrix[14] = z;
		return this;
	}

	public Transformation3D setScale(float sx, float sy) {
		return setScale(sx, sy, 1);
	}

	public Transformation3D setScale(float sx, float sy, float sz) {
		Matrix.setIdentityM(mMatrix, 0);
		mMatrix[0] = sx;
		mMatrix[5] = sy;
		mMatrix[10] = sz;
		return this;
	}

	public Transformation3D setScale(float sx, float sy, float px, float py) {
		setScale(sx, sy, 1);
		// The translation keeps the pivot fixed: with sx 2 and px 10 it is -10, so x = 10 maps to
		// 2 * 10 - 10 = 10.
		mMatrix[12] = px - sx * px;
		mMatrix[13] = py - sy * py;
		return this;
	}

	/**
	 * Rotates by degrees in the xy plane around (px, py).
	 */
	public Transformation3D setRotate(float degrees, float px, float py) {
		setRotateAxisAngle(degrees, 0, 0, 1);
		// Translation p - R*p keeps the pivot in place. m[0] and m[4] are the first row of the
		// rotation, and m[1] and m[5] the second.
		mMatrix[12] = px - (mMatrix[0] * px + mMatrix[4] * py);
		mMatrix[13] = py - (mMatrix[1] * px + mMatrix[5] * py);
		return this;
	}

	public Transformation3D setRotate(float degrees) {
		return setRotateAxisAngle(degrees, 0, 0, 1);
	}

	public Transformation3D setRotateAxisAngle(float degrees, float x, float y, float z) {
		Matrix.setRotateM(mMatrix, 0, degrees, x, y, z);
		return this;
	}

	public void setAlpha(float alpha) {
		mAlpha = alpha;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public float[] getMatrix() {
		return mMatrix;
	}

	/**
	 * Maps count points (x, y, z triples) from src to dst through the matrix.
	 */
	public void mapVector(float[] src, int srcOffset, float[] dst, int dstOffset, int count) {
		final float[] m = mMatrix;
		for (int i = 0; i < count; i++) {
			// All three inputs of a point are read before its outputs are written, so src and dst
			// may be the same array at the same offset.
			float x = src[srcOffset++];
			float y = src[srcOffset++];
			float z = src[srcOffset++];
			// Treats the point as w = 1 and ignores the bottom row, so any projective part of the
			// matrix is not applied.
			dst[dstOffset++] = m[0] * x + m[4] * y + m[8] * z + m[12];
			dst[dstOffset++] = m[1] * x + m[5] * y + m[9] * z + m[13];
			dst[dstOffset++] = m[2] * x + m[6] * y + m[10] * z + m[14];
		}
	}

	/**
	 * Maps count points back through a matrix made of rotations and
	 * translations only: dst = R^T * (src - t).
	 */
	public void inverseRotateAndTranslateVector(float[] src, int srcOffset, float[] dst,
			int dstOffset, int count) {
		final float[] m = mMatrix;
		for (int i = 0; i < count; i++) {
			float x = src[srcOffset++] - m[12];
			float y = src[srcOffset++] - m[13];
			float z = src[srcOffset++] - m[14];
			// Dotting with the columns of the rotation block applies its transpose, which equals
			// its inverse only while that block holds no scale.
			dst[dstOffset++] = m[0] * x + m[1] * y + m[2] * z;
			dst[dstOffset++] = m[4] * x + m[5] * y + m[6] * z;
			dst[dstOffset++] = m[8] * x + m[9] * y + m[10] * z;
		}
	}

	/**
	 * Writes into out the position of the eye (the origin of the space this
	 * matrix maps into) in local coordinates.
	 */
	public void getEyePosition(float[] out, int offset) {
		if (!Matrix.invertM(mTemp, 16, mMatrix, 0)) {
			out[offset] = out[offset + 1] = out[offset + 2] = 0;
			return;
		}
		// The eye is the image of the origin under the inverse, which is that matrix's translation
		// column at 16 + 12. A matrix that cannot be inverted gives the origin.
		out[offset] = mTemp[28];
		out[offset + 1] = mTemp[29];
		out[offset + 2] = mTemp[30];
	}
}
