/*
 * Passes the owner's current appDetail, read at click time, to AppDetailView.access$2200.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

 class InfoClickListener implements View.OnClickListener {
	final AppDetailView owner;

	InfoClickListener(AppDetailView view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		AppDetailView.access$2200(owner, owner.appDetail);
	}
}
