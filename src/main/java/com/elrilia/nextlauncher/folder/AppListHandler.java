/*
 * Delivers a finished app load on the UI thread: message 1 from AppLoadThread ends the loading
 * state and, when a list came with it, refreshes the selector's adapter with that list.
 */
package com.elrilia.nextlauncher.folder;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class AppListHandler extends Handler {

	final FolderSelectAppView owner;

	AppListHandler(FolderSelectAppView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			owner.onLoadFinished();
			if (msg.obj != null) {
				ArrayList list = (ArrayList) msg.obj;
				owner.updateAdapterList(list);
			}
		}
	}

}
