/*
 * Launcher overlay that holds the mix-mode tips image. The controller calls animateTips to scale
 * the image in or out. A tap on the image dispatches an event through LauncherApplication, dismiss
 * hides the mix dialog, and consumingTouch lets the layer swallow all touches.
 */
package com.elrilia.nextlauncher.theme.mix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.go.gl.animation.InterpolatorFactory;
import com.elrilia.framework.EventDispatcher;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.util.DensityUtil;

public class ThemeMixTipsLayer extends RelativeLayout implements View.OnClickListener, EventDispatcher {
	private ImageView tipsImage;

	public ThemeMixTipsLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildTipsImage();
		// Registers with the launcher event system at construction; dispatch handles nothing and
		// returns false.
		LauncherApplication.registerCallback(this);
	}

	private void buildTipsImage() {
		tipsImage = new ImageView(getContext());
		tipsImage.setImageResource(R.drawable.mix_theme_tips);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = DensityUtil.dipToPx(20.0f);
		lp.topMargin = DensityUtil.dipToPx(40.0f);
		tipsImage.setOnClickListener(this);
		addView(tipsImage, lp);
	}

	public void animateTips(boolean visible) {
		AnimationSet anim = new AnimationSet(false);
		// Showing makes the layer visible at once and grows the image from zero about its centre
		// over 400 ms.
		if (visible) {
			ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(400);
			scale.setInterpolator(InterpolatorFactory.getInterpolator(8, 0, new float[] { 0.75f, 0.05f }));
			anim.addAnimation(scale);
			setVisibility(View.VISIBLE);
		} else {
			// Both scales start together because no offset is set, so their factors multiply: a
			// short swell toward 1.4 over 100 ms while the image shrinks to nothing over 300 ms.
			// This branch leaves the layer's visibility unchanged.
			ScaleAnimation scale1 = new ScaleAnimation(1, 1.4f, 1, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale1.setDuration(100);
			ScaleAnimation scale2 = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale2.setDuration(300);
			anim.addAnimation(scale1);
			anim.addAnimation(scale2);
		}
		// Keeps the final scale after the animation, so a hidden image stays at size zero.
		anim.setFillAfter(true);
		anim.setAnimationListener(new TipsAnimationListener(this, visible));
		tipsImage.startAnimation(anim);
	}

	@Override
	public boolean dispatch(Object sender, int eventType, int flag, Object... args) {
		return false;
	}

	@Override
	public long getDispatcherId() {
		return 29;
	}

	@Override
	public void onClick(View v) {
		if (v == tipsImage) {
			LauncherApplication.dispatchEventWithArgs(18, this, 5016, 0, new Object[] {});
		}
	}

	public void onOrientationChanged() {
	}

	/**
	 * Closes the controller's choice dialog and clears its pending part, then always returns
	 * false.
	 */
	public boolean dismiss(boolean flag) {
		ThemeMixController.getInstance().hideMixDialog();
		return false;
	}

    public boolean consumingTouch = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // While set, every touch is consumed here and never reaches the tips image or any other
        // child.
        if (consumingTouch) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
