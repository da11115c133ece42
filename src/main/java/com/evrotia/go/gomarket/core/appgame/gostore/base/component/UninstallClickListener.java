/*
 * Uninstall click handler for the owner's current appDetail: it becomes the owner's current app,
 * callbackHandler gets message 227, the click is logged under d000, and appDetail is passed to
 * AppDetailView.access$2300.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.os.Message;
import android.view.View;

import com.sytadex.statistics.ad.AdStatisticsManager;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;
import com.evrotia.go.gomarket.core.statistics.ClickReporter;

class UninstallClickListener implements View.OnClickListener {
	final AppDetailView owner;

	UninstallClickListener(AppDetailView view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		// These fields are set first; mVersionCode must parse as a decimal integer, or parseInt
		// throws and the click ends here.
		owner.pkgName = owner.appDetail.mPkgName;
		owner.appId = owner.appDetail.mAppId;
		owner.versionCode = Integer.parseInt(owner.appDetail.mVersionCode);

		if (owner.callbackHandler != null) {
			Message msg = owner.callbackHandler.obtainMessage();
			msg.what = 227;
			msg.obj = owner.appDetail;
			owner.callbackHandler.sendMessage(msg);
		}

		AdStatisticsManager.getInstance(owner.context).upload(23,
				String.valueOf(owner.appDetail.mAppId), "d000", 1,
				AppUtils.getChannel(owner.context), "7",
				String.valueOf(owner.fromPage), 88);

		ClickReporter.report(owner.context, String.valueOf(owner.appDetail.mAppId),
				"d000", "7", String.valueOf(owner.fromPage),
				owner.appDetail.mPkgName, 88);

		AppDetailView.access$2300(owner, owner.context, owner.appDetail);
	}
}
