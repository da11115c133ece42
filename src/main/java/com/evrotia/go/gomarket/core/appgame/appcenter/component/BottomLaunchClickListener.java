/*
 * Click handler for the launch button in the popup's lower panel. It dismisses the shared popup,
 * ignoring any error, then launches the captured package through launchApp.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;
import android.view.View.OnClickListener;

class BottomLaunchClickListener implements OnClickListener {
	final AppListAdapter adapter;
	
	private final String packageName;
	
	BottomLaunchClickListener(AppListAdapter adapter, String packageName) {
		this.adapter = adapter;
		this.packageName = packageName;
	}

	@Override
	public void onClick(View v) {
		try {
			adapter.popupWindow.dismiss();
		} catch (Exception e) { }
		AppListAdapter.launchApp(adapter.context, packageName);
	}
	
}
