/*
 * Handles a tap on the store bar at the end of the theme list by opening a store details page, a
 * store keyword search or the in-app apps center.
 */
package com.elrilia.nextlauncher.themeManager;

import android.view.View;

import com.elrilia.nextlauncher.market.DeskSettingsManager;
import com.elrilia.nextlauncher.market.MarketLauncher;
import com.elrilia.util.AppUtils;
import com.elrilia.util.DeviceEnvironment;

class GoStoreClickListener implements View.OnClickListener
{

	final ThemeListAdapter adapter;

	GoStoreClickListener(ThemeListAdapter themeListAdapter)
	{
		super();
		adapter = themeListAdapter;
	}

	public void onClick(View view)
	{
		String packageName = "com.elrilia.nextlauncher.theme";
		// Theme types 3 and 4 target the screen-lock theme package; every other type keeps the
		// launcher theme package.
		if (adapter.themeType == 4 || adapter.themeType == 3)
		{
			packageName = "com.evrotia.goscreenlock.theme";
		}
		int version = DeviceEnvironment.getChannel(adapter.context);
    	// The custom-store setting wins: when it is on, the channel is never consulted and the
    	// apps center opens.
    	if(!DeskSettingsManager.getInstance(adapter.context).isCustomStoreEnabled()) {
    		if (DeviceEnvironment.isKeywordSearchChannel(version)) {
    			AppUtils.searchMarket(adapter.context, "Next桌面 主题");
    		} else {
    			AppUtils.gotoMarketDetails(adapter.context, packageName);
    		}
    	} else {
            MarketLauncher.openAppsCenter(adapter.context);
        }
	}

}
