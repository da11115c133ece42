/*
 * On message 11 it finishes the activity and, if openManagement is set, opens
 * AppsManagementActivity through the application context. Every other message is ignored.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Handler;
import android.os.Message;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;

/**
 * 更多精品界面接受消息
 * 
 * 
 */
class MoreAppsHandler extends Handler {

	final MoreAppsActivity activity;

	MoreAppsHandler(MoreAppsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 11:
			activity.finish();
			// 开关打开时，关闭后再启动管理界面
			if (activity.openManagement) {
				AppsManagementActivity.open(activity.getApplicationContext(),
						1, false);
			}
			break;
		default:
			break;
		}
	}
}
