/*
 * Handles a dialog button by opening a fixed package's market page through
 * AppLauncher.openMarketUri and relies on its boolean result to choose the web download instead;
 * which button was pressed is not checked.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.DialogInterface;

import com.evrotia.go.gomarket.core.utils.AppLauncher;

class GoLockerInstallListener implements DialogInterface.OnClickListener {
	final AppsThemeDetailActivity activity;

	GoLockerInstallListener(AppsThemeDetailActivity activity) {
		this.activity =  activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Fall back to a direct download when the market cannot be opened.
		if ( !AppLauncher.openMarketUri( activity, "market://details?id=com.evrotia.goscreenlock" ) ) {
			AppLauncher.openWebUrl( activity, "http://files.example/soft/golocker/GOLocker.apk" );
		}
	}
}
