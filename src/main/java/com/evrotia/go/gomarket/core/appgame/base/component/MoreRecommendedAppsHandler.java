/*
 * Finishes MoreRecommendedAppsActivity on message 11 and ignores every other message; nothing is
 * opened afterwards.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Handler;
import android.os.Message;

class MoreRecommendedAppsHandler extends Handler {

	final MoreRecommendedAppsActivity activity;

	MoreRecommendedAppsHandler(MoreRecommendedAppsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 11:
			activity.finish();
			break;

		default:
			break;
		}
	}

}
