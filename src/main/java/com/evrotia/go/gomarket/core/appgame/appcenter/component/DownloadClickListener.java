/*
 * Forwards a tap on a row's action button to the adapter's itemCallback as action 1 with that
 * row's entry; with no callback set the tap does nothing.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppEntry;

class DownloadClickListener implements View.OnClickListener {
	private final AppEntry app;
	final AppListAdapter2 owner;
	DownloadClickListener(AppListAdapter2 owner,AppEntry app)
	{
		this.owner = owner;
		this.app = app;
	}
	@Override
	public void onClick(View v) {
		if(this.owner.itemCallback != null){
			this.owner.itemCallback.onItemAction(1, this.app);
		}
		
	}
}
