/*
 * Closes the activity's current mode dialog when the dialog's dismiss button is tapped, and leaves
 * the setting unchanged.
 */
package com.evrotia.go.gomarket.core.appgame.base.setting;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final AppGameSettingActivity activity;
	DismissClickListener(AppGameSettingActivity appGameSettingActivity) {
		activity = appGameSettingActivity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
