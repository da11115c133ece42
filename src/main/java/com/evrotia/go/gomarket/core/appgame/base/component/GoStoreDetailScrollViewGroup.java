/*
 * Pages horizontally through a row of fixed-size cards, one child view per card, laid out side by
 * side and moved by scrolling this group rather than the children. onInterceptTouchEvent decides
 * from the first moves whether a gesture is a horizontal drag it should take. onTouchEvent then
 * drags the row with scrollBy, and on release chooses a page by fling velocity or by nearest
 * position. scrollToPage starts the Scroller, computeScroll advances it frame by frame, and the
 * optional indicator is told the new page. mDragState, mLastTouchX, passThroughTouch and
 * mCurrentPage carry state between these calls.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.res.DimenRes;

public class GoStoreDetailScrollViewGroup extends ViewGroup {

	private Context mContext = null;
	private Scroller mScroller = null;
	private float mScrollFactor = 0.7f;
	/**
	 * Card sizes, spacing and padding are all in pixels; a page's left edge sits mItemWidth +
	 * mItemSpacing further right than the previous one.
	 */
	private int mItemSpacing = DisplayUtils.dipToPx(20);
	private int mItemWidth = 0;
	private int mItemHeight = 0;
	private int mStartPadding = DisplayUtils.dipToPx(11);
	private int mCurrentPage = 0;
	private AppDetailIndicators mIndicators = null;
	/**
	 * Set by onInterceptTouchEvent when a move is not horizontal, so that onTouchEvent hands the
	 * event to the default handling instead of dragging.
	 */
	private boolean passThroughTouch = false;
	private int scrollDurationFactor = 4;
	private boolean instantScroll = false;
	private int addedViewCount = 0;
	private int mContentWidth = 0;
	/**
	 * 0 means idle; 1 means this group owns the gesture, either a drag past the touch slop or a
	 * touch that caught a running scroll animation.
	 */
	private int mDragState = 0;
	private int mTouchSlop = 0;
	private float mLastTouchX = 0f;
	private float mLastTouchY = 0f;
	private VelocityTracker mVelocityTracker = null;
	private AppDetailScrollViewSlowSpeed mSlowSpeedHelper = null;

	public GoStoreDetailScrollViewGroup(Context context) {
		super(context);
		mContext = context;
		initScroller();
	}

	public GoStoreDetailScrollViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initScroller();
	}

	private void initScroller() {

		// Item sizes come from dimension resources here and can be overridden later through the
		// setters.
		mScroller = new Scroller(mContext);
		mItemWidth = getContext().getResources().getDimensionPixelSize(DimenRes.app_detail_item_width);
		mItemHeight = getContext().getResources().getDimensionPixelSize(DimenRes.app_detail_item_height);
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();

	}

	@Override
	public void computeScroll() {

		// computeScrollOffset is true while the animation started in scrollToPage runs;
		// postInvalidate asks for another frame, which calls back here until the Scroller
		// finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		boolean isIntercepted = false;

		final int action = ev.getAction();
		// Once a drag is claimed, every later move is intercepted without looking at it again.
		if ((action == MotionEvent.ACTION_MOVE) && (mDragState != 0)) {
			return true;
		}

		float x = ev.getX();
		float y = ev.getY();

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mLastTouchX = x;
				mLastTouchY = y;
				// A touch that lands during a running snap animation is claimed at once so the
				// user can catch the moving row.
				mDragState = mScroller.isFinished() ? 0 : 1;
				break;

			case MotionEvent.ACTION_MOVE:
				final float moveX = ev.getX();
				final float moveY = ev.getY();

				// mLastTouchX and mLastTouchY are not updated on move here, so the direction is
				// measured from the down point.
				int direction = calcGestureDirection(moveX, mLastTouchX, moveY, mLastTouchY);
				// anything but a horizontal gesture is left to the children
				if (direction != 0) {
					passThroughTouch = true;
					return false;
				}

				passThroughTouch = false;
				int xDiff = (int) Math.abs(mLastTouchX - x);
				// A horizontal move only takes the gesture from the children after it exceeds the
				// system touch slop.
				if (xDiff > mTouchSlop) {
					mDragState = 1;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				mDragState = 0;
				break;
			default:
				break;
		}

		if (mDragState == 0) {
			isIntercepted = false;
		} else {
			isIntercepted = true;
		}

		return isIntercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (passThroughTouch) {
			return super.onTouchEvent(event);
		}

		// The tracker is obtained on the first event and released on UP or CANCEL, so it spans
		// exactly one gesture.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		super.onTouchEvent(event);

		final float x = event.getX();
		final float y = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (mScroller != null) {
					if (!mScroller.isFinished()) {
						mScroller.abortAnimation();
					}
				}

				mLastTouchX = x;
				break;
			case MotionEvent.ACTION_MOVE:

				final int deltaX = (int) (mLastTouchX - x);
				// deltaX is positive when the finger moves left, which scrolls the row toward
				// later cards.
				if (isScrollAllowed(deltaX, getScrollX())) {
					scrollBy(deltaX, 0);
				}
				mLastTouchX = x;

				break;

			case MotionEvent.ACTION_UP:
				final VelocityTracker velocityTracker = mVelocityTracker;
				// Velocity is in pixels per second; a positive value means the finger moved right,
				// toward earlier pages. For example, 600 on page 2 goes to page 1, while 200 snaps
				// to the nearest page.
				velocityTracker.computeCurrentVelocity(1000);
				int xVelocity = (int) velocityTracker.getXVelocity();

				if ((xVelocity > 400) && (mCurrentPage > 0)) {
					scrollToPage(mCurrentPage - 1);
				} else if ((xVelocity < -400) && (mCurrentPage < getChildCount() - 1)) {
					scrollToPage(mCurrentPage + 1);
				} else {
					snapToNearestPage();
				}

				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}

				mDragState = 0;

				break;
			case MotionEvent.ACTION_CANCEL:
				final VelocityTracker cancelVelocityTracker = mVelocityTracker;
				cancelVelocityTracker.computeCurrentVelocity(1000);
				int cancelXVelocity = (int) cancelVelocityTracker.getXVelocity();

				if ((cancelXVelocity > 400) && (mCurrentPage > 0)) {
					scrollToPage(mCurrentPage - 1);
				} else if ((cancelXVelocity < -400) && (mCurrentPage < getChildCount() - 1)) {
					scrollToPage(mCurrentPage + 1);
				} else if (mCurrentPage == getChildCount() - 1 && cancelXVelocity <= 0) {
					scrollToPage(getChildCount() - 1);
				} else {
					snapToNearestPage();
				}

				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}

				mDragState = 0;

				break;
			default:
				break;
		}

		return true;
	}

	private void snapToNearestPage() {

		int scrollX = getScrollX();
		// Rounds the scroll position to the nearest card. With a 300 px card and 20 px spacing the
		// stride is 320, so scrollX 500 gives (500 + 160) / 320 = 2.
		int whichPage = (scrollX + (mItemWidth + mItemSpacing) / 2) / (mItemWidth + mItemSpacing);
		// Once the row is scrolled to the right-hand drag limit used by isScrollAllowed, the last
		// page is chosen whatever the rounding gives.
		scrollToPage((scrollX >= getChildCount() * (mItemWidth + mItemSpacing) + mItemSpacing
				- DisplayUtils.screenWidth)
				? getChildCount() - 1 : whichPage);

	}

	private void scrollToPage(int whichPage) {

		mCurrentPage = whichPage;

		final int childCount = getChildCount();
		// The requested page is clamped into 0 .. childCount - 1 before any offset is computed.
		if (mCurrentPage > childCount - 1) {
			mCurrentPage = childCount - 1;
		} else if (mCurrentPage < 0) {
			mCurrentPage = 0;
		}



		int px = 0;
		// A single card is centred on the screen. px is the distance from the current scroll to
		// the target, not an absolute position.
		if (childCount == 1) {
			px = mCurrentPage * (mItemWidth + mItemSpacing) - getScrollX()
					- (DisplayUtils.screenWidth - mItemWidth) / 2;
		} else {
			px = mCurrentPage * (mItemWidth + mItemSpacing) - getScrollX();
			if ((mCurrentPage == childCount - 1) && (mCurrentPage != 0)) {
				// The last page (unless it is also the first) is aligned so that its right edge
				// sits mItemSpacing from the screen's right edge, rather than its left edge
				// starting the view.
				px = px + mItemWidth - DisplayUtils.screenWidth + mItemSpacing * 2;
			}
		}

		// An instant request gets a zero-length animation and clears the flag, so only the next
		// page change skips the animation.
		if (instantScroll) {
			mScroller.startScroll(getScrollX(), 0, px, 0, 0);
			instantScroll = false;
        } else {
			// Duration is 4 ms per pixel; a 320 px move lasts 1280 ms.
			mScroller.startScroll(getScrollX(), 0, px, 0, scrollDurationFactor * Math.abs(px));
		}

		invalidate();

		if (mIndicators != null) {
			mIndicators.setSelectedIndex(mCurrentPage);
		}
	}

	@Override
	public void addView(View child) {

		// Only this one-argument overload counts additions; the other addView overloads bypass the
		// counter.
		addedViewCount++;

		super.addView(child);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


		final int childCount = getChildCount();


		// The group's own size comes from the default measurement; only the children are forced to
		// the card size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			// Each card is measured against the fixed item size it is laid out at.
			measureChild(view, MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int childLeft = 0;
		// Every card sits the same fixed distance below the top of the group.
		int childTop = DisplayUtils.dipToPx(10.7f);

		final int childCount = getChildCount();
		for (int j = 0; j < childCount; j++) {
			View child = getChildAt(j);
			if (child == null || child.getVisibility() == View.GONE) {
				continue;
			}

			if (j == 0) {
				child.layout(mStartPadding, childTop, mStartPadding + mItemWidth, childTop
						+ mItemHeight);
				childLeft = mStartPadding + mItemWidth + mItemSpacing;
			} else {
				child.layout(childLeft, childTop, childLeft + mItemWidth, childTop + mItemHeight);
				childLeft += mItemWidth + mItemSpacing;
			}

		}

		// Total row width with padding on both ends. Three 300 px cards, 20 px spacing and 11 px
		// padding give 22 + 960 - 20 = 962.
		mContentWidth = mStartPadding * 2 + (mItemWidth + mItemSpacing) * childCount - mItemSpacing;

	}

	private boolean isScrollAllowed(int dx, int scrollX) {


		// Blocks dragging back past the start and past the last card. Only the position before the
		// step is checked, so a single move can overshoot a bound by up to its own deltaX.
		if ((dx < 0) && (scrollX <= 0)) {
			return false;
		}

		if ((dx > 0) && (scrollX >= getChildCount() * (mItemWidth + mItemSpacing) + mItemSpacing
				- DisplayUtils.screenWidth)) {
			return false;
		}

		return true;

	}

	/**
	 * Returns 0 for a horizontal gesture, 1 for a vertical one and 3 for a tap.
	 */
	public static int calcGestureDirection(float touchX, float lastTouchX, float touchY,
			float lastTouchY) {

		int gestureDirection = 0;

		// lineK is |dy| / |dx|, so 0.58 is a slope limit. Moving 10 px across and 4 px down gives
		// 0.4, which stays horizontal; with no movement the division yields NaN, the comparison
		// fails, and the distance test below decides.
		float lineK = Math.abs(touchY - lastTouchY) / Math.abs(touchX - lastTouchX);
		if (lineK >= 0.58) {
			gestureDirection = 1;
		}

		double distance = Math.sqrt(Math.pow((touchY - lastTouchY), 2)
				+ Math.pow(touchX - lastTouchX, 2));
		// Any movement within 5 px counts as a tap, overriding the slope result. A move of (3, 3)
		// has slope 1 but a distance of about 4.2, so it returns 3.
		if (distance <= 5.0) {
			gestureDirection = 3;
		}

		return gestureDirection;
	}


	public void setCurrentPage(int whichPage, boolean instantScroll) {
		this.instantScroll = instantScroll;
		scrollToPage(whichPage);
	}


	/**
	 * The item setters only store the value; it is used at the next measure, layout or page
	 * computation.
	 */
	public void setItemWidth(int width) {
		mItemWidth = width;
	}

	public void setItemHeight(int mItemHeight) {
		this.mItemHeight = mItemHeight;
	}

	public void setItemSpacing(int mItemSpacing) {
		this.mItemSpacing = mItemSpacing;
	}


	public void setIndicators(AppDetailIndicators indicators) {
		mIndicators = indicators;
	}

	public void setSlowSpeedHelper(AppDetailScrollViewSlowSpeed slowSpeedHelper) {
		mSlowSpeedHelper = slowSpeedHelper;
	}
}
