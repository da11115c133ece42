/*
 * Lays its children out as a horizontal row of equal, centred pages separated by a gap, and lets
 * the user drag or fling between them. onInterceptTouchEvent decides from the first moves whether
 * a gesture is horizontal. If it is, onTouchEvent scrolls by each finger step and, on release,
 * scrollToPage picks the next, previous or nearest page. scrollToPage drives a Scroller that
 * computeScroll replays frame by frame, updates the attached indicators and tells the listener
 * when the page changes. Page size comes from resources but onMeasure may shrink it to fit, and
 * onLayout records the content width that canScroll uses as its right bound.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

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

	/** context */
	private Context context = null;

	/** 滚动器 */
	private Scroller scroller = null;
	/** 滚动速率 */
	private float scrollRatio = 0.7F;
	/** 页面间隙 */
	private int pageGap = DisplayUtils.dipToPx(20);

	/** 单屏宽度 */
	private int pageWidth = (int) getResources().getDimension(DimenRes.detail_page_width);
	/** 单屏高度 */
	private int pageHeight = (int) getResources().getDimension(DimenRes.detail_page_height);
	/**
	 * Left edge of the first page, chosen so a page of pageWidth sits centred on the screen;
	 * recomputed whenever onMeasure shrinks the page.
	 */
	private int pageLeftOffset = 0;
	/** 当前页 */
	private int currentPage = 0;
	/**
	 * Last page reported to the listener; -1 means none yet, so the first scrollToPage only
	 * records its page without a callback.
	 */
	private int notifiedPage = -1;
	/** 页面索引指示器 */
	private GoStoreIndicators indicators = null;

	/**
	 * Set when the intercept check sees a non-horizontal or tap-like move; onTouchEvent then hands
	 * events to the default handling instead of paging.
	 */
	private boolean intercepted = false;

	/** 滑动长度与所用时间比率,用于确定滑动过程中的渐变效果 */
	private int scrollDurationFactor = 2;

	/** 滚动是否是滑动 */
	private boolean isScrollAnim = true;

	/** 已布局的子组件数 */
	private int laidOutChildCount = 0;

	/** 屏幕宽度 */
	private int sceenWidth = 0;
	/**
	 * Total width of the row including both side offsets, recomputed in onLayout; canScroll reads
	 * it as the right scroll limit.
	 */
	private int contentWidth = 0;

	/**
	 * Nonzero while a horizontal drag is in progress, or when a scroll animation was still running
	 * at touch down; while it is set, onInterceptTouchEvent takes the gesture.
	 */
	private int dragging = 0;
	private int touchSlop = 0;
	private float downX = 0, downY = 0;

	private VelocityTracker velocityTracker = null;
	/**
	 * Page change decided during the drag and applied on release: 1 means next, 2 means previous,
	 * 0 means snap to the nearest page.
	 */
	private int pendingDirection = 0;
	/**
	 * Direction of the first scrollBy in a gesture (1 toward later pages, 2 toward earlier ones),
	 * reset to -1 on release or cancel; a fling only turns the page when it agrees with this
	 * direction.
	 */
	private int scrollDirection = -1;
	/**
	 * Fling speed in pixels per second, compared with the tracker's velocity computed over 1000
	 * ms.
	 */
	private final int VELOCITY_THRESHOLD = 300;

	private OnTabChangedListener mListener = null;

	public GoStoreDetailScrollViewGroup(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public GoStoreDetailScrollViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		scroller = new Scroller(context);
		pageLeftOffset = (DisplayUtils.screenWidth - pageWidth) / 2;

		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();

		sceenWidth = DisplayUtils.screenWidth;

	}

	@Override
	public void computeScroll() {
		// Runs on each redraw; while the Scroller is still running it moves to the interpolated
		// position and requests another frame, so the animation stops once computeScrollOffset
		// returns false.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();

		// 拖动中的移动事件直接拦截
		if (action == MotionEvent.ACTION_MOVE && (dragging != 0)) {
			return true;
		}

		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				intercepted = false;
				// A touch that lands while an animation is still running counts as dragging, so
				// the group takes the gesture and onTouchEvent can stop the animation.
				dragging = scroller.isFinished() ? 0 : 1;
				break;

			case MotionEvent.ACTION_MOVE:
				final float currentX = ev.getX();
				final float currentY = ev.getY();
				// The gesture is classified relative to the down point: 0 horizontal, 1 steep, 3
				// within 5 px; every result except 0 goes to the else branch below.
				final int type = classifyGesture(currentX, downX, currentY, downY);

				// 0 表示水平手势
				if (type == 0) {
					intercepted = false;
					final int xDiff = (int) Math.abs(downX - x);
					// Only a horizontal move past the system touch slop starts a drag, so small
					// jitter still reaches the children.
					if (xDiff > touchSlop) {
						dragging = 1;
					}
					break;
				} else {
					// Steep moves, including the near-tap case, are left to the children and
					// flagged so that onTouchEvent will not page.
					intercepted = true;
					return false;
				}

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = 0;
				break;
		}

		// From here on, returning true sends the rest of the gesture to onTouchEvent.
		return dragging != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// 非水平手势交由默认处理
		if (intercepted) {
			return super.onTouchEvent(ev);
		}

		// The tracker lives for one gesture: it is created on the first event and recycled on up
		// or cancel.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		super.onTouchEvent(ev);

		final float x = ev.getX();
		final float y = ev.getY();
		int diff = 0;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Stops an in-flight page animation where it is, so the drag continues from the
				// current position.
				if ((scroller != null) && !scroller.isFinished()) {
					scroller.abortAnimation();
				}
				downX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				// downX is reset to the current x after every move, so diff is the step since the
				// last event; it is positive when the finger moves left, which scrolls toward
				// later pages.
				diff = (int) (downX - x);
				final int scrollX = this.getScrollX();
				final VelocityTracker velocityTracker = this.velocityTracker;
				velocityTracker.computeCurrentVelocity(1000);
				final int xVelocity = (int) velocityTracker.getXVelocity();
				// A positive x velocity (finger moving right) above the threshold, on a page past
				// the first, in a drag that began toward earlier pages, asks for the previous
				// page; the mirror case asks for the next page, and anything else falls back to
				// snapping. Example: a drag begun with diff -12 sets scrollDirection 2, then a
				// velocity of +450 on page 3 sets pendingDirection 2, and release goes to page 2.
				if (canScroll(diff, scrollX)) {
					if ((xVelocity > VELOCITY_THRESHOLD) && (currentPage > 0)) {
						if (scrollDirection == 2) {
							pendingDirection = 2;
						} else {
							pendingDirection = 0;
						}
					} else if ((xVelocity < (-VELOCITY_THRESHOLD))
							&& (currentPage < (getChildCount() - 1))) {
						if (scrollDirection == 1) {
							pendingDirection = 1;
						} else {
							pendingDirection = 0;
						}
					} else {
						pendingDirection = 0;
					}
					scrollBy(diff, 0);
				} else {
					// Past a scroll limit the finger moves nothing, and any pending fling is
					// dropped.
					pendingDirection = 0;
				}

				downX = x;
				break;
			case MotionEvent.ACTION_UP:
				// Clears the drag direction so the first scrollBy of the next gesture sets it
				// afresh.
				scrollDirection = -1;
				switch (pendingDirection) {
					case 1:
						scrollToPage(currentPage + 1);
						break;
					case 2:
						scrollToPage(currentPage - 1);
						break;
					case 0:
					default:
						snapToNearestPage();
						break;
				}
				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
				dragging = 0;
				break;

			case MotionEvent.ACTION_CANCEL:
				scrollDirection = -1;
				snapToNearestPage();
				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
				dragging = 0;
				break;
		}
		return true;
	}

	@Override
	public void scrollBy(int x, int y) {

		// Only the first call after a reset sets the direction: negative x gives 2, positive x
		// gives 1, and zero leaves it unset.
		if (x < 0 && scrollDirection < 0) {
			scrollDirection = 2;
		} else if (x > 0 && scrollDirection < 0) {
			scrollDirection = 1;
		}

		super.scrollBy(x, y);
	}

	/**
	 * Rounds the scroll position to the nearest page by adding half a stride before integer
	 * division. Example: pageWidth 600 and gap 20 give a stride of 620, and scrollX 900 gives (900
	 * + 310) / 620 = 1.
	 */
	private void snapToNearestPage() {
		// 重叠一半
		int page = (getScrollX() + (pageWidth + pageGap) / 2) / (pageWidth + pageGap);
		scrollToPage(page);
	}

	/**
	 * 向第page页滑动
	 * 
	 * @param page
	 *            目标页
	 */
	private void scrollToPage(int page) {
		int delta = 0;
		// The target is clamped to 0..childCount-1 before use, so out-of-range requests land on
		// the first or last page.
		currentPage = page;

		final int lastPage = getChildCount() - 1;
		if (currentPage > lastPage) {
			currentPage = lastPage;
		} else if (currentPage < 0) {
			currentPage = 0;
		}

		// Page n rests at scrollX equal to n strides, because children sit one stride apart
		// starting at pageLeftOffset. Example: stride 620, page 2 and scrollX 900 give delta 340,
		// animated over 2 * 340 = 680 ms.
		delta = currentPage * (pageWidth + pageGap) - getScrollX();

		if (!isScrollAnim) {
			// 滚动条直接到目标点
			scroller.startScroll(getScrollX(), 0, delta, 0, 0);
			// An instant scroll uses zero duration and applies only to this one call; later
			// scrolls animate again.
			isScrollAnim = true;
		} else {
			// 渐变到，通过增加时长
			scroller.startScroll(getScrollX(), 0, delta, 0, scrollDurationFactor
					* Math.abs(delta));
		}
		invalidate();

		// The indicators are updated on every call, even when the page does not change.
		if (null != indicators) {
			indicators.selectPage(currentPage);
		}

		if (notifiedPage < 0) {
			notifiedPage = currentPage;
		} else if (notifiedPage != currentPage) {
			notifiedPage = currentPage;
			if (mListener != null) {
				mListener.onPositionChanged(currentPage);
			}
		}
	}

	@Override
	public void addView(View child) {
		super.addView(child);
	}

	@Override
	public void addView(View child, int index) {
		super.addView(child, index);
	}

	@Override
	public void addView(View child, LayoutParams params) {
		super.addView(child, params);
	}

	@Override
	public void removeAllViews() {
		laidOutChildCount = 0;
		super.removeAllViews();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measureHeight = getMeasuredHeight();
		// When the group is shorter than the configured page height, the page shrinks to fit: its
		// width becomes 0.6 of the height and the left offset is recentred. Example: a measured
		// height of 500 gives pageHeight 500 and pageWidth 300. Nothing here grows the page back.
		if (measureHeight < pageHeight) {
			pageHeight = measureHeight;
			pageWidth = (int) (pageHeight * 0.6);
			pageLeftOffset = (DisplayUtils.screenWidth - pageWidth) / 2;
		}

		// Every child is measured at exactly one page size, whatever size it asks for.
		measureChildren(MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Pages are centred vertically within the group's height.
		final int offsetTop = (b - t - pageHeight) / 2;

		int left = 0;
		int top = 0;
		int width = 0;
		int height = 0;
		int offsetLeft = 0;

		final int childCount = getChildCount();
		laidOutChildCount = childCount;
		// Each visible child is placed one stride (pageWidth + pageGap) to the right of the
		// previous one, starting at pageLeftOffset; GONE children are skipped without advancing
		// the position.
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);

			if ((child == null) || (child.getVisibility() == View.GONE)) {
				continue;
			}

			if (i == 0) {
				left = pageLeftOffset;
				top = offsetTop;
				width = pageWidth;
				height = pageHeight;
				offsetLeft = left + width + pageGap;
			} else {
				left = offsetLeft;
				top = offsetTop;
				width = pageWidth;
				height = pageHeight;
				offsetLeft = left + width + pageGap;
			}

			child.layout(left, top, left + width, top + height);
		}

		// Example: 3 pages of 600 with gap 20 and offset 60 give 620 * 3 + 120 - 20 = 1960. GONE
		// children are counted here too.
		contentWidth = (pageWidth + pageGap) * childCount + pageLeftOffset * 2 - pageGap;
	}

	/**
	 * 判断是否可以左右滚动的条件
	 * 
	 * @param horizontalOffset
	 *            水平偏移，由触摸点计算得出
	 * @param scrollX
	 *            当前水平滚动坐标
	 * @return true表示可以，反之不允许拖动
	 */
	private boolean canScroll(int horizontalOffset, int scrollX) {
		// A single page never drags. Otherwise, a step toward earlier pages (negative offset) is
		// refused once -scrollX passes screenWidth - pageWidth - pageLeftOffset, and a step toward
		// later pages is refused once scrollX passes contentWidth - pageWidth - pageLeftOffset.
		// Both tests use the position before the step.
		if ((getChildCount() == 1)) {
			return false;
		}

		// 滚动条向规则：向右划，Scroller是水平向左滑动的
		if ((horizontalOffset < 0) && ((-scrollX) > ((sceenWidth - pageWidth - pageLeftOffset)))) {
			// 左滑到头
			return false;
		} else if ((horizontalOffset > 0) && scrollX > (contentWidth - pageWidth - pageLeftOffset)) {
			// 已经滚动到右边不允许继续滚动
			return false;
		}
		// A step back from a limit is still allowed, since each test applies only to its own
		// direction.
		return true;
	}

	/**
	 * 姿态识别器
	 * 
	 * @param x
	 *            触摸事件坐标
	 * @param x0
	 *            按下坐标
	 * @param y
	 *            触摸事件坐标
	 * @param y0
	 *            按下坐标
	 * @return 0 水平手势，1 竖直手势，3 点击
	 */
	public static int classifyGesture(float x, float x0, float y, float y0) {
		// Ratio of vertical to horizontal travel. With no horizontal travel it is infinite, or NaN
		// when both distances are zero; NaN counts as horizontal, but the tap test below then
		// overrides it.
		double angle = Math.abs(y - y0) / Math.abs(x - x0);
		int result = 0;
		if (angle >= 0.58) {
			result = 1;
		} else {
			result = 0;
		}

		// Any move within 5 px of the down point is a tap, whatever its direction, so only 0, 1
		// and 3 are ever returned.
		if (Math.sqrt(Math.pow(x - x0, 2) + Math.pow(y - y0, 2)) <= 5) {
			result = 3;
		}
		return result;
	}

	/**
	 * 滚动到第page页，滚动条渐变现象
	 * 
	 * @param page
	 *            目标页
	 */
	public void scrollToPageSmooth(int page) {
		isScrollAnim = true;
		scrollToPage(page);
	}

	/**
	 * 立刻滚动到第page页，滚动条不会出现渐变现象，会直接滚到page位置
	 * 
	 * @param page
	 *            目标页
	 */
	public void scrollToPageInstant(int page) {
		isScrollAnim = false;
		scrollToPage(page);
	}

	public int getCurrentPage() {
		return this.currentPage;
	}

	public void onPageScrolled(int page) {
	}

	public void onPageReleased(int page) {
	}

	/**
	 * Takes effect at the next layout and page scroll; pages already placed keep the old spacing
	 * until then.
	 */
	public void setPageGap(int gap) {
		this.pageGap = gap;
	}

	public void setIndicators(GoStoreIndicators indicators) {
		this.indicators = indicators;
	}

	/**
	 * Snaps to the nearest page using the usual animated scroll.
	 */
	public void settleScroll() {
		snapToNearestPage();
	}

	/**
	 * The listener gets onPositionChanged only when the settled page differs from the last one
	 * reported.
	 */
	public void setOnPageChangeListener(OnTabChangedListener listener) {
		mListener = listener;
	}

}
