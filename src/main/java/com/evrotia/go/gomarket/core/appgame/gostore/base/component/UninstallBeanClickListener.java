/*
 * Uninstall click handler for a captured AppDetailInfoBean: it sends message 227 with the bean to
 * callbackHandler, logs the click under d000 with AdStatisticsManager and ClickReporter, and
 * passes the bean to AppDetailView.access$2300.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.os.Message;
import android.view.View;

import com.sytadex.statistics.ad.AdStatisticsManager;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;
import com.evrotia.go.gomarket.core.statistics.ClickReporter;

 class UninstallBeanClickListener implements View.OnClickListener {
	final AppDetailView owner;
	private final AppDetailInfoBean bean;


	UninstallBeanClickListener(AppDetailView view, AppDetailInfoBean bean) {
		owner = view;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		if (owner.callbackHandler != null) {
			Message msg = owner.callbackHandler.obtainMessage();
			msg.what = 227;
			msg.obj = bean;
			owner.callbackHandler.sendMessage(msg);
		}

		// The statistics calls use the id and package of owner.appDetail, not of the bean, and the
		// owner's current app fields are left unchanged.
		AdStatisticsManager.getInstance(owner.context).upload(23,
				String.valueOf(owner.appDetail.mAppId), "d000", 1,
				AppUtils.getChannel(owner.context), "7",
				String.valueOf(owner.fromPage), 88);

		ClickReporter.report(owner.context, String.valueOf(owner.appDetail.mAppId),
				"d000", "7", String.valueOf(owner.fromPage),
				owner.appDetail.mPkgName, 88);

		AppDetailView.access$2300(owner, owner.context, bean);
	}
}
