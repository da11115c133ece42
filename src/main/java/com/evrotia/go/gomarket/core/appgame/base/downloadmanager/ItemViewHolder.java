/*
 * Holds the views of one download-list row and switches them between two layouts: showInProgress
 * shows the progress bar, percentage and size, and showFinished hides those and shows the total
 * size instead.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.gostore.base.component.SimpleImageView;

/**
 * Views of one delete-list row; a running task shows progress, a finished one its total size.
 */
class ItemViewHolder {

	final DownloadAdapter adapter;

	SimpleImageView iconView;
	TextView nameView;
	TextView sizeView;
	TextView percentView;
	ProgressBar progressBar;
	TextView totalSizeView;
	ImageView checkBox;

	ItemViewHolder(DownloadAdapter adapter) {
		this.adapter = adapter;
	}

	void showInProgress() {
		setVisibility(progressBar, View.VISIBLE);
		setVisibility(percentView, View.VISIBLE);
		setVisibility(sizeView, View.VISIBLE);
		setVisibility(totalSizeView, View.GONE);
	}

	void showFinished() {
		setVisibility(progressBar, View.GONE);
		setVisibility(percentView, View.GONE);
		setVisibility(sizeView, View.GONE);
		setVisibility(totalSizeView, View.VISIBLE);
	}

	private static void setVisibility(View view, int visibility) {
		// A row layout may lack some of these views, so missing ones are skipped instead of
		// failing.
		if (view != null) {
			view.setVisibility(visibility);
		}
	}
}
