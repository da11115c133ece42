/*
 * Single callback that receives an int index when a selection is made.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

public interface OnIndexSelectedListener
{
	void onSelected(int index);
}
