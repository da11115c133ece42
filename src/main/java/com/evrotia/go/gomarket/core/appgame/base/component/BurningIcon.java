/*
 * Draws an animation frame over the normal ImageView content, stretched to the view's size.
 * setFrames appends bitmaps to the frame list, and setRunning posts a runnable to the view's queue
 * to drive the animation. onDraw paints the frame at frameIndex only while running.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BurningIcon extends ImageView {
	boolean running = false;
	List frames = null;
	int frameIndex = 0;

	private Matrix matrix = new Matrix();

	public BurningIcon(Context context) {
		super(context);
	}

	public BurningIcon(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public BurningIcon(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}
	Runnable frameTicker = new BurningIconAnimator(this);
	/**
	 * Any pending tick is removed before posting, so at most one is queued. Stopping also empties
	 * the frame list, so frames must be supplied again before the next start.
	 */
	public void setRunning(boolean running) {
		this.running = running;
		frameIndex = 0;
		if (!running) {
			removeCallbacks(frameTicker);
			if (frames != null) {
				frames.clear();
			}
		} else {
			removeCallbacks(frameTicker);
			post(frameTicker);
		}
	}

	/**
	 * Null or empty input drops the frames and stops; otherwise bitmaps are appended, so repeated
	 * calls accumulate frames.
	 */
	public void setFrames(List frames) {
		if (frames == null || frames.size() == 0) {
			this.frames = null;
			setRunning(false);
			return;
		}
		if (this.frames == null) {
			this.frames = new ArrayList();
		}
		for (Bitmap b : (List<Bitmap>) frames) {
			this.frames.add(b);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!this.running || frames == null || frameIndex < 0
				|| frameIndex >= frames.size()) {
			return;
		}
		Bitmap b = (Bitmap) frames.get(frameIndex);
		if (b == null || b.isRecycled()) {
			return;
		}
		// Scale factors stretch the bitmap to the view: a 48x48 frame in a 96x96 view gives 2.0 on
		// each axis.
		float x = getWidth() / (float) b.getWidth();
		float y = getHeight() / (float) b.getHeight();
		matrix.reset();

		matrix.setScale(x, y);
		canvas.drawBitmap(b, matrix, null);
	}
}
