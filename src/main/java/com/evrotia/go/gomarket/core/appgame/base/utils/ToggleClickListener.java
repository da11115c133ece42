/*
 * Flips the owner's modeSelected flag on each click and swaps the checkbox image to match, so the
 * confirm and toast handlers see the latest state.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.view.View;
import android.widget.ImageView;

import com.evrotia.res.DrawableIds2;

class ToggleClickListener implements View.OnClickListener{

	final DownloadModeClickListener owner;
	private final ImageView imageView;

	ToggleClickListener(DownloadModeClickListener modeListener,
			ImageView mCheckbox) {
		owner = modeListener;
		imageView = mCheckbox;
	}

	@Override
	public void onClick(View v) {
		if(owner.modeSelected) {
			imageView.setImageResource(DrawableIds2.checkboxOff);
			owner.modeSelected = false;
		}else {
			imageView.setImageResource(DrawableIds2.checkboxOn);
			owner.modeSelected = true;
		}
	}

}
