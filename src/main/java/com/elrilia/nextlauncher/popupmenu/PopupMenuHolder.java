package com.elrilia.nextlauncher.popupmenu;

import android.content.Context;

import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

/**
 * Holds a popup menu's items and works out where they go: on an arc above the target, centred
 * on its middle, the last ones hidden past the sixth while the menu is not expanded.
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
		int shown = menu.expanded ? count : Math.min(count, 7);
		int[][] positions = new int[count][2];
		for (int i = 0; i < count; i++) {
			double angle = Math.PI * (shown <= 1 ? 0.5 : 1.0 - (double) Math.min(i, shown - 1) / (shown - 1));
			positions[i][0] = (int) (radius * Math.cos(angle)) - itemSize / 2;
			positions[i][1] = -(int) (radius * Math.sin(angle)) - itemSize / 2;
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
