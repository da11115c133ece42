/*
 * Aliases R.style ids under the names callers use; several pairs look alike but point to different
 * styles.
 */
package com.evrotia.res;

import com.evrotia.R;

/**
 * The app centre's styles under the names its code uses (R.style).
 */
public final class ResStyle {

  public static final int dialog = R.style.dialog;
  public static final int dialogStyle = R.style.dialogStyle;
  public static final int dialogTheme = R.style.dialogTheme;
  /**
   * popupAboveAnimation and popup_above_animation are different R.style entries, as are
   * popupBelowAnimation and popup_below_animation, so the members of each pair are not
   * interchangeable.
   */
  public static final int popupAboveAnimation = R.style.popupAboveAnimation;
  public static final int popupAnimation = R.style.popupAnimation;
  public static final int popupBelowAnimation = R.style.popupBelowAnimation;
  public static final int popup_above_animation = R.style.popup_above_animation;
  public static final int popup_anim_down = R.style.popup_anim_down;
  public static final int popup_anim_up = R.style.popup_anim_up;
  public static final int popup_below_animation = R.style.popup_below_animation;
}
