/*
 * Click listener that makes the owning detail view show its search view, on every click.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

class GroupHideRunnable implements View.OnClickListener {
	final AppDetailView owner;
	
	GroupHideRunnable(AppDetailView appDetailView) {
		owner = appDetailView;
	}
	
	@Override
	public void onClick(View view) {
		owner.showSearchView();
	}
	
}
