/*
 * On click, records a click event, then calls StatisticsManager.report with code 6 for the view's
 * context. The getInstance result is not used.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;

import com.evrotia.go.gomarket.core.statistics.StatisticsManager;

class ReportClickListener implements View.OnClickListener
{
	final AppsManageView view;
	
	ReportClickListener(AppsManageView v)
	{
		this.view = v;
	}
	
	@Override
	public void onClick(View v)
	{
		AppsManagementActivity.recordClick(this, 26001, 13017, 0, null, null);
		StatisticsManager.getInstance();
		StatisticsManager.report(view.getContext(), 6, null);
	}

}
