/*
 * Animates views from their old places to their new ones. savePositions records each view's
 * parent-relative left and top before the change. Afterwards, animateTransition or runTransition
 * translates each view from the saved spot back to its current spot over 500 ms. The callback
 * fires once the target view flagged as last has finished.
 */
package com.elrilia.nextlauncher.appdrawer.animation;

import android.view.animation.DecelerateInterpolator;

import com.go.gl.animation.Animation;
import com.go.gl.animation.TranslateAnimation;
import com.go.gl.view.GLView;

import java.util.ArrayList;
import java.util.List;

public class ViewTransitionAnimator {
	private static ViewTransitionAnimator instance;
	private List toViews;
	private List fromViews;
	/**
	 * Saved left and top pairs, parallel by index to fromViews and toViews.
	 */
	private List toPositions;
	private List fromPositions;

	public static ViewTransitionAnimator getInstance() {
		if (instance == null) {
			instance = new ViewTransitionAnimator();
		}
		return instance;
	}

	/**
	 * Copies both lists and records their positions. The copies require non-null lists, and a null
	 * entry records (0, 0).
	 */
	public void savePositions(List fromViews, List toViews) {
		GLView view;
		int[] position;
		this.fromViews = new ArrayList(fromViews);
		if (this.fromPositions == null) {
			this.fromPositions = new ArrayList();
		} else {
			this.fromPositions.clear();
		}
		if (this.fromViews != null) {
			int currentCount = this.fromViews.size();
			for (int index = 0; index < currentCount; index++) {
				GLView currentView = (GLView) this.fromViews.get(index);
				position = currentView != null ? new int[] {
						currentView.getLeft(), currentView.getTop() }
						: new int[] { 0, 0 };
				this.fromPositions.add(position);
			}
		}
		this.toViews = new ArrayList(toViews);
		if (this.toPositions == null) {
			this.toPositions = new ArrayList();
		} else {
			this.toPositions.clear();
		}
		if (this.toViews != null) {
			int num = this.toViews.size();
			for (int index = 0; index < num; index++) {
				view = (GLView) this.toViews.get(index);
				position = view != null ? new int[] { view.getLeft(),
						view.getTop() } : new int[] { 0, 0 };
				this.toPositions.add(position);
			}
		}
	}

	public void animateTransition(List fromViews, List toViews,
			TransitionCallback callback) {
		// The saved position lists must have at least as many entries as these lists, because they
		// are read by the same index.
		if ((fromViews != null) && (toViews != null)) {

			int count = fromViews.size();
			for (int index = 0; index < count; index++) {

				this.animateViewTo((GLView) fromViews.get(index),
						(int[]) this.fromPositions.get(index), false, callback);

			}

			int tCount = toViews.size();
			for (int i = 0; i < tCount; i++) {
				GLView view = (GLView) toViews.get(i);
				// Flags each element whose last occurrence is the final index. With [a, b, a],
				// both a entries are flagged, because lastIndexOf(a) is 2.
				boolean animationListener = toViews.lastIndexOf(view) == tCount - 1;
				this.animateViewTo(view, (int[]) this.toPositions.get(i),
						animationListener, callback);
			}
			// With no target views, no listener will report completion, so the callback is invoked
			// at once.
			if (tCount == 0) {
				callback.onTransitionEnd();
			}
			// Clears the stored copies whichever lists were passed in, so runTransition works only
			// once per savePositions.
			this.fromViews.clear();
			this.toViews.clear();
		}
	}

	/**
	 * Replays the lists captured by the last savePositions call.
	 */
	public void runTransition(TransitionCallback callback) {
		animateTransition(this.fromViews, this.toViews, callback);
	}

	private void animateViewTo(GLView view, int[] position,
			boolean done, TransitionCallback callback) {
		// A null view has nothing to animate, so a flagged null view invokes the callback
		// directly.
		if (view == null) {
			if (done) {
				callback.onTransitionEnd();
			}
			return;
		}
		// Offset from the current place to the saved one. For example, saved left 100 and current
		// left 300 give toX = -200, so the view starts 200 px left of its current place and
		// decelerates to 0.
		int toX = position[0] - view.getLeft();
		int toY = position[1] - view.getTop();
		TranslateAnimation anim = new TranslateAnimation(toX, 0.0F, toY, 0.0F);
		anim.setDuration(500L);
		anim.setInterpolator(new DecelerateInterpolator(2.0F));
		Animation.AnimationListener listener = new ViewTransitionEndListener(
				this, view, done, callback);
		anim.setAnimationListener(listener);
		view.startAnimation(anim);
	}
}
