package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Message;
import android.view.View;

/**
 * Sends 229 while downloading and 228 otherwise, with the page id as a string in obj.
 */
class PageRefreshRunnable implements View.OnClickListener {
	final AppDetailView owner;
	
	PageRefreshRunnable(AppDetailView appDetailView) {
		owner = appDetailView;
	}
	
	@Override
	public void onClick(View view) {
		if(owner.callbackHandler != null) {
			Message msg = owner.callbackHandler.obtainMessage();
			if(owner.downloading) {
				msg.what = 229;
			} else {
				msg.what = 228;
			}
			msg.obj = String.valueOf(owner.pageId);
			owner.callbackHandler.sendMessage(msg);
		}
	}
	
}
