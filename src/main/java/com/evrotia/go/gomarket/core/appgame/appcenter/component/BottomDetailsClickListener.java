/*
 * Click handler for the details button in the popup's lower panel. It dismisses the shared popup,
 * ignoring any error, then opens system details for the captured package.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;
import android.view.View.OnClickListener;

class BottomDetailsClickListener implements OnClickListener {
	final AppListAdapter adapter;
	
	private final String packageName;
	
	BottomDetailsClickListener(AppListAdapter adapter, String packageName) {
		this.adapter = adapter;
		this.packageName = packageName;
	}
	
	@Override
	public void onClick(View v) {
		try {
			adapter.popupWindow.dismiss();
		} catch (Exception e) { }
		AppListAdapter.requestAppDetails(adapter, packageName);
	}

}
