/*
 * Handles taps on rows whose APK is already downloaded. It reads the app and the String local path
 * from the tags set by bindButtons and asks the adapter to open the apps management screen with
 * that path; taps with other tag types are ignored.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.res.IdRes;

class ItemClickListener2 implements View.OnClickListener {
	final BoutiqueAppAdapter4 adapter;
	
	ItemClickListener2(BoutiqueAppAdapter4 adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		Object objectTag = v.getTag(IdRes.app_action_button);
		Object localpath = v.getTag(IdRes.app_action_status);
		if (objectTag != null && objectTag instanceof BoutiqueApp && localpath != null && localpath instanceof String) {
			BoutiqueApp userTag = (BoutiqueApp)objectTag;
			String userPath = (String)localpath;
			
			if (userTag != null) {
				adapter.openAppsManagement(adapter.context, userTag, userPath);
			}
		}
	}

}
