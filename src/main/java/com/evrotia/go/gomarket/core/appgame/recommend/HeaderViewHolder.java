/*
 * Caches a header row's title and icon views, so a recycled header skips repeated findViewById
 * lookups.
 */
package com.evrotia.go.gomarket.core.appgame.recommend;

import android.widget.ImageView;
import android.widget.TextView;

class HeaderViewHolder {
	TextView titleView;
	ImageView iconView;
	
	final RecommendAdapter adapter;

	HeaderViewHolder(RecommendAdapter adapter2) {
		this.adapter = adapter2;
	}
}
