/*
 * Viscous-fluid easing: the input is scaled by 8 and passed through an exponential curve, with
 * normalization chosen so that input 1 maps to 1.
 */
package com.evrotia.go.gomarket.core.scroll;

import android.view.animation.Interpolator;

/**
 插补器
*/
public class ViscousInterpolator implements Interpolator
{
  /**
   * Starts at 1 so the static initializer's viscousFluid(1) returns the raw value, which is then
   * inverted.
   */
  static float normalization = 1.0f;
  public static float viscousFluid(float x)
  {
    x *= 8.0f;
    if (x < 1.0f) {
        return (x - (1.0f - (float) Math.exp(-x))) * normalization;
    }

    float start = 0.36787945f;
    return ((1.0f - (float) Math.exp(1.0f - x)) * 0.63212055f + start) * normalization;
  }

  static { normalization = 1.0f / viscousFluid(1.0f); }

  @Override
  public float getInterpolation(float input)
  {
    return viscousFluid(input);
  }
}
