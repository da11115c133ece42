/*
 * Binds one manager and one widget record at construction; onClick passes that record to
 * openMarket with no further lookup.
 */
package com.elrilia.nextlauncher.gowidget;

import android.view.View;

/**
 * Click on the placeholder icon of a go-widget whose package is missing: opens its market page.
 */
class GoWidgetClickListener implements View.OnClickListener {

	final GoWidgetManager manager;
	final GoWidgetBaseInfo info;

	GoWidgetClickListener(GoWidgetManager manager, GoWidgetBaseInfo info) {
		this.manager = manager;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		manager.openMarket(info);
	}
}
