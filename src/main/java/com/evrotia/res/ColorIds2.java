/*
 * Fixed integer ids; channelCode and hanzi2pinyin alias first and second, while third has no
 * alias.
 */
package com.evrotia.res;

public final class ColorIds2 {

  public static final int first = 0x7f060000;
  public static final int second = 0x7f060003;
  public static final int third = 0x7f060007;

  /** raw/channel */
  public static final int channelCode = first;
  /** raw/hanzi2pinyin */
  public static final int hanzi2pinyin = second;
}
