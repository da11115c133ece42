/*
 * Handles a pick in the mode dialog by closing it, showing the picked name as the mode summary,
 * recording a statistics click, and then storing the position as the new traffic-saving mode.
 */
package com.evrotia.go.gomarket.core.appgame.base.setting;

import android.view.View;
import android.widget.AdapterView;

import com.evrotia.go.gomarket.core.statistics.ClickStatistics;

class ItemSelectListener implements AdapterView.OnItemClickListener {
	final AppGameSettingActivity activity;
	private final String[] items;

	ItemSelectListener(AppGameSettingActivity appGameSettingActivity,
			String[] paramArrayOfString) {
		activity = appGameSettingActivity;
		items = paramArrayOfString;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		activity.dialog.dismiss();
		// The position indexes the same array the adapter shows, so it serves as both the name
		// index and the stored mode value.
		String value = items[position];
		activity.updateSummary(activity.modePreference, value);
		// Each of the first three positions records its own statistics id; any other position
		// records nothing but is still stored.
		switch (position) {
			case 0: {
				ClickStatistics.recordClick(activity, "9");
				break;
			}
			case 1: {
				ClickStatistics.recordClick(activity, "10");
				break;
			}
			case 2: {
				ClickStatistics.recordClick(activity, "11");
			}
		}
		// For example, picking position 1 writes 1 under trafficSavingKey, and when the write
		// succeeds TrafficSettings also caches 1.
		activity.settings.updateSetting(SettingsConstants.trafficSavingKey, position);
	}
}
