/*
 * Holds a ray as two homogeneous points for 3D picking. transformToLocal maps both points through
 * the inverse of a transformation into another Ray1, and getPointInSurface then intersects that
 * line with the z = 0 plane. By default the ray runs from the origin toward -z.
 */
package com.go.gl.util;

import android.opengl.Matrix;

import com.go.gl.animation.Transformation3D;

/**
 * 由起点和终点确定的射线，用于3D拾取：求它与z=0平面的交点。
 */
public class Ray1 {
	private final float[] mOrigin = { 0, 0, 0, 1 };
	private final float[] mEnd = { 0, 0, -1, 1 };
	/**
	 * Scratch storage reused by each transformToLocal call, so no matrix is allocated per pick.
	 */
	private final float[] mInverse = new float[16];

	public void setOrigin(float x, float y, float z) {
		mOrigin[0] = x;
		mOrigin[1] = y;
		mOrigin[2] = z;
	}

	public void setEndPoint(float x, float y, float z) {
		mEnd[0] = x;
		mEnd[1] = y;
		mEnd[2] = z;
	}

	/**
	 * 把射线变换到变换t的局部坐标系中
	 */
	public void transformToLocal(Transformation3D t, Ray1 out) {
		// A matrix that cannot be inverted is replaced by the identity, so out receives an
		// unchanged copy of the ray.
		if (!Matrix.invertM(mInverse, 0, t.getMatrix(), 0)) {
			Matrix.setIdentityM(mInverse, 0);
		}
		Matrix.multiplyMV(out.mOrigin, 0, mInverse, 0, mOrigin, 0);
		Matrix.multiplyMV(out.mEnd, 0, mInverse, 0, mEnd, 0);
		out.normalize();
	}

	private void normalize() {
		for (float[] p : new float[][] { mOrigin, mEnd }) {
			// Divides by w when the transform left a w other than 1, to get back ordinary
			// coordinates. A w of 0 is left alone, since it is a direction.
			if (p[3] != 0 && p[3] != 1) {
				p[0] /= p[3];
				p[1] /= p[3];
				p[2] /= p[3];
				p[3] = 1;
			}
		}
	}

	/**
	 * 射线所在直线与z=0平面的交点(x, y)；平行于平面时为起点
	 */
	public void getPointInSurface(float[] out) {
		float dz = mEnd[2] - mOrigin[2];
		// Example: origin z = 10 and end z = -10 give t = 0.5, the midpoint. When the ray is
		// parallel to the plane, t = 0 returns the origin.
		float t = dz != 0 ? -mOrigin[2] / dz : 0;
		out[0] = mOrigin[0] + t * (mEnd[0] - mOrigin[0]);
		out[1] = mOrigin[1] + t * (mEnd[1] - mOrigin[1]);
	}
}
