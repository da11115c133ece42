/*
 * Per-row cache of the title and icon views of a mode list row, which SettingsAdapter keeps in the
 * row view's tag.
 */
package com.evrotia.go.gomarket.core.appgame.base.setting;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	final SettingsAdapter adapter;

	ViewHolder(SettingsAdapter settingsAdapter) {
		adapter = settingsAdapter;
	}

	TextView title;
	ImageView icon;
}
