/*
 * Opens the system Settings screen through the android.settings.SETTINGS intent action when
 * clicked; any exception, such as no matching activity, is caught and printed instead of reaching
 * the click handler.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.Intent;
import android.view.View;

class OpenSettingsListener implements View.OnClickListener {
	final AppsThemeDetailActivity activity;

	OpenSettingsListener(AppsThemeDetailActivity activity) {
		this.activity =  activity;
	}

	@Override
	public void onClick(View v) {
		try {

			Intent intent = new Intent( "android.settings.SETTINGS" );

			activity.context.startActivity( intent );
		} catch ( Exception err ) {
			err.printStackTrace();
		}
	}
}
