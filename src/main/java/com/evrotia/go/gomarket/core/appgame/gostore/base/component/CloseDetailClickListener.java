/*
 * Closes the detail activity on click; when its accessType is 13 it first opens
 * AppsManagementActivity with 15 and false, so that screen starts before this one finishes.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;

 class CloseDetailClickListener implements View.OnClickListener{
	final AppsThemeDetailActivity activity;
	CloseDetailClickListener(AppsThemeDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.accessType == 13) {
		 	AppsManagementActivity.open(activity.context,
		 			15, false);
		 }
		 activity.finish();
	}	
}
