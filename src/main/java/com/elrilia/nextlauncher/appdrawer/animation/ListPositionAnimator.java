/*
 * Animates list views back from positions recorded earlier and slides the drawer's button bar.
 * setViews stores each view's window top and height. After the layout changes, animateLayout
 * starts a 500 ms translation per view from its old place to its new one. It also slides the bar
 * by the bottom-padding dimension, and the bar's end listener completes the bar state.
 */
package com.elrilia.nextlauncher.appdrawer.animation;

import android.content.Context;

import com.go.gl.animation.Animation;
import com.go.gl.animation.TranslateAnimation;
import com.go.gl.view.GLView;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.appdrawer.Appdrawer;
import com.elrilia.nextlauncher.appdrawer.AppdrawerButtonLayout;
import com.elrilia.nextlauncher.os.R;

import java.util.List;

public class ListPositionAnimator {
	private static ListPositionAnimator instance;
	private float[] viewTops;
	private float[] viewHeights;
	private List views;

	public static ListPositionAnimator getInstance() {
		if (instance == null) {
			instance = new ListPositionAnimator();
		}
		return instance;
	}
	
	/**
	 * Must run before animateLayout, which reads views and these arrays. The list is kept by
	 * reference, so later changes to it change the count that animateLayout loops over.
	 */
	public void setViews(List views) {
		this.views = views;
		
		int count = views.size();
		viewTops = new float[count];
		viewHeights = new float[count];

		int[] pos = new int[2];
		for (int index = 0; index < count; index++) {
			GLView v = (GLView) views.get(index);
			v.getLocationInWindow(pos);
			viewTops[index] = (pos[1]);
			viewHeights[index] = (v.getHeight());
		}
	}
	
	public void animateLayout(Appdrawer appdrawer, boolean isVisible, AppdrawerButtonLayout bar) {
		GLView view;
		int count = views.size();
		int[] pos = new int[2];
		for (int index = 0; index < count; index++) {
			view = (GLView) views.get(index);
			// Shifts the saved top by half the height change, so a view that grew stays centered.
			// For example, top 100 with height 40 becoming 60 gives 90. The array is changed in
			// place, so a second call without setViews shifts the top again.
			viewTops[index] -= (view.getHeight() - viewHeights[index]) / 2.0F;
			view.getLocationInWindow(pos);
			float yOffset = pos[1];
			// The translation starts at the old top minus the new top and ends at 0, so the view
			// appears to move from where it was.
			TranslateAnimation translate = new TranslateAnimation(0.0F, 0.0F,
					viewTops[index] - yOffset, 0.0F);
			translate.setDuration(500L);
			translate.setAnimationListener(new ClearAnimationListener(this, view));
			view.startAnimation(translate);
		}

		Context context = LauncherApplication.getContext().getApplicationContext();
		float height = context.getResources().getDimension(R.dimen.appdrawer_bottom_padding);
		TranslateAnimation animation;
		// With isVisible true the bar slides down by the padding height; otherwise it slides up
		// from that offset into place.
		if(isVisible){
			animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, height);
		} else{
			animation = new TranslateAnimation(0.0F, 0.0F, height, 0.0F);
		}
		animation.setDuration(500L);
		// The bar's end listener hides the bar when needed and clears the drawer's animating flag.
		Animation.AnimationListener listener = new ButtonLayoutEndListener(this,
				bar, isVisible, appdrawer);
		animation.setAnimationListener(listener);
		bar.startAnimation(animation);
	}
}
