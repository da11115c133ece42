/*
 * Singleton holding the application context, plus a static orientation flag that every getInstance
 * call refreshes. It computes row height, bar height and usable list height in pixels.
 * isOverscreen compares the total height of a number of rows, with the bar, against the screen
 * height minus the tab bar.
 */
package com.elrilia.nextlauncher.themeManager;

import android.content.Context;
import android.content.res.Configuration;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.util.DensityUtil;

/**
 * Layout metrics of the theme lists: rows of preview pictures below the tab bar, with the
 * "get more" bar after the last row once the rows fill the screen.
 */
public class SpaceCalculator {

	/** true in portrait: the list is laid out against the screen width */
	static boolean isPortrait = true;

	private static SpaceCalculator instance;
	private final Context context;
	private final int rowPadding = DensityUtil.dipToPx(8);

	private SpaceCalculator(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized SpaceCalculator getInstance(Context context) {
		if (instance == null) {
			instance = new SpaceCalculator(context);
		}
		// Refreshed on every call, even when the instance already exists, so the item count
		// follows the caller's current orientation.
		isPortrait = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
		return instance;
	}

	public static void setIsPortrait(boolean portrait) {
		isPortrait = portrait;
	}

	/** previews per row */
	public static int getThemeListItemCount() {
		// Static, so it depends on the last getInstance or setIsPortrait call rather than on any
		// instance.
		return isPortrait ? 3 : 5;
	}

	public int getGoStoreBarHeight() {
		return DensityUtil.dipToPx(48);
	}

	public int calculateItemThemeScanViewHeight() {
		// Example: a 100 px picture with rowPadding of 16 px gives 100 + 2*16 = 132 px per row.
		return context.getResources().getDimensionPixelSize(R.dimen.mytheme_pic_height) + 2 * rowPadding;
	}

	/** height the list may use: the screen less the tab bar */
	private int listHeight() {
		// Uses the full display height, with the tab bar taken as 48 dp.
		return context.getResources().getDisplayMetrics().heightPixels - DensityUtil.dipToPx(48);
	}

	/** Whether this many rows are taller than the list. */
	public boolean isOverscreen(int rows, boolean withBar) {
		// Example: 5 rows of 132 px plus a 96 px bar make 756 px, which is overscreen when the
		// list height is below 756.
		int height = rows * calculateItemThemeScanViewHeight() + (withBar ? getGoStoreBarHeight() : 0);
		return height > listHeight();
	}

	/** Whether the rows leave no room for the "get more" bar below them. */
	public boolean calculateIsCover(int rows, boolean withBar) {
		// Always counts the bar, whatever withBar is.
		return isOverscreen(rows, true);
	}
}
