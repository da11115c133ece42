/*
 * Passes back-button clicks on to whatever listener the header view holds at click time, and does
 * nothing while none is set.
 */
package com.evrotia.go.gomarket.core.appgame.base.setting;

import android.view.View;

class HeadViewClickListener implements View.OnClickListener {

	final AppGameSettingHeadView headView;

	HeadViewClickListener(AppGameSettingHeadView appGameSettingHeadView) {
		headView = appGameSettingHeadView;
	}

	@Override
	public void onClick(View v) {
		if (headView.clickListener != null) {
			headView.clickListener.onClick(v);
		}
	}
}
