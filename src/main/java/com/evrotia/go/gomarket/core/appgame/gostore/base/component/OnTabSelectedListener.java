/*
 * Single-method callback that receives a selected position as an int.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

public interface OnTabSelectedListener {
	
	void onPositionSelected( int position );
}
