/*
 * Lays an adapter's views out as pages of rowCount x columnCount cells and moves between pages
 * with a ScreenScroller it owns. refreshLayout turns adapter items into children and recycles old
 * children through caches kept per view type. onMeasure gives each child the exact size of one
 * cell. layoutScreens places each child at its page's offset, fills cellPositions and
 * screenChildren, and tells the scroller the page count and size. Every touch is intercepted and
 * goes through onTouchEvent, which feeds the scroller first and then decides between tap, long
 * press and scroll. The drag and reorder methods are empty hooks.
 */
package com.elrilia.gl.widget.ext;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.view.ViewConfiguration;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.scroller.ScreenScroller;
import com.go.gl.scroller.ScreenScrollerListener;
import com.go.gl.scroller.effector.gridscreeneffector.GridScreenContainer;
import com.go.gl.scroller.effector.subscreeneffector.SubScreenContainer;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLAdapterView;
import com.go.gl.widget.GLListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid of adapter views cut into pages of rows x columns, one page per screen of a ScreenScroller.
 * Children are laid out at their page's offset (pages side by side, or stacked when orientation
 * is 1); a tap gives the item click, a press held past the long-press timeout the item long
 * click, and a swipe moves between pages. Subclasses (the drawer and the dock pickers) read the
 * page state from the protected fields, which name the same grid under the several names they
 * use.
 */
public class GLSlideGridView extends GLAdapterView<GLListAdapter> implements ScreenScrollerListener {
	/**
	 * Created in the constructor with this grid as its listener; setScreenScroller moves this
	 * field and scroller together.
	 */
	public ScreenScroller screenScroller;
	/** The same scroller as screenScroller. */
	public ScreenScroller scroller;
	public GLListAdapter adapter;
	/** The same adapter as adapter. */
	public GLListAdapter gridAdapter;
	/** 0 pages side by side, 1 pages stacked. */
	public int orientation;
	/**
	 * setColumnCount and setRowCount keep each trio of counts equal; measuring, layout and paging
	 * read only rowCount and columnCount.
	 */
	public int numColumns = 4;
	public int numRows = 4;
	public int columns = 4;
	public int rows = 4;
	public int columnCount = 4;
	public int rowCount = 4;
	/**
	 * Both current-screen fields are written together by the scroller callbacks below.
	 */
	public int currentScreen;
	public int currentPage;
	/**
	 * Set by every layoutScreens pass; pageCount is also set after a reload.
	 */
	public int screenCount;
	public int pageCount;
	public int pageWidth;
	public int pageHeight;
	/**
	 * -1 means no drag; startDragView sets dragIndex before the drop handler runs, even when that
	 * handler then returns false.
	 */
	public int dragIndex = -1;
	public int dropIndex = -1;
	public boolean editMode;
	public boolean dragActive;
	/** Cell positions {left, top} of one page, by index within the page. */
	public ArrayList cellPositions = new ArrayList();
	/** The children of each page, by page. */
	public ArrayList screenChildren = new ArrayList();
	/** Views taken off the grid, by item view type, given back to the adapter as convertView. */
	public HashMap<Integer, ArrayList> cachedViews = new HashMap<Integer, ArrayList>();
	protected final Rect scrollZone = new Rect();
	/** The item view type each child was made for. */
	private final HashMap<GLView, Integer> childTypes = new HashMap<GLView, Integer>();

	/**
	 * Kept as one instance so the same observer can be unregistered from an adapter that is being
	 * replaced.
	 */
	private final DataSetObserver dataObserver = new GridDataObserver();
	/**
	 * Kept as one instance so removeCallbacks can cancel exactly the pending long press.
	 */
	private final Runnable longPress = new GridLongPress();
	private GLView pressedView;
	private float downX;
	private float downY;
	/**
	 * Becomes true once the gesture moves past the touch slop or the scroller takes it, and stays
	 * true until up or cancel, which blocks both tap and long press.
	 */
	private boolean scrolling;
	/**
	 * Set when the long-click listener consumed the press, so the following up is not also treated
	 * as a tap.
	 */
	private boolean longPressed;

	public GLSlideGridView(Context context) {
		this(context, null, 0);
	}

	public GLSlideGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLSlideGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The scroller is built with this view as its ScreenScrollerListener, and both scroller
		// fields point to it.
		screenScroller = new ScreenScroller(context, this);
		scroller = screenScroller;
	}

	// ---------------------------------------------------------------- adapter

	@Override
	public GLListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(GLListAdapter newAdapter) {
		// Both public setters share one path, so the observer is always swapped from the old
		// adapter to the new one.
		setListAdapter(newAdapter);
	}

	public GLListAdapter getListAdapter() {
		return adapter;
	}

	public void setListAdapter(GLListAdapter newAdapter) {
		if (adapter != null) {
			// The observer must be removed from the old adapter, or that adapter's changes would
			// keep rebuilding this grid.
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		gridAdapter = newAdapter;
		if (newAdapter != null) {
			newAdapter.registerDataSetObserver(dataObserver);
		}
		// Always a full reload, even when the same adapter is set again.
		refreshLayout(true);
	}

	public void refreshLayout() {
		refreshLayout(true);
	}

	/**
	 * Rebuilds the children from the adapter when reload is set (the old children go to
	 * cachedViews and come back as convertView), then lays the grid out again.
	 */
	public void refreshLayout(boolean reload) {
		if (reload) {
			// Walks the children from last to first; each goes into the cache under the type
			// recorded when it was made, or type 0 if none was recorded.
			for (int i = getChildCount() - 1; i >= 0; i--) {
				GLView child = getChildAt(i);
				Integer type = childTypes.remove(child);
				cacheView(type != null ? type : 0, child);
			}
			// The InLayout variants change children without asking for a layout each time; a
			// single requestLayout follows at the end.
			removeAllViewsInLayout();
			int count = adapter != null ? adapter.getCount() : 0;
			for (int i = 0; i < count; i++) {
				int type = adapter.getItemViewType(i);
				// The most recently cached view of this type is offered as convertView; the
				// adapter may return it, a new view or null.
				GLView child = adapter.getView(i, takeCachedView(type), this);
				if (child == null) {
					// A null view is skipped and takes no cell.
					continue;
				}
				childTypes.put(child, type);
				// A reused view can still be attached to another parent, and it must be detached
				// from there before it is added here.
				if (child.getGLParent() != null) {
					((com.go.gl.view.GLViewGroup) child.getGLParent()).removeView(child);
				}
				// Index -1 appends, so the order of the children follows the order of the adapter.
				addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
				handleChildView(child);
			}
			// Ceiling division with a minimum of 1: with 4x4 cells, 17 children give (17+15)/16 =
			// 2 pages, and 0 children give 1 page.
			pageCount = Math.max(1, (getChildCount() + rowCount * columnCount - 1) / (rowCount * columnCount));
		}
		requestLayout();
		invalidate();
	}

	private void cacheView(int type, GLView view) {
		// cachedViews is public and may have been set to null from outside, so it is created again
		// when needed.
		if (cachedViews == null) {
			cachedViews = new HashMap<Integer, ArrayList>();
		}
		ArrayList list = cachedViews.get(type);
		if (list == null) {
			list = new ArrayList();
			cachedViews.put(type, list);
		}
		list.add(view);
	}

	private GLView takeCachedView(int type) {
		ArrayList list = cachedViews != null ? cachedViews.get(type) : null;
		// Takes from the end of the list, so the view cached most recently is reused first;
		// returns null when the type has none.
		return list == null || list.isEmpty() ? null : (GLView) list.remove(list.size() - 1);
	}

	/**
	 * Called for each child made from the adapter.
	 */
	public void handleChildView(GLView child) {
	}

	/**
	 * Called for each child after it has been laid out in its cell.
	 */
	public void onChildLaidOut(GLView child) {
	}

	public GLView getChildView(int index) {
		return getChildAt(index);
	}

	public GLView getChildViewAt(int index) {
		return getChildAt(index);
	}

	// ---------------------------------------------------------------- grid size

	public void setNumColumns(int n) {
		setColumnCount(n);
	}

	public void setNumRows(int n) {
		setRowCount(n);
	}

	public void setColumnCount(int n) {
		// Values below 1 become 1, which keeps the divisions in onMeasure and layoutScreens from
		// dividing by zero.
		n = Math.max(1, n);
		numColumns = columns = columnCount = n;
		// Only a layout pass is requested; layoutScreens recomputes the page count.
		requestLayout();
	}

	public void setRowCount(int n) {
		n = Math.max(1, n);
		numRows = rows = rowCount = n;
		requestLayout();
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setCircularScroll(boolean circular) {
		ScreenScroller.setCycleMode(this, circular);
	}

	public void setScrollZoneBounds(int left, int top, int right, int bottom) {
		scrollZone.set(left, top, right, bottom);
	}

	// ---------------------------------------------------------------- measure and layout

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The grid takes the full size its parent offers, whatever the mode of the spec.
		setMeasuredDimension(width, height);
		// Integer division: a width of 1080 with no padding and 4 columns gives 270 px cells, and
		// any remainder is left empty on the right.
		int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / columnCount;
		int cellHeight = (height - getPaddingTop() - getPaddingBottom()) / rowCount;
		// Math.max(0, ...) keeps the size from going negative when the padding is larger than the
		// view.
		int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth), MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, cellHeight), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			// Every child, on any page, gets the same exact cell size.
			getChildAt(i).measure(widthSpec, heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The bounds passed in are ignored; the view's own width and height set the page size.
		layoutScreens();
	}

	/**
	 * Puts child i on page i / (rows * columns), in its row and column there, and records each
	 * page's children and the cell positions of a page.
	 */
	protected void layoutScreens() {
		pageWidth = getWidth();
		pageHeight = getHeight();
		int pageSize = rowCount * columnCount;
		int count = getChildCount();
		// The same ceiling division as in refreshLayout, here over the children actually present.
		pageCount = Math.max(1, (count + pageSize - 1) / pageSize);
		// screenCount is kept equal to pageCount so either name can be read.
		screenCount = pageCount;
		int cellWidth = (pageWidth - getPaddingLeft() - getPaddingRight()) / columnCount;
		int cellHeight = (pageHeight - getPaddingTop() - getPaddingBottom()) / rowCount;

		cellPositions.clear();
		for (int cell = 0; cell < pageSize; cell++) {
			// Cell n sits in column n % columnCount and row n / columnCount: with 4 columns, cell
			// 6 is column 2, row 1.
			cellPositions.add(new int[] { getPaddingLeft() + (cell % columnCount) * cellWidth,
					getPaddingTop() + (cell / columnCount) * cellHeight });
		}
		screenChildren.clear();
		for (int page = 0; page < pageCount; page++) {
			screenChildren.add(new ArrayList());
		}
		for (int i = 0; i < count; i++) {
			GLView child = getChildAt(i);
			// Example with 16 cells per page: child 18 falls on page 1, in cell 2.
			int page = i / pageSize;
			int[] cell = (int[]) cellPositions.get(i % pageSize);
			// Horizontal paging shifts by whole page widths: with 1080 px pages, page 1 starts at
			// x = 1080 plus the cell's left.
			int left = cell[0] + (orientation == 0 ? page * pageWidth : 0);
			int top = cell[1] + (orientation == 0 ? 0 : page * pageHeight);
			// Uses the measured size from onMeasure, which equals one cell.
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			((ArrayList) screenChildren.get(page)).add(child);
			onChildLaidOut(child);
		}
		// The scroller is given the orientation, page size and page count after every layout, so
		// it pages over exactly these pages.
		screenScroller.setOrientation(orientation == 0 ? ScreenScroller.HORIZONTAL : ScreenScroller.VERTICAL);
		screenScroller.setScreenSize(pageWidth, pageHeight);
		screenScroller.setScreenCount(pageCount);
		// When pages were removed and the page on screen no longer exists, the scroller moves to
		// the last page.
		if (currentScreen >= pageCount) {
			screenScroller.setCurrentScreen(pageCount - 1);
		}
	}

	/**
	 * Lays one child out again in the cell of its index.
	 */
	public void refreshChild(GLView child) {
		int index = indexOfChild(child);
		// Does nothing for a view that is not a child of this grid, or before the first layout has
		// filled cellPositions.
		if (index < 0 || cellPositions.isEmpty()) {
			return;
		}
		int pageSize = rowCount * columnCount;
		int page = index / pageSize;
		int[] cell = (int[]) cellPositions.get(index % pageSize);
		int left = cell[0] + (orientation == 0 ? page * pageWidth : 0);
		int top = cell[1] + (orientation == 0 ? 0 : page * pageHeight);
		// Keeps the child's current size rather than its measured one, so the child is only moved.
		child.layout(left, top, left + child.getWidth(), top + child.getHeight());
		invalidate();
	}

	// ---------------------------------------------------------------- drawing

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		// The scroll offset is advanced once per frame, before anything reads getScroll.
		screenScroller.computeScrollOffset();
		// A subclass that is a sub-screen or grid-screen container hands the drawing of all pages
		// to the scroller and skips the plain path below.
		if (this instanceof SubScreenContainer || this instanceof GridScreenContainer) {
			screenScroller.onDraw(canvas);
			return;
		}
		int scroll = screenScroller.getScroll();
		int saveCount = canvas.save();
		// Otherwise the canvas is shifted by the scroll, so page p comes into view when the scroll
		// reaches p times the page width or height.
		if (orientation == 0) {
			canvas.translate(-scroll, 0);
		} else {
			canvas.translate(0, -scroll);
		}
		super.dispatchDraw(canvas);
		// Undoes the translation so that drawing after the children is not shifted.
		canvas.restoreToCount(saveCount);
	}

	// ---------------------------------------------------------------- touch

	/**
	 * The child under the event, in the page now shown.
	 */
	public GLView findTouchedView(MotionEvent event) {
		int scroll = screenScroller.getScroll();
		// Touch coordinates are in view space, and adding the scroll puts them in the children's
		// layout space: on page 1 of 1080 px pages, an x of 100 becomes 1180.
		int x = (int) event.getX() + (orientation == 0 ? scroll : 0);
		int y = (int) event.getY() + (orientation == 0 ? 0 : scroll);
		// Searches from the topmost child down, so the child added last wins where two overlap;
		// invisible children are never hit.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			GLView child = getChildAt(i);
			// The right and bottom edges are exclusive, so two adjacent cells never both match one
			// point.
			if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
					&& y >= child.getTop() && y < child.getBottom()) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Items are reached through the grid: every touch comes to onTouchEvent.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		// The scroller sees every event first, and its result is taken as whether it is now
		// scrolling.
		boolean scrollerScrolling = screenScroller.onTouchEvent(event, action);
		switch (action) {
			case MotionEvent.ACTION_DOWN :
				downX = event.getX();
				downY = event.getY();
				scrolling = scrollerScrolling;
				longPressed = false;
				// A down that arrives while the scroller is already scrolling presses nothing.
				pressedView = scrolling ? null : findTouchedView(event);
				if (pressedView != null) {
					pressedView.setPressed(true);
					if (getOnItemLongClickListener() != null) {
						// The long-press runnable is scheduled only if a long-click listener
						// exists at the time of the down.
						postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
					}
				}
				break;
			case MotionEvent.ACTION_MOVE :
				// Movement past the touch slop on either axis, or the scroller starting on its
				// own, turns the gesture into a scroll and cancels the press and the pending long
				// press.
				if (!scrolling && (scrollerScrolling || Math.abs(event.getX() - downX) > getTouchSlop()
						|| Math.abs(event.getY() - downY) > getTouchSlop())) {
					scrolling = true;
					cancelPress();
				}
				break;
			case MotionEvent.ACTION_UP :
				GLView tapped = pressedView;
				// The pressed view is saved here because cancelPress clears pressedView.
				boolean tap = !scrolling && !longPressed && tapped != null;
				cancelPress();
				if (tap) {
					int position = indexOfChild(tapped);
					if (position >= 0) {
						// The child index is passed as the position; with no adapter, that index
						// also serves as the id.
						performItemClick(tapped, position, adapter != null ? adapter.getItemId(position) : position);
					}
				}
				scrolling = false;
				break;
			case MotionEvent.ACTION_CANCEL :
				cancelPress();
				scrolling = false;
				break;
			default :
				break;
		}
		// Always consumes the event, so this grid keeps receiving the rest of the gesture.
		return true;
	}

	private void cancelPress() {
		// Removes a pending long press and releases the pressed view; calling it again does
		// nothing further.
		removeCallbacks(longPress);
		if (pressedView != null) {
			pressedView.setPressed(false);
			pressedView = null;
		}
	}

	/**
	 * Long press held on an item: tells the long-click listener.
	 */
	private final class GridLongPress implements Runnable {
		@Override
		public void run() {
			GLView view = pressedView;
			OnItemLongClickListener listener = getOnItemLongClickListener();
			// Checked again when it runs, because during the delay the press may have been
			// cancelled, turned into a scroll, or the listener removed.
			if (view == null || scrolling || listener == null) {
				return;
			}
			int position = indexOfChild(view);
			if (position >= 0 && listener.onItemLongClick(GLSlideGridView.this, view, position,
					adapter != null ? adapter.getItemId(position) : position)) {
				// Only a consumed long click sets longPressed; otherwise the later up still counts
				// as a tap.
				longPressed = true;
				view.setPressed(false);
				performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
			}
		}
	}

	/**
	 * Data changes rebuild the grid.
	 */
	private final class GridDataObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			refreshLayout(true);
		}

		@Override
		public void onInvalidated() {
			refreshLayout(true);
		}
	}

	// ---------------------------------------------------------------- dragging

	/**
	 * Starts dragging view; the drag itself is handed to handleItemDrop.
	 * @return true when the drag started
	 */
	public boolean startDragView(GLView view, float[] offsets, int mode) {
		int index = indexOfChild(view);
		if (index < 0) {
			return false;
		}
		// The touch press is dropped first, so a pending long press cannot fire during the drag.
		cancelPress();
		dragIndex = index;
		return handleItemDrop(view, offsets, mode, index, -1);
	}

	/**
	 * Hands a started drag to the drag controller; the grid alone has none.
	 */
	protected boolean handleItemDrop(GLView v, float[] acceleration, int dragStyle, int source, int prefer) {
		return false;
	}

	// ---------------------------------------------------------------- reordering hooks

	/**
	 * A dragged item starts moving the others; a subclass that reorders tracks it from here.
	 */
	public void onReorderStart() {
	}

	/**
	 * Where the dragged item came from (source) and the slot it would take (prefer).
	 */
	public void setReorderPositions(int source, int prefer) {
	}

	/**
	 * The reorder ended; success says whether the item took the preferred slot.
	 */
	public void onReorderEnd(int source, int prefer, boolean success) {
	}

	/**
	 * Whether the dragged item may move to targetPosition on targetPageIndex; the plain grid lets
	 * every move happen.
	 */
	public boolean canReorder(int[] targetPosition, int targetPageIndex, float acceleration, int prefer, int source, float percentage) {
		return true;
	}

	/**
	 * Called for an item laid out again, so a subclass can restart or stop its animation.
	 */
	public void refreshItemAnimation(GLView view) {
	}

	public GLView getItemViewAt(int position) {
		return getChildViewAt(position);
	}

	// ---------------------------------------------------------------- ScreenScrollerListener

	public ScreenScroller getScreenScroller() {
		return screenScroller;
	}

	public void setScreenScroller(ScreenScroller newScroller) {
		screenScroller = newScroller;
		scroller = newScroller;
	}

	public void onFlingIntercepted() {
	}

	public void onScrollStart() {
		// A scroll that starts cancels any press, so no tap or long press fires in the middle of
		// it.
		cancelPress();
	}

	public void onFlingStart() {
	}

	public void onScrollChanged(int newScroll, int oldScroll) {
		invalidate();
	}

	public void onScreenChanged(int newScreen, int oldScreen) {
		// Both current-page fields follow the scroller's screen.
		currentScreen = newScreen;
		currentPage = newScreen;
	}

	public void onScrollFinish(int screen) {
		currentScreen = screen;
		currentPage = screen;
	}

	@Override
	public void cleanup() {
		// The pending long press is removed so it cannot run on a grid that has been cleaned up,
		// and the cached views are dropped before the parent's cleanup.
		removeCallbacks(longPress);
		if (cachedViews != null) {
			cachedViews.clear();
		}
		super.cleanup();
	}
}
