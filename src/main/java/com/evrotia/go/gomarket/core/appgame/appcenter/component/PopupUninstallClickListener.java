/*
 * Handles the remove button in the popup's bottom row by dismissing the shared popup and ignoring
 * any exception that raises. Only when itemCallback is set does it drop the entry from
 * selectedMap, if that map exists, and report action 2.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppEntry;

class PopupUninstallClickListener implements View.OnClickListener {
	private final AppEntry app;
	final AppListAdapter2 owner;
	PopupUninstallClickListener(AppListAdapter2 owner,AppEntry app)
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
			if(this.owner.selectedMap != null)
			{
				owner.selectedMap.remove(this.app);
			}
			this.owner.itemCallback.onItemAction(2, this.app);
		}
	}
}
