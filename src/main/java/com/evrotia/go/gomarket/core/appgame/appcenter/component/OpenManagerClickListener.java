/*
 * When the holder's adapter is in viewType 0, records a click statistic and opens
 * AppsManagementActivity for the holder's package; other view types ignore the tap.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;

import com.evrotia.go.gomarket.core.statistics.ClickStatistics;

class OpenManagerClickListener implements
View.OnClickListener{
	final ViewHolder owner;
	OpenManagerClickListener(ViewHolder owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(View v)
	{
		if(owner.adapter.viewType == 0)
		{
			ClickStatistics.recordClick(owner.adapter.context,"17");
			AppsManagementActivity.start(this, 26001, 13012, 0, owner.appInfo.packageName, null);
		}
	}
}
