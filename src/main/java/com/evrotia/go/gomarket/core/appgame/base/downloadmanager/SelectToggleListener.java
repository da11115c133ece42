/*
 * Flips the delete view's checkEnabled flag and swaps the checkbox image to match.
 * DeleteConfirmListener reads that flag to decide whether files on disk are deleted and which
 * statistic is recorded.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.view.View;
import android.widget.ImageView;

import com.evrotia.res.DrawableIds2;

class SelectToggleListener implements View.OnClickListener {

	final DownloadDeleteView deleteView;
	private final ImageView checkBox;

	SelectToggleListener(DownloadDeleteView deleteView, ImageView checkBox) {
		this.deleteView = deleteView;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		if (deleteView.checkEnabled) {
			checkBox.setImageResource(DrawableIds2.checkbox_unchecked);
			deleteView.checkEnabled = false;
		} else {
			checkBox.setImageResource(DrawableIds2.checkbox_checked);
			deleteView.checkEnabled = true;
		}
	}
}
