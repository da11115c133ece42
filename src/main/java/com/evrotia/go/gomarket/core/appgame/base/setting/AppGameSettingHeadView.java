/*
 * Preference row that inflates a header layout and forwards taps on its back button, through
 * HeadViewClickListener, to a listener set by its owner.
 */
package com.evrotia.go.gomarket.core.appgame.base.setting;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageButton;

import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;

public class AppGameSettingHeadView extends Preference {
	View.OnClickListener clickListener = null;
	public AppGameSettingHeadView(Context context) {
		super(context);
		setLayoutResource(LayoutIds2.settingHeadLayout);
	}

	@Override
	protected void onBindView(View view) {
		// This runs on each bind and reattaches the button listener each time; clickListener is
		// read at click time, so setClickListener may be called before or after binding.
		super.onBindView(view);
		ImageButton imageButton = (ImageButton)view.findViewById(IdRes.backButton);
		imageButton.setOnClickListener(new HeadViewClickListener(this));
	}
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
