/*
 * Fixed integer ids; switchIn and switchOut alias first and second.
 */
package com.evrotia.res;

public final class LayoutIds {

  public static final int first = 0x7f040000;
  public static final int second = 0x7f040001;

  /** anim/switch_in */
  public static final int switchIn = first;
  /** anim/switch_out */
  public static final int switchOut = second;
}
