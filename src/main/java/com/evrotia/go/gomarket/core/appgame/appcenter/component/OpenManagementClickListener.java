/*
 * On click, disposes the package view and then records a click event; dispose runs first.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;

class OpenManagementClickListener implements View.OnClickListener
{
	final PackageManagementView view;
	
	OpenManagementClickListener(PackageManagementView v)
	{
		this.view = v;
	}
	
	@Override
	public void onClick(View v)
	{
		view.dispose();
		AppsManagementActivity.recordClickEvent(this, 26001, 13030, -1, null, null);
	}

}
