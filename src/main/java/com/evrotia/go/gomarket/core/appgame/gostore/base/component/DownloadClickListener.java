/*
 * Download click handler for the owner's current appDetail: it sends message 226 with it to
 * callbackHandler, logs the click under a000 with AdStatisticsManager and ClickReporter, then
 * passes appDetail to AppDetailView.access$2300.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.os.Message;
import android.view.View;

import com.sytadex.statistics.ad.AdStatisticsManager;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;
import com.evrotia.go.gomarket.core.statistics.ClickReporter;

class DownloadClickListener implements View.OnClickListener {
	final AppDetailView owner;

	DownloadClickListener(AppDetailView view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		// Unlike DetailDownloadClickListener, this leaves owner.pkgName, appId and versionCode as
		// they are.
		if (owner.callbackHandler != null) {
			Message msg = owner.callbackHandler.obtainMessage();
			msg.what = 226;
			msg.obj = owner.appDetail;
			owner.callbackHandler.sendMessage(msg);
		}

		AdStatisticsManager.getInstance(owner.context).upload(23,
				String.valueOf(owner.appDetail.mAppId), "a000", 1,
				AppUtils.getChannel(owner.context), "7",
				String.valueOf(owner.fromPage), 88);

		ClickReporter.report(owner.context, String.valueOf(owner.appDetail.mAppId),
				"a000", "7", String.valueOf(owner.fromPage),
				owner.appDetail.mPkgName, 88);
		AppDetailView.access$2300(owner, owner.context, owner.appDetail);
	}
}
