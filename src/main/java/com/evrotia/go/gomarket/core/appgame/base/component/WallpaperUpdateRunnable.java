/*
 * Broadcast receiver that handles package-added and package-removed intents. For either one, it
 * recomputes the detail view's button state from its app details and applies it. Other actions,
 * and a detail view without a context, are ignored.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WallpaperUpdateRunnable extends BroadcastReceiver {
	final AppDetailView owner;
	
	WallpaperUpdateRunnable(AppDetailView appDetailView) {
		owner = appDetailView;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(owner.mContext != null) {
			if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
				owner.setButtonState(owner.getButtonState(owner.mAppDetail));
			} else if(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
				owner.setButtonState(owner.getButtonState(owner.mAppDetail));
			}
		}
	}
	
}
