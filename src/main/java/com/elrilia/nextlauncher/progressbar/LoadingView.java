/*
 * Full-screen loading overlay driven by LauncherApplication events: as dispatcher 19 it shows on
 * action 0 and animates out on action 1. While running, each draw turns the spinner 12 degrees and
 * requests another frame. animateOut posts a StartSpinnerTask. startSpinner leaves the running
 * state and plays a 300 ms exit in which the spinner grows, turns and fades while the overlay
 * fades in. RecycleImagesTask recycles the bitmaps of the icon, overlay and spinner.
 */
package com.elrilia.nextlauncher.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elrilia.framework.EventDispatcher;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.util.DeviceEnvironment;

public class LoadingView extends RelativeLayout implements
		EventDispatcher {
	private final static int STATE_RUNNING = 0;
	/**
	 * Draw states: running advances the spinner, too fast draws without advancing, and animating
	 * draws nothing.
	 */
	private final static int STATE_TOO_FAST = 1;
	private final static int STATE_ANIMATING = 2;
	RotateImageView spinner;
	ImageView overlay;
	ImageView icon;
	private int state = STATE_RUNNING;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Black backdrop at alpha 200 of 255.
		setBackgroundColor(Color.argb(200, 0, 0, 0));
		LauncherApplication.registerCallback(this);
		DeviceEnvironment.registerView(this, 1);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void show() {
		// Hides the overlay that startSpinner made visible.
		overlay.setVisibility(View.GONE);
		setVisibility(View.VISIBLE);
	}

	public void animateOut() {
		// View.post runs the task on the UI thread on a later pass.
		post(new StartSpinnerTask(this));
	}

	final void startSpinner() {
		// Leaving the running state stops dispatchDraw from turning the spinner and scheduling
		// frames.
		state = STATE_TOO_FAST;
		spinner.spinning = true;
		playExitAnimation();
		overlay.setVisibility(View.VISIBLE);
	}

	void recycleBitmap(ImageView o) {
		// Throws ClassCastException unless the drawable is a BitmapDrawable; the recycled check
		// lets repeated calls pass.
		BitmapDrawable b = (BitmapDrawable) o.getDrawable();
		if(!b.getBitmap().isRecycled()) {
			b.getBitmap().recycle();
		}
	}

	private void playExitAnimation() {
		AnimationSet animSet = new AnimationSet(true);
		// Keeps the spinner at the end state: 2.5 times the size, turned 90 degrees and invisible.
		animSet.setFillAfter(true);
		animSet.setDuration(300);

		ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 2.5f, 1.0f, 2.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setDuration(300);

		RotateAnimation rotateAnim = new RotateAnimation(0, 90,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setDuration(300);

		AlphaAnimation alphaOut = new AlphaAnimation(1.0f, 0.0f);
		alphaOut.setDuration(300);

		animSet.addAnimation(alphaOut);
		animSet.addAnimation(scaleAnim);
		animSet.addAnimation(rotateAnim);

		// The overlay fades in to 0.8 alpha over the same 300 ms.
		AlphaAnimation a = new AlphaAnimation(0.0f, 0.8f);
		a.setDuration(300);
		a.setAnimationListener(new ExitAnimationListener(this));
		overlay.startAnimation(a);

		spinner.startAnimation(animSet);
	}

	@Override
	public boolean dispatch(Object sender, int action, int code,
			Object... args) {
		boolean ret = false;
		switch (action) {
		case 0:
			show();
			break;
		case 1:
			animateOut();
			break;
		}
		return ret;
	}

	@Override
	public long getDispatcherId() {
		return 19L;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (state != STATE_ANIMATING) {
			if (state == STATE_RUNNING) {
				// 12 degrees every 40 ms is at most about 300 degrees per second; the modulo keeps
				// the angle in 0 to 359.
				spinner.angle += 12;
				spinner.angle = spinner.angle % 360;
				postInvalidateDelayed(40);
			}
			super.dispatchDraw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches and key presses reaching this view are consumed, so nothing beneath reacts.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
}
