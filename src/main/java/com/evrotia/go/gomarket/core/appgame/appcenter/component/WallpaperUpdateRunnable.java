/*
 * Click listener for an update row that toggles the row's update-log view between VISIBLE and
 * GONE.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;

/**
 * Tapping the update-log area of an update row shows or hides the log text.
 */
class WallpaperUpdateRunnable implements View.OnClickListener
{
	final AppsUpdateInfoListItem item;

	WallpaperUpdateRunnable(AppsUpdateInfoListItem item)
	{
		this.item = item;
	}

	@Override
	public void onClick(View v)
	{
		// With no log text the tap is ignored, so an empty log view never opens.
		if (item.appBean == null || item.appBean.mUpdateLog == null || item.appBean.mUpdateLog.length() == 0)
		{
			return;
		}
		item.updateLogView.setVisibility(item.updateLogView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
