/*
 * Handler owned by WallpaperController: message 1 re-runs notifyWallpaperChanged, message 2
 * reapplies the background using the controller's current ready flag, and other codes are ignored.
 */
package com.elrilia.nextlauncher.workspace;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class WallpaperHandler extends Handler {
	final WallpaperController owner;

	WallpaperHandler(WallpaperController owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.notifyWallpaperChanged();
			Log.i("cdc", "finishSettingOwnWallpaper");
			break;

		case 2:
			owner.applyWallpaperBackground(owner.ready);
			Log.i("cdc", "HANDLER_ID_SETBACKGROUD");
			break;
		}
	}
}
