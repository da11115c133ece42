/*
 * Lays out rocker children at absolute pixel positions and treats any touch that reaches it as a
 * tap outside the rocker. In measuring, children with the nested LayoutParams get their stored
 * width and height exactly, while other children get the container's own specs. In layout, the
 * former are placed at x/y and the others are stretched to fill. Only child 0 is consulted when
 * the rocker is put away, whether on an orientation change or when a finger lifts.
 */
package com.elrilia.nextlauncher.rocker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLView;

/**
 * Full-screen layer that holds the one Rocker shown at a time. Children with
 * RockerContainer.LayoutParams sit at their x/y; a touch outside the rocker closes it.
 */
public class RockerContainer extends GLFrameLayout {

	public RockerContainer(Context context) {
		super(context);
	}

	public RockerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A layer that is visible but has no children counts as not showing.
	 */
	public boolean isShowing() {
		return isVisible() && getChildCount() > 0;
	}

	/**
	 * The rocker is sized for the old orientation, so it is closed and its position saved.
	 */
	public void onOrientationChanged() {
		GLView child = getChildAt(0);
		if (child instanceof Rocker) {
			((Rocker) child).settle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			GLView child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp instanceof LayoutParams) {
				// Fixed pixel sizes: the rocker gets exactly its stored width and height, whatever
				// size the container has.
				child.measure(View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY));
			} else {
				child.measure(widthMeasureSpec, heightMeasureSpec);
			}
		}
		// The container always takes the full size it is offered, whatever its children measure.
		setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
				View.MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			GLView child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp instanceof LayoutParams) {
				LayoutParams rlp = (LayoutParams) lp;
				// Example: x=100, y=40, width=200, height=200 gives bounds from 100,40 to 300,240.
				child.layout(rlp.x, rlp.y, rlp.x + rlp.width, rlp.y + rlp.height);
			} else {
				// Coordinates are relative to the container, so the fill runs from 0,0 to its own
				// width and height.
				child.layout(0, 0, r - l, b - t);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the container missed the rocker: the rocker is put away.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GLView child = getChildAt(0);
			if (child instanceof Rocker) {
				((Rocker) child).settle();
			} else {
				// With no rocker at child 0, the layer itself is hidden so that it stops catching
				// touches.
				setVisibility(View.GONE);
			}
		}
		// Returning true while visible also consumes ACTION_DOWN, which is what makes the later
		// ACTION_UP arrive here. Once hidden, touches pass through.
		return isVisible();
	}

	/**
	 * Position of a rocker in the container, in pixels.
	 */
	public static class LayoutParams extends FrameLayout.LayoutParams {
		/**
		 * Offset of the child's left and top edges inside the container, read by onLayout.
		 */
		public int x;
		public int y;

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
