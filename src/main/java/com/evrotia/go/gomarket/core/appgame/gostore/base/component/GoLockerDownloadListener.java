/*
 * When a dialog button is pressed, opens the market details page for a fixed package with a fixed
 * referrer query, using the context of the activity held by the owning AppsThemeDetailHandler.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.DialogInterface;

import com.evrotia.go.gomarket.core.utils.MarketLauncher;

class GoLockerDownloadListener implements DialogInterface.OnClickListener {
	final AppsThemeDetailHandler owner;

	GoLockerDownloadListener(AppsThemeDetailHandler owner) {
		this.owner =  owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MarketLauncher.openMarketDetails(owner.activity.context, "com.evrotia.goscreenlock", "&referrer=utm_source%3DGOLauncher_Theme_LockerTheme%26utm_medium%3DHyperlink%26utm_campaign%3DGOLauncher_Theme_LockerTheme" );
	}
}
