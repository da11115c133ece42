/*
 * Maps readable names to integer ids: three come from fixed literals and the rest are copied from
 * the generated R class.
 */
package com.evrotia.res;

import com.evrotia.R;

public final class DrawableIds {

  /**
   * These literals do not change when resources change.
   */
  public static final int first = 0x7f070004;
  public static final int second = 0x7f070003;
  public static final int third = 0x7f070002;

  /**
   * These names follow first, second and third, so editing a literal moves the name with it.
   */
  public static final int tab_name_selected = first;
  public static final int tab_default_normal = second;
  public static final int tab_time_normal = third;
  /**
   * Copied from R, so these follow whatever ids R holds rather than fixed values.
   */
  public static final int tab_name_normal = R.drawable.tab_name_normal;
  public static final int tab_default_selected = R.drawable.tab_default_selected;
  public static final int tab_time_selected = R.drawable.tab_time_selected;
  public static final int button_enabled_bg = R.drawable.button_enabled_bg;
  public static final int button_disabled_bg = R.drawable.button_disabled_bg;
  public static final int select_all_on = R.drawable.select_all_on;
  public static final int select_all_off = R.drawable.select_all_off;
  public static final int pauseIconRunning = R.drawable.pauseIconRunning;
  public static final int pauseIconStopped = R.drawable.pauseIconStopped;
  public static final int pauseIconWaiting = R.drawable.pauseIconWaiting;
  public static final int downloadIconEnabled = R.drawable.downloadIconEnabled;
  public static final int downloadIconDisabled = R.drawable.downloadIconDisabled;
  /** the traffic-saving mode names (a string-array) */
  public static final int modeNames = R.array.modeNames;
}
