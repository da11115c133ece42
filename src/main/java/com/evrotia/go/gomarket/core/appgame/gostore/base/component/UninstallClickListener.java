package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.os.Message;
import android.view.View;

import com.sytadex.statistics.ad.AdStatisticsManager;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;
import com.evrotia.go.gomarket.core.statistics.ClickReporter;

/**
 * Records the shown app as current, posts an uninstall message, then reports it under "d000" and
 * starts a download.
 */
class UninstallClickListener implements View.OnClickListener {
	final AppDetailView owner;

	UninstallClickListener(AppDetailView view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		owner.pkgName = owner.detailBean.mPkgName;
		owner.appId = owner.detailBean.mAppId;
		// The version code must parse as an integer, or the click throws before any message is
		// sent.
		owner.versionCode = Integer.parseInt(owner.detailBean.mVersionCode);

		if (owner.handler != null) {
			Message msg = owner.handler.obtainMessage();
			msg.what = 227;
			msg.obj = owner.detailBean;
			owner.handler.sendMessage(msg);
		}

		AdStatisticsManager.getInstance(owner.context).uploadStatistics(23,
				String.valueOf(owner.detailBean.mAppId), "d000", 1,
				AppUtils.getChannel(owner.context), "7",
				String.valueOf(owner.fromPage), 88);

		ClickReporter.report(owner.context, String.valueOf(owner.detailBean.mAppId),
				"d000", "7", String.valueOf(owner.fromPage),
				owner.detailBean.mPkgName, 88);

		owner.startDownload(owner.context, owner.detailBean);
	}
}
