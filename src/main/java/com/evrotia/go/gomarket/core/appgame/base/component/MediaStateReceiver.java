/*
 * Every action other than the scanner-started one makes the group's migrationView, when one
 * exists, run onStart again.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * SD卡挂载状态变化：应用的安装位置随之变化，正在显示的应用搬家界面重新分类
 */
class MediaStateReceiver extends BroadcastReceiver {
	final MainViewGroup group;

	MediaStateReceiver(MainViewGroup group) {
		this.group = group;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The scanner-started broadcast comes before the volume is ready, so it is skipped.
		if ("android.intent.action.MEDIA_SCANNER_STARTED".equals(intent.getAction())) {
			return;
		}
		// Nothing happens while no migration view exists.
		if (group.migrationView != null) {
			group.migrationView.onStart();
		}
	}
}
