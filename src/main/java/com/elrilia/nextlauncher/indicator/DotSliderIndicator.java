/*
 * Draws a horizontal row of dots, first giving every slot the normal drawable and then drawing the
 * selected slot over it. The selected slot is either a static selected drawable or one of two
 * slide animations. While state holds the first or second value, the matching drawer runs at slot
 * currentIndex2 and each frame requests another redraw until the drawer returns true. The view
 * then drops back to the idle state and both drawers' start times reset to 0. The row is centred
 * by an x offset computed in layout.
 */
package com.elrilia.nextlauncher.indicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.go.gl.graphics.GLCanvas;

public class DotSliderIndicator extends Indicator {

	protected Drawable selectedDrawable;
	protected Drawable normalDrawable;
	
	private int itemWidth;
	private int itemHeight;
	private int gap;
	private int offsetX;
	
	private int currentIndex2;
	private int noState = -1;
	int stateFirst = 0;
	private int stateSecond = 1;
	private int state = noState;
	private SlideIndicatorDrawer stateOneAnimation;
	private SlideIndicatorDrawer stateTwoAnimation;
	private final int limit = 200;
	
	public DotSliderIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Centres the row by halving the width left after count items and count-1 gaps, e.g. width
		// 300, itemWidth 20, gap 10, count 5 gives (300-100-40)/2 = 80.
		offsetX = (getWidth() - itemWidth * count - (count - 1) * gap) / 2;
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		canvas.translate(offsetX, 0);
		for (int i = 0; i < count; i++) {
			// Each slot is reached by translating there and back again, so the canvas is at the
			// row origin before every item.
			canvas.translate((itemWidth + gap) * i, 0);
			canvas.drawDrawable(normalDrawable);
			canvas.translate(-i * (itemWidth + gap), 0);
		}

		for (int i = 0; i < count; i++) {
			canvas.translate((itemWidth + gap) * i, 0);
			if (state == stateFirst) {
				if (currentIndex2 == i) {
					// A true return means the animation has finished, so the idle state is
					// restored and both start times are zeroed for the next run.
					if (stateOneAnimation.draw(canvas, state)) {
						state = noState;
						stateOneAnimation.setStartTime(0);
						stateTwoAnimation.setStartTime(0);
					} else {
						invalidate();
					}
				}
			} else if (state == stateSecond) {
				if (currentIndex2 == i) {
					if (stateTwoAnimation.draw(canvas, state)) {
						state = noState;
						stateOneAnimation.setStartTime(0);
						stateTwoAnimation.setStartTime(0);
					} else {
						invalidate();
					}
				}
			} else{
				if (currentIndex == i) {
					// Bounds are only rewritten when their right edge no longer matches itemWidth.
					if (selectedDrawable.getBounds().right != itemWidth) {
						selectedDrawable.setBounds(0, 0, itemWidth, itemHeight);
					}
					canvas.drawDrawable(selectedDrawable);
				}
			}
			canvas.translate(-i * (itemWidth + gap), 0);
		}
		canvas.translate(-offsetX, 0);
	}

}
