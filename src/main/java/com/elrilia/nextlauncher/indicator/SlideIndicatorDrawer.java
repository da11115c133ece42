/*
 * Draws one step of a dot indicator's slide. Progress is elapsed time over duration. Mid-slide the
 * drawable stretches by up to distance and then shrinks onto its target, moving leftward for
 * stateFirst and rightward otherwise. Each call undoes its own translations and returns true only
 * once progress reaches 1.
 */
package com.elrilia.nextlauncher.indicator;

import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;

import com.go.gl.graphics.GLCanvas;

class SlideIndicatorDrawer {
	private Drawable drawable;
	private int width;
	private int height;
	private int distance;
	private long startTime;
	private float progress;
	private long duration;
	DotSliderIndicator indicator;

	public void setStartTime(long time) {
		this.startTime = time;
	}

	public boolean draw(GLCanvas canvas, int state) {
		boolean isfinished = false;
		// A start time of zero or less draws nothing and returns false.
		if (this.startTime > 0L) {
			this.progress = (float) (AnimationUtils.currentAnimationTimeMillis() - this.startTime)/ (float) this.duration;
			// Written as not-less-than, so a zero duration, which gives infinite or NaN progress,
			// counts as finished.
			if (!(this.progress < 1.0D)) {
				if (state == this.indicator.stateFirst)
					canvas.translate(-this.distance, 0.0F);
				else
					canvas.translate(this.distance, 0.0F);

				this.drawable.setBounds(0, 0, this.width, this.height);
				canvas.drawDrawable(this.drawable);
				if (state == this.indicator.stateFirst)
					canvas.translate(this.distance, 0.0F);
				else
					canvas.translate(-this.distance, 0.0F);
				isfinished = true;
			} 
			else if (this.progress < 0.1D) {
			
				this.drawable.setBounds(0, 0, this.width, this.height);
				canvas.drawDrawable(this.drawable);
			} 
			else {
				int offset;
	            // The stretch peaks at progress 0.5. With distance 40, progress 0.25 or 0.75 adds
	            // 20 pixels of width.
	            if (this.progress < 0.5D)
	              offset = (int)(2.0F * this.progress * this.distance);
	            else {
	              offset = (int)(2.0F * (1.0F - this.progress) * this.distance);
	            }
	            // For stateFirst the leftward shift matches the stretch until 0.5, which keeps the
	            // right edge fixed. For the other state the left edge moves right after 0.5, which
	            // keeps the right edge at width plus distance.
	            if (state == this.indicator.stateFirst) {
	                if (this.progress < 0.5D)
	                  canvas.translate(-2.0F * this.progress * this.distance, 0.0F);
	                else canvas.translate(-this.distance, 0.0F);
	            } else if (this.progress >= 0.5D) {
	              canvas.translate((2.0F * this.progress - 1.0F) * this.distance, 0.0F);
	            }

	            this.drawable.setBounds(0, 0, this.width + offset, this.height);
	            canvas.drawDrawable(this.drawable);
	            if (state == this.indicator.stateFirst) {
	              if (this.progress < 0.5D)
	                canvas.translate(2.0F * this.progress * this.distance, 0.0F);
	              else canvas.translate(this.distance, 0.0F);
	            } else if (this.progress >= 0.5D) {
	              canvas.translate(-(2.0F * this.progress - 1.0F) * this.distance, 0.0F);
	            }
			}
		}

		return isfinished;
	}
}
