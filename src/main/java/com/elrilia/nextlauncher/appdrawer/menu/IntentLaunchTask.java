/*
 * A runnable that, when run, starts the stored intent from the popup menu's context.
 */
package com.elrilia.nextlauncher.appdrawer.menu;

import android.content.Intent;

class IntentLaunchTask implements Runnable {

	final AppdrawerPopupMenu m;

	final Intent intent;

	IntentLaunchTask(AppdrawerPopupMenu menu, Intent i) {
		m = menu;
		intent = i;
	}

	@Override
	public void run() {
		m.mContext.startActivity(intent);
	}
}
