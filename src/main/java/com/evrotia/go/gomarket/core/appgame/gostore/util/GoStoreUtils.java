/*
 * Converts dip sizes to pixels and resizes bitmaps for the screen. The two single-purpose scalers
 * work out a target size and then call the sized scaleBitmap, which does the actual resize.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

/**
 * 商店界面的尺寸换算与图片缩放
 */
public class GoStoreUtils {

	/**
	 * dip 换算为像素
	 */
	public static int dipToPx(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: 3dip at density 1.5 is 4.5 + 0.5 = 5.0,
		// giving 5.
		return (int) (dip * density + 0.5f);
	}

	/**
	 * 按屏幕密度缩放图片（图片按 160dpi 制作）
	 */
	public static Bitmap adjustBitmap(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		float density = context.getResources().getDisplayMetrics().density;
		if (density == 1.0f) {
			return bitmap;
		}
		// E.g. 100x50 at density 2.0 becomes 200x100; the casts drop any fraction.
		return scaleBitmap(context, bitmap, (int) (bitmap.getWidth() * density),
				(int) (bitmap.getHeight() * density));
	}

	/**
	 * 等比缩放图片使其宽度不超过屏幕宽度
	 */
	public static Bitmap scaleBitmap(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The shorter screen side is used, so the limit is the same in portrait and landscape.
		int width = Math.min(dm.widthPixels, dm.heightPixels);
		if (bitmap.getWidth() <= width || bitmap.getWidth() <= 0) {
			return bitmap;
		}
		// Multiplying before dividing keeps integer precision: a 1080x720 image with limit 720
		// gets height 720*720/1080 = 480.
		int height = bitmap.getHeight() * width / bitmap.getWidth();
		return scaleBitmap(context, bitmap, width, height);
	}

	/**
	 * 缩放图片到给定大小，大小相同时返回原图
	 */
	public static Bitmap scaleBitmap(Context context, Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
			return bitmap;
		}
		// The filter flag gives smoother results when scaling.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
