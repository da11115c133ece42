/*
 * On click, opens the apps management screen with codes 26001 and 13028 and argument -1; only
 * these values differ from the entry listener.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;

class AppsManagementSettingsClickListener implements View.OnClickListener {

	final MainViewGroup group;

	AppsManagementSettingsClickListener(MainViewGroup group) {
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		AppsManagementActivity.launch(group.getContext(), 26001,
				13028,
				-1, null, null);
	}

}
