/*
 * Horizontal row that keeps its item views in a parallel list, so clearing the row and resetting
 * previews act on exactly the items added through a(ItemThemeView).
 */
package com.elrilia.nextlauncher.themeManager;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * One row of a theme list: the ItemThemeViews of up to SpaceCalculator.getThemeListItemCount()
 * themes side by side.
 */
public class ItemThemeScanView extends LinearLayout {

	private final ArrayList items = new ArrayList();

	public ItemThemeScanView(Context context, boolean centered) {
		super(context);
		setOrientation(HORIZONTAL);
		// A centred row spreads its items about the middle; otherwise a short last row packs to
		// the left.
		setGravity(centered ? Gravity.CENTER : Gravity.LEFT);
	}

	/** the item views of the row */
	public ArrayList a() {
		return items;
	}

	/** empties the row */
	public void b() {
		// Views and list are cleared together; if only the views went, c() would still reach views
		// that are no longer shown.
		removeAllViews();
		items.clear();
	}

	/** the row is about to be rebound: forget the old previews */
	public void c() {
		for (Object o : items) {
			((ItemThemeView) o).clearPreview();
		}
	}

	public void a(ItemThemeView view) {
		items.add(view);
		// Weight 1 on every item gives each an equal share of the row's leftover width.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		addView(view, lp);
	}
}
