/*
 * Clears the activity's loading flag when the dialog it is attached to (the progress dialog) is
 * cancelled, for example with the back key.
 */
package com.evrotia.go.gomarket.core.appgame.base.setting;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

	final AppGameSettingActivity activity;
	DialogCancelListener(AppGameSettingActivity appGameSettingActivity) {
		activity = appGameSettingActivity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.loading = false;
	}
}
