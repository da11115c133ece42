/*
 * Runs the shortcut handling in onCreate and finishes at once, so nothing of this Activity stays
 * on screen.
 */
package com.galsanex.external.cloud;

import android.app.Activity;
import android.os.Bundle;

/**
 * Target of the advert shortcuts CloudAdvertHelper.createShortcut puts on the desktop: hands the
 * tap to handleShortcutIntent with the saved user key, then closes.
 */
public class ShortcutDealActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CloudAdvertHelper.handleShortcutIntent(this, getIntent(), CloudAdvertHelper.loadUserInfo(this));
		finish();
	}
}
