/*
 * Click listener that opens the apps-management screen with arguments 1 and false, reporting event
 * 9 first.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.go.gomarket.core.statistics.EventReporter;

class AppsManagementClickListener implements View.OnClickListener {

	final AppDetailView host;

	AppsManagementClickListener(AppDetailView view) {
		this.host = view;
	}

	@Override
	public void onClick(View v) {
		// Any source type other than 13 makes the click do nothing.
		if (host.mSourceType == 13) {
			EventReporter.getInstance().reportEvent(host.mContext, 9);
			AppsManagementActivity.start(host.mContext, 1, false);
		}
	}
}
