/*
 * On click, opens the apps management screen from the group's context with codes 26001 and 13018
 * and argument 0.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;

class AppsManagementEntryClickListener implements View.OnClickListener {

	final MainViewGroup group;

	AppsManagementEntryClickListener(MainViewGroup group) {
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		AppsManagementActivity.launch(group.getContext(), 26001,
				13018, 0, null, null);
	}
}
