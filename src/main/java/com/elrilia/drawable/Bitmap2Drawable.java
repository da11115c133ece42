/*
 * Builds one 48dp square ARGB_8888 bitmap on first use, wraps it in a BitmapDrawable and returns
 * that same drawable on every later call.
 */
package com.elrilia.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.util.DensityUtil;

/**
 * Drawables made from bitmaps for the drawer's icon overlays. Kind 1 is the overlay placed over a
 * drawer icon before its mark is known: a transparent square of one icon cell, shared.
 */
public class Bitmap2Drawable {

	private static Drawable overlay;

	/**
	 * Every call returns the one shared drawable, whatever kind is passed; the method is
	 * synchronized so that two first callers cannot build two drawables.
	 */
	public static synchronized Drawable getDrawable(int kind) {
		if (overlay == null) {
			int size = DensityUtil.dipToPx(48);
			// A newly created ARGB_8888 bitmap is fully transparent.
			Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			overlay = new BitmapDrawable(LauncherApplication.getInstance().getResources(), bitmap);
		}
		return overlay;
	}
}
