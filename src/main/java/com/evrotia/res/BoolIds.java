/*
 * Fixed integer ids; settingPreferences aliases first and shares its value.
 */
package com.evrotia.res;

public final class BoolIds {

  public static final int first = 0x7f050001;
  public static final int second = 0x7f050002;

  /** xml/app_game_setting */
  public static final int settingPreferences = first;
}
