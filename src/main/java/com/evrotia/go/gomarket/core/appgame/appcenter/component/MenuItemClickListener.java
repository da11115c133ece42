/*
 * Handles a click in the options menu panel by the clicked view's id. Some ids start the download
 * manager, settings or feedback screen, and others are passed to the activity's menuHandler. The
 * panel is hidden after every click.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrotia.go.gomarket.core.appgame.base.component.AppGameMenuListener;
import com.evrotia.go.gomarket.core.appgame.base.downloadmanager.AppsDownloadActivity;
import com.evrotia.go.gomarket.core.appgame.base.feedback.AppFeedbackActivity;
import com.evrotia.go.gomarket.core.appgame.base.setting.AppGameSettingActivity;
import com.evrotia.go.gomarket.core.statistics.ClickStatistics;

class MenuItemClickListener implements AdapterView.OnItemClickListener
{
	final AppsManagementActivity activity;
	
	MenuItemClickListener(AppsManagementActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView adapterview, View view, int position, long id)
	{
		// Matching uses view.getId(), not position, so the menu item views must carry these ids.
		// An unknown id only hides the panel.
		if (view.getId() == AppGameMenuListener.MENU_ITEM_2)
		{
			// The intent is built from the static sContext, which must be set before the menu is
			// used.
			Intent intent = new Intent(AppsManagementActivity.sContext, AppsDownloadActivity.class);
			activity.startActivity(intent);
		} else if (view.getId() == AppGameMenuListener.MENU_ITEM_1)
		{

			// Item 1 is the only entry that records a click statistic before it delegates.
			ClickStatistics.recordClick(activity, "14");
			activity.menuHandler.onMenuItemSelected(AppGameMenuListener.MENU_ITEM_1);
		} else if (view.getId() == AppGameMenuListener.MENU_ITEM_3)
		{
			Intent intent = new Intent(AppsManagementActivity.sContext, AppGameSettingActivity.class);
			// Settings opens for a result with request code 3, so the activity's result handling
			// has to expect that code.
			activity.startActivityForResult(intent, 3);
		} else if (view.getId() == AppGameMenuListener.MENU_ITEM_4)
		{
			activity.menuHandler.onMenuItemSelected(AppGameMenuListener.MENU_ITEM_4);
		} else if (view.getId() == AppGameMenuListener.MENU_ITEM_5)
		{
			activity.menuHandler.onMenuItemSelected(AppGameMenuListener.MENU_ITEM_5);
		} else if (view.getId() == AppGameMenuListener.MENU_ITEM_6)
		{
			Intent intent = new Intent();
			intent.setClass(activity, AppFeedbackActivity.class);
			// The feedback screen receives an int extra "entrance" set to 1.
			intent.putExtra("entrance", 1);
			activity.startActivity(intent);
		}
		activity.menuPanel.hide();
	}
}
