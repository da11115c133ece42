/*
 * Bundles the views of one migration list row with the adapter it belongs to. Only the adapter is
 * set in the constructor; the view fields start null and are assigned from outside.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.appmigration;

import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row views of AppMigrationAdapter; section rows fill only titleText.
 */
class AppMigrationViewHolder {
	final AppMigrationAdapter adapter;
	ImageSwitcher iconSwitcher;
	ImageView iconView;
	ImageView actionIcon;
	TextView titleText;
	TextView summaryText;
	ImageView statusIcon;
	TextView actionText;
	RelativeLayout contentLayout;
	RelativeLayout actionLayout;

	AppMigrationViewHolder(AppMigrationAdapter adapter) {
		this.adapter = adapter;
	}
}
