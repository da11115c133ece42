/*
 * Row click handler that asks the adapter to toggle its popup. The popup is anchored at the
 * clicked view, for the package of the AppInfo captured at bind time.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;
import android.view.View.OnClickListener;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppInfo;

class PopupClickListener implements OnClickListener {
	final AppListAdapter adapter;
	
	private final AppInfo info;
	
	PopupClickListener(AppListAdapter adapter, AppInfo info) {
		this.adapter = adapter;
		this.info = info;
	}
	
	@Override
	public void onClick(View v) {
		AppListAdapter.requestPopup(adapter, v, info.packageName);
	}

}
