/*
 * Touch listener that hides the keyboard on any touch. It returns false so the event still reaches
 * the view's own handling.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
	final AppsManagementSearchView owner;
	
	SearchTouchListener(AppsManagementSearchView searchView) {
		this.owner = searchView;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		owner.setKeyboardVisible(false);
		return false;
	}
	
}
