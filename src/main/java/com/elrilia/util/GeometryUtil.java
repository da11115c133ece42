package com.elrilia.util;

/**
 * Plane geometry for touch handling: distances and the angle of a point around a centre.
 */
public class GeometryUtil {

	public static float squaredDistance(float x1, float y1, float x2, float y2) {
		float dx = x1 - x2;
		float dy = y1 - y2;
		return dx * dx + dy * dy;
	}

	public static float distanceSquared(float x1, float y1, float x2, float y2) {
		return squaredDistance(x1, y1, x2, y2);
	}

	public static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.sqrt(squaredDistance(x1, y1, x2, y2));
	}

	/**
	 * The angle in degrees, [0, 360), of (x, y) around (centerX, centerY), measured clockwise on
	 * screen from the positive x axis; r is the point's distance from the centre (0 gives 0).
	 */
	public static float angle(float x, float y, float centerX, float centerY, float r) {
		if (r <= 0) {
			return 0;
		}
		float cos = Math.max(-1f, Math.min(1f, (x - centerX) / r));
		float degrees = (float) Math.toDegrees(Math.acos(cos));
		return y < centerY ? 360f - degrees : degrees;
	}
}
