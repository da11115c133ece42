/*
 * Hands out interpolators by numeric type and mode, and offers plain easing functions for callers
 * that blend values themselves. getInterpolator clamps bad types and modes, ignores the mode for
 * every type except EXPONENTIAL, and caches the result in a static array under a lock, so repeated
 * calls share an instance. Elastic interpolators with explicit parameters skip the cache and are
 * new each call. The static lerp and easing helpers map a progress t to a value between from and
 * to, and remapTime turns a sub-range of time into 0 to 1.
 */
package com.go.gl.animation;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Gives the toolkit's interpolators by type, and easing helpers.
 * <p>
 * Types: {@link #LINEAR}, {@link #ACCELERATE} (quadratic),
 * {@link #DECELERATE} (quadratic), {@link #ACCELERATE_DECELERATE}
 * (quadratic), {@link #SINE_WAVE}, {@link #EXPONENTIAL} (takes a mode),
 * {@link #ACCELERATE_CUBIC}, {@link #EXPONENTIAL_SETTLE} and {@link #ELASTIC}
 * (takes {period, amplitude}). Interpolators without params are shared, so
 * the same type and mode give the same instance.
 */
public class InterpolatorFactory {
	public static final int LINEAR = 0;
	public static final int ACCELERATE = 1;
	public static final int DECELERATE = 2;
	public static final int ACCELERATE_DECELERATE = 3;
	public static final int SINE_WAVE = 4;
	public static final int EXPONENTIAL = 5;
	public static final int ACCELERATE_CUBIC = 6;
	public static final int EXPONENTIAL_SETTLE = 7;
	public static final int ELASTIC = 8;

	public static final int EASE_OUT = ExpoInterpolator.EASE_OUT;
	public static final int EASE_IN = ExpoInterpolator.EASE_IN;
	public static final int EASE_IN_OUT = ExpoInterpolator.EASE_IN_OUT;

	private static final int TYPE_COUNT = 9;
	private static final int MODE_COUNT = 3;
	/**
	 * One slot per type and mode pair, filled lazily by getInterpolator at type * MODE_COUNT +
	 * mode.
	 */
	private static final Interpolator[] sInterpolators = new Interpolator[TYPE_COUNT * MODE_COUNT];

	private InterpolatorFactory() {
	}

	public static Interpolator getInterpolator(int type) {
		return getInterpolator(type, EASE_OUT);
	}

	public static synchronized Interpolator getInterpolator(int type, int mode) {
		if (type < 0 || type >= TYPE_COUNT) {
			// An unknown type quietly becomes LINEAR instead of failing.
			type = LINEAR;
		}
		if (mode < 0 || mode >= MODE_COUNT) {
			mode = EASE_OUT;
		}
		if (type != EXPONENTIAL) {
			// The mode only matters for EXPONENTIAL, so any other type always uses its EASE_OUT
			// slot and shares one instance.
			mode = EASE_OUT;
		}
		final int index = type * MODE_COUNT + mode;
		Interpolator interpolator = sInterpolators[index];
		if (interpolator == null) {
			interpolator = create(type, mode, null);
			sInterpolators[index] = interpolator;
		}
		return interpolator;
	}

	/**
	 * @param params
	 *            for {@link #ELASTIC}: {period, amplitude}
	 */
	public static Interpolator getInterpolator(int type, int mode, float[] params) {
		if (type == ELASTIC && params != null && params.length >= 2) {
			// Parameterized elastic interpolators are built fresh and never cached, since their
			// parameters differ per call.
			return create(type, mode, params);
		}
		return getInterpolator(type, mode);
	}

	private static Interpolator create(int type, int mode, float[] params) {
		switch (type) {
			case ACCELERATE:
				return new AccelerateQuadInterpolator();
			case DECELERATE:
				return new DecelerateQuadInterpolator();
			case ACCELERATE_DECELERATE:
				return new AccelerateDecelerateQuadInterpolator();
			case SINE_WAVE:
				return new SineWaveInterpolator();
			case EXPONENTIAL:
				return new ExpoInterpolator(mode);
			case ACCELERATE_CUBIC:
				return new AccelerateCubicInterpolator();
			case EXPONENTIAL_SETTLE:
				return new ExponentialSettleInterpolator();
			case ELASTIC:
				return params != null
						? new ElasticInterpolator(params[0], params[1])
						: new ElasticInterpolator(0.3f, 1.0f);
			default:
				return new LinearInterpolator();
		}
	}

	public static float lerp(float from, float to, float t) {
		return from + (to - from) * t;
	}

	/**
	 * Interpolates with t taken over [tStart, tEnd] (clamped).
	 */
	public static float lerp(float from, float to, float t, float tStart, float tEnd) {
		return lerp(from, to, remapTime(tStart, tEnd, t));
	}

	/**
	 * Maps t from [start, end] to [0, 1], clamped.
	 */
	public static float remapTime(float start, float end, float t) {
		// Example: start 0.2, end 0.6, t 0.4 gives 0.5. When start equals end, every t meets one
		// of the two tests, so the division is never reached.
		if (t <= start) {
			return 0;
		}
		if (t >= end) {
			return 1;
		}
		return (t - start) / (end - start);
	}

	public static float quadraticEaseIn(float from, float to, float t) {
		return lerp(from, to, t * t);
	}

	public static float quadraticEaseOut(float from, float to, float t) {
		// Example: t 0.5 gives 1 - 0.25 = 0.75 of the way, which is fast at first and slow at the
		// end.
		return lerp(from, to, 1 - (1 - t) * (1 - t));
	}

	public static float cubicEaseInOut(float from, float to, float t) {
		t *= 2;
		// Time is doubled so each half uses its own curve. t 0.25 becomes 0.5 and gives 0.0625; t
		// 0.5 gives 0.5 from both branches, so the curve is continuous.
		float v = t < 1 ? 0.5f * t * t * t : 0.5f * ((t - 2) * (t - 2) * (t - 2) + 2);
		return lerp(from, to, v);
	}

	public static float quarticEaseInOut(float from, float to, float t) {
		t *= 2;
		// Both halves meet at 0.5 when the doubled t is 1, and the result reaches 1 at t = 1.
		float v = t < 1 ? 0.5f * t * t * t * t : 1 - 0.5f * (t - 2) * (t - 2) * (t - 2) * (t - 2);
		return lerp(from, to, v);
	}

	public static float elasticEaseInOut(float from, float to, float t) {
		if (t <= 0) {
			return from;
		}
		if (t >= 1) {
			return to;
		}
		final float period = 0.45f;
		final float s = period / 4;
		// t is mapped to [-1, 1]. With s a quarter of the period, t = 0.5 becomes 0 and the sine
		// term is sin(-pi/2) = -1, so both branches give 0.5 at the midpoint.
		t = t * 2 - 1;
		float v;
		if (t < 0) {
			v = -0.5f * (float) (Math.pow(2, 10 * t) * Math.sin((t - s) * (2 * Math.PI) / period));
		} else {
			v = (float) (Math.pow(2, -10 * t) * Math.sin((t - s) * (2 * Math.PI) / period)) * 0.5f + 1;
		}
		return lerp(from, to, v);
	}
}
