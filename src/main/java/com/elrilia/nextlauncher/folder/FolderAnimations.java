/*
 * Builds the animations used when folders open and close, when icons are dropped or gathered into
 * them, and when views fade. Some methods only return a set for the caller to start; others start
 * it on the view they are given. Effects with several phases share one timeline through start
 * offsets, for example a 300 ms phase followed by a second phase delayed by 300 ms. Fades come in
 * two kinds: the library AlphaAnimation on a 0–1 scale, and the custom alpha animations on a 0–255
 * scale.
 */
package com.elrilia.nextlauncher.folder;

import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.go.gl.animation.AlphaAnimation;
import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.RotateAnimation;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.animation.Translate3DAnimation;
import com.go.gl.animation.TranslateAnimation;
import com.go.gl.view.GLView;
import com.elrilia.gl.widget.ext.GLWidgetView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.dock.Dock;
import com.elrilia.nextlauncher.drag.DragView;

/**
 * 表示文件夹的各种动画操作
 */
public class FolderAnimations
{

	/**
	 * There are two 300 ms phases. First the view moves to (openLeft, -openTop), scales from 1 to
	 * scaleTo about its centre and, when rotation is non-zero, rotates. Then, from 300 to 600 ms,
	 * it moves to (closeLeft, -closeTop) and fades. Fill-after holds the last frame.
	 */
	public static AnimationSet createOpenAnimation(
			float rotation,
			int layoutW,
			int pages,
			GLView firstView,
			float openLeft,
			float openTop,
			float closeLeft,
			float closeTop,
			float scaleTo,
			Animation.AnimationListener listener) {

		float left = 0;
		float top = 0;
		float tx = 0;
		float ty = 0;
		float alpha = 0;

		AnimationSet set = new AnimationSet(false);

		left = 0;
		top = 0;
		tx = openLeft;
		ty = openTop;
		Translate3DAnimation translate = new Translate3DAnimation(left, tx, top, -ty, 0, 0);
		translate.setDuration(300);
		left = 1.0f;
		top = 1.0f;
		tx = scaleTo;
		ty = scaleTo;

		ScaleAnimation scale = new ScaleAnimation(
				left, tx ,
				top, ty,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		scale.setDuration(300);
		left = 0;
		top = 0;
		tx = closeLeft;
		ty = closeTop;

		// Starts at 300 ms, when the first translation and the scale have finished.
		Translate3DAnimation translate2 = new Translate3DAnimation(left, tx, top, -ty, 0, 0);
		translate2.setDuration(300);
		translate2.setStartOffset(300);

		// Every branch picks 0.5, so with pages of 1 or more the view ends at half opacity. With
		// pages of 0 or less, alpha stays 0 and the view fades out completely.
		if (pages == 1) {
			alpha = 0.5f; // 50%
		} else if (pages == 2) {
			alpha = 0.5f;
		} else if (pages >= 3) {
			alpha = 0.5f;
		}

		if (rotation != 0) {
			// The pivot is half the view's size by integer division, so a width of 101 gives 50.
			RotateAnimation rot = new RotateAnimation(0.0f, rotation, firstView.getWidth() / 2, firstView.getHeight() / 2);
			rot.setDuration(300);
			set.addAnimation(rot);
		}
		firstView.setHasPixelOverlayed(false);
		// The fade runs only in the second phase, 300–600 ms, from fully opaque down to alpha.
		Animation alphaAnimation = new AlphaAnimation(1, alpha);
		alphaAnimation.setDuration(300);
		alphaAnimation.setStartOffset(300);
		set.addAnimation(alphaAnimation);
		set.addAnimation(scale);
		set.addAnimation(translate);
		set.addAnimation(translate2);
		set.setFillAfter(true);
		set.setAnimationListener(listener);
		return set;
	}

	/**
	 * Flight of an icon into a folder slot: from (fromX + dragOffsetX, fromY) to (toX, toY),
	 * shrinking to the folder's icon size while its alpha goes from startAlpha to full. Items
	 * dropped one after another (index) follow 50 ms apart.
	 */
	public static AnimationSet createDropAnimation(float dragOffsetX, int folderType, int index,
			GLView target, float fromX, float fromY, float toX, float toY, float startAlpha,
			Animation.AnimationListener listener) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new TranslateAnimation(fromX + dragOffsetX, toX, fromY, toY));
		set.addAnimation(new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(startAlpha, 1.0f));
		set.setDuration(300);
		// A negative index clamps to 0. Index 3 starts 150 ms late, so successive drops land one
		// after another.
		set.setStartOffset(Math.max(0, index) * 50L);
		set.setFillAfter(true);
		set.setAnimationListener(listener);
		return set;
	}

	/**
	 * Slides view out of the way of an opening dock folder (from fromY down to toY), or back when
	 * the folder closes; fade also fades it. The slide is started on view.
	 */
	public static AnimationSet createSlideAnimation(boolean opening, GLView view, int x, float dx,
			int fromY, int toY, boolean fade) {
		AnimationSet set = new AnimationSet(true);
		// For example, fromY 100 and toY 400 give a distance of 300. Opening slides from 0 to 300
		// and closing from 300 back to 0, both moving horizontally to dx.
		float distance = toY - fromY;
		set.addAnimation(new TranslateAnimation(0, dx, opening ? 0 : distance, opening ? distance : 0));
		if (fade) {
			set.addAnimation(new AlphaAnimation(opening ? 1.0f : 0.0f, opening ? 0.0f : 1.0f));
		}
		set.setDuration(300);
		// Only the opening slide holds its end position. The closing slide ends at offset 0, so
		// the view is left at its layout position.
		set.setFillAfter(opening);
		view.startAnimation(set);
		return set;
	}

	/**
	 * The gathered stack jumps up by upY and falls by downY into the folder.
	 */
	public static void startGatherAnimation(GLView target, float dx, float upY, float downY,
			Animation.AnimationListener listener) {
		AnimationSet set = new AnimationSet(false);
		TranslateAnimation up = new TranslateAnimation(0, dx, 0, upY);
		up.setDuration(200);
		// After the jump it moves by downY - upY, so both moves together end at downY. For
		// example, upY -40 and downY 100 give a fall of 140.
		TranslateAnimation down = new TranslateAnimation(0, 0, 0, downY - upY);
		down.setDuration(300);
		down.setStartOffset(200);
		// The shrink to 30% runs only during the fall, 200–500 ms.
		ScaleAnimation scale = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(300);
		scale.setStartOffset(200);
		set.addAnimation(up);
		set.addAnimation(down);
		set.addAnimation(scale);
		set.setFillAfter(true);
		set.setAnimationListener(listener);
		target.startAnimation(set);
	}

	/**
	 * 平移并缩小，然后再向下平移
	 */
	public static void slideOutFolder(GLView session,float targetX,float targetY,float targetLastY,Animation.AnimationListener listener){
		AnimationSet set = new AnimationSet(false);
		TranslateAnimation translate = new TranslateAnimation(0, targetX, 0, targetY);
		translate.setDuration(500);
		ScaleAnimation scale = new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(500);

		// This is the second phase, 500–900 ms: after the shrink to 60% and the first move, the
		// view drops by targetLastY.
		TranslateAnimation translate2 = new TranslateAnimation(0, 0, 0, targetLastY);
		translate2.setDuration(400);
		translate2.setStartOffset(500);

		set.addAnimation(scale);
		set.addAnimation(translate);
		set.addAnimation(translate2);
		set.setFillAfter(true);
		set.setAnimationListener(listener);
		session.startAnimation(set);
	}
	
	/**
	 * @param rotation
	 * @param layoutW
	 * @param session
	 * @param close
	 * @param fromX
	 * @param toX
	 * @param fromY
	 * @param toY
	 * @param duration
	 * @param listener 动画监听接口
	 */
	public static void playFlipAnimation( float rotation,
			int layoutW,
			GLView session,
			boolean close,
			float fromX,
			float toX,
			float fromY,
			float toY,
			int duration,
			Animation.AnimationListener listener) {
		// layoutW serves as the type tested just below.
		int pages = layoutW;
		// only type 2 gets an offset on the z axis
		float zCloseAdjust = -30f;
		
		if (pages != 2) {
			zCloseAdjust = 0;
		}
		
		AnimationSet mSet = new AnimationSet(false);
		// Opening rotates from 0 to -rotation about the centre and moves by (toX - fromX, -(toY -
		// fromY)) and by zCloseAdjust in depth. For example, fromX 10 and toX 110 give tx 100.
		// Closing plays the same path in reverse.
		if (close == false) {
			RotateAnimation rotAnim = new RotateAnimation(
					0.0f, -rotation, session.getWidth() / 2,
					session.getHeight() / 2);
			float tx = toX - fromX;
			float ty = toY - fromY;
			Translate3DAnimation trsAnim = new Translate3DAnimation(0, tx, 0, -ty,
					0, zCloseAdjust);

			rotAnim.setDuration(duration);

			trsAnim.setInterpolator(InterpolatorFactory.getInterpolator(2, 0));
			trsAnim.setDuration(duration);
			mSet.addAnimation(rotAnim);
			mSet.addAnimation(trsAnim);
			session.startAnimation(mSet);

		} else {

			RotateAnimation rotAnim = new RotateAnimation(
					-rotation, 0.0f, session.getWidth() / 2,
					session.getHeight() / 2);
			float tx = toX - fromX;
			float ty = toY - fromY;
			Translate3DAnimation trsAnim = new Translate3DAnimation(tx, 0, -ty, 0,
					zCloseAdjust, 0);

			rotAnim.setDuration(duration);

			trsAnim.setInterpolator(InterpolatorFactory.getInterpolator(2, 0));
			trsAnim.setDuration(duration);

			mSet.addAnimation(rotAnim);
			mSet.addAnimation(trsAnim);
			session.startAnimation(mSet);
				
		}
		mSet.setAnimationListener(listener);
	}

	/**
	 * 缩放、平移并淡入淡出
	 * @param show 为 true 时缩小并淡出
	 * @param content
	 * @param startCenterX
	 * @param endCenterX
	 * @param startCenterY
	 * @param endCenterY
	 * @param fromDock
	 * @return
	 */
	public static AnimationSet playZoomTranslate(boolean show,GLView content,
			float startCenterX,float endCenterX,float startCenterY,float endCenterY,
			boolean fromDock) {
		float scaleValue;
		if (content instanceof GLWidgetView) {
		}
		// A Dock keeps its size (scale 1 to 1) and only moves and fades; any other view scales to
		// or from 0.
		if (content instanceof Dock) {
			scaleValue = 1f;
		} else {
			scaleValue = 0;
		}
		AnimationSet set = new AnimationSet(false);
		float tx = 0;
		float ty = 0;
		AlphaAnimation alphaAnimation;
		ScaleAnimation scale;
		TranslateAnimation translate;
		content.setHasPixelOverlayed(false);
		// When show is true, the view collapses toward a top-centre pivot, moves by the difference
		// between the centres and fades out; when false, every step runs in reverse. For example,
		// startCenterX 100 and endCenterX 300 give tx 200.
		if (show) {
			scale = new ScaleAnimation(1.0f, scaleValue, 1.0f, scaleValue, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
			tx = endCenterX - startCenterX;
			ty = endCenterY - startCenterY;
			translate = new TranslateAnimation(0, tx, 0, ty);
			alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		} else {
			scale = new ScaleAnimation(scaleValue, 1.0f, scaleValue, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
			tx = endCenterX - startCenterX;
			ty = endCenterY - startCenterY;
			translate = new TranslateAnimation(tx, 0, ty, 0);
			alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		}
		set.addAnimation(scale);
		set.addAnimation(translate);
		set.addAnimation(alphaAnimation);
		set.setFillAfter(true);

		set.setDuration(400);
		set.setInterpolator(new LinearInterpolator());
		content.startAnimation(set);

		// The listener is on the scale child, not on the set. After the reverse case (show false)
		// it clears the view's animation and, when fromDock is true, dispatches a launcher event.
		scale.setAnimationListener(new ViewHideAnimationListener(show, content, fromDock));
		return set;
	}
	
	public static Animation createFadeAnimation(final GLView view, float from, float to) {
		// Each type test yields the view or null. FolderAlphaAnimation fades the first match, and
		// the reset listener sets it back to 255 when the fade ends, so a fade-out from here does
		// not last.
		IconView iconView = (view instanceof IconView) ? (IconView) view : null;
		FolderViewContainer container = (view instanceof FolderViewContainer) ? (FolderViewContainer) view
				: null;
		Dock dock = (view instanceof Dock) ? (Dock) view
				: null;
		GLWidgetView widget = (view instanceof GLWidgetView) ? (GLWidgetView) view
				: null;
		FolderSelectAppView selectAppView = (view instanceof FolderSelectAppView) ? (FolderSelectAppView) view
				: null;
		FolderBgLayout background = (view instanceof FolderBgLayout) ? (FolderBgLayout) view
				: null;
		DragView dragview = (view instanceof DragView) ? (DragView) view
				: null;
		FolderAlphaAnimation animation = new FolderAlphaAnimation(from, to, iconView, container,widget,dock,selectAppView,background,dragview);

		animation.setAnimationListener(new FolderAlphaResetListener(iconView, container,widget ,dock, selectAppView, background));
		return animation;
	}

	public static void fadeView(GLView view, boolean fade) {
		// A null view is ignored.
		if (view != null) {
			Animation animation;
			// With fade true the view fades in over 300 ms after a 400 ms delay; with fade false
			// it fades out over 500 ms at once. The listener then marks the view VISIBLE or
			// INVISIBLE, so a faded-out view is hidden rather than left transparent.
			if (fade) {
				animation = new AlphaAnimation(0, 1);
				animation.setDuration(300);
				animation.setStartOffset(400);
			} else {
				animation = new AlphaAnimation(1, 0);
				animation.setDuration(500);
			}
			view.setHasPixelOverlayed(false);
			view.startAnimation(animation);
			animation.setAnimationListener(new VisibilityAnimationListener(fade, view));
		}
	}
	
	public static AnimationSet createZoomFadeAnimation(boolean fadein, GLView view,
			Drawable drawable, Animation.AnimationListener listener) {
		// The default pivot sits 90% across and 5% down the view, near its top-right corner.
		return createZoomFadeAnimation(fadein, view, drawable, listener, 0.9f, 0.05f);
	}
	
	public static AnimationSet createZoomFadeAnimation(boolean fadein, GLView view,
			Drawable drawable, Animation.AnimationListener listener, float pivotX, float pivotY) {
		Animation fade;
		AlphaAnimation alpha;
		Animation alpha1;
		float from;
		float to;
		// With fadein true the view shrinks from 1 to 0.1 and the view and drawable fade from 255
		// to 0; with fadein false the view grows from 0.1 to 1 and both fade in.
		if (fadein) {
			fade = FolderAnimations.createFadeAnimation(view, 255, 0);
			alpha = new AlphaAnimation(1, 0f);
			view.setHasPixelOverlayed(false);
			
			alpha1 = FolderAnimations.createDrawableFade(drawable, 255, 0);
			to = 0.1f;
			from = 1.0f;
		} else {
			fade = FolderAnimations.createFadeAnimation(view, 0, 255);
			alpha = new AlphaAnimation(0, 1);
			view.setHasPixelOverlayed(false);
			alpha1 = FolderAnimations.createDrawableFade(drawable, 0, 255);
			to = 1.0f;
			from = 0.1f;
		}
		// Three fades run together: the per-type fade on the view, a 0–1 AlphaAnimation and the
		// drawable's own alpha. The set gives all of them 400 ms.
		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(new ScaleAnimation(from, to,
				from, to, Animation.RELATIVE_TO_SELF, pivotX,
				Animation.RELATIVE_TO_SELF, pivotY));
		animSet.addAnimation(fade);
		animSet.addAnimation(alpha);
		animSet.addAnimation(alpha1);
		animSet.setDuration(400);
		animSet.setAnimationListener(listener);
		return animSet;
	}
	
	public static Animation createDrawableFade(Drawable d, float from, float to) {
		return new DrawableAlphaAnimation(from, to, d);
	}
	
	public static Animation startViewFade(GLView v, float from, float to) {
		// Starts at once with no duration set here; the caller gets the animation back to adjust
		// it.
		ViewAlphaAnimation ani = new ViewAlphaAnimation(from, to, v);
		v.startAnimation(ani);
		return ani;
	}
}
