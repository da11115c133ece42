/*
 * Click listener for the detail view whose onClick does nothing, so a view that uses it is
 * clickable but reacts to nothing.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

class DockHandler implements View.OnClickListener {
	final AppDetailView owner;
	
	DockHandler(AppDetailView appDetailView) {
		owner = appDetailView;
	}
	
	@Override
	public void onClick(View view) {
		// 点击不做处理
	}
	
}
