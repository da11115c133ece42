/*
 * Lays out one GridView child per page, side by side, and pages between them horizontally through
 * a PagedView scroller. setGridMetrics supplies the view and cell sizes; setItems then derives
 * rows, columns and page count, creates or removes page grids and hands each one a slice of the
 * items through an IconReplaceAdapter. Touches are intercepted once a horizontal move passes the
 * touch slop and are forwarded to the scroller, whose callbacks update currentPage and notify the
 * PageChangeListener. While a scroll animates, the scroller draws the pages; otherwise the
 * children draw normally.
 */
package com.elrilia.nextlauncher.iconreplace;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elrilia.widget.effect.page.core.PageDrawer;
import com.elrilia.widget.effect.page.core.PageFlinger;
import com.elrilia.paging.PagedHost;
import com.elrilia.paging.PagedView;
import com.elrilia.theme.bean.ThemeItemBean;
import com.elrilia.util.DensityUtil;
import com.elrilia.nextlauncher.os.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollGridView extends ViewGroup implements PageDrawer, PagedHost {
	private static final int STATE_IDLE = 0;
	private static final int STATE_DRAGGING = 1;
	private int initialPage = 0;

	/**
	 * Holds STATE_IDLE or STATE_DRAGGING; any non-idle value makes onInterceptTouchEvent take the
	 * gesture away from the page grids.
	 */
	private int dragState = 0;
	private float lastTouchX;
	private int currentPage;
	private int pageCount = 1;

	/**
	 * These are defaults only, until computePageCount replaces columns, rows and itemsPerPage from
	 * the grid metrics.
	 */
	private int columns = 4;
	private int rows = 4;

	private int itemCount;
	private int itemsPerPage = 12;
	private int scrollDuration = 450;
	private int scrollDistance = 40;
	private Paint paint;
	private boolean cacheEnabled = false;
	private PagedView pageScroller;
	private Handler handler;
	private int topOffset;
	private boolean canStartDrag = true;
	private TouchInterceptor touchInterceptor;

	private int cellWidth;
	private int cellHeight;

	private int viewWidth;
	private int viewHeight;

	private AdapterView.OnItemClickListener onItemClickListener;

	/**
	 * Extra height given below each page's rows in onLayout.
	 */
	private int gapHeight = DensityUtil.dipToPx(4.0f);

	private boolean pendingReset = false;

	private PageChangeListener pageChangeListener;

	public ScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollGridView(Context context) {
		this(context, null);
	}

	/**
	 * The scroller must exist before setScrollDistance and setScrollDuration run, since both call
	 * into it; it starts paused with looping disabled.
	 */
	private void init(Context context) {
		pageScroller = new PagedView(context, this);
		setScrollDistance(scrollDistance);
		setScrollDuration(scrollDuration);

		pageScroller.setPaused(true);
		setCacheEnabled(false);

		flinger = new PageFlinger(pageScroller);

		paint = new Paint();

		currentPage = initialPage;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final int actionMasked = action & MotionEvent.ACTION_MASK;

		if (actionMasked == MotionEvent.ACTION_MOVE && dragState != STATE_IDLE) {
			// We're dragging, don't worry about whatever other children may
			// have said.
			return true;
		}

		final float x = ev.getX();

		switch (actionMasked) {
		case MotionEvent.ACTION_DOWN: {
			lastTouchX = x;
			// A down that arrives while the scroller is still settling counts as a drag at once,
			// so the running scroll is caught instead of the touch going to a grid.
			dragState = pageScroller.isFinished() ? STATE_IDLE : STATE_DRAGGING;

			canStartDrag = true;
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			// Only horizontal travel counts here: with a 16 px slop, a 30 px sideways move starts
			// a drag, and a purely vertical move never does.
			int diff = (int) (x - lastTouchX);
			if (Math.abs(diff) > DensityUtil.touchSlop && canStartDrag) {
				dragState = STATE_DRAGGING;
				// Forwards the move with action code 0, the value of ACTION_DOWN, rather than the
				// move's own action.
				pageScroller.onTouch(ev, 0);
			}
			break;
		}

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			dragState = STATE_IDLE;
			computePage(itemCount, currentPage);
			break;
		}
		// Returning true hands the rest of the gesture to onTouchEvent.
		return dragState != STATE_IDLE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pageScroller == null) {
			return false;
		}

		final int action = ev.getAction();
		final int actionMasked = action & MotionEvent.ACTION_MASK;
		// Down, move, up and cancel all reach the scroller with their masked action, and returning
		// true keeps the gesture's events coming here.
		switch (actionMasked) {
		case MotionEvent.ACTION_DOWN: {
			pageScroller.onTouch(ev, actionMasked);
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pageScroller.onTouch(ev, actionMasked);
			break;
		case MotionEvent.ACTION_MOVE: {
			pageScroller.onTouch(ev, actionMasked);
			break;
		}
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (pageScroller != null) {
			// Moves the scroller on by one frame on each computeScroll pass.
			pageScroller.advanceScroll();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (pageScroller != null) {
			// Keeps the scroller's size in step with this view's size.
			pageScroller.setSize(w, h);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child != null) {
				if (child.getLayoutParams() != null && child.getVisibility() != View.GONE) {
					// Each visible child that has layout params is measured with the same specs
					// this view received.
					child.measure(widthMeasureSpec, heightMeasureSpec);
				}
			}
		}
	}

	@Override
	public PagedView getPagedView() {
		return pageScroller;
	}

	@Override
	public void setPagedView(PagedView pagedView) {
		pageScroller = pagedView;
	}

	@Override
	public void onDragStart() {
	}

	@Override
	public void beginScroll() {
		postInvalidate();
	}

	@Override
	public void endScroll() {
		View focused = getFocusedChild();
		// Focus is dropped only when the scroll targets a page other than currentPage, so a
		// focused grid that moves off screen does not keep it.
		if (focused != null && pageScroller.getTargetPage() != currentPage) {
			focused.clearFocus();
		}
	}

	private PageFlinger flinger;

	@Override
	public void onScrollChanged(int l, int t) {
		// Only when a handler is set: each scroll change posts message 1001 carrying an empty
		// Bundle.
		if (handler != null) {
			float progress = pageScroller.getPageProgress();
			Bundle data = new Bundle();

			// notify the handler that the scroll position changed
			Message msg = Message.obtain();
			msg.what = 1001;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onPageChanged(int page, int oldPage) {
		// currentPage follows the scroller before the listener hears of the change.
		currentPage = page;
		if (pageChangeListener != null) {
			pageChangeListener.onPageChanged(page, oldPage);
		}
	}

	@Override
	public void onPageSelected(int page) {
		currentPage = page;
		// The grid just selected drops its drawing cache and is redrawn.
		if (getCurrentGridView() != null) {
			getCurrentGridView().destroyDrawingCache();
			getCurrentGridView().postInvalidate();
		}
	}

	public GridView getCurrentGridView() {
		// Relies on child index equalling page index, which onLayout and setItems keep; returns
		// null when there is no child at currentPage.
		return (GridView) getChildAt(currentPage);
	}

	/**
	 * contentHeight is set by recalculateLayout and sets the minimum clip height in dispatchDraw.
	 */
	private int contentHeight, lineHeight, firstRow;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

		final int childCount = getChildCount();

		int offset = 0;

		final int width = right - left;

		// Uses the cell height from setGridMetrics, not the resource line height that
		// recalculateLayout reads.
		final int cellHeight = this.cellHeight;
		int totalHeight = cellHeight * rows;
		// Rows are centred vertically: a height of 500 with 4 rows of 100 px gives a topOffset of
		// 50, and rows taller than the view clamp it to 0.
		topOffset = (getHeight() - totalHeight) / 2;
		topOffset = Math.max(topOffset, 0);

		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			// 8 is View.GONE, so hidden pages take no horizontal slot.
			if (child.getVisibility() == 8)
				continue;

			// Each page is one view width wide and placed at i times that width, so scrolling by
			// whole widths moves from page to page.
			child.layout(offset, topOffset, offset + width, topOffset + totalHeight + gapHeight);
			offset += width;
		}

		if (pageScroller != null) {
			if (pendingReset) {
				pageScroller.setTargetPage(0);
				pendingReset = false;
			}
			// The scroller's page count is refreshed on every layout.
			pageScroller.setPageCount(pageCount);
		}

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();

		final int scroll = getScrollX();
		// The clip covers just the visible page at the current horizontal scroll, and it is at
		// least contentHeight tall.
		int height = Math.max(contentHeight, getHeight());

		canvas.clipRect(scroll, 0, scroll + getWidth(), height);

		if (pageScroller != null && !pageScroller.isFinished()) {
			// Shifts the scroller's drawing down by topOffset to match where onLayout placed the
			// children.
			canvas.translate(0, topOffset);
			pageScroller.drawPages(canvas);
		} else {
			super.dispatchDraw(canvas);
		}
		canvas.restore();
	}

	public void setScrollDuration(int millis) {
		scrollDuration = millis;

		pageScroller.setSettleDuration(scrollDuration);
	}

	public void setScrollDistance(int distance) {
		// Only a changed distance reaches the scroller, where it becomes the maximum overshoot.
		if (scrollDistance != distance) {
			scrollDistance = distance;
			pageScroller.setMaxOvershoot(distance);
		}
	}

	public void setCacheEnabled(boolean enable) {
		if (cacheEnabled != enable) {
			cacheEnabled = enable;
			// Looping is switched per host through a static PagedView call.
			PagedView.setLoopEnabled(this, enable);
		}
	}

	@Override
	public void drawPage(Canvas canvas, int page) {
		// The page index is the child index, and a missing page draws nothing.
		GridView child = (GridView) getChildAt(page);
		if (child != null) {
			child.draw(canvas);
		}
	}

	@Override
	public void drawPageOverlay(Canvas canvas, int width, int index) {

	}

	private void computePage(int itemCount, int currentPage) {
		if (itemCount < 0) {
			return;
		}

		int itemsPerPage = getItemsPerPage();
		// Ceiling division: 20 items at 16 per page give 2 pages.
		int pages = itemCount / itemsPerPage;
		if (itemCount % itemsPerPage > 0) {
			pages++;
		}
	}

	public void recalculateLayout() {
		// Must run first, because the branch below reads the fresh pageCount, columns and
		// itemsPerPage.
		computePageCount(itemCount);
		Resources res = getContext().getResources();
		int cellHeight = res.getDimensionPixelSize(R.dimen.icon_replace_line_height);
		int contentHeight = 0;
		if (pageCount > 1) {
			// With several pages the height is one full page of lines: 16 per page in 4 columns
			// gives 4 lines.
			contentHeight = (itemsPerPage / columns) * cellHeight;
		} else {
			int itemline = (itemCount / columns);
			contentHeight = itemline * cellHeight;
			// A partial last line, or no items at all, still takes one line: 6 items in 4 columns
			// give 2 lines, and 0 items give 1.
			if (itemCount == 0 || itemCount % columns != 0) {
				contentHeight += cellHeight;
			}
		}

		this.contentHeight = contentHeight;
		firstRow = 0 / columns;
		lineHeight = cellHeight;
	}

	private void computePageCount(int itemCount) {
		// Requires nonzero cell sizes from setGridMetrics and a view at least one cell wide and
		// tall; otherwise these integer divisions throw ArithmeticException. A 480 by 400 view
		// with 120 by 100 cells gives 4 columns, 4 rows and 16 per page, so 20 items need 2 pages
		// and 0 items need 0.
		rows = viewHeight / cellHeight;
		columns = viewWidth / cellWidth;
		itemsPerPage = columns * rows;

		pageCount = itemCount / itemsPerPage;
		if (itemCount % itemsPerPage > 0) {
			pageCount++;
		}

		pageScroller.setPageCount(pageCount);
	}

	public void setItemCount(int itemCount) {
		// Only stores the count; setItems follows it with recalculateLayout.
		this.itemCount = itemCount;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getItemsPerPage() {
		return itemsPerPage;
	}

	public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	public void setTouchInterceptor(TouchInterceptor touchInterceptor) {
		this.touchInterceptor = touchInterceptor;
	}

	public void setPage(int page) {
		if (pageScroller != null) {
			pageScroller.setTargetPage(page);
		}
		// currentPage is set at once, without waiting for the scroller's onPageChanged callback.
		currentPage = page;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The interceptor sees every event first, and a true result keeps the event from this view
		// and its pages.
		if (touchInterceptor != null && touchInterceptor.onInterceptTouch(ev)) {
			// stop dispatching the event
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setGridMetrics(int width, int height, int cellWidth, int cellHeight) {
		// Values are only stored here and read later by computePageCount, so this must be called
		// before setItems.
		this.viewWidth = width;
		this.viewHeight = height;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}

	/**
	 * Returns the new page count.
	 */
	public int setItems(List selections) {
		int selectCount = selections.size();
		setItemCount(selectCount);
		recalculateLayout();
		int pageCount = getPageCount();
		int itemsPerPage = getItemsPerPage();
		int childCount = getChildCount();
		// Grows or shrinks the set of page grids to exactly pageCount; with no items, every grid
		// is removed.
		if (childCount < pageCount) {
			for (int i = 0; i < pageCount - childCount; i++) {
				GridView grid = new GridView(getContext());
				grid.setHorizontalSpacing(0);
				grid.setVerticalSpacing(0);
				grid.setSelector(android.R.color.transparent);
				// The listener is captured when a grid is created, so setOnItemClickListener must
				// come before the setItems call that creates the grids.
				grid.setOnItemClickListener(onItemClickListener);
				addView(grid);
			}
		} else {
			while (getChildCount() != pageCount) {
				removeViewAt(getChildCount() - 1);
			}
		}

		childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			GridView grid = (GridView) getChildAt(i);
			grid.setNumColumns(columns);
			List<ThemeItemBean> items = new ArrayList<ThemeItemBean>();
			// Page i gets items starting at i times itemsPerPage, at most itemsPerPage of them:
			// with 20 items and 16 per page, page 1 holds items 16 to 19. Each element must be a
			// ThemeItemBean or the cast throws.
			for (int index = 0; index < itemsPerPage && (i * itemsPerPage + index) < selectCount; index++) {
				items.add((ThemeItemBean) selections.get(i * itemsPerPage + index));
			}

			// Every call gives each grid a new adapter over a fresh list.
			IconReplaceAdapter adapter = new IconReplaceAdapter(items, getContext());
			grid.setAdapter(adapter);
			grid.requestLayout();
		}

		// The view always returns to the first page after new items are set.
		setPage(0);

		return pageCount;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

}
