/*
 * Handles a tap on a holder's action view according to its adapter's viewType. Type 0 records a
 * click statistic and opens AppsManagementActivity for the holder's package, type 1 shows that
 * adapter's popup for the package, and other types do nothing.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;

import com.evrotia.go.gomarket.core.statistics.ClickStatistics;

class ManagerActionClickListener implements
View.OnClickListener{
	final ViewHolder owner;
	ManagerActionClickListener(ViewHolder owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(View view)
	{
		if(owner.adapter.viewType == 0)
		{
			ClickStatistics.recordClick(owner.adapter.context,"17");
			AppsManagementActivity.start(this, 26001, 13012, 0, owner.appInfo.packageName, null);
		}else if(owner.adapter.viewType == 1)
		{
			owner.adapter.showPopup(view, owner.appInfo.packageName);
		}
	}
}
