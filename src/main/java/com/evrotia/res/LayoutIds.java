package com.evrotia.res;

public final class LayoutIds {

  public static final int first = 0x7f040000;
  public static final int second = 0x7f040001;
}
