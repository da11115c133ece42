/*
 * Opens AppsManagementActivity with the entrance stored under ENTRANCE_KEY, plus any extras.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;

/**
 * 从各入口打开应用中心
 */
public class EntranceLauncher {

	/**
	 * @param entrance 入口类型，应用中心据此选择首页
	 * @param extras 附加给界面的参数，可为null
	 */
	public static void start(Context context, int entrance, Bundle extras) {
		Intent intent = new Intent(context, AppsManagementActivity.class);
		intent.putExtra(AppsManagementActivity.ENTRANCE_KEY, entrance);
		if (extras != null) {
			// Extras are added after the entrance, so an extras entry under the same key replaces
			// it.
			intent.putExtras(extras);
		}
		if (!(context instanceof Activity)) {
			// A non-Activity context has no task to join, so a new task is required.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
