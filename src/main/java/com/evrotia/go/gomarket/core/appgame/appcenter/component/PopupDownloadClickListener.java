/*
 * Handles the download button in the popup's top row. It dismisses the adapter's shared popup,
 * ignoring any exception that raises, then reports action 1 with the entry to itemCallback if one
 * is set.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppEntry;

class PopupDownloadClickListener implements View.OnClickListener {
	private final AppEntry app;
	final AppListAdapter2 owner;
	PopupDownloadClickListener(AppListAdapter2 owner,AppEntry app)
	{
		this.owner = owner;
		this.app = app;
	}
	@Override
	public void onClick(View v) {
		try
		{
			this.owner.popupWindow.dismiss();
		}catch(Exception ex){}
		if(this.owner.itemCallback != null){
			this.owner.itemCallback.onItemAction(1, this.app);
		}
	}
}
