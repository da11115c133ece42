/*
 * Holds the views of one item row, which shows up to four app tiles side by side. Each tile has a
 * layout, icon, title, status text, progress bar, check mark and size text, kept in fields
 * numbered 0 to 3. getView fills every field once when it inflates a row. It then reaches a tile's
 * views through the getters by slot index, so a single loop binds all four tiles. Every getter
 * returns null for an index outside 0-3.
 */
package com.evrotia.go.gomarket.core.appgame.recommend;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemViewHolder {
	/**
	 * Tile containers; getView hides a tile with GONE when its slot is at or past the section's
	 * app count.
	 */
	RelativeLayout itemLayout0;
	RelativeLayout itemLayout1; 	
	RelativeLayout itemLayout2; 	
	RelativeLayout itemLayout3; 
	
	ImageView iconView0;
	ImageView iconView1;
	ImageView iconView2;
	ImageView iconView3;
	
	TextView titleView0;
	TextView titleView1;
	TextView titleView2;
	TextView titleView3;
	
	/**
	 * Status text takes the title's place while the app downloads, showing waiting, installing or
	 * a percent.
	 */
	TextView statusView0;
	TextView statusView1;
	TextView statusView2;
	TextView statusView3;
	
	/**
	 * Visible only during a download; otherwise getView resets the bar to 0 and hides it.
	 */
	ProgressBar progressBar0;
	ProgressBar progressBar1;
	ProgressBar progressBar2;
	ProgressBar progressBar3;
	
	/**
	 * Shown only while the tile's selection state is 1.
	 */
	ImageView checkIcon0;
	ImageView checkIcon1;
	ImageView checkIcon2;
	ImageView checkIcon3;
	
	/**
	 * Size text, hidden while the app downloads.
	 */
	TextView sizeView0;
	TextView sizeView1;
	TextView sizeView2;
	TextView sizeView3;
	
	final RecommendAdapter adapter;

	ItemViewHolder(RecommendAdapter adapter2) {
		this.adapter = adapter2;
	}
	
	/**
	 * Maps a slot to its field, so position 2 returns itemLayout2 and position 4 returns null.
	 */
	public RelativeLayout getItemLayout(int position) {
		RelativeLayout itemLayout = null;
		switch (position) {
		case 0:
			itemLayout = itemLayout0;
			break;
		case 1:
			itemLayout = itemLayout1;
			break;
		case 2:
			itemLayout = itemLayout2;
			break;
		case 3:
			itemLayout = itemLayout3;
			break;
		}
		return itemLayout;
	}
	
	
	public ImageView getIconView(int position) {
		ImageView iconView = null;
		switch (position) {
		case 0:
			iconView = iconView0;
			break;
		case 1:
			iconView = iconView1;
			break;
		case 2:
			iconView = iconView2;
			break;
		case 3:
			iconView = iconView3;
			break;
		}
		return iconView;
	}
	
	
	public TextView getTitleView(int position) {
		TextView titleView = null;
		switch (position) {
		case 0:
			titleView = titleView0;
			break;
		case 1:
			titleView = titleView1;
			break;
		case 2:
			titleView = titleView2;
			break;
		case 3:
			titleView = titleView3;
			break;
		}
		return titleView;
	}
	
	
	public TextView getStatusView(int position) {
		TextView statusView = null;
		switch (position) {
		case 0:
			statusView = statusView0;
			break;
		case 1:
			statusView = statusView1;
			break;
		case 2:
			statusView = statusView2;
			break;
		case 3:
			statusView = statusView3;
			break;
		}
		return statusView;
	}
	

	final ImageView getCheckIcon(int position) {
		ImageView checkIcon = null;
		switch (position) {
		case 0:
			checkIcon = checkIcon0;
			break;
		case 1:
			checkIcon = checkIcon1;
			break;
		case 2:
			checkIcon = checkIcon2;
			break;
		case 3:
			checkIcon = checkIcon3;
			break;
		}
		return checkIcon;
	}
	
	final TextView getSizeView(int position) {
		TextView sizeView = null;
		switch (position) {
		case 0:
			sizeView = sizeView0;
			break;
		case 1:
			sizeView = sizeView1;
			break;
		case 2:
			sizeView = sizeView2;
			break;
		case 3:
			sizeView = sizeView3;
			break;
		}
		return sizeView;
	}
	
	final ProgressBar getProgressBar(int position) {
		ProgressBar progressBar = null;
		switch (position) {
		case 0:
			progressBar = progressBar0;
			break;
		case 1:
			progressBar = progressBar1;
			break;
		case 2:
			progressBar = progressBar2;
			break;
		case 3:
			progressBar = progressBar3;
			break;
		}
		return progressBar;
	}
}
