/*
 * Shows one dot image per page in a row and highlights the dot for the current page; the first dot
 * uses its own pair of drawables. setPageCount builds the dots and must come before selectPage,
 * which reads them back by position.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evrotia.res.DrawableIds2;

public class GoStoreIndicators extends LinearLayout {

	private int pageCount;

	public GoStoreIndicators(Context context) {
		super(context);
	}

	public GoStoreIndicators(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageCount(int count) {
		// Appends count new dots without removing existing children, and records count as the
		// number of children selectPage walks.
		pageCount = count;

		Context context = getContext();
		for (int i = 0; i < count; i++) {
			SimpleImageView imageView = new SimpleImageView(context);
			imageView.setPadding(5, 0, 5, 0);
			if (i == 0) {
				imageView.setImageResource(DrawableIds2.indicator_first_unselected);
			} else {
				imageView.setImageResource(DrawableIds2.indicator_unselected);
			}
			addView(imageView);
		}
	}

	public void selectPage(int index) {
		SimpleImageView imageView = null;
		// Every dot is reset on each call; an index outside 0..pageCount-1 leaves all of them
		// unselected.
		for (int i = 0; i < pageCount; i++) {
			imageView = (SimpleImageView) getChildAt(i);
			if (i == 0) {
				imageView.setImageResource(i == index ? DrawableIds2.indicator_first_selected
						: DrawableIds2.indicator_first_unselected);
			} else {
				imageView.setImageResource(i == index ? DrawableIds2.indicator_selected
						: DrawableIds2.indicator_unselected);
			}
		}
	}
}
