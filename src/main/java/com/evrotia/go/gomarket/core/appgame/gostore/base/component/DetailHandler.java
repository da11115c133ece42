/*
 * Handles detail-load messages: 220 is relayed to callbackHandler as a new 220, and 221 shows the
 * fetched bean if it is still for owner.appId, reports the entry, caches the bean by app id and
 * refreshes the view.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.os.Handler;
import android.os.Message;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;
import com.evrotia.go.gomarket.core.statistics.EventReporter;

class DetailHandler extends Handler {
	final AppDetailView owner;

	DetailHandler(AppDetailView view) {
		owner = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 220 :
				if (owner.callbackHandler != null) {
					Message failedMsg = owner.callbackHandler.obtainMessage();
					failedMsg.what = 220;
					owner.callbackHandler.sendMessage(failedMsg);
				}
				break;
			case 221 :
				if (msg.obj != null && msg.obj instanceof AppDetailInfoBean) {
					AppDetailInfoBean bean = (AppDetailInfoBean) msg.obj;
					// A bean for a different app is still cached below, but it is neither shown
					// nor reported.
					if (owner.appId == bean.mAppId) {
						AppDetailView.access$2000(owner, bean);
						EventReporter.getInstance().reportEntry(owner.context,
								bean.mPkgName, bean.mAppId, 1);
					}
					if (owner.beanCache != null) {
						owner.beanCache.put(bean.mAppId, bean);
					}
				}
				// refresh runs for every 221 message, even when obj is not a bean.
				owner.refresh();
				break;
		}
	}
}
