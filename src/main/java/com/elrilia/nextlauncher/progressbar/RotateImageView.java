/*
 * Draws its image rotated about the view centre. In spinning mode each draw moves the angle on and
 * schedules the next frame, so it animates without an Animation object.
 */
package com.elrilia.nextlauncher.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The loading spinner: an image drawn turned by angle degrees about its centre. While spinning
 * it turns itself 12 degrees a frame; otherwise its owner sets the angle.
 */
public class RotateImageView extends ImageView {
	int angle;
	boolean spinning;

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (spinning) {
			// Wraps the angle into 0..359: from 348 the next frame gives 360 % 360 = 0.
			angle = (angle + 12) % 360;
			// Requesting a redraw 40 ms later gives the next frame, so spinning stops one frame
			// after the flag is cleared.
			postInvalidateDelayed(40);
		}
		// The save/restore pair keeps the rotation from reaching anything drawn later on the same
		// canvas.
		int save = canvas.save();
		canvas.rotate(angle, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
