/*
 * Callback contract receiving a single int position when it changes.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

public abstract interface ItemPositionListener
{
  public abstract void onPositionChanged(int position);
}
