package com.evrotia.res;

public final class DrawableIds {

  public static final int first = 0x7f070004;
  public static final int second = 0x7f070003;
  public static final int third = 0x7f070002;
}
