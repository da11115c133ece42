/*
 * Shows a row of page dots, one ImageView per page, with a different background on the current
 * dot. setPageCount rebuilds all dots, and setCurrentIndex then moves the selected background; it
 * needs setPageCount first because dotViews is created there.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.res.DrawableIds2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IndicatorView extends LinearLayout{
	private int dotNormalRes = DrawableIds2.indicator_dot_normal;
	private int dotSelectedRes = DrawableIds2.indicator_dot_selected;
	private int dotMargin;
	private int pageCount;
	private int currentIndex;
	private List dotViews;
	private Context context;
	
	public IndicatorView(Context context) {
		super(context);
		dotMargin = 0;
		this.context = context;
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dotMargin = 0;
		this.context = context;
	}

	public void setPageCount(int j) {
		pageCount = j;
		buildDots(pageCount);
	}

	public void setCurrentIndex(int i) {
		// Only the previously current dot and the new one are redrawn; i must be a valid dot
		// index.
		if (dotViews.size() > 0) {
			((ImageView) dotViews.get(currentIndex)).setBackgroundResource(dotNormalRes);
			((ImageView) dotViews.get(i)).setBackgroundResource(dotSelectedRes);
			currentIndex = i;
		}
	}
	
	private void buildDots(int j) {
		if (dotViews != null) {
			// Old dot views are dropped and new ones created, so every dot starts in the normal
			// state.
			dotViews.clear();
		} else {
			dotViews = new ArrayList();
		}
		
		for (int k = 0; k < j; k++) {
			ImageView imageview = new ImageView(context);
			imageview.setBackgroundResource(dotNormalRes);
			dotViews.add(imageview);
		}

		layoutDots();
	}

	private void layoutDots() {
		removeAllViews();
		// -2 is WRAP_CONTENT. With dotMargin at 0 the dots sit directly next to each other,
		// sharing one params object.
		android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
				-2, -2);
		layoutparams.setMargins(dotMargin, 0, dotMargin, 0);
		// Each iteration adds the next dot in the loop's update clause.
		for (Iterator iterator = dotViews.iterator(); iterator.hasNext(); addView((View)iterator.next(), layoutparams));
	}
	
	public void release() {
		removeAllViews();
		if (dotViews != null) {
			dotViews.clear();
			dotViews = null;
		}
		// After release, dotViews is null, so setCurrentIndex fails until setPageCount is called
		// again.
		context = null;
	}

}
