/*
 * Handles the action button of second-section rows when both sections are present. With
 * itemCallback set it drops the entry from the shared selectedMap, which must be set, and reports
 * action 2.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppEntry;

class RemoveAppClickListener implements View.OnClickListener {
	private final AppEntry app;
	final AppListAdapter2 owner;
	RemoveAppClickListener(AppListAdapter2 owner,AppEntry app)
	{
		this.owner = owner;
		this.app = app;
	}
	@Override
	public void onClick(View v) {
		if(this.owner.itemCallback != null){
			this.owner.selectedMap.remove(this.app);
			this.owner.itemCallback.onItemAction(2, this.app);
		}
	}
}
