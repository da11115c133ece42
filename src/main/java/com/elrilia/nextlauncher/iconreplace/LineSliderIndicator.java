/*
 * Draws a centred row of line segments, one per page, with the selected drawable at selectedIndex
 * and the normal one elsewhere. Nothing is drawn until setDrawables has supplied both drawables.
 * updateLayout recomputes segment width, spacing and offsets whenever the drawables, the count or
 * the layout change. Up to nine segments use the drawable's natural width, and more are shrunk to
 * fit the view.
 */
package com.elrilia.nextlauncher.iconreplace;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.elrilia.util.DensityUtil;

public class LineSliderIndicator extends Indicator {
	
	private Drawable normalDrawable;
	private Drawable selectedDrawable;
	
	private int itemWidth;
	private int itemHeight;
	private int itemSpacing;
	private int topOffset;
	
	/**
	 * Horizontal margin at each end, used only when segments are shrunk to fit.
	 */
	private static final int margin = DensityUtil.dpToPx(10.0F);
	
	public LineSliderIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setDrawables(Drawable normal, Drawable selected) {
		normalDrawable = normal;
		selectedDrawable = selected;
		// Segment height is fixed at 5 dp regardless of the drawables.
		itemHeight = DensityUtil.dpToPx(5.0F);
		updateLayout();
	}
	
	private void updateLayout() {
		if (normalDrawable == null || selectedDrawable == null) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		// Example for 10 segments on a 1080 px view at density 3: spacing 15, margin 30, width
		// (1080-135-60)/10 = 88, and startOffset (1080-880-135)/2 = 32.
		if (itemCount <= 9) {
			itemWidth = normalDrawable.getIntrinsicWidth();
			itemSpacing = (int) (10 * density);
		} else {
			itemSpacing = (int) (5 * density);
			itemWidth = (getWidth() - (itemCount - 1) * itemSpacing - margin * 2) / itemCount;
		}
		normalDrawable.setBounds(0, 0, itemWidth, itemHeight);
		selectedDrawable.setBounds(0, 0, itemWidth, itemHeight);
		startOffset = (getWidth() - itemWidth * itemCount - (itemCount - 1) * itemSpacing) / 2;
		topOffset = (getHeight() - itemHeight) / 2;
	}
	
	public void setCount(int count) {
		// A single page hides the indicator; it becomes visible again only when the previous count
		// was 1.
		if (count == 1) {
			setVisibility(INVISIBLE);
		} else if (itemCount == 1) {
			setVisibility(VISIBLE);
		}
		itemCount = count;
		updateLayout();
		invalidate();
	}
	
	/**
	 * total is not used; the segment count comes from setCount.
	 */
	public void setSelected(int index, int total) {
		selectedIndex = index;
		invalidate();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Recomputes the layout because the width and height used for centring are only known
		// after layout.
		updateLayout();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (selectedDrawable == null || normalDrawable == null) {
			return;
		}
		canvas.translate(startOffset, topOffset);
		for (int i = 0; i < itemCount; i++) {
			// Each segment moves to its slot, i*(width+spacing), and then moves back, so every
			// iteration starts at the row origin.
			canvas.translate((itemWidth + itemSpacing) * i, 0);
			Drawable drawable = i == selectedIndex ? selectedDrawable : normalDrawable;
			drawable.draw(canvas);
			canvas.translate(-i * (itemWidth + itemSpacing), 0);
		}
	}
	
}
