/*
 * Removes the owner's app from favorites: sends 230 with the app id as a String, clears the
 * favorite flag and refreshes; with no callbackHandler nothing happens.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.os.Message;
import android.view.View;

 class UnfavoriteClickListener implements View.OnClickListener{
	final AppDetailView owner; 
	UnfavoriteClickListener(AppDetailView view){
		owner = view;
	}

	@Override
	public void onClick(View v) {
		if (owner.callbackHandler != null) {
			Message msg = owner.callbackHandler.obtainMessage();
			msg.what = 230;
			msg.obj = String.valueOf(owner.appId);
			owner.callbackHandler.sendMessage(msg);
			owner.favorite = false;
			owner.refresh();
		}
	}
}
