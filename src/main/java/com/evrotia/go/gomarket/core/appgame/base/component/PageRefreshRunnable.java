/*
 * Click listener that sends the detail view's callback handler message 229 while mDownloading is
 * set, or 228 otherwise, with the page id as a string. Without a handler it does nothing.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Message;
import android.view.View;

class PageRefreshRunnable implements View.OnClickListener {
	final AppDetailView owner;
	
	PageRefreshRunnable(AppDetailView appDetailView) {
		owner = appDetailView;
	}
	
	@Override
	public void onClick(View view) {
		if(owner.mCallbackHandler != null) {
			Message msg = owner.mCallbackHandler.obtainMessage();
			if(owner.mDownloading) {
				msg.what = 229;
			} else {
				msg.what = 228;
			}
			msg.obj = String.valueOf(owner.mPageId);
			owner.mCallbackHandler.sendMessage(msg);
		}
	}
	
}
