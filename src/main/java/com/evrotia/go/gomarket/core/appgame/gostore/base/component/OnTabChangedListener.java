/*
 * Single-method callback that receives a changed position as an int.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

public interface OnTabChangedListener {
	
	void onPositionChanged(int position);
}
