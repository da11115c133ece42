/*
 * Toggles the favorite state of the owner's app and tells callbackHandler: 228 when turned on, 229
 * when turned off, with the app id as a String.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.os.Message;
import android.view.View;

import com.evrotia.res.DrawableIds2;

class FavoriteClickListener implements View.OnClickListener {
	final AppDetailView owner;

	FavoriteClickListener(AppDetailView view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		// Without a callbackHandler neither the flag nor the button background changes.
		if (owner.callbackHandler != null) {
			Message msg = owner.callbackHandler.obtainMessage();
			if (owner.favorite) {
				owner.favorite = false;
				msg.what = 229;
				owner.favoriteButton.setBackgroundResource(DrawableIds2.favoriteOff);
			} else {
				owner.favorite = true;
				msg.what = 228;
				owner.favoriteButton.setBackgroundResource(DrawableIds2.favoriteOn);
			}
			msg.obj = String.valueOf(owner.appId);
			owner.callbackHandler.sendMessage(msg);
		}
	}
}
