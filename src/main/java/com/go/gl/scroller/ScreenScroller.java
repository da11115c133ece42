/*
 * Turns touch events and requests into a pixel scroll position and reports every change to the
 * listener. A drag moves the scroll through scrollBy, and a lift goes to settle, which picks a
 * screen and calls gotoScreen. gotoScreen starts the animation state kept in the base Scroller.
 * Each draw pass calls invalidateScroll, which advances that animation and ends in finishScroll.
 * setScroll is the one place that writes mScroll; from it the depth and the current screen follow.
 * An effector, when set, can take over onDraw and is told of every size or count change.
 */
package com.go.gl.scroller;

import android.content.Context;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.scroller.effector.gridscreeneffector.GridScreenContainer;
import com.go.gl.scroller.effector.subscreeneffector.SubScreenContainer;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

/**
 * Pages a view screen by screen: follows drags, settles on a screen when the
 * finger is lifted (the next one in the direction of a fling, else the
 * nearest one), moves to a screen on request, and tells its
 * {@link ScreenScrollerListener} about every change. The scroll is in pixels
 * along the orientation; screen i starts at i times the screen size. In cycle
 * mode the screens wrap around.
 */
public class ScreenScroller extends Scroller {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	/**
	 * While REST, moves are only tested against the touch slop; while SCROLLING they drag the
	 * scroll and a lift settles it.
	 */
	static final int TOUCH_STATE_REST = 0;
	static final int TOUCH_STATE_SCROLLING = 1;

	/** A lift faster than this (dp per second) flings to the next screen. */
	private static final int FLING_VELOCITY_DIP = 500;
	/** Depth per pixel of distance from the nearest screen, when enabled. */
	private static final float DEPTH_RATIO = 0.5f;
	private static final Interpolator NO_ELASTIC_INTERPOLATOR = new DecelerateInterpolator(1.5f);

	private final ScreenScrollerListener mListener;
	private final FastVelocityTracker mVelocityTracker = new FastVelocityTracker();
	/**
	 * The fling threshold in pixels per second. For example, at density 2 it is 1000, compared
	 * with the velocity from computeCurrentVelocity(1000).
	 */
	private final int mFlingVelocity;
	private ScreenScrollerEffector mEffector;

	private int mOrientation = HORIZONTAL;
	private int mScreenCount = 1;
	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * Pixels along the orientation. It can go below 0 or past the last screen while overshooting,
	 * or by up to a screen in cycle mode.
	 */
	private int mScroll;
	/**
	 * Always the valid screen nearest mScroll, as kept by setScroll or setCurrentScreen.
	 */
	private int mCurrentScreen;
	/**
	 * In cycle mode this can be one past either end, such as -1 or mScreenCount, until
	 * finishScroll wraps it.
	 */
	private int mTargetScreen;
	private int mDuration = 500;
	private int mMaxOvershootPercent = 50;
	private boolean mCycle;
	private boolean mDepthEnabled;
	private float mCurrentDepth;

	private int mTouchState = TOUCH_STATE_REST;
	/**
	 * mDownPos is kept for the slop test. mLastPos is the previous position, and drag deltas are
	 * measured from it.
	 */
	private int mDownPos;
	private int mLastPos;

	public ScreenScroller(Context context, ScreenScrollerListener listener) {
		super(context);
		mListener = listener;
		mFlingVelocity = (int) (FLING_VELOCITY_DIP * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Turns the wrap-around of the listener's scroller on or off.
	 */
	public static void setCycleMode(ScreenScrollerListener listener, boolean cycle) {
		// The scroller is reached through the listener, so a listener with no scroller yet is
		// ignored.
		ScreenScroller scroller = listener != null ? listener.getScreenScroller() : null;
		if (scroller != null) {
			scroller.mCycle = cycle;
		}
	}

	private boolean isCycle() {
		// A single screen never cycles, so wrapping needs at least two screens.
		return mCycle && mScreenCount > 1;
	}

	public void setEffector(ScreenScrollerEffector effector) {
		// The old effector is detached before the new one is attached. The new one is told the
		// current size and count, because it missed the earlier onSizeChanged calls.
		if (mEffector == effector) {
			return;
		}
		if (mEffector != null) {
			mEffector.onDetach();
		}
		mEffector = effector;
		if (effector != null) {
			effector.onAttach(mListener);
			effector.onSizeChanged(mScreenWidth, mScreenHeight, mScreenCount);
		}
	}

	public void setOrientation(int orientation) {
		if (mOrientation != orientation) {
			mOrientation = orientation;
			// The pixel position of a screen depends on the screen size, so the animation is
			// stopped and the scroll is put back on the current screen.
			abortAnimation();
			setScroll(mCurrentScreen * getScreenSize());
		}
	}

	public void setDuration(int duration) {
		mDuration = duration;
	}

	public void setMaxOvershootPercent(int percent) {
		mMaxOvershootPercent = percent;
	}

	public void setDepthEnabled(boolean enabled) {
		mDepthEnabled = enabled;
		// Recomputed at once, so turning depth off drops mCurrentDepth to 0 immediately.
		updateDepth();
	}

	public float getCurrentDepth() {
		return mCurrentDepth;
	}

	public void setScreenSize(int width, int height) {
		if (mScreenWidth == width && mScreenHeight == height) {
			return;
		}
		mScreenWidth = width;
		mScreenHeight = height;
		// As in setOrientation, the old pixel scroll no longer matches the current screen once the
		// size changes.
		abortAnimation();
		setScroll(mCurrentScreen * getScreenSize());
		if (mEffector != null) {
			mEffector.onSizeChanged(width, height, mScreenCount);
		}
	}

	public int getScreenWidth() {
		return mScreenWidth;
	}

	public int getScreenHeight() {
		return mScreenHeight;
	}

	private int getScreenSize() {
		return mOrientation == HORIZONTAL ? mScreenWidth : mScreenHeight;
	}

	public void setScreenCount(int count) {
		// Negative counts become 0. If the current screen is past the new end, it jumps to the
		// last one, or to 0 when there are none.
		mScreenCount = Math.max(0, count);
		if (mCurrentScreen >= mScreenCount) {
			setCurrentScreen(Math.max(0, mScreenCount - 1));
		}
		if (mEffector != null) {
			mEffector.onSizeChanged(mScreenWidth, mScreenHeight, mScreenCount);
		}
	}

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	/**
	 * Jumps to a screen at once.
	 */
	public void setCurrentScreen(int screen) {
		abortAnimation();
		screen = validScreen(screen);
		// setScroll may already move mCurrentScreen to this screen and notify. In that case the
		// test below finds them equal and nothing is reported twice.
		setScroll(screen * getScreenSize());
		if (mCurrentScreen != screen) {
			int old = mCurrentScreen;
			mCurrentScreen = screen;
			mListener.onScreenChanged(screen, old);
		}
	}

	/**
	 * Stops any scroll and touch tracking, and puts the current screen
	 * exactly in place.
	 */
	public void reset() {
		abortAnimation();
		mTouchState = TOUCH_STATE_REST;
		setScroll(mCurrentScreen * getScreenSize());
	}

	public int getScroll() {
		return mScroll;
	}

	/**
	 * @return the distance of the scroll from the screen nearest to it
	 */
	public int getCurrentScreenOffset() {
		final int size = getScreenSize();
		if (size <= 0) {
			return 0;
		}
		// Rounds to the nearest screen. With size 1000, scroll 1300 gives 300 and scroll 1700
		// gives -300.
		return mScroll - Math.round((float) mScroll / size) * size;
	}

	/**
	 * @return the scroll over all the screens for an indicator, wrapped into
	 *         the screens in cycle mode
	 */
	public int getIndicatorOffset() {
		final int size = getScreenSize();
		if (isCycle() && size > 0) {
			// floorMod keeps negative scrolls in range. With 3 screens of 1000, scroll -200 maps
			// to 2800.
			return Math.floorMod(mScroll, size * mScreenCount);
		}
		// Outside cycle mode, overshoot is clamped away, so the value stays within 0 to (count -
		// 1) × size.
		return Math.max(0, Math.min(mScroll, (mScreenCount - 1) * size));
	}

	/**
	 * @return in cycle mode, how far the indicator offset goes past the last
	 *         screen (on its way back to the first); else 0
	 */
	public int getIndicatorCycleOffset() {
		if (!isCycle()) {
			return 0;
		}
		// Example: 3 screens of 1000 with an indicator offset of 2800 give 800, the part between
		// the last screen and the first.
		return Math.max(0, getIndicatorOffset() - (mScreenCount - 1) * getScreenSize());
	}

	/**
	 * Scrolls to a percentage (0 to 100) of the way from the first screen to
	 * the last.
	 */
	public void setScrollPercent(float percent) {
		abortAnimation();
		percent = Math.max(0, Math.min(percent, 100));
		// Example: 50 percent across 5 screens of 1000 gives round(0.5 × 4 × 1000) = 2000, the
		// third screen.
		setScroll(Math.round(percent / 100 * (mScreenCount - 1) * getScreenSize()));
	}

	/**
	 * Moves to a screen over duration ms.
	 * 
	 * @param noElastic
	 *            true to settle with a plain deceleration rather than the
	 *            scroller's interpolator
	 */
	public void gotoScreen(int screen, int duration, boolean noElastic) {
		// Only cycle mode keeps an out-of-range screen here. finishScroll maps it back after the
		// scroll arrives.
		if (!isCycle()) {
			screen = validScreen(screen);
		}
		mTargetScreen = screen;
		final int dst = screen * getScreenSize();
		// With no distance or no time there is nothing to animate: the scroll is set at once and
		// onScrollFinish is still reported.
		if (dst == mScroll || duration <= 0) {
			abortAnimation();
			setScroll(dst);
			finishScroll();
			return;
		}
		// A drag already reported onScrollStart, and a running animation is already inside a
		// scroll, so start is reported only from rest.
		if (mFinished && mTouchState != TOUCH_STATE_SCROLLING) {
			mListener.onScrollStart();
		}
		startAnimation(mScroll, dst - mScroll, duration, noElastic ? NO_ELASTIC_INTERPOLATOR : mInterpolator);
		invalidate();
	}

	/**
	 * Advances the scroll animation to the current time.
	 * 
	 * @return true while the scroll was animating
	 */
	public boolean computeScrollOffset() {
		if (mFinished) {
			return false;
		}
		// animatedPosition sets mFinished once the duration is over. That is why mFinished is
		// tested again after this line.
		setScroll(animatedPosition());
		if (mFinished) {
			finishScroll();
		} else {
			// Asks the view to draw again, so the next draw pass advances the animation one more
			// step.
			invalidate();
		}
		return true;
	}

	/**
	 * Called in the draw pass: advances the scroll animation and asks for the
	 * next frame while it runs.
	 */
	public void invalidateScroll() {
		computeScrollOffset();
	}

	private void invalidate() {
		// Only a listener that is a GLView can be redrawn; other listeners get no request.
		if (mListener instanceof GLView) {
			((GLView) mListener).invalidate();
		}
	}

	private void finishScroll() {
		final int screen = validScreen(mTargetScreen);
		if (screen != mTargetScreen) {
			// cycle mode went past an end: the same screen, one round back
			setScroll(screen * getScreenSize());
		}
		mTargetScreen = screen;
		// Reports mCurrentScreen, which setScroll has already moved to the wrapped target.
		mListener.onScrollFinish(mCurrentScreen);
	}

	private int validScreen(int screen) {
		// With no screens, every request falls on screen 0.
		if (mScreenCount <= 0) {
			return 0;
		}
		if (isCycle()) {
			return Math.floorMod(screen, mScreenCount);
		}
		return Math.max(0, Math.min(screen, mScreenCount - 1));
	}

	private void setScroll(int scroll) {
		final int old = mScroll;
		// An unchanged value returns early, so listeners never get a change with equal old and new
		// values.
		if (scroll == old) {
			return;
		}
		mScroll = scroll;
		updateDepth();
		mListener.onScrollChanged(scroll, old);
		final int size = getScreenSize();
		if (size > 0) {
			// The current screen changes at the halfway point between screens. With size 1000,
			// scroll 1499 is still screen 1 and 1500 becomes screen 2.
			int screen = validScreen(Math.round((float) scroll / size));
			if (screen != mCurrentScreen) {
				int oldScreen = mCurrentScreen;
				mCurrentScreen = screen;
				mListener.onScreenChanged(screen, oldScreen);
			}
		}
	}

	private void updateDepth() {
		// Example: an offset of -300 gives a depth of 150. On a screen boundary the depth is 0.
		mCurrentDepth = mDepthEnabled ? Math.abs(getCurrentScreenOffset()) * DEPTH_RATIO : 0;
	}

	/**
	 * Follows a touch event; action is the masked action of ev (callers may
	 * pass ACTION_DOWN to start tracking from a later event).
	 * 
	 * @return true while the touch is scrolling the screens
	 */
	public boolean onTouchEvent(MotionEvent ev, int action) {
		final int pos = (int) (mOrientation == HORIZONTAL ? ev.getX() : ev.getY());
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mVelocityTracker.clear();
				mVelocityTracker.addMovement(ev);
				// Both positions start at the touch point, so the slop test and the first drag
				// delta are measured from there.
				mDownPos = mLastPos = pos;
				// A touch during a running animation stops it where it is and takes over at once
				// as a drag, with no slop.
				if (!mFinished) {
					abortAnimation();
					mTouchState = TOUCH_STATE_SCROLLING;
					mListener.onFlingIntercepted();
				} else {
					mTouchState = TOUCH_STATE_REST;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				mVelocityTracker.addMovement(ev);
				if (mTouchState == TOUCH_STATE_REST) {
					if (Math.abs(pos - mDownPos) > mTouchSlop) {
						mTouchState = TOUCH_STATE_SCROLLING;
						// Resetting here means the distance already moved to cross the slop is not
						// applied as a jump.
						mLastPos = pos;
						mListener.onScrollStart();
					}
				} else {
					// The scroll moves against the finger: dragging right by 40 pixels lowers the
					// scroll by 40.
					scrollBy(mLastPos - pos);
					mLastPos = pos;
				}
				break;

			case MotionEvent.ACTION_UP:
				if (mTouchState == TOUCH_STATE_SCROLLING) {
					mVelocityTracker.addMovement(ev);
					mVelocityTracker.computeCurrentVelocity(1000);
					float velocity = mOrientation == HORIZONTAL
							? mVelocityTracker.getXVelocity()
							: mVelocityTracker.getYVelocity();
					settle(velocity);
				}
				mTouchState = TOUCH_STATE_REST;
				break;

			case MotionEvent.ACTION_CANCEL:
				if (mTouchState == TOUCH_STATE_SCROLLING) {
					// A cancelled drag has no velocity to use, so it settles on the nearest
					// screen.
					settle(0);
				}
				mTouchState = TOUCH_STATE_REST;
				break;

			default:
				break;
		}
		return mTouchState == TOUCH_STATE_SCROLLING;
	}

	/**
	 * Drags by delta pixels, no further than the overshoot allows past the
	 * ends (one screen in cycle mode).
	 */
	private void scrollBy(int delta) {
		final int size = getScreenSize();
		int min;
		int max;
		if (isCycle()) {
			min = -size;
			max = mScreenCount * size;
		} else {
			// Example: size 1000 at 50 percent with 4 screens allows -500 to 3500.
			int overshoot = size * mMaxOvershootPercent / 100;
			min = -overshoot;
			max = Math.max(0, mScreenCount - 1) * size + overshoot;
		}
		setScroll(Math.max(min, Math.min(mScroll + delta, max)));
	}

	/**
	 * Settles after a lift: a fling goes on to the next screen in its
	 * direction, a slow lift goes to the nearest screen.
	 */
	private void settle(float velocity) {
		final int size = getScreenSize();
		// With no size, no screen can be chosen, so the scroll stays where it is and no fling is
		// reported.
		if (size <= 0) {
			return;
		}
		final float exact = (float) mScroll / size;
		int screen;
		// A positive velocity is a finger moving toward larger x or y, which lowers the scroll.
		// Example at 1.3 screens: a fast positive lift goes to 1, a fast negative lift to 2, and a
		// slow lift rounds to 1.
		if (velocity > mFlingVelocity) {
			screen = (int) Math.floor(exact);
		} else if (velocity < -mFlingVelocity) {
			screen = (int) Math.ceil(exact);
		} else {
			screen = Math.round(exact);
		}
		mListener.onFlingStart();
		gotoScreen(screen, mDuration, false);
	}

	/**
	 * Draws the screens: through the effector if it draws, else each visible
	 * screen of a screen container at the place it shows, or the children of
	 * a plain view group.
	 */
	public void onDraw(GLCanvas canvas) {
		if (mEffector != null && mEffector.onDraw(canvas)) {
			return;
		}
		if (mListener instanceof GridScreenContainer || mListener instanceof SubScreenContainer) {
			final int size = getScreenSize();
			int first = mCurrentScreen;
			int last = mCurrentScreen;
			if (size > 0) {
				// floorDiv keeps negative scrolls right. At scroll -300 with size 1000, screens -1
				// and 0 are both partly visible.
				first = Math.floorDiv(mScroll, size);
				// A scroll on an exact boundary shows one screen; anywhere else it shows two.
				last = mScroll % size == 0 ? first : first + 1;
			}
			for (int i = first; i <= last; i++) {
				// In cycle mode -1 becomes the last screen. Otherwise indexes outside the screens
				// are skipped below.
				int screen = isCycle() ? Math.floorMod(i, mScreenCount) : i;
				if (screen < 0 || screen >= mScreenCount) {
					continue;
				}
				// Example: screen index -1 at scroll -300 is drawn 700 pixels before the origin.
				int offset = size > 0 ? i * size - mScroll : 0;
				int saveCount = canvas.save();
				if (mOrientation == HORIZONTAL) {
					canvas.translate(offset, 0);
				} else {
					canvas.translate(0, offset);
				}
				if (mListener instanceof GridScreenContainer) {
					((GridScreenContainer) mListener).drawScreen(canvas, screen);
				} else {
					((SubScreenContainer) mListener).drawScreen(canvas, screen);
				}
				canvas.restoreToCount(saveCount);
			}
		} else if (mListener instanceof GLViewGroup) {
			final GLViewGroup group = (GLViewGroup) mListener;
			for (int i = 0; i < group.getChildCount(); i++) {
				GLView child = group.getChildAt(i);
				// Children that are hidden but still animating are drawn too, so their animation
				// can finish on screen.
				if (child.getVisibility() == GLView.VISIBLE || child.getAnimation() != null) {
					int saveCount = canvas.save();
					canvas.translate(child.getLeft(), child.getTop());
					child.draw(canvas);
					canvas.restoreToCount(saveCount);
				}
			}
		}
	}
}
