/*
 * Paged 4-by-3 slide grid that acts as the drag source for its cells, a drop target for icons, and
 * a drag listener. A long press starts a drag through dragController. A drop inside the grid
 * reports the move as from and to child indices when gatherCallback is the dialog. Leaving the
 * grid, or landing elsewhere, posts message 1 to handler once per drag, guarded by dragOutside.
 * Removals and additions run per-view scale animations, and busy blocks taps and long presses
 * while the grid lays out again.
 */
package com.elrilia.nextlauncher.folder;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLAdapterView;
import com.go.gl.widget.GLListAdapter;
import com.elrilia.component.LayoutListener;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLSlideGridView;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.appdrawer.gather.FolderGatherCallback;
import com.elrilia.nextlauncher.drag.DragController;
import com.elrilia.nextlauncher.drag.DragInfo;
import com.elrilia.nextlauncher.drag.DragSource;
import com.elrilia.nextlauncher.drag.DragView;
import com.elrilia.nextlauncher.drag.DropTarget;
import com.elrilia.nextlauncher.drag.DropTarget2;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged grid of the open folder (UserFolderDialog). A tap launches the item, or in edit mode takes
 * it out of the folder; a long press drags it: dropped in the grid it moves there, dragged out of
 * the grid it leaves the folder (event 1111 to the dialog). Removed items shrink away before the
 * grid lays out again (gridController), added ones grow in.
 */
public class FolderGridView extends GLSlideGridView implements DragSource, DropTarget, DropTarget2,
		GLAdapterView.OnItemClickListener, GLAdapterView.OnItemLongClickListener {

	/**
	 * A page holds 12 cells, so page 2 starts at child index 24.
	 */
	private static final int COLUMNS = 4;
	private static final int ROWS = 3;

	/** the view that holds the item cells */
	GLView gridBody;
	/** relayout after items were taken away; ends in FolderGridCallback */
	final GridController gridController = new GridController();
	/** set while items animate away */
	boolean busy = false;
	/**
	 * Its pending messages are dropped in cleanup.
	 */
	final Handler handler = new FolderGridHandler(this);
	/** bounds of the grid in the window, null when they must be measured again */
	Rect screenBounds;

	private LauncherHost launcher;
	private DragController dragController;
	private FolderGatherCallback gatherCallback;
	private Refreshable refreshable;
	/**
	 * This listener fires once: onScrollFinish clears it before refreshing, and a second
	 * addScrollListener replaces the first.
	 */
	private Refreshable scrollListener;
	private LayoutListener layoutListener;
	/**
	 * Pending one-shot listeners. onLayout copies and clears this list before calling them.
	 */
	private final ArrayList<LayoutListener> layoutListeners = new ArrayList<LayoutListener>();
	private int folderType;
	private boolean editing = false;
	private boolean addMode = false;
	private boolean touchable = true;
	private boolean interactive = true;
	private boolean suppressDraw = false;
	private boolean refreshNeeded = false;
	private boolean draggingItem = false;
	/**
	 * Set once the dragged item has been posted as leaving the folder, so onDragExit and
	 * onDropCompleted post message 1 at most once per drag.
	 */
	private boolean dragOutside = false;
	/**
	 * Cell under the drag, or the position that was long-pressed. -1 means none.
	 */
	private int selectedIndex = -1;
	private int dropState = 0;

	public FolderGridView(Context context) {
		this(context, null);
	}

	public FolderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gridBody = this;
		setColumnCount(COLUMNS);
		setRowCount(ROWS);
		// Clicks and long presses on cells go to this view's own handlers.
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
	}

	public void setLauncher(LauncherHost launcher) {
		this.launcher = launcher;
	}

	public void setDragController(DragController controller) {
		dragController = controller;
	}

	public void setGatherCallback(FolderGatherCallback callback) {
		gatherCallback = callback;
	}

	public void setRefreshable(Refreshable r) {
		refreshable = r;
	}

	/**
	 * r is refreshed once, when the running page scroll ends.
	 */
	public void addScrollListener(Refreshable r) {
		scrollListener = r;
	}

	public void setLayoutListener(LayoutListener listener) {
		layoutListener = listener;
	}

	public void setPostLayoutTask(LayoutListener task) {
		// Unlike addLayoutListener, this also requests a layout, so the task runs on the next
		// pass.
		layoutListeners.add(task);
		requestLayout();
	}

	/**
	 * listener is told once, after the next layout.
	 */
	public void addLayoutListener(LayoutListener listener) {
		layoutListeners.add(listener);
	}

	public void setFolderType(int type) {
		folderType = type;
	}

	public int getFolderType() {
		return folderType;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The persistent listener hears every layout, before the one-shot ones.
		if (layoutListener != null) {
			layoutListener.onLayoutChanged(this);
		}
		if (!layoutListeners.isEmpty()) {
			// The list is copied and cleared before the calls, so listeners added during a call
			// wait for the next layout instead of running now.
			ArrayList<LayoutListener> once = new ArrayList<LayoutListener>(layoutListeners);
			layoutListeners.clear();
			for (LayoutListener listener : once) {
				listener.onLayoutChanged(this);
			}
		}
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		// While suppressed, the children are not drawn at all.
		if (!suppressDraw) {
			super.dispatchDraw(canvas);
		}
	}

	// ---------------------------------------------------------------- data

	public void notifyDataChanged() {
		GLListAdapter a = getAdapter();
		// Only a FolderAppAdapter is notified directly. Any other adapter, or none, falls back to
		// a full refreshLayout.
		if (a instanceof FolderAppAdapter) {
			((FolderAppAdapter) a).notifyDataSetChanged();
		} else {
			refreshLayout(true);
		}
	}

	public void reloadItems() {
		// Add mode, busy and the selection are reset before the rebuild. GridController relies on
		// this clearing busy.
		addMode = false;
		busy = false;
		selectedIndex = -1;
		if (getAdapter() instanceof FolderAppAdapter) {
			((FolderAppAdapter) getAdapter()).clearCache();
		}
		refreshLayout(true);
	}

	public void refreshGrid() {
		if (refreshable != null) {
			refreshable.refresh();
		}
		invalidate();
	}

	public void relayout() {
		selectedIndex = -1;
		refreshLayout(true);
	}

	public void notifyItemMoved() {
		refreshLayout(true);
	}

	/**
	 * The items of type have changed (icon, title): their cells are made again.
	 */
	public void updateItems(ArrayList items, int type) {
		// Null or empty input does nothing. Otherwise every cell is rebuilt, not only those of the
		// given type.
		if (items == null || items.isEmpty()) {
			return;
		}
		if (getAdapter() instanceof FolderAppAdapter) {
			((FolderAppAdapter) getAdapter()).clearCache();
		}
		refreshLayout(true);
	}

	/**
	 * The views of the removed items shrink away; when the last one is gone the grid lays out
	 * again (FolderGridHandler message 2).
	 */
	public void removeItems(ArrayList removed) {
		// Children are matched by tag, so only views whose tag is in removed animate.
		ArrayList<GLView> views = new ArrayList<GLView>();
		if (removed != null) {
			for (int i = 0; i < getChildCount(); i++) {
				GLView child = getChildAt(i);
				if (removed.contains(child.getTag())) {
					views.add(child);
				}
			}
		}
		// If nothing matched, the grid is rebuilt and refreshed at once without animation.
		if (views.isEmpty()) {
			reloadItems();
			refreshGrid();
			return;
		}
		int count = views.size();
		for (int i = 0; i < count; i++) {
			GLView view = views.get(i);
			// Each view shrinks to nothing over 200 ms around 0.5 of its width and height.
			// fillAfter holds it at zero size until the relayout replaces it.
			ScaleAnimation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 0.5f, 1, 0.5f);
			scale.setDuration(200L);
			scale.setFillAfter(true);
			// Each listener receives the view's position in the batch and the batch size.
			scale.setAnimationListener(new FolderGridAnimListener(this, false, view, i, count));
			view.startAnimation(scale);
		}
	}

	/**
	 * The items just added grow into their cells.
	 */
	public void showAddedItems(ArrayList added) {
		// The grid is rebuilt first, so the new items already have cells to animate.
		reloadItems();
		if (added == null) {
			return;
		}
		int index = 0;
		for (int i = 0; i < getChildCount(); i++) {
			GLView child = getChildAt(i);
			if (added.contains(child.getTag())) {
				// The cell is hidden until its animation runs, so it does not show at full size
				// during its start offset.
				child.setVisibility(View.INVISIBLE);
				ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
				scale.setDuration(250L);
				// Cells are staggered by 50 ms each, so the third added item starts after 100 ms.
				scale.setStartOffset(index * 50L);
				scale.setAnimationListener(new FolderGridAnimListener(this, true, child, index, added.size()));
				child.startAnimation(scale);
				// index counts only matched cells, so unchanged cells leave no gaps in the
				// stagger.
				index++;
			}
		}
	}

	public void showGrid(boolean show) {
		// INVISIBLE keeps the grid's space in the layout while it is hidden.
		setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		refreshGrid();
	}

	public void addItems(List items) {
		reloadItems();
	}

	public boolean isBusy() {
		return busy;
	}

	// ---------------------------------------------------------------- pages and cells

	public int getCurrentPage() {
		return currentScreen;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getFirstVisibleIndex() {
		// This is the child index of the current page's first cell; page 1 gives 1 * 3 * 4 = 12.
		return currentScreen * rowCount * columnCount;
	}

	/**
	 * The cell views on page, in order.
	 */
	public ArrayList getChildLayouts(int page) {
		ArrayList result = new ArrayList();
		int pageSize = rowCount * columnCount;
		// The range is clipped to the child count, so the last page may hold fewer views, and a
		// page past the end gives an empty list.
		int end = Math.min(getChildCount(), (page + 1) * pageSize);
		for (int i = page * pageSize; i < end; i++) {
			result.add(getChildAt(i));
		}
		return result;
	}

	/**
	 * The items shown on page.
	 */
	public ArrayList getItems(int page) {
		ArrayList result = new ArrayList();
		for (Object child : getChildLayouts(page)) {
			result.add(((GLView) child).getTag());
		}
		return result;
	}

	public List getVisibleViews() {
		return getChildLayouts(currentScreen);
	}

	/**
	 * The cell views of the page shown, matching the views whose places a sort saved.
	 */
	public List getItemViews() {
		return getVisibleViews();
	}

	public void scrollToPage(int page) {
		// Animated 300 ms scroll through the screen scroller.
		screenScroller.gotoScreen(page, 300, true);
	}

	@Override
	public void onScrollFinish(int screen) {
		super.onScrollFinish(screen);
		// The gather callback hears the new page every time a scroll ends.
		if (gatherCallback != null) {
			gatherCallback.onPageChanged(screen, 0, true);
		}
		Refreshable r = scrollListener;
		// The listener is cleared before the call, so one that registers itself again inside
		// refresh stays set for the next scroll only.
		scrollListener = null;
		if (r != null) {
			r.refresh();
		}
	}

	public void updateBounds(int left, int top, int right, int bottom) {
		// The bounds are kept and also passed on as the scroll zone bounds.
		screenBounds = new Rect(left, top, right, bottom);
		setScrollZoneBounds(left, top, right, bottom);
	}

	public void refreshLayout() {
		// Null marks the window bounds as needing measurement again. This overload calls the
		// parent with false, while the data paths here pass true.
		screenBounds = null;
		super.refreshLayout(false);
	}

	// ---------------------------------------------------------------- states

	public void setSuppressDraw(boolean suppress) {
		suppressDraw = suppress;
		invalidate();
	}

	/**
	 * The cells built again from a new adapter (the folder opened again) are drawn, and so run
	 * their open animations, even when the last close left the grid's drawing suppressed.
	 */
	@Override
	public void setAdapter(GLListAdapter adapter) {
		suppressDraw = false;
		super.setAdapter(adapter);
	}

	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	/**
	 * Called once the folder has opened, with the folder's flag: the drawer flags a folder it opens
	 * in its edit mode, and the folder's grid is then in edit mode too.
	 */
	public void setRefreshNeeded(boolean refresh) {
		// One flag sets both refreshNeeded and edit mode. Touch is turned back on either way, and
		// only an editing open rebuilds the items.
		refreshNeeded = refresh;
		editing = refresh;
		touchable = true;
		if (refresh) {
			reloadItems();
		}
	}

	public void setChildClipping(boolean clip) {
		setClipChildren(clip);
	}

	public boolean isEditing() {
		return editing;
	}

	public void enterAddMode() {
		addMode = true;
		resetSelection();
	}

	public void exitEditMode() {
		editing = false;
		addMode = false;
		invalidate();
	}

	public void cancelEdit() {
		exitEditMode();
	}

	public boolean hasSelection() {
		return selectedIndex >= 0;
	}

	public void resetSelection() {
		selectedIndex = -1;
		invalidate();
	}

	public boolean isDraggingItem() {
		return draggingItem;
	}

	/**
	 * Ends a drag started here. Returns true when one was running (the drop is still being put
	 * back).
	 */
	public boolean cancelDrag(boolean animate) {
		// Only a drag that began here is cancelled. Otherwise nothing changes and false is
		// returned.
		if (!draggingItem) {
			return false;
		}
		// The flag is cleared before the controller is cancelled, so a drag exit fired during the
		// cancel does not post the item as leaving.
		draggingItem = false;
		if (dragController != null) {
			dragController.cancelDrag();
		}
		// Returns true only when a drag was running and animate was true.
		return animate;
	}

	// ---------------------------------------------------------------- touch

	@Override
	public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
		// Returning true consumes every event while the grid is disabled, so neither the cells nor
		// paging receive it.
		if (!interactive || !touchable) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onItemClick(GLAdapterView parent, GLView view, int position, long id) {
		Object tag = view.getTag();
		// Non-shortcut cells, and taps made while the grid is busy, are ignored.
		if (!(tag instanceof ShortcutInfo) || busy) {
			return;
		}
		ShortcutInfo info = (ShortcutInfo) tag;
		if (editing) {
			// in edit mode a tap takes the item out of the folder (event 6007 at the end)
			ScaleAnimation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 0.5f, 1, 0.5f);
			scale.setDuration(200L);
			scale.setFillAfter(true);
			// The item goes to the listener, which acts once the 200 ms shrink has ended.
			scale.setAnimationListener(new FolderItemAnimListener(this, 0, 1, info));
			view.startAnimation(scale);
		} else if (launcher != null && info.intent != null) {
			launcher.launchIntent(info.intent, info);
		}
	}

	@Override
	public boolean onItemLongClick(GLAdapterView parent, GLView view, int position, long id) {
		// With no controller, a busy grid or a non-shortcut cell, the long press is refused and
		// returns false.
		if (dragController == null || busy || !(view.getTag() instanceof ShortcutInfo)) {
			return false;
		}
		// The selection and dragOutside are reset before the drag starts, so callbacks fired
		// during startDrag see fresh state.
		selectedIndex = position;
		dragOutside = false;
		// The touch offset is the view's center. draggingItem records whether the controller
		// actually started a drag.
		draggingItem = dragController.startDrag(view, view.getWidth() / 2, view.getHeight() / 2, this,
				view.getTag(), 6, null, 0f);
		return draggingItem;
	}

	// ---------------------------------------------------------------- DragSource

	@Override
	public void onDropCompleted(Object target, Object dragInfo, boolean success, DragInfo info) {
		// Every drop end clears the drag and the selection, whatever the target.
		draggingItem = false;
		selectedIndex = -1;
		// Message 1 is posted only when another target accepted the item and onDragExit has not
		// already posted it.
		if (target != this && success && !dragOutside && dragInfo instanceof ShortcutInfo) {
			// dropped somewhere else without leaving through the grid's edge
			handler.sendMessage(handler.obtainMessage(1, dragInfo));
		}
		// Reset for the next drag.
		dragOutside = false;
	}

	// ---------------------------------------------------------------- DropTarget

	private int cellIndexAt(int x, int y) {
		// Maps window coordinates to a child index on the current page.
		int[] loc = new int[2];
		getLocationInWindow(loc);
		int pageSize = rowCount * columnCount;
		// Math.max(1, ...) avoids dividing by zero before the grid has a size.
		int cellWidth = Math.max(1, getWidth() / columnCount);
		int cellHeight = Math.max(1, getHeight() / rowCount);
		// The column is clamped to the grid, so a point past either side maps to the nearest edge
		// cell. In a 400-wide grid at window x 100, x 350 gives 250 / 100 = column 2.
		int col = Math.max(0, Math.min(columnCount - 1, (x - loc[0]) / cellWidth));
		int row = Math.max(0, Math.min(rowCount - 1, (y - loc[1]) / cellHeight));
		// Page offset plus a row-major cell: page 1, row 2, column 3 gives 12 + 8 + 3 = 23.
		int index = currentScreen * pageSize + row * columnCount + col;
		// Capped at the last child, so a point over an empty cell on a partial page maps to the
		// last item. With no children the result is 0.
		return Math.min(index, Math.max(0, getChildCount() - 1));
	}

	@Override
	public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
			Object dragInfo) {
		// A visible grid takes any shortcut; the drop point is not checked.
		return isVisible() && dragInfo instanceof ShortcutInfo;
	}

	@Override
	public boolean onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
			Object dragInfo, DragInfo dragParams) {
		if (source == this) {
			// The dragged tag is matched by identity against each child, giving -1 if none
			// matches.
			int from = indexOfChildTag(dragInfo);
			int to = cellIndexAt(x, y);
			// Nothing moves on a drop onto its own cell, for an unknown item, or when the callback
			// is not the dialog. The third argument says whether the item moved forward.
			if (from >= 0 && from != to && gatherCallback instanceof UserFolderDialog) {
				((UserFolderDialog) gatherCallback).onItemMoved(from, to, to > from);
			}
			selectedIndex = -1;
			// let go inside the grid: the exit that follows the drop does not take it out, and
			// its cell, hidden while it was carried, shows again
			draggingItem = false;
			dragController.getDragSourceView().setVisibility(View.VISIBLE);
			return true;
		}
		// an icon dragged from elsewhere joins the folder
		LauncherApplication.dispatchEventWithArgs(6, this, 6003, 0, new Object[] { dragInfo });
		reloadItems();
		return true;
	}

	private int indexOfChildTag(Object tag) {
		for (int i = 0; i < getChildCount(); i++) {
			// Reference equality is used, so two equal items in different cells stay distinct.
			if (getChildAt(i).getTag() == tag) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
			Object dragInfo) {
		selectedIndex = cellIndexAt(x, y);
	}

	@Override
	public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
			Object dragInfo) {
	}

	@Override
	public void onDragMove(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
			Object dragInfo) {
		int index = cellIndexAt(x, y);
		// The grid redraws only when the cell under the pointer changes.
		if (index != selectedIndex) {
			selectedIndex = index;
			invalidate();
		}
	}

	/**
	 * An item of this folder dragged out of the grid leaves the folder: the dialog takes it out and
	 * hides, so the screen under it gets the drop.
	 */
	@Override
	public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
			Object dragInfo) {
		selectedIndex = -1;
		// Fires once per drag, only for this grid's own shortcut drag while it is still running,
		// and never after onDrop has cleared draggingItem. A null controller counts as dragging.
		if (source == this && draggingItem && !dragOutside && dragInfo instanceof ShortcutInfo
				&& (dragController == null || dragController.isDragging())) {
			dragOutside = true;
			// This is the same message 1 that onDropCompleted sends for drops elsewhere, carrying
			// the item.
			handler.sendMessage(handler.obtainMessage(1, dragInfo));
		}
	}

	@Override
	public void setDropState(int state) {
		dropState = state;
	}

	@Override
	public int getDropState() {
		return dropState;
	}

	// ---------------------------------------------------------------- DropTarget2

	@Override
	public void onDragStart(DragSource source, Object dragInfo, int dragAction) {
		// A drag from another source clears the selection. A drag from here keeps the index set by
		// the long press.
		if (source != this) {
			selectedIndex = -1;
		}
	}

	@Override
	public void onDragEnd() {
		selectedIndex = -1;
		invalidate();
	}

	@Override
	public void onDragScroll(int direction) {
		// Any negative direction goes back a page, anything else goes forward. Going back from
		// page 0, or forward from the last page, does nothing.
		int page = currentScreen + (direction < 0 ? -1 : 1);
		if (page >= 0 && page < getPageCount()) {
			scrollToPage(page);
		}
	}

	@Override
	public void cleanup() {
		// Pending removal and drop messages are dropped before teardown, so none reaches a
		// cleaned-up grid.
		handler.removeCallbacksAndMessages(null);
		super.cleanup();
	}

	/**
	 * Lays the grid out again once removal animations are over; finishLayout runs from the layout
	 * listener (FolderGridCallback) when that layout is done.
	 */
	final class GridController {
		void startLayout() {
			busy = true;
			reloadItems();
			// busy is set again because reloadItems cleared it. Taps and long presses stay blocked
			// until finishLayout runs.
			busy = true;
		}

		void finishLayout() {
			// Input is unblocked and the grid refreshed once the new layout is done.
			busy = false;
			refreshGrid();
		}
	}
}
