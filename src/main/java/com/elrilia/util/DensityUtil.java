/*
 * Keeps screen metrics in public static fields so that drawing code can read them without a
 * context. The static block fills them from the system resources when the class loads. init
 * replaces them from a context's resources and also takes that context's touch slop. The dp
 * conversions all use whatever density is current at the time of the call.
 */
package com.elrilia.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Screen metrics of the device and dp/px conversions. The fields are filled from the system
 * metrics when the class loads and again by init(context).
 */
public class DensityUtil {

	public static float density = 1.0f;
	public static int densityDpi = 160;
	public static float scaledDensity = 1.0f;
	public static int screenWidth;
	public static int screenHeight;
	public static int defaultScreenWidth;
	public static int defaultScreenHeight;
	public static int statusBarHeight;
	public static int navBarHeight;
	public static boolean hasNavigationBar;
	public static boolean isPad;
	public static boolean isTablet;
	public static boolean isLargeScreen;
	public static boolean usePadLayout;
	public static int padOffset;
	public static int cellWidth;
	public static int cellHeight;
	public static int touchSlop = 8;

	static {
		setMetrics(Resources.getSystem());
	}

	public static void init(Context context) {
		setMetrics(context.getResources());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private static void setMetrics(Resources res) {
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration config = res.getConfiguration();
		density = dm.density;
		densityDpi = dm.densityDpi;
		scaledDensity = dm.scaledDensity;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// the default size is the portrait one
		defaultScreenWidth = Math.min(screenWidth, screenHeight);
		defaultScreenHeight = Math.max(screenWidth, screenHeight);
		// The framework's own dimension is used when it exists; otherwise 25 dp is converted with
		// the density just set, giving 75 px at density 3.
		statusBarHeight = dimension(res, "status_bar_height", 25);
		navBarHeight = dimension(res, "navigation_bar_height", 0);
		// The identifier is looked up by name in the android package, and a missing entry counts
		// as no navigation bar.
		int hasNav = res.getIdentifier("config_showNavigationBar", "bool", "android");
		hasNavigationBar = hasNav > 0 && res.getBoolean(hasNav);
		// smallestScreenWidthDp is the narrower side in dp, so 600 or more marks a tablet in
		// either orientation.
		isPad = config.smallestScreenWidthDp >= 600;
		isTablet = isPad;
		isLargeScreen = (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		usePadLayout = isPad;
		padOffset = isPad ? navBarHeight : 0;
		// Cells split the portrait size into 4 columns and, below the status bar, 5 rows:
		// 1080x1920 with a 75 px status bar gives 270 x 369.
		cellWidth = defaultScreenWidth / 4;
		cellHeight = (defaultScreenHeight - statusBarHeight) / 5;
	}

	private static int dimension(Resources res, String name, int defaultDp) {
		int id = res.getIdentifier(name, "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : dipToPx(defaultDp);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dipToPx(float dip) {
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 7 dp at
		// density 1.5 is 10.5, and 10.5 + 0.5 truncates to 11.
		return (int) (dip * density + 0.5f);
	}

	public static int dipToPixel(float dip) {
		return dipToPx(dip);
	}

	public static int dpToPx(float dp) {
		return dipToPx(dp);
	}

	public static int toPixels(float dp) {
		return dipToPx(dp);
	}

	public static int dpToPxRound(float dp) {
		return Math.round(dp * density);
	}

	/**
	 * Turns a size in pixels into scaled pixels (sp), as TextView.setTextSize expects.
	 */
	public static float scale(float px) {
		// With scaledDensity 3, 36 px becomes 12 sp.
		return px / scaledDensity;
	}

	/**
	 * Puts into outRect the part of a width x height image that fills maxWidth x maxHeight with the
	 * given scale type: CENTER_CROP cuts the centre out, any other type keeps the whole image.
	 */
	public static void computeCropRect(int width, int height, int maxWidth, int maxHeight,
			ImageView.ScaleType scaleType, Rect outRect) {
		if (scaleType == ImageView.ScaleType.CENTER_CROP && maxWidth > 0 && maxHeight > 0) {
			// Compares aspect ratios by cross-multiplying instead of dividing; a relatively wider
			// image keeps its full height and loses width.
			if (width * maxHeight > maxWidth * height) {
				int w = height * maxWidth / maxHeight;
				// A 200x100 image cropped to fill 100x100 gives w = 100 and the rect (50, 0, 150,
				// 100).
				outRect.set((width - w) / 2, 0, (width + w) / 2, height);
			} else {
				// A relatively taller image keeps its full width and a centred band of height h.
				int h = width * maxHeight / maxWidth;
				outRect.set(0, (height - h) / 2, width, (height + h) / 2);
			}
		} else {
			// Also taken when either target side is 0 or less, which avoids dividing by zero.
			outRect.set(0, 0, width, height);
		}
	}
}
