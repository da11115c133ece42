/*
 * A static helper that places a drawable in a box on an Android canvas, stretched or centred, and
 * leaves the drawable's bounds as it found them.
 */
package com.elrilia.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Canvas helpers for composing icons.
 */
public class DrawUtils {

	/** stretch the drawable over the whole box */
	public static final int MODE_FIT = 1;

	/**
	 * Draws the drawable into the box (left, top, width, height): MODE_FIT stretches it over the
	 * box, any other mode centres it at its own size. A bitmap drawable is drawn with the paint
	 * when one is given.
	 */
	public static void drawDrawable(Canvas canvas, Drawable drawable, int mode, int left, int top,
			int width, int height, Paint paint) {
		// A null canvas or drawable draws nothing.
		if (canvas == null || drawable == null) {
			return;
		}
		Rect box;
		if (mode == MODE_FIT) {
			box = new Rect(left, top, left + width, top + height);
		} else {
			// A drawable with no intrinsic size (0 or negative) takes the box size in that axis,
			// so it fills the box there.
			int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
			int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
			// Example: a box at left 0 and width 100 with a drawable 60 wide gives x = 20,
			// spanning 20 to 80. A drawable wider than the box gets a negative offset and
			// overhangs both sides.
			int x = left + (width - w) / 2;
			int y = top + (height - h) / 2;
			box = new Rect(x, y, x + w, y + h);
		}
		if (paint != null && drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null) {
				// A null source rect draws the whole bitmap scaled into the box.
				canvas.drawBitmap(bitmap, null, box, paint);
				return;
			}
		}
		// The previous bounds are put back after drawing, so other users of the same drawable keep
		// their own bounds.
		Rect old = drawable.copyBounds();
		drawable.setBounds(box);
		drawable.draw(canvas);
		drawable.setBounds(old);
	}
}
