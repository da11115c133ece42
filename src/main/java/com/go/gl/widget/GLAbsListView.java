/*
 * Lays out adapter items as a vertically scrolling grid, getColumnCount() items per row. onMeasure
 * derives columnWidth and the content height. layoutChildren rebuilds the visible rows from
 * firstPosition. It parks the old children in recycleBin so that makeRow, via obtainView, can
 * reuse them. Touch events drive touchState: a tap posts a click, a drag calls trackMotionScroll,
 * and a fast release starts a FlingRunnable, whose steps post() delays by one frame. Child index i
 * always shows adapter position firstPosition + i, which fillGap, pointToPosition and the touch
 * code rely on.
 */
package com.go.gl.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View.MeasureSpec;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.go.gl.view.GLView;

/**
 * 可滚动的、按行排列适配器子视图的列表基类，对应android.widget.AbsListView。
 * 子视图按行（每行getColumnCount()个）从上往下排列，滚出的行经RecycleBin回收再用。
 */
public abstract class GLAbsListView extends GLAdapterView<GLListAdapter> {
	/**
	 * The order matters: DOWN, TAP and DONE_WAITING form a range that several checks test with >=
	 * DOWN and <= DONE_WAITING.
	 */
	static final int TOUCH_MODE_REST = -1;
	static final int TOUCH_MODE_DOWN = 0;
	static final int TOUCH_MODE_TAP = 1;
	static final int TOUCH_MODE_DONE_WAITING = 2;
	static final int TOUCH_MODE_SCROLL = 3;
	static final int TOUCH_MODE_FLING = 4;

	/** 滚动每一步之间的时间（一帧） */
	private static final long FRAME_DELAY = 16;

	static final int LAYOUT_NORMAL = 0;
	/**
	 * In this mode layoutChildren starts at syncPosition with its first row at specificTop.
	 */
	static final int LAYOUT_SYNC = 5;

	GLListAdapter adapter;
	int firstPosition;
	int motionPosition;
	int motionViewTop;
	int touchState = TOUCH_MODE_REST;
	int layoutMode = LAYOUT_NORMAL;
	final Rect listPadding = new Rect();
	Drawable selector;
	final Rect selectorRect = new Rect();
	SmoothScrollRunnable positionScroller;
	LongPressRunnable2 pressedStateReset;
	/**
	 * Holds detached children between layouts and scroll steps, keyed by position (active) or by
	 * view type (scrap).
	 */
	final RecycleBin recycleBin = new RecycleBin(this);
	/** LAYOUT_SYNC时第一行的顶部 */
	int specificTop;
	/** 行间距和列间距 */
	int rowSpacing;
	int columnSpacing;
	int columnWidth;

	private AdapterDataObserver mDataSetObserver;
	private PressFeedbackRunnable mPendingCheckForTap;
	private PerformClickRunnable mPerformClick;
	private FlingRunnable mFlingRunnable;
	private VelocityTracker mVelocityTracker;
	private int mMotionY;
	private int mLastY;
	private int mScrollState;
	/**
	 * Set while children are detached and re-added, so their layout requests are dropped and
	 * layoutChildren cannot re-enter itself.
	 */
	private boolean mBlockLayoutRequests;
	private final int mMinimumVelocity;
	private final int mMaximumVelocity;

	public interface RecyclerListener {
		void onMovedToScrapHeap(GLView view);
	}

	/**
	 * 列表子视图的布局参数，记录其视图类型以便回收
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		/**
		 * Set by listLayoutParams from adapter.getItemViewType, so the recycle bin can file the
		 * view by type.
		 */
		int viewType;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int w, int h) {
			super(w, h);
		}

		public LayoutParams(int w, int h, int viewType) {
			super(w, h);
			this.viewType = viewType;
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	public GLAbsListView(Context context) {
		this(context, null, 0);
	}

	public GLAbsListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLAbsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// One view type until an adapter supplies its own count.
		recycleBin.setViewTypeCount(1);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		setClickable(true);
	}

	/**
	 * 每行的子视图个数
	 */
	abstract int getColumnCount();

	@Override
	public GLListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(GLListAdapter newAdapter) {
		// The observer must leave the old adapter before the swap, or old data changes would still
		// reach this list.
		if (adapter != null && mDataSetObserver != null) {
			adapter.unregisterDataSetObserver(mDataSetObserver);
		}
		resetList();
		// Old views were made by the old adapter and must not be handed to the new one.
		recycleBin.clearScrap();
		adapter = newAdapter;
		mOldItemCount = itemCount;
		if (adapter != null) {
			itemCount = adapter.getCount();
			mDataSetObserver = new AdapterDataObserver(this);
			adapter.registerDataSetObserver(mDataSetObserver);
			recycleBin.setViewTypeCount(adapter.getViewTypeCount());
		} else {
			itemCount = 0;
		}
		// Forces the next layout to scrap every child instead of reusing views by position.
		mDataChanged = true;
		checkSelectionState();
		requestLayout();
	}

	public void setRecyclerListener(RecyclerListener listener) {
		recycleBin.listener = listener;
	}

	public void setSelector(Drawable sel) {
		selector = sel;
	}

	@Override
	public int getFirstVisiblePosition() {
		return firstPosition;
	}

	/**
	 * 清空子视图和位置状态
	 */
	void resetList() {
		removeAllViewsInLayout();
		firstPosition = 0;
		mDataChanged = false;
		needSync = false;
		layoutMode = LAYOUT_NORMAL;
		oldSelectedPosition = INVALID_POSITION;
		oldSelectedRowId = INVALID_ROW_ID;
		setSelectedPositionInt(INVALID_POSITION);
		setNextSelectedPositionInt(INVALID_POSITION);
		selectorRect.setEmpty();
		invalidate();
	}

	@Override
	public void requestLayout() {
		if (!mBlockLayoutRequests) {
			super.requestLayout();
		}
	}

	// ---------------------------------------------------------------- measure and layout

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Rect.set takes left, top, right, bottom, so listPadding.right holds the right padding
		// and listPadding.bottom the bottom padding.
		listPadding.set(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
		itemCount = adapter == null ? 0 : adapter.getCount();
		int columns = getColumnCount();
		int childWidth = 0;
		// With no width limit, item 0's natural width sets the column width. For example, 3
		// columns of 100px, spacing 8 and padding 10+10 give 20 + 300 + 16 = 336.
		if (widthMode == MeasureSpec.UNSPECIFIED && itemCount > 0) {
			childWidth = measureScrapView(0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)).getMeasuredWidth();
			widthSize = listPadding.left + listPadding.right + columns * childWidth + (columns - 1) * columnSpacing;
		}
		// Applied to that 336 example, this gives (336 - 20 - 16) / 3 = 100. Pixels left over by
		// the integer division stay unused, and a negative result becomes 0.
		columnWidth = Math.max(0, (widthSize - listPadding.left - listPadding.right - (columns - 1) * columnSpacing) / columns);
		if (heightMode != MeasureSpec.EXACTLY) {
			int max = heightMode == MeasureSpec.AT_MOST ? heightSize : Integer.MAX_VALUE;
			// Under AT_MOST the sum stops at the given limit; under UNSPECIFIED it runs through
			// every row.
			heightSize = measureHeightOfRows(max);
		}
		setMeasuredDimension(widthSize, heightSize);
	}

	/**
	 * 逐行量出内容高度，超过maxHeight时停止
	 */
	private int measureHeightOfRows(int maxHeight) {
		int height = listPadding.top + listPadding.bottom;
		int columns = getColumnCount();
		for (int row = 0; row < itemCount; row += columns) {
			int rowHeight = 0;
			for (int pos = row; pos < row + columns && pos < itemCount; pos++) {
				GLView child = measureScrapView(pos, MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY));
				rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			}
			// Each row is as tall as its tallest item, with spacing only between rows. For
			// example, rows of 50 and 60 with spacing 4 and padding 10+10 give 20 + 50 + 64 = 134.
			height += rowHeight + (row > 0 ? rowSpacing : 0);
			if (height >= maxHeight) {
				return maxHeight;
			}
		}
		return height;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// A size change makes every current and scrapped view re-measure before it is used again.
		if (changed) {
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				getChildAt(i).forceLayout();
			}
			recycleBin.forceLayoutScrap();
		}
		layoutChildren();
	}

	/**
	 * 从第一个可见位置（或要恢复的位置）起重新填满子视图，原有的子视图经RecycleBin再用
	 */
	void layoutChildren() {
		// Guards against re-entry from layout requests raised while children are re-added.
		if (mBlockLayoutRequests) {
			return;
		}
		mBlockLayoutRequests = true;
		try {
			invalidate();
			if (adapter == null) {
				resetList();
				return;
			}
			int childCount = getChildCount();
			int start = firstPosition;
			// Reusing the first child's current top keeps the scroll offset across a plain
			// relayout.
			int top = childCount > 0 ? getChildAt(0).getTop() : listPadding.top;
			if (layoutMode == LAYOUT_SYNC) {
				start = syncPosition;
				top = specificTop;
			} else if (mDataChanged && needSync) {
				start = syncPosition;
				top = syncTop;
			}
			needSync = false;
			itemCount = adapter.getCount();
			if (itemCount == 0) {
				for (int i = 0; i < childCount; i++) {
					recycleBin.addScrapView(getChildAt(i));
				}
				detachAllViewsFromParent();
				resetList();
				return;
			}
			int columns = getColumnCount();
			// Clamps start into range, then snaps it to the start of its row. For example, with 3
			// columns, 7 becomes 6.
			start = Math.max(0, Math.min(start, itemCount - 1));
			start -= start % columns;

			// After a data change a position may show another item, so all children go to scrap.
			// Otherwise they are kept as active views under the old firstPosition, so makeRow gets
			// the same view back for the same position.
			if (mDataChanged) {
				for (int i = 0; i < childCount; i++) {
					recycleBin.addScrapView(getChildAt(i));
				}
			} else {
				recycleBin.fillActiveViews(childCount, firstPosition);
			}
			// Every child is detached, not removed, so views reused from the bin can be
			// re-attached cheaply in setupChild.
			detachAllViewsFromParent();

			firstPosition = start;
			fillDown(start, top);
			correctGaps();
			// Active views that no row took back are moved to scrap, so none stays parked under a
			// stale position.
			recycleBin.scrapActiveViews();

			layoutMode = LAYOUT_NORMAL;
			mDataChanged = false;
			// A pending selection is applied only if it is still a valid position after the
			// reload.
			if (nextSelectedPosition >= 0 && nextSelectedPosition < itemCount) {
				setSelectedPositionInt(nextSelectedPosition);
			}
			checkSelectionChanged();
		} finally {
			mBlockLayoutRequests = false;
		}
	}

	private void detachAllViewsFromParent() {
		// Goes from the last index down so detaching does not shift the indices still to visit.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			detachViewFromParent(getChildAt(i));
		}
	}

	/**
	 * 从pos所在行往下排列，直到填满列表底部
	 */
	void fillDown(int pos, int top) {
		int end = getHeight() - listPadding.bottom;
		int columns = getColumnCount();
		// Each next row starts rowSpacing below the last row's bottom. firstPosition is not
		// changed here; callers set it.
		while (top < end && pos < itemCount) {
			top = makeRow(pos, top, true) + rowSpacing;
			pos += columns;
		}
	}

	/**
	 * 从pos所在行往上排列，bottom为该行的底部，直到填满列表顶部
	 */
	void fillUp(int pos, int bottom) {
		int columns = getColumnCount();
		// Rows go in at the front, so firstPosition is moved back to each new row's start.
		while (bottom > listPadding.top && pos >= 0) {
			bottom = makeRow(pos, bottom, false) - rowSpacing;
			firstPosition = pos;
			pos -= columns;
		}
	}

	/**
	 * 滚动中露出空白时补上新的行
	 */
	void fillGap(boolean down) {
		int count = getChildCount();
		if (down) {
			int top = count > 0 ? getChildAt(count - 1).getBottom() + rowSpacing : listPadding.top;
			// The next position below follows from the invariant that child i shows firstPosition
			// + i.
			fillDown(firstPosition + count, top);
		} else {
			int bottom = count > 0 ? getChildAt(0).getTop() - rowSpacing : getHeight() - listPadding.bottom;
			fillUp(firstPosition - getColumnCount(), bottom);
		}
	}

	/**
	 * 到达数据末尾而底部留空时往下移，第0项顶部低于上边距时往上移
	 */
	private void correctGaps() {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		int end = getHeight() - listPadding.bottom;
		int lastBottom = getChildAt(count - 1).getBottom();
		int firstTop = getChildAt(0).getTop();
		// The last item is showing with space under it, and content extends above the top. Shift
		// everything down, but never push item 0 below the top padding.
		if (firstPosition + count == itemCount && lastBottom < end && (firstPosition > 0 || firstTop < listPadding.top)) {
			int delta = end - lastBottom;
			if (firstPosition == 0) {
				// For example, end 500, lastBottom 450 and firstTop -20 give min(50, 20) = 20.
				delta = Math.min(delta, listPadding.top - firstTop);
			}
			offsetChildrenTopAndBottom(delta);
			fillGap(false);
		}
		firstTop = getChildAt(0).getTop();
		// A gap above means either item 0 sits too low, so it is pulled up and rows are filled
		// below, or earlier rows are missing, so they are filled above.
		if (firstTop > listPadding.top) {
			if (firstPosition == 0) {
				offsetChildrenTopAndBottom(listPadding.top - firstTop);
				fillGap(true);
			} else {
				fillGap(false);
			}
		}
	}

	/**
	 * 排列从rowStart开始的一行，y在往下时是行顶部，往上时是行底部
	 * @return 往下时返回行底部，往上时返回行顶部
	 */
	private int makeRow(int rowStart, int y, boolean down) {
		// The last row may be short when itemCount is not a multiple of the column count.
		int last = Math.min(rowStart + getColumnCount(), itemCount);
		GLView[] row = new GLView[last - rowStart];
		int rowHeight = 0;
		for (int pos = rowStart; pos < last; pos++) {
			GLView child = null;
			if (!mDataChanged) {
				child = recycleBin.getActiveView(pos);
			}
			if (child == null) {
				child = obtainView(pos);
			}
			// Downward rows are appended with index -1. Upward rows are inserted at the front in
			// column order, keeping child order equal to position order.
			setupChild(child, pos, down ? -1 : pos - rowStart);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			row[pos - rowStart] = child;
		}
		// Items share the row's top edge; an upward row's top is its bottom minus the tallest
		// item.
		int top = down ? y : y - rowHeight;
		int left = listPadding.left;
		for (GLView child : row) {
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			// Columns step by the fixed columnWidth plus spacing, whatever width each child
			// measured.
			left += columnWidth + columnSpacing;
		}
		return down ? top + rowHeight : top;
	}

	/**
	 * 取得position的视图，优先把回收的视图交给适配器再用
	 */
	GLView obtainView(int position) {
		GLView scrap = recycleBin.getScrapView(position);
		GLView child = adapter.getView(position, scrap, this);
		// When the adapter ignores the offered view, that view goes back to the bin instead of
		// being lost.
		if (scrap != null && child != scrap) {
			recycleBin.addScrapView(scrap);
		}
		return child;
	}

	/**
	 * 只为测量取得的视图：量完直接放进RecycleBin
	 */
	private GLView measureScrapView(int position, int widthSpec) {
		GLView child = obtainView(position);
		LayoutParams p = listLayoutParams(child, position);
		if (child.getLayoutParams() != p) {
			child.setLayoutParams(p);
		}
		measureItem(child, widthSpec);
		// The view goes straight back to the bin, so the next obtainView for the same type can
		// reuse it.
		recycleBin.addScrapView(child);
		return child;
	}

	/**
	 * 子视图的布局参数换成列表的，记下它的视图类型
	 */
	private LayoutParams listLayoutParams(GLView child, int position) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		LayoutParams p;
		if (lp instanceof LayoutParams) {
			p = (LayoutParams) lp;
		} else if (lp != null) {
			p = new LayoutParams(lp);
		} else {
			// The default params are this class's LayoutParams, so the cast holds.
			p = (LayoutParams) generateDefaultLayoutParams();
		}
		p.viewType = adapter.getItemViewType(position);
		return p;
	}

	private void setupChild(GLView child, int position, int index) {
		LayoutParams p = listLayoutParams(child, position);
		// A child detached during this layout or scroll is re-attached without a new layout
		// request; only a new view is added.
		if (child.getGLParent() == this) {
			attachViewToParent(child, index, p);
		} else {
			addViewInLayout(child, index, p, true);
		}
		// While a tap is pending, a recreated row keeps the press feedback of the touched item.
		if (touchState >= TOUCH_MODE_TAP && touchState <= TOUCH_MODE_DONE_WAITING) {
			child.setPressed(position == motionPosition);
		}
		measureItem(child, MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY));
	}

	private void measureItem(GLView child, int widthSpec) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		// MATCH_PARENT and WRAP_CONTENT are not positive, so both leave the child to choose its
		// own height.
		int heightSpec = lp != null && lp.height > 0
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	private void offsetChildrenTopAndBottom(int offset) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			getChildAt(i).offsetTopAndBottom(offset);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected void removeDetachedView(GLView child, boolean animate) {
		super.removeDetachedView(child, animate);
	}

	// ---------------------------------------------------------------- scrolling

	/**
	 * 把子视图整体移动incrementalDeltaY，移出的行放进RecycleBin，露出的空白补上新行
	 * @return 已到达顶端或底端而无法再移动时返回true
	 */
	boolean trackMotionScroll(int deltaY, int incrementalDeltaY) {
		int childCount = getChildCount();
		if (childCount == 0) {
			return true;
		}
		int firstTop = getChildAt(0).getTop();
		int lastBottom = getChildAt(childCount - 1).getBottom();
		int end = getHeight() - listPadding.bottom;
		int height = getHeight() - listPadding.bottom - listPadding.top;
		if (incrementalDeltaY < 0) {
			// One step is kept under one visible height. For example, with 400px of content space
			// a delta of -1000 becomes -399.
			incrementalDeltaY = Math.max(-(height - 1), incrementalDeltaY);
		} else {
			incrementalDeltaY = Math.min(height - 1, incrementalDeltaY);
		}
		boolean atTop = firstPosition == 0 && firstTop >= listPadding.top;
		boolean atBottom = firstPosition + childCount == itemCount && lastBottom <= end;
		// Returns true at an edge when the step would move further past it, without moving
		// anything.
		if ((atTop && incrementalDeltaY >= 0) || (atBottom && incrementalDeltaY <= 0)) {
			return true;
		}
		// 不越过第0项的顶部和最后一项的底部
		if (firstPosition == 0 && incrementalDeltaY > 0) {
			// For example, with firstTop -30 and top padding 0, a delta of 50 becomes 30, stopping
			// item 0 exactly at the padding.
			incrementalDeltaY = Math.min(incrementalDeltaY, listPadding.top - firstTop);
		}
		if (firstPosition + childCount == itemCount && incrementalDeltaY < 0) {
			// min(0, ...) keeps this clamp from reversing the direction. For example, with
			// lastBottom 520 and end 500, a delta of -50 becomes -20.
			incrementalDeltaY = Math.max(incrementalDeltaY, Math.min(0, end - lastBottom));
		}
		boolean down = incrementalDeltaY < 0;
		int start = 0;
		int count = 0;
		if (down) {
			// Content moves up, so children whose bottom will sit above the top padding are
			// scrapped from the front.
			int top = listPadding.top - incrementalDeltaY;
			for (int i = 0; i < childCount; i++) {
				GLView child = getChildAt(i);
				if (child.getBottom() >= top) {
					break;
				}
				count++;
				recycleBin.addScrapView(child);
			}
		} else {
			// Content moves down, so children whose top will pass the bottom edge are scrapped
			// from the end; start ends at the lowest scrapped index.
			int bottom = getHeight() - listPadding.bottom - incrementalDeltaY;
			for (int i = childCount - 1; i >= 0; i--) {
				GLView child = getChildAt(i);
				if (child.getTop() <= bottom) {
					break;
				}
				start = i;
				count++;
				recycleBin.addScrapView(child);
			}
		}
		mBlockLayoutRequests = true;
		// Detaching from the highest index down keeps the lower indices valid.
		for (int i = start + count - 1; i >= start; i--) {
			detachViewFromParent(getChildAt(i));
		}
		offsetChildrenTopAndBottom(incrementalDeltaY);
		if (down) {
			// Each removed front child was one position, so firstPosition advances by the number
			// removed.
			firstPosition += count;
		}
		invalidate();
		int absIncrementalDeltaY = Math.abs(incrementalDeltaY);
		// Uses the edges from before the move. For example, with lastBottom 510, end 500 and a
		// delta of -20, the overhang of 10 is smaller than 20, so a gap opened and is filled.
		if (listPadding.top - firstTop < absIncrementalDeltaY || lastBottom - end < absIncrementalDeltaY) {
			fillGap(down);
		}
		mBlockLayoutRequests = false;
		return false;
	}

	/**
	 * 在duration毫秒内平滑滚动distance像素，正数使内容上移
	 */
	public void smoothScrollBy(int distance, int duration) {
		if (mFlingRunnable == null) {
			// Created on first use and shared with touch flings.
			mFlingRunnable = new FlingRunnable(this);
		}
		mFlingRunnable.smoothScroll(distance, duration);
	}

	/**
	 * 滚动的每一步（FlingRunnable、SmoothScrollRunnable）隔一帧执行一次，其它的立即执行
	 */
	@Override
	public boolean post(Runnable action) {
		if (action != null && (action == mFlingRunnable || action == positionScroller)) {
			// Scroll steps wait one 16ms frame between runs; other actions such as the click run
			// without delay.
			return postDelayed(action, FRAME_DELAY);
		}
		return super.post(action);
	}

	public void smoothScrollToPosition(int position) {
		if (positionScroller == null) {
			positionScroller = new SmoothScrollRunnable(this);
		}
		positionScroller.smoothScrollToPosition(position);
	}

	void setScrollState(int state) {
		mScrollState = state;
	}

	/**
	 * 滚动结束后使用的缓存在GL视图里不存在，只需重绘
	 */
	void clearScrollingCache() {
		invalidate();
	}

	void positionSelector(GLView child) {
		selectorRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
		if (selector != null) {
			selector.setBounds(selectorRect);
		}
	}

	/**
	 * 返回点(x, y)下的适配器位置，没有时返回INVALID_POSITION
	 */
	public int pointToPosition(int x, int y) {
		// Searches from the last child, so a later child wins where bounds overlap. The index maps
		// to a position through firstPosition + i.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			GLView child = getChildAt(i);
			if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
					&& y >= child.getTop() && y < child.getBottom()) {
				return firstPosition + i;
			}
		}
		return INVALID_POSITION;
	}

	// ---------------------------------------------------------------- touch

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int y = (int) ev.getY();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN :
				// A touch during a fling is taken from the children so the list itself can stop
				// the fling.
				if (touchState == TOUCH_MODE_FLING) {
					return true;
				}
				onTouchDown((int) ev.getX(), y);
				break;
			case MotionEvent.ACTION_MOVE :
				// Once the drag passes the slop, the list claims the rest of the gesture from the
				// child.
				if (touchState == TOUCH_MODE_DOWN && startScrollIfNeeded(y)) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
				touchState = TOUCH_MODE_REST;
				break;
			default :
				break;
		}
		return false;
	}

	private void onTouchDown(int x, int y) {
		touchState = TOUCH_MODE_DOWN;
		mMotionY = y;
		mLastY = y;
		motionPosition = pointToPosition(x, y);
		if (motionPosition >= 0) {
			motionViewTop = getChildAt(motionPosition - firstPosition).getTop();
		}
	}

	/**
	 * 手指移动超过触摸阈值时进入滚动状态，取消按下的反馈
	 */
	private boolean startScrollIfNeeded(int y) {
		// The slop is measured from the down point, not from the last move.
		if (Math.abs(y - mMotionY) <= getTouchSlop()) {
			return false;
		}
		touchState = TOUCH_MODE_SCROLL;
		mLastY = y;
		removeCallbacks(mPendingCheckForTap);
		removeCallbacks(pressedStateReset);
		setPressed(false);
		GLView motionView = getChildAt(motionPosition - firstPosition);
		if (motionView != null) {
			motionView.setPressed(false);
		}
		setScrollState(1);
		// Stops ancestors from taking over the drag once the list scrolls.
		requestDisallowInterceptTouchEvent(true);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			// A disabled list still consumes touches when it is clickable, so they do not fall
			// through.
			return isClickable() || isLongClickable();
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		int y = (int) ev.getY();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN :
				if (touchState == TOUCH_MODE_FLING) {
					mFlingRunnable.stop();
					onTouchDown((int) ev.getX(), y);
					// A touch during a fling stops it and goes straight into drag mode, with no
					// tap check.
					touchState = TOUCH_MODE_SCROLL;
					setScrollState(1);
					break;
				}
				onTouchDown((int) ev.getX(), y);
				if (motionPosition >= 0 && !mDataChanged && adapter.isEnabled(motionPosition)) {
					if (mPendingCheckForTap == null) {
						mPendingCheckForTap = new PressFeedbackRunnable(this);
					}
					// Press feedback comes only after the tap timeout, and only for an enabled
					// item while no data change is pending.
					postDelayed(mPendingCheckForTap, ViewConfiguration.getTapTimeout());
				}
				break;
			case MotionEvent.ACTION_MOVE :
				if (touchState >= TOUCH_MODE_DOWN && touchState <= TOUCH_MODE_DONE_WAITING) {
					startScrollIfNeeded(y);
				} else if (touchState == TOUCH_MODE_SCROLL && y != mLastY) {
					// Only the change since the previous move is applied, so the list follows the
					// finger step by step.
					trackMotionScroll(y - mMotionY, y - mLastY);
					mLastY = y;
				}
				break;
			case MotionEvent.ACTION_UP :
				if (touchState >= TOUCH_MODE_DOWN && touchState <= TOUCH_MODE_DONE_WAITING) {
					onTap();
				} else if (touchState == TOUCH_MODE_SCROLL) {
					// Velocity is in pixels per second, capped at the system maximum. It is
					// negated because a finger moving up (negative) must scroll content up
					// (positive distance).
					mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
					int velocity = (int) mVelocityTracker.getYVelocity();
					if (Math.abs(velocity) > mMinimumVelocity && getChildCount() > 0) {
						if (mFlingRunnable == null) {
							mFlingRunnable = new FlingRunnable(this);
						}
						setScrollState(2);
						mFlingRunnable.fling(-velocity);
					} else {
						touchState = TOUCH_MODE_REST;
						setScrollState(0);
					}
				}
				setPressed(false);
				recycleVelocityTracker();
				break;
			case MotionEvent.ACTION_CANCEL :
				touchState = TOUCH_MODE_REST;
				setPressed(false);
				GLView motionView = getChildAt(motionPosition - firstPosition);
				if (motionView != null) {
					motionView.setPressed(false);
				}
				removeCallbacks(mPendingCheckForTap);
				removeCallbacks(pressedStateReset);
				recycleVelocityTracker();
				break;
			default :
				break;
		}
		return true;
	}

	/**
	 * 轻点抬起：取消等待中的按下和长按检查，发出项点击
	 */
	private void onTap() {
		int position = motionPosition;
		GLView child = getChildAt(position - firstPosition);
		removeCallbacks(mPendingCheckForTap);
		removeCallbacks(pressedStateReset);
		touchState = TOUCH_MODE_REST;
		// No click is sent when the touch missed a child, or when the child holds focusable views.
		if (child == null || child.hasFocusable()) {
			return;
		}
		child.setPressed(false);
		if (mPerformClick == null) {
			mPerformClick = new PerformClickRunnable(this);
		}
		mPerformClick.pressedView = child;
		mPerformClick.position = position;
		mPerformClick.saveAttachCount();
		layoutMode = LAYOUT_NORMAL;
		if (!mDataChanged && adapter.isEnabled(position)) {
			// Goes through post(), which runs the click without the frame delay.
			post(mPerformClick);
		}
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops parked views and pending steps so that nothing runs or stays held after detach.
		recycleBin.clearScrap();
		if (mFlingRunnable != null) {
			removeCallbacks(mFlingRunnable);
		}
		removeCallbacks(positionScroller);
		removeCallbacks(mPendingCheckForTap);
		removeCallbacks(pressedStateReset);
		touchState = TOUCH_MODE_REST;
	}
}
