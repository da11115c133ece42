/*
 * Sends message 225 with the captured bean to the owner's callbackHandler and reports action 7;
 * with no callbackHandler the click does nothing, report included.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.os.Message;
import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;

class DetailShareClickListener implements View.OnClickListener {
	final AppDetailView owner;
	private final AppDetailInfoBean bean;

	DetailShareClickListener(AppDetailView view, AppDetailInfoBean bean) {
		owner = view;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		if (owner.callbackHandler != null) {
			Message msg = owner.callbackHandler.obtainMessage();
			msg.what = 225;
			msg.obj = bean;
			owner.callbackHandler.sendMessage(msg);
			owner.reportAction(7);
		}
	}
}
