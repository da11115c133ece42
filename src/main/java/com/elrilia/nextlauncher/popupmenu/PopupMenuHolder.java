/*
 * Places a popup menu's items, each a square of itemSize, on a half circle of the given radius
 * above the menu's anchor. onMeasure fixes every child to that square and takes the full size
 * offered for the holder. onLayout then asks getItemPositions for offsets from menu.anchorX and
 * anchorY, using the holder's own size as the screen bounds.
 */
package com.elrilia.nextlauncher.popupmenu;

import android.content.Context;

import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

/**
 * Holds a popup menu's items and works out where they go: on an arc above the target, centred
 * on its middle and moved onto the screen where it would pass an edge.
 */
public class PopupMenuHolder extends GLViewGroup {
	final PopupMenu menu;
	private final int radius;
	private final int itemSize;

	PopupMenuHolder(Context context, PopupMenu menu, int radius, int itemSize) {
		super(context);
		this.menu = menu;
		this.radius = radius;
		this.itemSize = itemSize;
	}

	/**
	 * Top left corner of each item, relative to the menu's anchor.
	 */
	int[][] getItemPositions() {
		int count = getChildCount();
		int[][] positions = new int[count][2];
		for (int i = 0; i < count; i++) {
			// The first item sits at angle pi, left of the anchor, and the last at 0, to its
			// right, with the rest evenly between; a single item goes straight up. Three items get
			// pi, pi/2 and 0.
			double angle = Math.PI * (count <= 1 ? 0.5 : 1.0 - (double) i / (count - 1));
			positions[i][0] = (int) (radius * Math.cos(angle)) - itemSize / 2;
			positions[i][1] = -(int) (radius * Math.sin(angle)) - itemSize / 2;
		}
		// the arc moves as a whole as far as it takes to keep every item on the screen
		int[] anchor = { menu.anchorX, menu.anchorY };
		int[] room = { getWidth() - itemSize, getHeight() - itemSize };
		for (int k = 0; k < 2; k++) {
			int min = Integer.MAX_VALUE;
			int max = Integer.MIN_VALUE;
			for (int[] p : positions) {
				min = Math.min(min, anchor[k] + p[k]);
				max = Math.max(max, anchor[k] + p[k]);
			}
			// Example on x: anchor 10, radius 100 and itemSize 40 put the leftmost item at -110,
			// so every item moves 110 right. Running past the left or top edge takes precedence
			// over running past the opposite edge.
			int shift = min < 0 ? -min : Math.min(0, room[k] - max);
			for (int[] p : positions) {
				p[k] += shift;
			}
		}
		return positions;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int spec = android.view.View.MeasureSpec.makeMeasureSpec(itemSize,
				android.view.View.MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(spec, spec);
		}
		setMeasuredDimension(android.view.View.MeasureSpec.getSize(widthMeasureSpec),
				android.view.View.MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int[][] positions = getItemPositions();
		for (int i = 0; i < getChildCount(); i++) {
			GLView child = getChildAt(i);
			int x = menu.anchorX + positions[i][0];
			int y = menu.anchorY + positions[i][1];
			child.layout(x, y, x + itemSize, y + itemSize);
		}
	}
}
