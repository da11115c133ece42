/*
 * Touch listener that hides the history list and the keyboard on any touch. It returns false so
 * the touched view still handles the event.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchDismissListener implements View.OnTouchListener {
	final AppsManagementSearchView owner;
	
	SearchTouchDismissListener(AppsManagementSearchView searchView) {
		owner = searchView;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		owner.historyList.setVisibility(View.GONE);
		owner.setKeyboardVisible(false);
		return false;
	}
	
}
