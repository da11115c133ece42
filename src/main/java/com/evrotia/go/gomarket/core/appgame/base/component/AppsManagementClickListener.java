package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.go.gomarket.core.statistics.EventReporter;

/**
 * Opens apps management only when the source type is 13; other clicks do nothing.
 */
class AppsManagementClickListener implements View.OnClickListener {

	final AppDetailView host;

	AppsManagementClickListener(AppDetailView view) {
		this.host = view;
	}

	@Override
	public void onClick(View v) {
		if (host.sourceType == 13) {
			EventReporter.getInstance().reportEvent(host.context, 9);
			AppsManagementActivity.start(host.context, 1, false);
		}
	}
}
