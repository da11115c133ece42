/*
 * Container node that keeps an ordered child list, where later children draw on top and get
 * touches first, and extends GLView's tree operations to them. Adding sets the child's parent and
 * layout params and, when this group is attached, attaches the child; removal reverses that and
 * clears the touch target when it was the removed child. Attach, detach, temporary detach, cleanup
 * and pressed state are forwarded to children, and drawing translates the canvas to each child's
 * frame. Touch dispatch picks a target on ACTION_DOWN by hit-testing from the top, then routes the
 * rest of the gesture to it in child coordinates unless onInterceptTouchEvent takes over.
 */
package com.go.gl.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;

import com.go.gl.graphics.GLCanvas;

import java.util.ArrayList;

/**
 * 包含子视图的OpenGL视图，对应android.view.ViewGroup，使用android的LayoutParams。
 */
public class GLViewGroup extends GLView implements GLViewParent {
	/**
	 * List order is drawing order: later entries draw over earlier ones and are hit-tested first.
	 */
	private final ArrayList<GLView> mChildren = new ArrayList<GLView>();
	/** 接收当前触摸序列的子视图 */
	private GLView mMotionTarget;
	/**
	 * Set by a descendant through requestDisallowInterceptTouchEvent and cleared on UP or CANCEL,
	 * so a request lasts one gesture.
	 */
	private boolean mDisallowIntercept;
	private boolean mClipChildren = true;
	private boolean mClipToPadding = true;

	public GLViewGroup(Context context) {
		super(context);
	}

	public GLViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GLViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// ---------------------------------------------------------------- children

	public int getChildCount() {
		return mChildren.size();
	}

	public GLView getChildAt(int index) {
		// An out-of-range index gives null, which removeView treats as not found.
		return index >= 0 && index < mChildren.size() ? mChildren.get(index) : null;
	}

	public int indexOfChild(GLView child) {
		return mChildren.indexOf(child);
	}

	public void addView(GLView child) {
		addView(child, -1);
	}

	public void addView(GLView child, int index) {
		// A child's existing params are reused; defaults are generated only when it has none.
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = generateDefaultLayoutParams();
		}
		addView(child, index, params);
	}

	public void addView(GLView child, int width, int height) {
		LayoutParams params = generateDefaultLayoutParams();
		params.width = width;
		params.height = height;
		addView(child, -1, params);
	}

	public void addView(GLView child, LayoutParams params) {
		addView(child, -1, params);
	}

	public void addView(GLView child, int index, LayoutParams params) {
		requestLayout();
		invalidate();
		addViewInner(child, index, params, false);
	}

	protected boolean addViewInLayout(GLView child, int index, LayoutParams params) {
		return addViewInLayout(child, index, params, false);
	}

	/**
	 * Clearing child.mParent first lets addViewInner's parent check pass on this path, and no
	 * layout is requested for the group itself.
	 */
	protected boolean addViewInLayout(GLView child, int index, LayoutParams params, boolean preventRequestLayout) {
		child.mParent = null;
		addViewInner(child, index, params, preventRequestLayout);
		return true;
	}

	/**
	 * preventRequestLayout only decides whether the child is marked for a fresh measure and
	 * layout. Any out-of-range index, including -1, appends: index 7 with 3 children becomes 3.
	 */
	private void addViewInner(GLView child, int index, LayoutParams params, boolean preventRequestLayout) {
		if (child.mParent != null) {
			throw new IllegalStateException("The specified child already has a parent. "
					+ "You must call removeView() on the child's parent first.");
		}
		if (!checkLayoutParams(params)) {
			params = generateLayoutParams(params);
		}
		child.mLayoutParams = params;
		if (!preventRequestLayout) {
			child.mLayoutRequested = true;
		}
		if (index < 0 || index > mChildren.size()) {
			index = mChildren.size();
		}
		mChildren.add(index, child);
		child.mParent = this;
		// The parent is set before the attach is dispatched, so the child's onAttachedToWindow can
		// already reach the root.
		if (mAttached) {
			child.dispatchAttachedToWindow();
		}
	}

	/**
	 * Moving the child to the end puts it on top for drawing and first for hit-testing.
	 */
	void bringChildToFront(GLView child) {
		int index = indexOfChild(child);
		if (index >= 0) {
			mChildren.remove(index);
			mChildren.add(child);
			requestLayout();
			invalidate();
		}
	}

	public void removeView(GLView view) {
		if (removeViewInternal(view)) {
			requestLayout();
			invalidate();
		}
	}

	public void removeViewInLayout(GLView view) {
		removeViewInternal(view);
	}

	public void removeViewAt(int index) {
		removeView(getChildAt(index));
	}

	public void removeViews(int start, int count) {
		// Walks from the end back to start so removals do not shift indices still to visit;
		// positions past the end give null and are skipped.
		for (int i = start + count - 1; i >= start; i--) {
			removeViewInternal(getChildAt(i));
		}
		requestLayout();
		invalidate();
	}

	/**
	 * The child is detached while still in the list and still parented, so onDetachedFromWindow
	 * can reach the root; the motion target is dropped so no later event goes to it.
	 */
	private boolean removeViewInternal(GLView view) {
		int index = mChildren.indexOf(view);
		if (index < 0) {
			return false;
		}
		if (view == mMotionTarget) {
			mMotionTarget = null;
		}
		if (mAttached) {
			view.dispatchDetachedFromWindow();
		}
		mChildren.remove(index);
		view.mParent = null;
		return true;
	}

	public void removeAllViews() {
		removeAllViewsInLayout();
		requestLayout();
		invalidate();
	}

	public void removeAllViewsInLayout() {
		for (int i = mChildren.size() - 1; i >= 0; i--) {
			removeViewInternal(mChildren.get(i));
		}
	}

	/**
	 * 结束一个已经用detachViewFromParent分离的子视图
	 */
	protected void removeDetachedView(GLView child, boolean animate) {
		if (child == mMotionTarget) {
			mMotionTarget = null;
		}
		if (child.mAttached) {
			child.dispatchDetachedFromWindow();
		}
		child.mParent = null;
	}

	/**
	 * Only removes from the list; parent, attach state and motion target are left untouched so
	 * attachViewToParent can put the child back.
	 */
	protected void detachViewFromParent(GLView child) {
		mChildren.remove(child);
	}

	/**
	 * No attach dispatch and no layout request happen here, matching detachViewFromParent, so a
	 * child can be moved without a detach and attach cycle.
	 */
	protected void attachViewToParent(GLView child, int index, LayoutParams params) {
		child.mLayoutParams = params;
		if (index < 0 || index > mChildren.size()) {
			index = mChildren.size();
		}
		mChildren.add(index, child);
		child.mParent = this;
	}

	public void clearDisappearingChildren() {
		invalidate();
	}

	public boolean requestChildRectangleOnScreen(GLView child, Rect rectangle, boolean immediate) {
		return false;
	}

	@Override
	GLView findViewTraversal(int id) {
		if (id == getId()) {
			return this;
		}
		for (int i = 0; i < mChildren.size(); i++) {
			GLView v = mChildren.get(i).findViewTraversal(id);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	@Override
	void dispatchAttachedToWindow() {
		super.dispatchAttachedToWindow();
		for (int i = 0; i < mChildren.size(); i++) {
			mChildren.get(i).dispatchAttachedToWindow();
		}
	}

	@Override
	void dispatchDetachedFromWindow() {
		// Children detach before the group so each still sees its ancestors attached, the reverse
		// of the attach order.
		for (int i = 0; i < mChildren.size(); i++) {
			mChildren.get(i).dispatchDetachedFromWindow();
		}
		super.dispatchDetachedFromWindow();
	}

	@Override
	public void dispatchStartTemporaryDetach() {
		super.dispatchStartTemporaryDetach();
		for (int i = 0; i < mChildren.size(); i++) {
			mChildren.get(i).dispatchStartTemporaryDetach();
		}
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		for (int i = 0; i < mChildren.size(); i++) {
			GLView child = mChildren.get(i);
			// Releasing clears every child, while pressing reaches only children that are neither
			// clickable nor long-clickable, so interactive children keep their own pressed state.
			if (!pressed || (!child.isClickable() && !child.isLongClickable())) {
				child.setPressed(pressed);
			}
		}
	}

	@Override
	public void cleanup() {
		for (int i = 0; i < mChildren.size(); i++) {
			mChildren.get(i).cleanup();
		}
		super.cleanup();
	}

	// ---------------------------------------------------------------- layout params

	protected boolean checkLayoutParams(LayoutParams p) {
		// Any non-null params are accepted; subclasses can narrow this, and addViewInner then
		// converts through generateLayoutParams.
		return p != null;
	}

	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return p != null ? p : generateDefaultLayoutParams();
	}

	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	// ---------------------------------------------------------------- measure

	public void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < mChildren.size(); i++) {
			GLView child = mChildren.get(i);
			if (child.getVisibility() != GONE) {
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	/**
	 * The group's padding is subtracted from the available space; params are never null for
	 * children added through addViewInner.
	 */
	protected void measureChild(GLView child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		final LayoutParams lp = child.getLayoutParams();
		child.measure(getChildMeasureSpec(parentWidthMeasureSpec, mPaddingLeft + mPaddingRight, lp.width),
				getChildMeasureSpec(parentHeightMeasureSpec, mPaddingTop + mPaddingBottom, lp.height));
	}

	/**
	 * Margins count only with MarginLayoutParams. For example padding 10+10, margins 5+5,
	 * widthUsed 0, an EXACTLY 200 spec and a MATCH_PARENT child give EXACTLY 170.
	 */
	protected void measureChildWithMargins(GLView child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		final LayoutParams p = child.getLayoutParams();
		int mh = 0;
		int mv = 0;
		if (p instanceof MarginLayoutParams) {
			MarginLayoutParams lp = (MarginLayoutParams) p;
			mh = lp.leftMargin + lp.rightMargin;
			mv = lp.topMargin + lp.bottomMargin;
		}
		child.measure(getChildMeasureSpec(parentWidthMeasureSpec, mPaddingLeft + mPaddingRight + mh + widthUsed, p.width),
				getChildMeasureSpec(parentHeightMeasureSpec, mPaddingTop + mPaddingBottom + mv + heightUsed, p.height));
	}

	public static int getChildMeasureSpec(int spec, int padding, int childDimension) {
		return ViewGroup.getChildMeasureSpec(spec, padding, childDimension);
	}

	public void setClipChildren(boolean clipChildren) {
		mClipChildren = clipChildren;
	}

	public void setClipToPadding(boolean clipToPadding) {
		mClipToPadding = clipToPadding;
	}

	// ---------------------------------------------------------------- drawing

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		// One drawing time per pass; hidden children that are animating are still drawn so their
		// animations advance.
		final long drawingTime = getDrawingTime();
		for (int i = 0; i < mChildren.size(); i++) {
			GLView child = mChildren.get(i);
			if (child.getVisibility() == VISIBLE || child.getAnimation() != null) {
				drawChild(canvas, child, drawingTime);
			}
		}
	}

	/**
	 * 在子视图的位置绘制它
	 */
	protected boolean drawChild(GLCanvas canvas, GLView child, long drawingTime) {
		// The group's scroll is already on the canvas from draw, so only the child's frame origin
		// is added; the return value tells whether the child is still animating.
		final int saveCount = canvas.save();
		canvas.translate(child.mLeft, child.mTop);
		child.draw(canvas);
		canvas.restoreToCount(saveCount);
		return child.getAnimation() != null;
	}

	// ---------------------------------------------------------------- touch

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// The request is passed to every ancestor so none of them intercepts the current gesture.
		mDisallowIntercept = disallowIntercept;
		if (getGLParent() != null) {
			getGLParent().requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * Reused for each hit test to avoid allocating on every touch event.
	 */
	private final android.graphics.Rect mHitFrame = new android.graphics.Rect();

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		final float xf = ev.getX();
		final float yf = ev.getY();
		// Incoming coordinates are in this group's frame; adding the scroll moves them into
		// content coordinates, where child frames live.
		final float scrolledX = xf + mScrollX;
		final float scrolledY = yf + mScrollY;

		if (action == MotionEvent.ACTION_DOWN) {
			// A new gesture always forgets the previous target.
			if (mMotionTarget != null) {
				mMotionTarget = null;
			}
			if (mDisallowIntercept || !onInterceptTouchEvent(ev)) {
				ev.setAction(MotionEvent.ACTION_DOWN);
				// Top child first; the first visible or animating child whose frame contains the
				// point and which handles the event becomes the target. With the event at (30,40),
				// scroll (0,100) and a child at (0,120), the child receives (30,20).
				for (int i = mChildren.size() - 1; i >= 0; i--) {
					final GLView child = mChildren.get(i);
					child.getHitRect(mHitFrame);
					if ((child.getVisibility() == VISIBLE || child.getAnimation() != null)
							&& mHitFrame.contains((int) scrolledX, (int) scrolledY)) {
						ev.setLocation(scrolledX - child.mLeft, scrolledY - child.mTop);
						boolean handled = child.dispatchTouchEvent(ev);
						// The location is restored after each try so the next child and the group
						// itself see the original coordinates.
						ev.setLocation(xf, yf);
						if (handled) {
							mMotionTarget = child;
							return true;
						}
					}
				}
			}
		}

		boolean isUpOrCancel = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
		if (isUpOrCancel) {
			mDisallowIntercept = false;
		}

		final GLView target = mMotionTarget;
		// With no target, because no child took ACTION_DOWN or an intercept dropped it, the group
		// handles the event through GLView's dispatch in its own coordinates.
		if (target == null) {
			ev.setLocation(xf, yf);
			return super.dispatchTouchEvent(ev);
		}

		// An intercept mid-gesture sends CANCEL to the target and drops it; this event is
		// consumed, and later ones reach the group itself because the target is then null.
		if (!mDisallowIntercept && onInterceptTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
			ev.setLocation(scrolledX - target.mLeft, scrolledY - target.mTop);
			target.dispatchTouchEvent(ev);
			ev.setLocation(xf, yf);
			mMotionTarget = null;
			return true;
		}

		// The target is dropped on UP or CANCEL while that final event is still delivered to it
		// below.
		if (isUpOrCancel) {
			mMotionTarget = null;
		}
		ev.setLocation(scrolledX - target.mLeft, scrolledY - target.mTop);
		boolean handled = target.dispatchTouchEvent(ev);
		ev.setLocation(xf, yf);
		return handled;
	}
}
