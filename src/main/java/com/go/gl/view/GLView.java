/*
 * Base node of a view tree drawn through a GLCanvas, mirroring android.view.View: it holds the
 * frame, padding, scroll, visibility and press state, and runs measure, layout, draw and touch
 * handling for one node. Parents call measure and then layout, which keep the last specs and frame
 * so a repeat pass with unchanged input skips onMeasure and onLayout. draw advances any animation,
 * then applies alpha, rotation and scroll on a saved canvas before calling onDraw and
 * dispatchDraw. Invalidation, layout requests and haptic feedback climb mParent links to the top
 * node's GLContentView, and every posted runnable, including the long-press check started by
 * onTouchEvent, runs on one shared main-thread Handler.
 */
package com.go.gl.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.go.gl.ICleanup;
import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;

/**
 * OpenGL视图树的基本元素，对应android.view.View。
 */
public class GLView implements ICleanup {
	/**
	 * The values equal android.view.View's, so they can be compared with platform constants
	 * directly.
	 */
	public static final int VISIBLE = View.VISIBLE;
	public static final int INVISIBLE = View.INVISIBLE;
	public static final int GONE = View.GONE;

	/** 主线程的Handler，post系列方法都在它上面执行 */
	static final Handler sHandler = new Handler(Looper.getMainLooper());
	/**
	 * Static factor shared by every view: getTouchSlop multiplies the platform slop by it, so
	 * setTouchSlopScale changes the slop of all views at once.
	 */
	private static float sTouchSlopScale = 1.0f;

	public Context mContext;
	/**
	 * Frame in the parent's content coordinates, set by setFrame during layout and shifted by the
	 * offset methods; getWidth and getHeight derive the size from these edges.
	 */
	protected int mLeft;
	protected int mTop;
	protected int mRight;
	protected int mBottom;
	/**
	 * Written by setFrame; getWidth and getHeight compute from the edges rather than reading these
	 * fields.
	 */
	public int mWidth;
	public int mHeight;
	protected int mPaddingLeft;
	protected int mPaddingTop;
	protected int mPaddingRight;
	protected int mPaddingBottom;
	/**
	 * Content scroll: draw translates the canvas by its negation before onDraw and dispatchDraw,
	 * and the location and touch code add or subtract it when moving between a parent and its
	 * children.
	 */
	protected int mScrollX;
	protected int mScrollY;
	protected ViewGroup.LayoutParams mLayoutParams;

	/**
	 * Set and cleared by GLViewGroup on add and remove; a non-null value is what makes
	 * addViewInner refuse a second parent.
	 */
	GLViewParent mParent;
	/** 只有根视图才有，由GLContentView设置 */
	GLContentView mRootView;

	private int mMeasuredWidth;
	private int mMeasuredHeight;
	/**
	 * Specs given to the last measure that ran onMeasure; measure compares new specs with these to
	 * skip repeated work.
	 */
	private int mOldWidthSpec = Integer.MIN_VALUE;
	private int mOldHeightSpec = Integer.MIN_VALUE;
	/**
	 * Starts true, so the first measure and layout always run; cleared only by layout after
	 * onLayout, and requestLayout reads a parent's flag to stop climbing.
	 */
	boolean mLayoutRequested = true;

	private int mId = View.NO_ID;
	private Object mTag;
	/**
	 * Created on the first setTag(int, Object) call, so views that never use keyed tags carry no
	 * map.
	 */
	private SparseArray<Object> mKeyedTags;
	int mVisibility = VISIBLE;
	private boolean mEnabled = true;
	private boolean mPressed;
	private boolean mClickable;
	private boolean mLongClickable;
	private boolean mFocusable;
	private boolean mHapticFeedbackEnabled = true;
	private boolean mHasPerformedLongPress;
	private boolean mDrawingCacheEnabled;
	private boolean mHasPixelOverlayed;
	private boolean mClipRect2DEnabled;
	/**
	 * Incremented on every attach; a long-press check keeps the value seen at ACTION_DOWN and
	 * fires only while it is unchanged, so a check posted before a detach and reattach does
	 * nothing.
	 */
	private int mWindowAttachCount;
	boolean mAttached;
	private float mRotation;
	/**
	 * Range 0 to 255; draw multiplies the canvas alpha only when this is below 255.
	 */
	private int mAlpha = 255;
	private int mColorFilter;
	private PorterDuff.Mode mColorFilterMode;

	private Drawable mBackground;
	private Animation mCurrentAnimation;
	/**
	 * Reused every frame; draw clears it before asking the animation for new values.
	 */
	private final Transformation3D mTransformation = new Transformation3D();

	private OnClickListener mOnClickListener;
	private OnLongClickListener mOnLongClickListener;
	private OnTouchListener mOnTouchListener;
	private CheckForLongPress mPendingCheckForLongPress;
	private float mDownX;
	private float mDownY;

	public GLView(Context context) {
		mContext = context;
	}

	public GLView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLView(Context context, AttributeSet attrs, int defStyle) {
		this(context);
		if (attrs != null) {
			// obtainStyledAttributes needs the attributes in ascending id order
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] {
					android.R.attr.id, android.R.attr.tag, android.R.attr.background, android.R.attr.padding,
					android.R.attr.paddingLeft, android.R.attr.paddingTop, android.R.attr.paddingRight,
					android.R.attr.paddingBottom, android.R.attr.visibility, android.R.attr.clickable,
					android.R.attr.longClickable });
			mId = a.getResourceId(0, View.NO_ID);
			mTag = a.getText(1);
			// The background is set before the padding attributes are read because
			// setBackgroundDrawable may copy the drawable's own padding into the fields, which
			// then act as the defaults below.
			if (a.hasValue(2)) {
				setBackgroundDrawable(a.getDrawable(2));
			}
			// 指定的内边距优先于背景的内边距
			int padding = a.getDimensionPixelSize(3, -1);
			// Each side prefers its own attribute, then android:padding, then the background's
			// value; for example padding=8 with only paddingLeft=2 gives left 2 and 8 on the other
			// three sides.
			mPaddingLeft = a.getDimensionPixelSize(4, padding < 0 ? mPaddingLeft : padding);
			mPaddingTop = a.getDimensionPixelSize(5, padding < 0 ? mPaddingTop : padding);
			mPaddingRight = a.getDimensionPixelSize(6, padding < 0 ? mPaddingRight : padding);
			mPaddingBottom = a.getDimensionPixelSize(7, padding < 0 ? mPaddingBottom : padding);
			// android:visibility的枚举值为0,1,2
			int v = a.getInt(8, 0);
			// Any value other than 1 or 2 falls back to VISIBLE.
			mVisibility = v == 1 ? INVISIBLE : v == 2 ? GONE : VISIBLE;
			mClickable = a.getBoolean(9, false);
			mLongClickable = a.getBoolean(10, false);
			a.recycle();
		}
	}

	/** 点击事件监听 */
	public interface OnClickListener {
		void onClick(GLView v);
	}

	/** 长按事件监听 */
	public interface OnLongClickListener {
		boolean onLongClick(GLView v);
	}

	/** 触摸事件监听 */
	public interface OnTouchListener {
		boolean onTouch(GLView v, MotionEvent event);
	}

	// ---------------------------------------------------------------- tree

	public final GLViewParent getGLParent() {
		return mParent;
	}

	/**
	 * Climbs while the parent is a GLView and returns the top node's mRootView; the result is null
	 * when that top node is not hosted by a GLContentView.
	 */
	public GLContentView getGLRootView() {
		GLView v = this;
		while (v.mParent instanceof GLView) {
			v = (GLView) v.mParent;
		}
		return v.mRootView;
	}

	public Context getContext() {
		return mContext;
	}

	public Context getApplicationContext() {
		return mContext.getApplicationContext();
	}

	public Resources getResources() {
		return mContext.getResources();
	}

	/**
	 * NO_ID returns null at once, so views left without an id are never matched by a lookup for
	 * NO_ID.
	 */
	public GLView findViewById(int id) {
		if (id == View.NO_ID) {
			return null;
		}
		return findViewTraversal(id);
	}

	/**
	 * A leaf only compares its own id; GLViewGroup overrides this to search its children.
	 */
	GLView findViewTraversal(int id) {
		return id == mId ? this : null;
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}

	public Object getTag() {
		return mTag;
	}

	public void setTag(Object tag) {
		mTag = tag;
	}

	public Object getTag(int key) {
		return mKeyedTags != null ? mKeyedTags.get(key) : null;
	}

	public void setTag(int key, Object tag) {
		if (mKeyedTags == null) {
			mKeyedTags = new SparseArray<Object>();
		}
		mKeyedTags.put(key, tag);
	}

	/**
	 * Does nothing unless the parent is a GLViewGroup, which moves this view to the end of its
	 * child list.
	 */
	public void bringToFront() {
		if (mParent instanceof GLViewGroup) {
			((GLViewGroup) mParent).bringChildToFront(this);
		}
	}

	/**
	 * The flag and counter are updated before the callback so onAttachedToWindow already sees the
	 * view as attached.
	 */
	void dispatchAttachedToWindow() {
		mAttached = true;
		mWindowAttachCount++;
		onAttachedToWindow();
	}

	/**
	 * Any pending long press is removed first; mAttached is cleared only after
	 * onDetachedFromWindow, so the callback still sees the view as attached.
	 */
	void dispatchDetachedFromWindow() {
		cancelLongPress();
		onDetachedFromWindow();
		mAttached = false;
	}

	boolean isAttached() {
		return mAttached;
	}

	protected void onAttachedToWindow() {
	}

	protected void onDetachedFromWindow() {
	}

	protected void onFinishInflate() {
	}

	public void dispatchStartTemporaryDetach() {
		onStartTemporaryDetach();
	}

	public void onStartTemporaryDetach() {
		cancelLongPress();
	}

	public int getWindowAttachCount() {
		return mWindowAttachCount;
	}

	public boolean hasWindowFocus() {
		GLContentView root = getGLRootView();
		return root != null && root.hasWindowFocus();
	}

	public boolean isInTouchMode() {
		GLContentView root = getGLRootView();
		// With no root the view reports touch mode.
		return root == null || root.isInTouchMode();
	}

	// ---------------------------------------------------------------- geometry

	public final int getLeft() {
		return mLeft;
	}

	public final int getTop() {
		return mTop;
	}

	public final int getRight() {
		return mRight;
	}

	public final int getBottom() {
		return mBottom;
	}

	public final int getWidth() {
		return mRight - mLeft;
	}

	public final int getHeight() {
		return mBottom - mTop;
	}

	public final int getMeasuredWidth() {
		return mMeasuredWidth;
	}

	public final int getMeasuredHeight() {
		return mMeasuredHeight;
	}

	/**
	 * onMeasure runs only when a layout is pending or either spec differs from the last run;
	 * otherwise the earlier measured size stands. The pending flag is cleared by layout, not here,
	 * so measure is expected before layout.
	 */
	public final void measure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mLayoutRequested || widthMeasureSpec != mOldWidthSpec || heightMeasureSpec != mOldHeightSpec) {
			onMeasure(widthMeasureSpec, heightMeasureSpec);
			mOldWidthSpec = widthMeasureSpec;
			mOldHeightSpec = heightMeasureSpec;
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	protected final void setMeasuredDimension(int measuredWidth, int measuredHeight) {
		mMeasuredWidth = measuredWidth;
		mMeasuredHeight = measuredHeight;
	}

	protected int getSuggestedMinimumWidth() {
		return mBackground != null ? Math.max(0, mBackground.getIntrinsicWidth()) : 0;
	}

	protected int getSuggestedMinimumHeight() {
		return mBackground != null ? Math.max(0, mBackground.getIntrinsicHeight()) : 0;
	}

	/**
	 * UNSPECIFIED returns the suggested size; AT_MOST and EXACTLY both return the spec size, so a
	 * wrap_content view fills the offered space unless onMeasure is overridden. For example size
	 * 40 with AT_MOST 300 yields 300.
	 */
	public static int getDefaultSize(int size, int measureSpec) {
		int specMode = View.MeasureSpec.getMode(measureSpec);
		int specSize = View.MeasureSpec.getSize(measureSpec);
		return specMode == View.MeasureSpec.UNSPECIFIED ? size : specSize;
	}

	public static int resolveSize(int size, int measureSpec) {
		return View.resolveSize(size, measureSpec);
	}

	/**
	 * onLayout runs when the frame moved or resized or a layout was requested, and the request
	 * flag is cleared only after it returns.
	 */
	public void layout(int l, int t, int r, int b) {
		boolean changed = setFrame(l, t, r, b);
		if (changed || mLayoutRequested) {
			onLayout(changed, l, t, r, b);
			mLayoutRequested = false;
		}
	}

	/**
	 * Returns false with no side effects when all four edges match. Otherwise the old size is
	 * taken before the edges are overwritten, so onSizeChanged fires only on a real size change:
	 * moving (0,0,100,50) to (10,0,110,50) keeps 100x50 and skips it.
	 */
	protected boolean setFrame(int left, int top, int right, int bottom) {
		if (mLeft == left && mRight == right && mTop == top && mBottom == bottom) {
			return false;
		}
		int oldWidth = mRight - mLeft;
		int oldHeight = mBottom - mTop;
		mLeft = left;
		mTop = top;
		mRight = right;
		mBottom = bottom;
		mWidth = right - left;
		mHeight = bottom - top;
		if (mWidth != oldWidth || mHeight != oldHeight) {
			onSizeChanged(mWidth, mHeight, oldWidth, oldHeight);
		}
		invalidate();
		return true;
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	}

	/**
	 * Marks this view and climbs: when the parent already has a pending request the climb stops,
	 * since that request went up before; a view without a parent asks its GLContentView for a
	 * layout pass.
	 */
	public void requestLayout() {
		mLayoutRequested = true;
		if (mParent != null) {
			if (!mParent.isLayoutRequested()) {
				mParent.requestLayout();
			}
		} else if (mRootView != null) {
			mRootView.requestGLLayout();
		}
	}

	public boolean isLayoutRequested() {
		return mLayoutRequested;
	}

	/**
	 * Sets the flag without notifying ancestors, so it only takes effect when a pass already
	 * reaches this view.
	 */
	public void forceLayout() {
		mLayoutRequested = true;
	}

	public ViewGroup.LayoutParams getLayoutParams() {
		return mLayoutParams;
	}

	/**
	 * null params are rejected because measureChild reads their width and height.
	 */
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		if (params == null) {
			throw new NullPointerException("params == null");
		}
		mLayoutParams = params;
		requestLayout();
	}

	public int getPaddingLeft() {
		return mPaddingLeft;
	}

	public int getPaddingTop() {
		return mPaddingTop;
	}

	public int getPaddingRight() {
		return mPaddingRight;
	}

	public int getPaddingBottom() {
		return mPaddingBottom;
	}

	/**
	 * A layout is requested only when at least one side changes.
	 */
	public void setPadding(int left, int top, int right, int bottom) {
		if (mPaddingLeft != left || mPaddingTop != top || mPaddingRight != right || mPaddingBottom != bottom) {
			mPaddingLeft = left;
			mPaddingTop = top;
			mPaddingRight = right;
			mPaddingBottom = bottom;
			requestLayout();
		}
	}

	/**
	 * Moves the frame without running setFrame, so neither onLayout nor onSizeChanged is called;
	 * the size is unchanged.
	 */
	public void offsetLeftAndRight(int offset) {
		mLeft += offset;
		mRight += offset;
		invalidate();
	}

	public void offsetTopAndBottom(int offset) {
		mTop += offset;
		mBottom += offset;
		invalidate();
	}

	public void getHitRect(Rect outRect) {
		outRect.set(mLeft, mTop, mRight, mBottom);
	}

	/**
	 * The rectangle is in this view's own scrolled coordinates, so it starts at the scroll offset.
	 */
	public void getDrawingRect(Rect outRect) {
		outRect.set(mScrollX, mScrollY, mScrollX + getWidth(), mScrollY + getHeight());
	}

	/**
	 * 视图在根视图坐标系中可见的区域
	 */
	public boolean getGlobalVisibleRect(Rect r) {
		// Starts with the view's bounds; for each GLView ancestor it shifts by the child's
		// position minus the parent's scroll, then clips to the parent's size, returning false
		// once nothing is left. For example a 50x50 child at x=80 in a 100-wide parent clips to
		// 20x50.
		r.set(0, 0, getWidth(), getHeight());
		GLView v = this;
		while (v.mParent instanceof GLView) {
			GLView p = (GLView) v.mParent;
			r.offset(v.mLeft - p.mScrollX, v.mTop - p.mScrollY);
			if (!r.intersect(0, 0, p.getWidth(), p.getHeight())) {
				return false;
			}
			v = p;
		}
		// Finally shifts by the top view's own position to reach root coordinates.
		r.offset(v.mLeft, v.mTop);
		return !r.isEmpty();
	}

	/**
	 * Sums every frame origin up the chain, subtracting each ancestor's scroll, then adds the
	 * hosting GLContentView's window position when the top view has one.
	 */
	public void getLocationInWindow(int[] location) {
		int x = 0;
		int y = 0;
		GLView v = this;
		while (true) {
			x += v.mLeft;
			y += v.mTop;
			if (!(v.mParent instanceof GLView)) {
				break;
			}
			v = (GLView) v.mParent;
			x -= v.mScrollX;
			y -= v.mScrollY;
		}
		if (v.mRootView != null) {
			int[] loc = new int[2];
			v.mRootView.getLocationInWindow(loc);
			x += loc[0];
			y += loc[1];
		}
		location[0] = x;
		location[1] = y;
	}

	public void getLocationOnScreen(int[] location) {
		getLocationInWindow(location);
	}

	public final int getScrollX() {
		return mScrollX;
	}

	public final int getScrollY() {
		return mScrollY;
	}

	/**
	 * onScrollChanged and a redraw follow only a real change; scrollBy goes through here, so a
	 * zero delta does nothing.
	 */
	public void scrollTo(int x, int y) {
		if (mScrollX != x || mScrollY != y) {
			int oldX = mScrollX;
			int oldY = mScrollY;
			mScrollX = x;
			mScrollY = y;
			onScrollChanged(mScrollX, mScrollY, oldX, oldY);
			invalidate();
		}
	}

	public void scrollBy(int x, int y) {
		scrollTo(mScrollX + x, mScrollY + y);
	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
	}

	public void computeScroll() {
	}

	public float getRotation() {
		return mRotation;
	}

	public void setRotation(float rotation) {
		mRotation = rotation;
		invalidate();
	}

	// ---------------------------------------------------------------- state

	public void setVisibility(int visibility) {
		if (mVisibility != visibility) {
			// Only a change to or from GONE affects layout, since an INVISIBLE view still takes
			// space.
			boolean layoutChange = mVisibility == GONE || visibility == GONE;
			mVisibility = visibility;
			// A view leaving VISIBLE drops its pending long press and pressed state, so a hidden
			// view cannot click or long-click.
			if (visibility != VISIBLE) {
				cancelLongPress();
				setPressed(false);
			}
			if (layoutChange) {
				requestLayout();
			}
			// invalidateAlways is used because invalidate ignores views that are no longer
			// VISIBLE, yet the area they leave still needs a redraw.
			invalidateAlways();
			onVisibilityChanged(this, visibility);
		}
	}

	protected void onVisibilityChanged(GLView changedView, int visibility) {
	}

	public int getVisibility() {
		return mVisibility;
	}

	public boolean isVisible() {
		return mVisibility == VISIBLE;
	}

	public void setVisible(boolean visible) {
		setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
		invalidate();
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void setPressed(boolean pressed) {
		// dispatchSetPressed and the redraw happen only on a real change, which lets a group
		// mirror the state to its children.
		if (mPressed != pressed) {
			mPressed = pressed;
			dispatchSetPressed(pressed);
			invalidate();
		}
	}

	protected void dispatchSetPressed(boolean pressed) {
	}

	public boolean isPressed() {
		return mPressed;
	}

	public void setClickable(boolean clickable) {
		mClickable = clickable;
	}

	public boolean isClickable() {
		return mClickable;
	}

	public void setLongClickable(boolean longClickable) {
		mLongClickable = longClickable;
	}

	public boolean isLongClickable() {
		return mLongClickable;
	}

	public void setFocusable(boolean focusable) {
		mFocusable = focusable;
	}

	public boolean isFocusable() {
		return mFocusable;
	}

	public boolean hasFocusable() {
		return mVisibility == VISIBLE && mFocusable;
	}

	public boolean isOpaque() {
		return false;
	}

	public void setHapticFeedbackEnabled(boolean hapticFeedbackEnabled) {
		mHapticFeedbackEnabled = hapticFeedbackEnabled;
	}

	public boolean performHapticFeedback(int feedbackConstant) {
		return performHapticFeedback(feedbackConstant, 0);
	}

	/**
	 * Without a root this returns false. A view with haptics disabled drops the call unless the
	 * caller passed FLAG_IGNORE_VIEW_SETTING; the flag is always added before handing to the root
	 * because the per-view check has already been made here.
	 */
	public boolean performHapticFeedback(int feedbackConstant, int flags) {
		GLContentView root = getGLRootView();
		if (root == null || (!mHapticFeedbackEnabled
				&& (flags & android.view.HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING) == 0)) {
			return false;
		}
		return root.performHapticFeedback(feedbackConstant,
				flags | android.view.HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
	}

	/**
	 * The product is truncated to int; for example a platform slop of 24 with scale 1.5 gives 36.
	 */
	public int getTouchSlop() {
		return (int) (ViewConfiguration.get(mContext).getScaledTouchSlop() * sTouchSlopScale);
	}

	public static void setTouchSlopScale(float scale) {
		sTouchSlopScale = scale;
	}

	// ---------------------------------------------------------------- drawing

	public void invalidate() {
		// A hidden view is skipped unless it is animating, because draw still advances animations
		// on views that are not VISIBLE.
		if (mVisibility == VISIBLE || mCurrentAnimation != null) {
			invalidateAlways();
		}
	}

	/**
	 * Asks the root to render a whole frame; nothing happens when the view has no root.
	 */
	private void invalidateAlways() {
		GLContentView root = getGLRootView();
		if (root != null) {
			root.requestRender();
		}
	}

	/**
	 * The rectangle is ignored, since rendering always covers the whole root.
	 */
	public void invalidate(int l, int t, int r, int b) {
		invalidate();
	}

	public void postInvalidate() {
		// Posting to the main-looper handler lets this be called from any thread while invalidate
		// itself runs on the main thread.
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				invalidate();
			}
		});
	}

	/**
	 * 绘制视图：推进动画，绘制背景、内容和子视图。画布原点已在视图左上角。
	 */
	public void draw(GLCanvas canvas) {
		final Animation a = mCurrentAnimation;
		int saveCount = -1;
		if (a != null) {
			// An animation is initialized on its first drawn frame with this view's size and the
			// parent's size; a parent that is not a GLView counts as 0x0.
			if (!a.isInitialized()) {
				int pw = 0;
				int ph = 0;
				if (mParent instanceof GLView) {
					pw = ((GLView) mParent).getWidth();
					ph = ((GLView) mParent).getHeight();
				}
				a.initialize(getWidth(), getHeight(), pw, ph);
			}
			mTransformation.clear();
			boolean more = a.getTransformation(getDrawingTime(), mTransformation);
			// The canvas is saved before the animation matrix and alpha are applied, so the final
			// restoreToCount also undoes them along with rotation and scroll.
			saveCount = canvas.save();
			canvas.concat(mTransformation.getMatrix(), 0);
			canvas.multiplyAlpha((int) (mTransformation.getAlpha() * 255));
			// While frames remain another render is requested; at the end the animation is dropped
			// unless it fills after, and the identity check leaves alone one that was replaced in
			// the meantime.
			if (more) {
				invalidateAlways();
			} else if (mCurrentAnimation == a && !a.getFillAfter()) {
				mCurrentAnimation = null;
				onAnimationEnd();
			}
		}
		// Only a VISIBLE view paints; a hidden animating view still advanced its animation above
		// but draws nothing.
		if (mVisibility == VISIBLE) {
			if (saveCount < 0) {
				saveCount = canvas.save();
			}
			if (mAlpha < 255) {
				canvas.multiplyAlpha(mAlpha);
			}
			if (mRotation != 0) {
				// Rotation is about the view's centre, for example (50, 25) for a 100x50 view.
				canvas.rotate(mRotation, getWidth() / 2f, getHeight() / 2f);
			}
			drawBackground(canvas);
			// The background is drawn before computeScroll and the scroll translation, so it stays
			// fixed while only onDraw and the children move with the scroll.
			computeScroll();
			if (mScrollX != 0 || mScrollY != 0) {
				canvas.translate(-mScrollX, -mScrollY);
			}
			onDraw(canvas);
			dispatchDraw(canvas);
		}
		// saveCount stays -1 when the view neither animates nor is visible, in which case nothing
		// was saved.
		if (saveCount >= 0) {
			canvas.restoreToCount(saveCount);
		}
	}

	private void drawBackground(GLCanvas canvas) {
		if (mBackground != null) {
			// Bounds are reset every frame so the background follows the current size.
			mBackground.setBounds(0, 0, getWidth(), getHeight());
			if (mBackground instanceof GLDrawable) {
				((GLDrawable) mBackground).draw(canvas);
			} else {
				canvas.drawDrawable(mBackground);
			}
		}
	}

	protected void onDraw(GLCanvas canvas) {
	}

	protected void dispatchDraw(GLCanvas canvas) {
	}

	public long getDrawingTime() {
		return SystemClock.uptimeMillis();
	}

	public void setBackgroundDrawable(Drawable d) {
		if (mBackground != d) {
			// Anything that is not already a GLDrawable is wrapped by GLDrawable.getDrawable so
			// drawing can take the GLDrawable path.
			mBackground = d instanceof GLDrawable || d == null ? d : GLDrawable.getDrawable(d);
			// 和android一样，背景（如九宫格图）带的内边距成为视图的内边距
			final Rect padding = new Rect();
			// Padding is copied only when the drawable reports some, so clearing the background
			// leaves the previous padding in place.
			if (mBackground != null && mBackground.getPadding(padding)) {
				setPadding(padding.left, padding.top, padding.right, padding.bottom);
			}
			requestLayout();
			invalidate();
		}
	}

	public void setBackgroundResource(int resid) {
		setBackgroundDrawable(resid == 0 ? null : GLDrawable.getDrawable(getResources(), resid));
	}

	public void setBackgroundColor(int color) {
		// A new drawable is created on every call, so it always replaces the current background.
		setBackgroundDrawable(new com.go.gl.graphics.ColorGLDrawable(color));
	}

	public Drawable getBackground() {
		return mBackground;
	}

	public void setAlpha(int alpha) {
		mAlpha = alpha;
		invalidate();
	}

	public int getAlpha() {
		return mAlpha;
	}

	public void setColorFilter(int color, PorterDuff.Mode mode) {
		mColorFilter = color;
		mColorFilterMode = mode;
		invalidate();
	}

	public void setHasPixelOverlayed(boolean overlayed) {
		mHasPixelOverlayed = overlayed;
	}

	public void setClipRect2DEnabled(boolean enabled) {
		mClipRect2DEnabled = enabled;
	}

	public void setDrawingCacheEnabled(boolean enabled) {
		mDrawingCacheEnabled = enabled;
	}

	public boolean isDrawingCacheEnabled() {
		return mDrawingCacheEnabled;
	}

	public void setDrawingCacheAnchor(Point anchor) {
	}

	public void setDrawingCacheTransform(Transformation3D transform) {
	}

	public void setDrawingCacheBackgroundColor(int color) {
	}

	/**
	 * 释放视图占用的纹理等资源
	 */
	@Override
	public void cleanup() {
		// The background's GL resources are cleared but the drawable itself stays referenced.
		cancelLongPress();
		releaseDrawableReference(mBackground);
	}

	protected void releaseDrawableReference(Drawable d) {
		if (d instanceof GLDrawable) {
			((GLDrawable) d).clear();
		}
	}

	// ---------------------------------------------------------------- animation

	public void startAnimation(Animation animation) {
		// START_ON_FIRST_FRAME makes the clock start when the view is next drawn, and
		// invalidateAlways requests that frame even for a hidden view.
		animation.setStartTime(Animation.START_ON_FIRST_FRAME);
		setAnimation(animation);
		invalidateAlways();
	}

	/**
	 * Unlike startAnimation, this resets and stores the animation without requesting a render.
	 */
	public void setAnimation(Animation animation) {
		mCurrentAnimation = animation;
		if (animation != null) {
			animation.reset();
		}
	}

	public void clearAnimation() {
		if (mCurrentAnimation != null) {
			// The animation is detached and dropped without calling onAnimationEnd.
			mCurrentAnimation.detach();
			mCurrentAnimation = null;
			invalidateAlways();
		}
	}

	public Animation getAnimation() {
		return mCurrentAnimation;
	}

	protected void onAnimationEnd() {
	}

	// ---------------------------------------------------------------- events

	public void setOnClickListener(OnClickListener l) {
		// Setting a listener makes the view clickable, even when the listener is null.
		if (!mClickable) {
			mClickable = true;
		}
		mOnClickListener = l;
	}

	public void setOnLongClickListener(OnLongClickListener l) {
		if (!mLongClickable) {
			mLongClickable = true;
		}
		mOnLongClickListener = l;
	}

	public void setOnTouchListener(OnTouchListener l) {
		mOnTouchListener = l;
	}

	public boolean performClick() {
		if (mOnClickListener != null) {
			mOnClickListener.onClick(this);
			return true;
		}
		return false;
	}

	/**
	 * Haptic feedback follows only when the listener reports the long click as handled.
	 */
	public boolean performLongClick() {
		boolean handled = false;
		if (mOnLongClickListener != null) {
			handled = mOnLongClickListener.onLongClick(this);
		}
		if (handled) {
			performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
		}
		return handled;
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		// The touch listener is consulted only while the view is enabled; when it returns true
		// onTouchEvent is skipped.
		if (mOnTouchListener != null && mEnabled && mOnTouchListener.onTouch(this, event)) {
			return true;
		}
		return onTouchEvent(event);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnabled) {
			// A disabled view still consumes events when clickable or long-clickable, but acts on
			// none of them.
			return mClickable || mLongClickable;
		}
		if (!mClickable && !mLongClickable) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN :
				mDownX = event.getX();
				mDownY = event.getY();
				// Cleared each gesture so a long press from the previous gesture cannot block this
				// one's click.
				mHasPerformedLongPress = false;
				setPressed(true);
				if (mLongClickable) {
					if (mPendingCheckForLongPress == null) {
						mPendingCheckForLongPress = new CheckForLongPress();
					}
					// The attach count is captured so the delayed check can detect a detach and
					// reattach in between.
					mPendingCheckForLongPress.mWindowAttachCount = mWindowAttachCount;
					postDelayed(mPendingCheckForLongPress, ViewConfiguration.getLongPressTimeout());
				}
				break;
			case MotionEvent.ACTION_MOVE :
				final int slop = getTouchSlop();
				final float x = event.getX();
				final float y = event.getY();
				// The slop widens the bounds on every side: with width 100 and slop 8, x from -8
				// up to just under 108 keeps the press.
				if (x < -slop || y < -slop || x >= getWidth() + slop || y >= getHeight() + slop) {
					removeLongPressCallback();
					setPressed(false);
				}
				break;
			case MotionEvent.ACTION_UP :
				// A click fires only if the press survived the moves and no handled long press
				// took the gesture; the pending check is removed first so it cannot fire after the
				// click.
				if (mPressed) {
					setPressed(false);
					if (!mHasPerformedLongPress) {
						removeLongPressCallback();
						performClick();
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL :
				setPressed(false);
				removeLongPressCallback();
				break;
			default :
				break;
		}
		// Every action is consumed once the view is clickable, so it keeps receiving the rest of
		// the gesture.
		return true;
	}

	private void removeLongPressCallback() {
		if (mPendingCheckForLongPress != null) {
			removeCallbacks(mPendingCheckForLongPress);
		}
	}

	public void cancelLongPress() {
		removeLongPressCallback();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	protected Parcelable onSaveInstanceState() {
		return null;
	}

	protected void onRestoreInstanceState(Parcelable state) {
	}

	/**
	 * 长按检查，长按超时后仍按着则执行长按
	 */
	private final class CheckForLongPress implements Runnable {
		int mWindowAttachCount;

		@Override
		public void run() {
			// Fires only while still pressed, attached and not reattached since ACTION_DOWN; the
			// flag is set only when the long click was handled, so an unhandled one still lets
			// ACTION_UP click.
			if (mPressed && mAttached && mWindowAttachCount == GLView.this.mWindowAttachCount) {
				if (performLongClick()) {
					mHasPerformedLongPress = true;
				}
			}
		}
	}

	// ---------------------------------------------------------------- threading

	public boolean post(Runnable action) {
		// All views share one main-looper handler, so posted work runs whether or not the view is
		// attached.
		return sHandler.post(action);
	}

	public boolean postDelayed(Runnable action, long delayMillis) {
		return sHandler.postDelayed(action, delayMillis);
	}

	public boolean removeCallbacks(Runnable action) {
		if (action != null) {
			sHandler.removeCallbacks(action);
		}
		return true;
	}

	/**
	 * 在下一帧绘制完成之后执行
	 */
	public void postOnFrameRendered(Runnable action) {
		// Without a root there is no frame to wait for, so the action is simply posted to the main
		// thread.
		GLContentView root = getGLRootView();
		if (root != null) {
			root.postOnFrameRendered(action);
		} else {
			post(action);
		}
	}
}
