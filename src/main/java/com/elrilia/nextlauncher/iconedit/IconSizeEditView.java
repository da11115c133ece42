/*
 * Shows the current size as a percent label and changes it with horizontal drags, converting
 * between that percent and the pixel size kept in the profile settings. The constructor loads the
 * saved size once as savedPercent, and resetToDefault returns to it. IconEditLayer reads
 * getIconSize when saving. animateIn and animateOut scale the whole view from and to its centre.
 */
package com.elrilia.nextlauncher.iconedit;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.go.gl.animation.Animation.AnimationListener;
import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;

/**
 * Icon size slider: dragging sideways scales the icon between MIN_PERCENT and MAX_PERCENT of the
 * default icon size. The stored size is in pixels, -1 for the default size.
 */
public class IconSizeEditView extends GLFrameLayout {

	static final int MIN_PERCENT = 70;
	static final int MAX_PERCENT = 120;

	private final int defaultSize;
	private int savedPercent;
	private int percent;
	private float downX;
	private int downPercent;
	private GLTextViewWrapper sizeLabel;

	public IconSizeEditView(Context context) {
		super(context);
		defaultSize = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
		int size = LauncherApplication.getPrefs().getProfileSettings().getIconSize();
		// A stored size of 0 or less counts as the default and shows as 100. Otherwise, 53 px with
		// a 48 px default gives round(110.4) = 110. The value is not clamped here; only setPercent
		// limits it to 70..120.
		savedPercent = size <= 0 ? 100 : Math.round(size * 100f / defaultSize);
		percent = savedPercent;
		sizeLabel = new GLTextViewWrapper(context);
		sizeLabel.setTextColor(Color.WHITE);
		sizeLabel.setGravity(Gravity.CENTER);
		addView(sizeLabel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		updateLabel();
	}

	private void updateLabel() {
		sizeLabel.setText(percent + "%");
	}

	public void setPercent(int value) {
		// Every change goes through here, so percent stays within 70..120 and the label always
		// matches it.
		percent = Math.max(MIN_PERCENT, Math.min(MAX_PERCENT, value));
		updateLabel();
		invalidate();
	}

	public int getPercent() {
		return percent;
	}

	/** Size in pixels to store; -1 when it is the default size. */
	public int getIconSize() {
		// 100 maps to -1 so that the default follows the dimension resource. 110 with a 48 px
		// default gives round(52.8) = 53 px.
		return percent == 100 ? -1 : Math.round(defaultSize * percent / 100f);
	}

	public void resetToDefault() {
		setPercent(savedPercent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				downX = event.getX();
				downPercent = percent;
				break;
			case MotionEvent.ACTION_MOVE :
				if (getWidth() > 0) {
					float dx = event.getX() - downX;
					// A drag across the full width changes the size by 50 points, measured from
					// the value at DOWN. On a 500 px view, 100 px to the right adds 10. The int
					// cast truncates toward zero.
					setPercent(downPercent + (int) (dx * (MAX_PERCENT - MIN_PERCENT) / getWidth()));
				}
				break;
		}
		return true;
	}

	public void animateIn(AnimationListener l) {
		ScaleAnimation scaleAnim = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setDuration(300);
		scaleAnim.setAnimationListener(l);
		startAnimation(scaleAnim);
	}

	public void animateOut(AnimationListener l) {
		AnimationSet set = new AnimationSet(false);
		ScaleAnimation scaleAnim = new ScaleAnimation(1, 0f, 1, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setDuration(300);
		set.addAnimation(scaleAnim);
		set.setAnimationListener(new HideOnAnimationEndListener(this, l, set));
		// Keeps the zero scale after the animation ends instead of snapping back to full size.
		set.setFillAfter(true);
		startAnimation(set);
	}
}
