/*
 * Click listener that passes the host view's current app detail to the host's dispatchAppMessage.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final AppDetailView host;

	ActionClickListener(AppDetailView view) {
		this.host = view;
	}

	@Override
	public void onClick(View view) {
		host.dispatchAppMessage(host.mAppDetail);
	}

}
