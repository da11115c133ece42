/*
 * Works out the wallpaper size the launcher wants and suggests it to WallpaperManager; with a null
 * activity nothing is suggested and getScreenRect returns null.
 */
package com.elrilia.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Rect;
import android.view.Display;

import com.elrilia.framework.LauncherApplication;

public class WallpaperUtils {

	/**
	 * 按计算好的壁纸尺寸向系统建议壁纸大小
	 * @param activity Activity
	 */
	public static void suggestWallpaperSize(Activity activity) {
		if (activity != null) {
			WallpaperManager wpm = (WallpaperManager) activity.getSystemService(
					android.content.Context.WALLPAPER_SERVICE);
			Rect screenRect = getScreenRect(activity);
			wpm.suggestDesiredDimensions(screenRect.width(), screenRect.height());
		}
	}

	/**
	 * 根据Activity得到计算好的壁纸尺寸
	 * @param activity Activity
	 * @return RECT
	 */
	public static Rect getScreenRect(Activity activity) {
		Rect wallpaperDimension = null;
		if (activity != null) {
			boolean isMiniMode = LauncherApplication.getPrefs().getDesktopPrefs().getWallpaperCutModel() == 0;
			wallpaperDimension = new Rect();
			Display display = activity.getWindowManager().getDefaultDisplay();
			boolean isPortrait = display.getWidth() < display.getHeight();
			int width = isPortrait ? display.getWidth() : display.getHeight();
			int height = DensityUtil.statusBarHeight + (isPortrait ? display.getHeight() :
					display.getWidth());
			// Width is the short side of the display and height is the long side plus the status
			// bar height, whatever the orientation. Example: portrait 720x1280 with a status bar
			// of 50 gives 720x1330, or 1440x1330 when the cut model is 0 or the display is
			// landscape.
			width *= isMiniMode || !isPortrait ? 2 : 1;
			wallpaperDimension.set(0, 0, width, height);
		}
		return wallpaperDimension;
	}

}
