/*
 * Forwards every click to performBack on the AppMigrationManagerView given at construction,
 * whatever view was clicked.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.appmigration;

import android.view.View;

/**
 * Title-bar back button: hands the click to the view's back listener.
 */
class BackClickListener implements View.OnClickListener {
	final AppMigrationManagerView view;

	BackClickListener(AppMigrationManagerView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.performBack();
	}
}
