/*
 * A frame layout that fades itself out and back in by scaling the canvas alpha in dispatchDraw.
 * startFade picks the fade, stamps its start time and invalidates. Each later draw advances that
 * animation and invalidates again until it finishes. A finished fade-out hides the layout, and a
 * finished fade-in calls the registered callback. The animators are built in onFinishInflate, so
 * startFade needs inflation to have finished first.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLFrameLayout;

public class AppdrawerButtonLayout extends GLFrameLayout {
	
	OnFinishCallback listener;
	
	private TimedValueAnimation fadeOutAnimator; 
	private TimedValueAnimation fadeInAnimator;
	final private int maxAlpha = 255;
	
	// 0: idle, 1: fading out, 2: fading in
	private int state;

	public AppdrawerButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppdrawerButtonLayout(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		fadeOutAnimator = new TimedValueAnimation(maxAlpha, 0);
		// 0.15 seconds becomes 150 milliseconds, the length of each fade.
		fadeOutAnimator.setDuration((long)(0.15 * 1000));
		fadeInAnimator = new TimedValueAnimation(0, maxAlpha);
		fadeInAnimator.setDuration((long)(0.15*1000));
	}
	
	@Override
	protected void dispatchDraw(GLCanvas canvas) {

		int alpha = canvas.getAlpha();
		switch (state) {
		case 1:
			// update reports whether the fade has reached its end. The alpha is applied before
			// that result is checked, so the final frame still draws at the end value.
			boolean finished = fadeOutAnimator.update(); 
			canvas.multiplyAlpha(fadeOutAnimator.getCurrentValue());
			if (finished) {
				// Clearing the start time leaves the animator ready for the next startFade, which
				// sets a fresh time.
				fadeOutAnimator.setStartTime(0);
				setVisibility(View.GONE);
				state = 0;
			} else {
				// Invalidating here asks for the next frame, which is what moves the fade forward.
				invalidate();
			}
			break;
		case 2:
			// On the finishing frame no alpha is multiplied, so the children draw at the canvas's
			// own alpha.
			if (fadeInAnimator.update()) {
				if (listener != null) {
					listener.onFinish();
				}
				state = 0;
				fadeInAnimator.setStartTime(0);
			} else {
				canvas.multiplyAlpha(fadeInAnimator.getCurrentValue());
				invalidate();
			}
			break;
		}

		super.dispatchDraw(canvas);

		// Restoring the saved alpha keeps this layout's fade from carrying over to anything drawn
		// after it.
		canvas.setAlpha(alpha);
	}

	public void startFade(boolean fadeOut) {
		if (fadeOut) {
			state = 1;
			fadeOutAnimator.setStartTime(AnimationUtils
					.currentAnimationTimeMillis());
		} else {
			state = 2;
			fadeInAnimator.setStartTime(AnimationUtils
					.currentAnimationTimeMillis());
		}
		invalidate();
	}
	
	public void setOnFadeInListener(OnFinishCallback listener) {
		this.listener = listener;
	}
	
}
