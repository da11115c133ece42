/*
 * Click listener that tells the owning detail view to remove its search view, on every click.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

class AnimEndRunnable implements View.OnClickListener {
	final AppDetailView owner;
	
	AnimEndRunnable(AppDetailView appDetailView) {
		owner = appDetailView;
	}
	
	@Override
	public void onClick(View view) {
		owner.removeSearchView();
	}
	
}
