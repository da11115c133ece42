/*
 * Fades a menu item view and its background drawable together, setting both alphas on every frame
 * rather than using the transformation.
 */
package com.elrilia.nextlauncher.popupmenu.animation;

import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;
import com.elrilia.nextlauncher.popupmenu.ItemMenuGLView;

public class PopupmenuItemAlphaAnimation extends Animation {
	Interpolator interpolator = new LinearInterpolator();
	private boolean fadeIn;
	private ItemMenuGLView menuView;
	private Drawable background;

	private final int maxAlpha = 0xFF;

	public PopupmenuItemAlphaAnimation(boolean fadeIn, ItemMenuGLView menuView) {
		this.fadeIn = fadeIn;
		this.menuView = menuView;
		// The background is captured once here, so a drawable set on the view later is not faded.
		background = this.menuView.getBackground();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation3D t) {
		float value = interpolator.getInterpolation(interpolatedTime);
		if (fadeIn) {
			// Time 0.5 yields (int)(255*0.5) = 127 in either direction.
			menuView.setAlpha((int) (maxAlpha * value));
			background.setAlpha((int) (maxAlpha * value));
		} else {
			menuView.setAlpha((int) (maxAlpha * (1 - value)));
			background.setAlpha((int) (maxAlpha * (1 - value)));
		}
	}

}
