/*
 * Click handler that opens the apps management screen using the context of the
 * DownloadControllView it was built with. It passes 101 and false to that screen's start method.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.view.View;
import android.view.View.OnClickListener;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;

class ManageClickListener implements OnClickListener {
	final DownloadControllView controlView;

	ManageClickListener(final DownloadControllView paramDownloadControllView) {
		controlView = paramDownloadControllView;
	}

	@Override
	public void onClick(final View paramView) {
		AppsManagementActivity.start(controlView.getContext(), 101, false);
	}
}
