/*
 * Handles the refresh button. With one or more tabs, a click during a refresh stops it. Otherwise,
 * more than one tab starts LoadManager.refresh, while one tab or none posts message 1 to the
 * view's handler.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.util.Log;
import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.data.AppCache;
import com.evrotia.go.gomarket.core.appgame.base.loader.LoadManager;

class RefreshClickListener implements View.OnClickListener
{
	final AppsManageView view;
	
	RefreshClickListener(AppsManageView v)
	{
		this.view = v;
	}
	
	@Override
	public void onClick(View v)
	{
		if (AppCache.getTabCount() > 1)
		{
			if (LoadManager.isRefreshing())
			{
				Log.e("AppsManageView", "tab is refreshing");
				LoadManager.stopRefresh();
			} else
			{
				LoadManager.refresh();
			}
		} else if (AppCache.getTabCount() == 1)
		{
			if (LoadManager.isRefreshing())
			{
				Log.e("AppsManageView", "tab is refreshing");
				LoadManager.stopRefresh();
			} else
			{
				view.handler.obtainMessage(1).sendToTarget();
			}
		} else
		{
			view.handler.obtainMessage(1).sendToTarget();
		}
		
	}

}
