/*
 * Draws a quarter-ring dial for choosing an icon angle and handles touches on it. Its parts are a
 * background, a default-icon square at the ring's top-left, a knob on the arc and a text label
 * beside the knob. currentAngle drives the knob position, the label text and knob hit testing. The
 * user changes it by dragging the knob, by tapping the arc (animated) or by pressing the
 * default-icon square, which animates back to defAngle. layoutRing, run from onSizeChanged, sets
 * ringTop, the reset hit box and the pivot, so geometry is valid only after the first size change.
 * Each draw also steps any running value animation.
 */
package com.elrilia.nextlauncher.iconedit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.go.gl.animation.Animation.AnimationListener;
import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.InterpolatorValueAnimation;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.util.DensityUtil;
import com.elrilia.util.GeometryUtil;

public class IconDegreeEditView extends GLFrameLayout {

	/**
	 * Pixel offsets converted from density-independent units at class load; originX is the ring's
	 * left edge and bottomOffset its height above the view's bottom.
	 */
	private static final int originX = DensityUtil.toPixels(100f / 3);
	private static final int bottomOffset = DensityUtil.toPixels((float) 1472 / 3);
	private static final int ringMinTop = DensityUtil.toPixels(10);
	private static final int inset = DensityUtil.toPixels(2);
	/**
	 * touchSlack is how far past the pivot a drag may stray before it is dropped; tapRadius is the
	 * largest movement still counted as a tap.
	 */
	private static final int touchSlack = DensityUtil.toPixels(30);
	private static final int tapRadius = DensityUtil.toPixels(4);
	public static final int labelGap = DensityUtil.toPixels(3);
	/**
	 * hitPadding widens the reset and knob hit boxes and the inner side of the arc band;
	 * arcTolerance is the band's reach on each side of the ring radius.
	 */
	private static final int hitPadding = DensityUtil.toPixels(8);
	private static final int arcTolerance = DensityUtil.toPixels(7);
	/**
	 * Neutral dial angle: at currentAngle 45 the label reads 0 and getAngle returns 0.
	 */
	private static final int defAngle = 45;

	private int bgSize;
	private int knobHalf;
	private int knobSize;
	private int knobMargin;
	private int ringTop;

	/**
	 * Dial angle in degrees measured from straight above the pivot, turning left; dragging keeps
	 * it within 0 to 90.
	 */
	private int currentAngle;
	private int defaultAngle;
	private final Rect hitRect = new Rect();

	/**
	 * Current gesture target, using the codes returned by hitTestTarget.
	 */
	private int touchTarget = -1;
	/**
	 * Centre of the arc, the bottom-right corner of the background, set by layoutRing.
	 */
	private int pivotX;
	private int pivotY;

	private GLDrawable bgDrawable;
	private GLDrawable defaultDrawable;
	private GLDrawable adjustDrawable;
	private GLTextViewWrapper angleLabel;
	private InterpolatorValueAnimation animator = null;

	private long downTime;
	private float downX;
	private float downY;

	public IconDegreeEditView(Context context) {
		super(context);
		initViews(context);
		initSizes();
	}

	private void initViews(Context context) {
		bgDrawable = GLDrawable.getDrawable(context.getResources(), R.drawable.icon_edit_degree_bg);
		defaultDrawable = GLDrawable.getDrawable(context.getResources(), R.drawable.icon_edit_degree_default);
		adjustDrawable = GLDrawable.getDrawable(context.getResources(), R.drawable.icon_edit_adjust);

		angleLabel = new GLTextViewWrapper(mContext);
		angleLabel.setTextColor(Color.WHITE);
		angleLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		addView(angleLabel, lp);
	}

	/**
	 * Sizes come from the drawables' intrinsic widths, so initViews must run first; the dial then
	 * starts at the saved angle.
	 */
	private void initSizes() {
		bgSize = bgDrawable.getIntrinsicWidth();
		knobHalf = adjustDrawable.getIntrinsicWidth() / 2;
		knobSize = adjustDrawable.getIntrinsicWidth();
		knobMargin = DensityUtil.toPixels(14f / 3);
		loadDefaultAngle();
		currentAngle = defaultAngle;
		updateLabel();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutRing(w, h);
	}

	private void layoutRing(int width, int height) {
		// The ring sits bottomOffset above the view's bottom but never higher than ringMinTop on
		// short views.
		ringTop = Math.max(height - bottomOffset, ringMinTop);

		// Reset hit box: the default-icon square, drawn knobMargin inside the ring and knobSize
		// wide, grown by hitPadding on every side.
		hitRect.set(originX + knobMargin - hitPadding, ringTop + knobMargin - hitPadding, originX + knobMargin + knobSize
				+ hitPadding, ringTop + knobMargin + knobSize + hitPadding);

		pivotX = originX + bgSize;
		pivotY = ringTop + bgSize;
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		int sc = canvas.save();
		canvas.translate(originX, ringTop);

		bgDrawable.draw(canvas);
		// Stepping here ties the value animation to frames: each drawn frame advances it and,
		// while it runs, requests the next one.
		advanceAnimation();
		drawDefaultIcon(canvas);
		drawKnob(canvas);
		drawLabel(canvas);

		canvas.restoreToCount(sc);
	}

	private void drawDefaultIcon(GLCanvas canvas) {
		int sc = canvas.save();
		canvas.translate(knobMargin, knobMargin);
		defaultDrawable.draw(canvas);
		canvas.restoreToCount(sc);
	}

	private void drawKnob(GLCanvas canvas) {
		int sc = canvas.save();
		// Knob centre on a circle of radius bgSize around the pivot: angle 0 gives (bgSize +
		// inset, inset), straight above it; 90 gives (inset, bgSize + inset), straight left; 45
		// puts it about 0.29 × bgSize in from both edges.
		int x = (int) (bgSize * (1 - Math.sin(currentAngle * (Math.PI / 180))) + inset);
		int y = (int) (bgSize * (1 - Math.cos(currentAngle * (Math.PI / 180))) + inset);
		canvas.translate(x - knobHalf, y - knobHalf);
		adjustDrawable.draw(canvas);
		canvas.restoreToCount(sc);
	}

	private void drawLabel(GLCanvas canvas) {
		int sc = canvas.save();
		int x = (int) (bgSize * (1 - Math.sin(currentAngle * (Math.PI / 180))) + inset);
		int y = (int) (bgSize * (1 - Math.cos(currentAngle * (Math.PI / 180))) + inset);
		x -= knobHalf;
		y -= knobHalf;
		// The label goes labelGap left of the knob image, vertically centred on the knob.
		x -= angleLabel.getWidth() + labelGap;
		y += adjustDrawable.getIntrinsicHeight() / 2 - angleLabel.getHeight() / 2;
		// keep the label inside the view's left edge
		if (x < -originX) {
			// In ring coordinates -originX is the view's left edge; the overflow is also taken off
			// y, e.g. 10 pixels too far left moves the label 10 pixels up.
			y -= -originX - x;
			x = -originX;
		}
		canvas.translate(x, y);
		drawChild(canvas, angleLabel, getDrawingTime());
		canvas.restoreToCount(sc);
	}

	private void updateLabel() {
		// Shows the offset from defAngle: currentAngle 45 reads ∠0°, 0 reads ∠45° and 90 reads
		// ∠-45°.
		int dd = defAngle - currentAngle;
		angleLabel.setText("∠" + String.valueOf(dd) + "°");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		float x = event.getX();
		float y = event.getY();

		boolean ret = true;
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				touchTarget = hitTestTarget(x, y);
				// Returning false for a down outside every target means the rest of this gesture
				// is not delivered here.
				if (touchTarget == -1) {
					ret = false;
					break;
				}
				downX = x;
				downY = y;
				downTime = System.currentTimeMillis();
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Cancel is handled like up, so lifting or cancelling over the reset area animates
				// to defAngle, not to the saved defaultAngle.
				if (touchTarget == 0) {
					animateTo(defAngle, 500);
				} else if (touchTarget == 2) {
					// An arc touch counts as a tap only if lifted within 250 ms and less than
					// tapRadius from the down point; the new angle comes from the down position.
					boolean shortTime = System.currentTimeMillis() - downTime < 250;
					float dist = GeometryUtil.distance(x, y, downX, downY);
					boolean shortDist = dist < tapRadius;
					if (shortTime && shortDist) {
						animateToTouchAngle();
					}
				}
				touchTarget = -1;
				break;

			case MotionEvent.ACTION_MOVE:
				if (touchTarget == 1) {
					trackTouch(x, y);
				} else if (touchTarget == 0) {
					// While pressing the reset area, each move re-tests the target, so sliding
					// onto the knob starts a drag and sliding off everything abandons the gesture.
					touchTarget = hitTestTarget(x, y);
				}
				invalidate();
				break;
		}
		return ret;
	}

	/** 0: reset area, 1: knob, 2: ring arc, -1: nothing. */
	private int hitTestTarget(float x, float y) {
		// Targets are tested in the order reset area, knob, arc, so overlaps go to the earlier
		// one.
		if (hitRect.contains((int) x, (int) y)) {
			return 0;
		}

		int knobX = originX + (int) (bgSize * (1 - Math.sin(currentAngle * (Math.PI / 180))) + inset);
		int knobY = ringTop + (int) (bgSize * (1 - Math.cos(currentAngle * (Math.PI / 180))) + inset);
		// The knob box reaches hitPadding above and left of the knob image but five times
		// hitPadding right and below.
		if (knobX - knobHalf - hitPadding <= x && knobX + knobHalf + hitPadding * 5 >= x && knobY - knobHalf - hitPadding <= y
				&& (knobHalf + knobY + hitPadding * 5) >= y) {
			return 1;
		}

		// Arc touches count only inside the quadrant between the ring origin and the pivot, at a
		// distance from the pivot between bgSize - arcTolerance - hitPadding and bgSize +
		// arcTolerance.
		if (x <= pivotX && y <= pivotY && x > originX && y >= ringTop) {
			float r = GeometryUtil.distance(x, y, pivotX, pivotY);
			if (r > bgSize - arcTolerance - hitPadding && r < bgSize + arcTolerance) {
				return 2;
			}
		}
		return -1;
	}

	private void animateToTouchAngle() {
		float hypo = GeometryUtil.distance(downX, downY, pivotX, pivotY);
		float delta = pivotX - downX;
		// The horizontal offset over the distance to the pivot is the sine of the angle from
		// vertical, matching the knob placement in drawKnob.
		double radians = Math.asin(delta / hypo);
		int degrees = (int) (radians / (Math.PI / 180));
		animateTo(degrees, 1500);
	}

	private void trackTouch(float x, float y) {
		// Going more than touchSlack right of or below the pivot drops the drag; a point past the
		// pivot but within the slack leaves the angle unchanged.
		boolean xp = x > pivotX + touchSlack;
		boolean yp = y > pivotY + touchSlack;

		if (xp || yp) {
			touchTarget = -1;
		} else if (x <= pivotX && y <= pivotY) {
			float hypo = GeometryUtil.distance(x, y, pivotX, pivotY);
			float delta = pivotX - x;
			// delta is never negative here, so asin gives 0 to 90 degrees: straight above the
			// pivot is 0, directly left is 90.
			double radians = Math.asin(delta / hypo);
			currentAngle = (int) (radians / (Math.PI / 180));
			updateLabel();
		}
	}

	public int getAngle() {
		// Maps the dial to the stored form: 45 becomes 0, 0 becomes 45 and 90 becomes 315.
		return currentAngle <= defAngle ? (defAngle - currentAngle) : (360 - (currentAngle - defAngle));
	}

	private void loadDefaultAngle() {
		int angle = LauncherApplication.getPrefs().getProfileSettings().getIconDegree();
		// Inverse of getAngle: a stored 0 gives 45, 30 gives 15 and 315 gives 90.
		defaultAngle = angle <= defAngle ? (defAngle - angle) : (360 - angle + defAngle);
	}

	public void resetToDefault() {
		// Animates to the saved angle loaded at construction, unlike the reset area, which uses
		// defAngle.
		animateTo(defaultAngle, 1500);
	}

	private void animateTo(int angle, int duration) {
		// Replaces any running animation and starts from the current angle, so the knob moves
		// without a jump.
		animator = new InterpolatorValueAnimation(currentAngle);
		animator.setInterpolation(com.go.gl.animation.InterpolatorFactory.getInterpolator(5));
		animator.start(angle, duration);
		invalidate();
	}

	private void advanceAnimation() {
		if (animator == null) {
			return;
		}
		// animate() returns false once finished; the animator is then dropped and this path stops
		// requesting frames.
		if (animator.animate()) {
			currentAngle = (int) animator.getValue();
			updateLabel();
			invalidate();
		} else {
			animator = null;
		}
	}

	public void animateIn(AnimationListener l) {
		AnimationSet set = new AnimationSet(false);
		// Grows from nothing to 1.2 over 300, then a second scale by 10/12, starting at 300 and
		// lasting 100, settles at 1.2 × 10/12 = 1.0; both scale about the top centre, and
		// setFillAfter keeps the final size.
		ScaleAnimation scaleAnim = new ScaleAnimation(0, 1.2f, 0, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0);
		scaleAnim.setDuration(300);

		ScaleAnimation scaleAnim1 = new ScaleAnimation(1, 10 * 1.0f / 12, 1, 10 * 1.0f / 12, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0);
		scaleAnim1.setStartOffset(scaleAnim.getDuration());
		scaleAnim1.setDuration(100);
		set.addAnimation(scaleAnim);
		set.addAnimation(scaleAnim1);
		set.setAnimationListener(l);
		set.setFillAfter(true);
		startAnimation(set);
	}

	public void animateOut(com.go.gl.animation.Animation.AnimationListener l) {
		AnimationSet set = new AnimationSet(false);
		// Swells to 1.2 over 150, then shrinks to zero over 500 starting once the first ends; the
		// caller's listener is wrapped together with this view and the set.
		ScaleAnimation scaleAnim = new ScaleAnimation(1, 1.2f, 1, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0);
		scaleAnim.setDuration(150);

		ScaleAnimation scaleAnim1 = new ScaleAnimation(1, 0f, 1, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0);
		scaleAnim1.setStartOffset(scaleAnim.getDuration());
		scaleAnim1.setDuration(500);
		set.addAnimation(scaleAnim);
		set.addAnimation(scaleAnim1);
		set.setAnimationListener(new HideOnAnimationEndListener(this, l, set));
		set.setFillAfter(true);
		startAnimation(set);
	}

	@Override
	public void cleanup() {
		super.cleanup();
		if (bgDrawable != null) {
			bgDrawable.clear();
			bgDrawable = null;
		}
		if (defaultDrawable != null) {
			defaultDrawable.clear();
			defaultDrawable = null;
		}
		if (adjustDrawable != null) {
			adjustDrawable.clear();
			adjustDrawable = null;
		}
	}

}
