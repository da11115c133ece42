/*
 * Routes list item clicks by the view's selected tab: tab 0 does nothing, and tab 1 rebinds the
 * clicked row through bindItem with the ViewHolder stored as that row's tag.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;
import android.widget.AdapterView;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppInfo;

class MyAppsItemClickListener implements
AdapterView.OnItemClickListener{
	final MyAppsView view;
	
	MyAppsItemClickListener(MyAppsView view)
	{
		this.view = view;
	}
	@Override
	public void onItemClick (AdapterView<?> parent, View v, int position, long id) 
	{
		AppInfo appInfo = (AppInfo)view.adapter.getItem(position);
		if(view.selectedTab == 0)
		{
			
		}else if(view.selectedTab == 1)
		{
			view.bindItem(position, (ViewHolder)v.getTag());
		}
	}
}
