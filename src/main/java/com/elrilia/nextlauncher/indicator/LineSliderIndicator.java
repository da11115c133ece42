/*
 * Draws a row of bars, one per page, using the selected drawable for the current page and the
 * normal one for the rest. layoutItems sizes both drawables and centres the row; it runs from
 * setDrawables, setCount and onLayout and returns early until both drawables are set. Up to 9
 * pages keep the drawable's intrinsic width with 10dp gaps. More pages shrink to fit the view
 * width minus a margin on each side, with 5dp gaps.
 */
package com.elrilia.nextlauncher.indicator;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;
import com.elrilia.util.DensityUtil;

public class LineSliderIndicator extends Indicator {
	private GLDrawable selectedDrawable;
	private GLDrawable normalDrawable;

	private int itemWidth;
	private int itemHeight;
	private int gap;
	private int offsetY;
	private final static int margin = DensityUtil.dipToPx(10.0F);

	public LineSliderIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawables(GLDrawable normalState, GLDrawable selectedState) {
		// Previous drawables are cleared before the new ones replace them.
		if (normalDrawable != null) {
			normalDrawable.clear();
		}
		if (selectedDrawable != null) {
			selectedDrawable.clear();
		}
		normalDrawable = normalState;
		selectedDrawable = selectedState;
		// Bar height is fixed at 5dp whatever the drawable's own height.
		itemHeight = DensityUtil.dipToPx(5.0F);
		layoutItems();
	}

	private void layoutItems() {
		if (normalDrawable == null || selectedDrawable == null)
			return;
		Resources resources = getResources();
		DisplayMetrics displayMetrics = resources
				.getDisplayMetrics();
		if (count <= 9) {
			itemWidth = normalDrawable.getIntrinsicWidth();
			gap = (int) (10 * displayMetrics.density);
		} else {
			gap = (int) (5 * displayMetrics.density);
			// E.g. width 500, gap 10, margin 20, count 12 gives (500-110-40)/12 = 29.
			itemWidth = (getWidth() - (count - 1) * gap - margin * 2) / count;
		}
		normalDrawable.setBounds(0, 0, itemWidth, itemHeight);
		selectedDrawable.setBounds(0, 0, itemWidth, itemHeight);
		// With the numbers above, (500-348-110)/2 = 21 pixels from the left.
		offset = (getWidth() - itemWidth * count - (count - 1) * gap) / 2;
		offsetY = (getHeight() - itemHeight) / 2;
	}

	public void setCount(int count) {
		// A single page hides the indicator, and moving away from a count of 1 shows it again.
		if (count == 1) {
			setVisibility(INVISIBLE);
		} else if (this.count == 1) {
			setVisibility(VISIBLE);
		}
		this.count = count;
		layoutItems();
		invalidate();
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public void setCurrentIndexAndInvalidate(int currentIndex, int xOffset) {
		this.currentIndex = currentIndex;
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		layoutItems();
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		if (selectedDrawable == null || normalDrawable == null)
			return;
		canvas.translate(offset, offsetY);
		for (int i = 0; i < count; i++) {
			canvas.translate((itemWidth + gap) * i, 0);
			// Only the slot equal to currentIndex takes the selected drawable, so an out-of-range
			// index draws all bars as normal.
			GLDrawable drawable = (i == currentIndex) ? selectedDrawable : normalDrawable;
			canvas.drawDrawable(drawable);
			canvas.translate(-i * (itemWidth + gap), 0);
		}
	}

	/**
	 * 释放引用的drawable
	 */
	@Override
	public void cleanup() {
		super.cleanup();
		// A null field fails the instanceof test and goes to releaseDrawableReference; a non-null
		// one is cleared.
		if (selectedDrawable instanceof GLDrawable) {
			selectedDrawable.clear();
		} else {
			releaseDrawableReference(selectedDrawable);
		}
		selectedDrawable = null;
		if (normalDrawable instanceof GLDrawable) {
			normalDrawable.clear();
		} else {
			releaseDrawableReference(normalDrawable);
		}
		normalDrawable = null;
	}
}
