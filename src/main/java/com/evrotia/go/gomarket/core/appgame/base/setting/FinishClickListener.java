/*
 * Ends the settings activity on click; the header view attaches it to its back button.
 */
package com.evrotia.go.gomarket.core.appgame.base.setting;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final AppGameSettingActivity activity;

	FinishClickListener(AppGameSettingActivity appGameSettingActivity) {
		activity = appGameSettingActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
