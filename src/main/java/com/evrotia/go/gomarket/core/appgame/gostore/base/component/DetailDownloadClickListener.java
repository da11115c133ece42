/*
 * Handles a download click for one captured AppDetailInfoBean: the bean becomes the owner's
 * current app, callbackHandler gets message 226, the click is logged under a000, and the bean goes
 * to AppDetailView.access$2300.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.os.Message;
import android.view.View;

import com.sytadex.statistics.ad.AdStatisticsManager;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;
import com.evrotia.go.gomarket.core.statistics.ClickReporter;

class DetailDownloadClickListener implements View.OnClickListener {
	final AppDetailView owner;
	private final AppDetailInfoBean bean;

	DetailDownloadClickListener(AppDetailView view, AppDetailInfoBean bean) {
		owner = view;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// Owner state is set before the message so later checks against owner.appId refer to this
		// bean; mVersionCode must parse as a decimal integer, or parseInt throws and nothing else
		// runs.
		owner.pkgName = bean.mPkgName;
		owner.appId = bean.mAppId;
		owner.versionCode = Integer.parseInt(bean.mVersionCode);

		if (owner.callbackHandler != null) {
			Message msg = owner.callbackHandler.obtainMessage();
			msg.what = 226;
			msg.obj = bean;
			owner.callbackHandler.sendMessage(msg);
		}

		// Both statistics calls read the id and package from owner.appDetail, not from bean.
		AdStatisticsManager.getInstance(owner.context).upload(23,
				String.valueOf(owner.appDetail.mAppId), "a000",
				1, AppUtils.getChannel(owner.context), "7",
				String.valueOf(owner.fromPage), 88);
		ClickReporter.report(owner.context, String.valueOf(owner.appDetail.mAppId),
				"a000", "7", String.valueOf(owner.fromPage),
				owner.appDetail.mPkgName, 88);

		AppDetailView.access$2300(owner, owner.context, bean);
	}
}
