/*
 * Handles connectivity broadcasts by recording every change. Once connected again after
 * needsRefresh was set, it reloads apps if the last request mode was 2 or -1, then resumes
 * LoadManager.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.go.gomarket.core.appgame.base.loader.ActionRecorder;
import com.evrotia.go.gomarket.core.appgame.base.loader.LoadManager;
import com.evrotia.go.gomarket.core.utils.NetworkCodeUtils;

class NetworkChangeReceiver extends BroadcastReceiver {

	final MainViewGroup group;

	NetworkChangeReceiver(MainViewGroup group) {
		this.group = group;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		ActionRecorder.getInstance().onNetworkChanged();

		if (NetworkCodeUtils.isNetworkConnected(group.getContext())) {
			if (group.needsRefresh) {// 离线或联网出错，网络状态恢复正常
				if (group.requestMode == 2
						|| group.requestMode == -1) {
					group.refreshApps(false);
				}

				LoadManager.resume();
				// With the flag cleared, later connectivity broadcasts do nothing until
				// needsRefresh is set again.
				group.needsRefresh = false;
			}
		}

	}

}
