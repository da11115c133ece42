/*
 * Builds the dock's content once in initLayout, and every later step goes through it. refreshItems
 * empties the current row and makes one view per item of the shown screen, then reports to the
 * index listener. setDockMode is the single place where a state takes effect: it sets the row
 * scale, chooses between the rows and the edit panel, and reports progress. Finger slides only
 * shift contentView by an offset that endSlide or settle brings back to zero. Most methods assume
 * initLayout and setDock have run, since they reach the row through normalLayout and the listeners
 * through dock.
 */
package com.elrilia.nextlauncher.dock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.animation.TranslateAnimation;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLImageView;
import com.elrilia.data.DockItemInfo;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.dock.addlayer.subtab.NormalLayout;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.preview.Preview;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Inside of the dock: the paged rows of icons (a NormalLayout of DockLinearLayout pages, one per
 * dock screen) and the state of the bar. The dock has three states: 1 normal, 0 raised (taller,
 * with the screen preview, showing the edit panel in place of the icons) and 2 lowered (with the
 * preview). A vertical swipe slides the content (beginSlide, slideBy, endSlide, settle) or animates
 * it to a state (animateState); the dock is told of each new state.
 */
public class DockLayout extends GLFrameLayout {

	private static final int SLIDE_DURATION = 300;

	Dock dock;
	GLFrameLayout contentView;
	GLImageView toggleView;
	android.graphics.drawable.Drawable pressedDrawable;
	android.graphics.drawable.Drawable normalDrawable;
	/** scale and left offset of the icon row while it is drawn smaller */
	float itemScale = 1.0f;
	float itemOffset = 0.0f;
	boolean touchLocked = false;
	boolean slideLocked = false;

	private NormalLayout normalLayout;
	/** the edit panel (add, widgets, wallpapers…) the raised dock shows in place of its icon rows */
	private DockEditLayer editLayer;
	private DockIndexListener indexListener;
	private DockProgressListener progressListener;
	private Preview preview;
	private final ArrayList<GLView> recycled = new ArrayList<GLView>();
	private int dockHeight;
	/**
	 * Starts in the normal state and changes only inside setDockMode.
	 */
	private int dockMode = 1;
	/**
	 * Set by setItemCount, and overwritten by refreshItems with the row's child count.
	 */
	private int itemCount;
	private int maxItemCount = 5;
	private int slotCount = 5;
	/**
	 * Finger displacement of the content. slideBy clamps it to plus or minus the layout height,
	 * and getContentTop adds it.
	 */
	private float slideOffset;
	/**
	 * Runs from 0 in the normal state to 1 in either other state, and follows the slide in
	 * between.
	 */
	private float progress;
	/**
	 * Set while a state animation runs; animateState ignores new requests until its end callback
	 * clears it.
	 */
	private boolean moving = false;
	private boolean iconsVisible = true;
	private boolean expanded = false;
	private boolean editMode = false;
	private boolean popUpShown = false;
	private boolean indicatorVisible = true;
	private boolean suspended = false;
	/**
	 * Shift already applied to contentView. moveContent applies only the difference, because
	 * offsetTopAndBottom moves relative to the current position.
	 */
	private int contentShift = 0;

	public DockLayout(Context context) {
		super(context);
	}

	public void setDock(Dock dock) {
		this.dock = dock;
	}

	public Dock getDock() {
		return dock;
	}

	public void setIndexListener(DockIndexListener listener) {
		indexListener = listener;
	}

	public void setProgressListener(DockProgressListener listener) {
		progressListener = listener;
	}

	public void setPreview(Preview preview) {
		this.preview = preview;
	}

	/**
	 * Builds the content: the paged rows with one empty page, and the toggle that opens the dock's
	 * option menu.
	 */
	public void initLayout() {
		contentView = new GLFrameLayout(getContext());
		normalLayout = new NormalLayout(getContext());
		DockLinearLayout row = new DockLinearLayout(getContext());
		// a long press on the row's empty space reaches the dock, which opens its add layer
		row.setOnLongClickListener(dock);
		normalLayout.addView(row, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// the dock's rows keep the hit rects of their slots (drops, reorder, adding an item)
		normalLayout.setBoundsEnabled(true);
		contentView.addView(normalLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		toggleView = new GLImageView(getContext());
		toggleView.setOnTouchListener(new DockTouchListener(this));
		toggleView.setVisibility(View.GONE);
		contentView.addView(toggleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public NormalLayout getNormalLayout() {
		return normalLayout;
	}

	/**
	 * The row of the dock screen shown now.
	 */
	public DockLinearLayout getDockRow() {
		return normalLayout.updateScreens();
	}

	public int getCurrentScreen() {
		return normalLayout.getCurrentPage();
	}

	public long getScreenId() {
		// The current page index as a long. refreshItems compares it with each item's screenId.
		return getCurrentScreen();
	}

	public GLView getViewAt(int index) {
		DockLinearLayout row = getDockRow();
		// Any negative index picks the last view in the row.
		if (index < 0) {
			index = row.getChildCount() - 1;
		}
		return row.getChildAt(index);
	}

	public int getItemCount() {
		return getDockRow().getChildCount();
	}

	public void setItemCount(int count) {
		itemCount = count;
	}

	public void setMaxItemCount(int count) {
		maxItemCount = count;
	}

	public void setSlotCount(int count) {
		slotCount = count;
		// Only the row shown now gets the new cell count.
		getDockRow().setFixedCellsPerScreen(count);
	}

	public void setCellCount(int count) {
		getDockRow().setFixedCellsPerScreen(count);
	}

	public ArrayList getCellRects() {
		return getDockRow().getCellBounds();
	}

	// ---------------------------------------------------------------- items

	/**
	 * The view of one dock item: a folder for folder rows, an icon otherwise. The tag is the item
	 * the row stands for.
	 */
	public GLView createItemView(DockItemInfo info, Dock listener) {
		ItemInfo item = info.changeToItemInfo();
		GLView view;
		if (item instanceof UserFolderInfo) {
			FolderViewContainer folder = new FolderViewContainer(getContext(), 2, (UserFolderInfo) item);
			folder.setTitleVisibility(View.GONE);
			folder.setListener(listener);
			// a dock folder, as the dock's own folders are set (the mode the folder dialog reads)
			folder.setMode(2);
			view = folder;
		} else {
			IconView icon = (IconView) GLLayoutInflater.from(getContext()).inflate(R.layout.model_icon, null);
			GLModel3DView model = (GLModel3DView) icon.getChildAt(0);
			ShortcutInfo shortcut = item instanceof ShortcutInfo ? (ShortcutInfo) item : null;
			// Icons are keyed by the shortcut's intent URI. Without an intent the item id is used
			// as text, so id 12 gives key "12".
			String key = shortcut != null && shortcut.intent != null ? shortcut.intent.toUri(0)
					: String.valueOf(info.id);
			model.setIconBitmap(key, shortcut != null ? shortcut.getIcon() : null);
			icon.setTitleShown(false);
			// Views created while icons are hidden start INVISIBLE, so they keep their space in
			// the row.
			icon.setVisibility(iconsVisible ? View.VISIBLE : View.INVISIBLE);
			view = icon;
		}
		// Falls back to the DockItemInfo as the tag when changeToItemInfo returns null.
		view.setTag(item != null ? item : info);
		view.setOnClickListener(listener);
		view.setOnLongClickListener(listener);
		return view;
	}

	public void releaseView(GLView view) {
		view.cleanup();
		recycled.remove(view);
	}

	/**
	 * Rebuilds the row of the current screen from items (the screen's DockItemInfos, by index);
	 * views maps each new view to its item.
	 */
	public void refreshItems(HashMap views, ArrayList items) {
		DockLinearLayout row = getDockRow();
		// Removes children from the last one down, so the indexes of the children still to remove
		// stay valid.
		for (int i = row.getChildCount() - 1; i >= 0; i--) {
			GLView child = row.getChildAt(i);
			// Drops each old view from the map so it does not keep views that were cleaned up.
			views.remove(child);
			row.removeViewInLayout(child);
			child.cleanup();
		}
		if (items != null) {
			long screen = getScreenId();
			for (Object o : items) {
				DockItemInfo info = (DockItemInfo) o;
				if (info.screenId != screen) {
					continue;
				}
				GLView child = createItemView(info, dock);
				views.put(child, info);
				// The index is capped at the current child count. For example, an item with index
				// 3 added when the row holds one view goes in at position 1. Each add skips its
				// own layout pass; a single requestLayout follows the loop.
				row.addViewInLayout(child, Math.min(info.index, row.getChildCount()),
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT), true);
			}
		}
		itemCount = row.getChildCount();
		// the dock numbers the new views (their dock_index tags), which its long press reads
		if (indexListener != null) {
			// Reports the last index. An empty row reports -1.
			indexListener.onItemAdded(itemCount - 1);
		}
		row.requestLayout();
		invalidate();
	}

	public void refreshItems() {
		// Does nothing until setDock has supplied the dock.
		if (dock != null) {
			refreshItems(dock.viewInfoMap, dock.dockItems);
		}
	}

	public void layoutItems() {
		// Undoes the layout freeze that onItemDragStart sets.
		getDockRow().setLayoutEnabled(true);
		getDockRow().requestLayout();
	}

	public void updateDockItems(ArrayList items) {
		// The row is rebuilt first, so the listener sees each changed index against the new views.
		refreshItems();
		if (indexListener != null && items != null) {
			for (Object o : items) {
				indexListener.onItemAdded(((DockItemInfo) o).index);
			}
		}
	}

	public void removeDockItemList(ArrayList items) {
		refreshItems();
		if (indexListener != null && items != null) {
			for (Object o : items) {
				indexListener.onItemRemoved(((DockItemInfo) o).index);
			}
		}
	}

	public void setDockItemsPair(ArrayList items, ArrayList changedItems) {
		updateDockItems(changedItems);
	}

	public void removeDockPairs(ArrayList items, ArrayList changedItems) {
		removeDockItemList(changedItems);
	}

	public void refreshLayout() {
		// Posted, so the refresh runs after the current layout or drawing pass rather than inside
		// it.
		post(new DockLayoutRefreshTask(this));
	}

	public void updateLayout(int x, int y) {
		post(new DockLayoutLayoutTask(this));
	}

	public void setIconsVisible(boolean visible) {
		// Stored so that icons createItemView makes later match. Only the views of the row shown
		// now are changed here.
		iconsVisible = visible;
		DockLinearLayout row = getDockRow();
		for (int i = 0; i < row.getChildCount(); i++) {
			row.getChildAt(i).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * The icon (or folder) theme changed: the icons are made again with it.
	 */
	public void setDrawableTheme(Object theme, boolean folders) {
		refreshItems();
	}

	public void reloadTheme() {
		refreshItems();
	}

	public void onItemDragStart(GLView view) {
		// Freezes the row's layout during a drag so the other icons stay put until the drop.
		getDockRow().setLayoutEnabled(false);
	}

	public void onIconDropped() {
		getDockRow().setLayoutEnabled(true);
		getDockRow().requestLayout();
	}

	// ---------------------------------------------------------------- metrics

	public void setDockHeight(int height) {
		dockHeight = height;
		requestLayout();
	}

	public int getContentTop() {
		// Includes the current slide offset. Returns 0 before initLayout.
		return contentView != null ? contentView.getTop() + (int) slideOffset : 0;
	}

	public int getIconTop() {
		return getContentTop() + Dock.dockIconOffsetY;
	}

	public int getIconTopOnScreen() {
		int[] loc = new int[2];
		getLocationInWindow(loc);
		return loc[1] + getIconTop();
	}

	public int getOffsetMode() {
		return dockMode;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// An unset dockHeight uses the full height; otherwise the content is capped to it and sits
		// at the bottom. With a layout height of 400 and dockHeight 150, the content spans 250 to
		// 400.
		int height = dockHeight > 0 ? Math.min(dockHeight, b - t) : b - t;
		int top = (b - t) - height;
		if (contentView != null) {
			contentView.layout(0, top, r - l, b - t);
			normalLayout.layout(0, 0, r - l, height);
			if (editLayer != null && editLayer.isVisible()) {
				editLayer.layout(0, 0, r - l, height);
			}
			if (toggleView.getVisibility() != View.GONE) {
				toggleView.layout(r - l - toggleView.getMeasuredWidth(), 0, r - l, toggleView.getMeasuredHeight());
			}
		}
		// Centers the scaled row. A width of 1000 at scale 0.8 gives an offset of 100.
		itemOffset = (r - l) * (1.0f - itemScale) / 2.0f;
	}

	// ---------------------------------------------------------------- state and sliding

	/**
	 * Puts the dock in state at once.
	 */
	public void setDockMode(int state) {
		dockMode = state;
		// The row is drawn at full size only in the normal state and at 0.8 in the raised and
		// lowered states.
		itemScale = state == 1 ? 1.0f : 0.8f;
		itemOffset = getWidth() * (1.0f - itemScale) / 2.0f;
		if (normalLayout != null) {
			normalLayout.setLayoutScale(itemScale, itemOffset);
			// The edit panel is created the first time the raised state is entered, opening on its
			// add page, and is kept afterwards.
			if (state == 0 && editLayer == null) {
				editLayer = new DockEditLayer(getContext(), DockEditLayer.INDEX_ADD);
				contentView.addView(editLayer);
			}
			if (editLayer != null) {
				// Once the panel exists, the raised state shows only the panel and the other
				// states show only the rows.
				editLayer.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
				normalLayout.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
			}
		}
		slideOffset = 0;
		// Progress jumps to its end value, so listeners see 0 for normal and 1 for the other
		// states.
		progress = state == 1 ? 0.0f : 1.0f;
		if (progressListener != null) {
			progressListener.onProgress(progress);
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Slides the content down (type 2) or up (type 1) and puts the dock in state at the end. When
	 * state is the one the dock is in, the content only bounces.
	 */
	public void animateState(int type, final int state) {
		// Ignored before initLayout and while an animation is still running.
		if (contentView == null || moving) {
			return;
		}
		// The travel is a third of the height, positive (down) for type 2 and negative otherwise.
		// Type 2 with a height of 300 gives 100.
		float distance = (type == 2 ? 1 : -1) * Math.max(1, getHeight()) / 3.0f;
		final boolean bounce = state == dockMode;
		// A bounce goes out to the distance and back, repeated once in reverse, for 600 ms in all.
		// A change slides in from the distance to rest.
		TranslateAnimation anim = bounce ? new TranslateAnimation(0, 0, 0, distance)
				: new TranslateAnimation(0, 0, distance, 0);
		anim.setDuration(SLIDE_DURATION);
		if (bounce) {
			anim.setRepeatCount(1);
			anim.setRepeatMode(Animation.REVERSE);
		}
		moving = true;
		anim.setAnimationListener(new AnimationListenerAdapter() {
			@Override
			public void onAnimationEnd(Animation animation) {
				moving = false;
				if (!bounce) {
					applyState(state);
				}
			}
		});
		if (!bounce) {
			// The new state is applied before the slide starts, so the new content is what slides
			// in. applyState at the end also tells the dock.
			setDockMode(state);
		}
		contentView.startAnimation(anim);
	}

	private void applyState(int state) {
		// Applies the state first, then tells the dock, so the dock sees the layout already in the
		// new state.
		setDockMode(state);
		if (dock != null) {
			dock.onDockStateChanged(state);
		}
	}

	public boolean isMoving() {
		return moving;
	}

	public boolean isScrolling() {
		// True while the rows are turning pages.
		return normalLayout != null && !normalLayout.getScreenScroller().isFinished();
	}

	public float getProgress() {
		return progress;
	}

	/**
	 * The finger takes the content. moving stays for the state animation: while it is set the dock
	 * swallows its touches, so the slide's own moves must still reach it.
	 */
	public void beginSlide() {
		slideOffset = 0;
	}

	/**
	 * Follows the finger: deltaY moves the content; the progress of the slide is reported.
	 */
	public void slideBy(float deltaY, int direction) {
		slideOffset += deltaY;
		float range = Math.max(1, getHeight());
		// With a height of 200, an offset of -50 gives progress 0.25. The offset cannot pass the
		// height in either direction, so progress tops out at 1.
		slideOffset = Math.max(-range, Math.min(range, slideOffset));
		progress = Math.min(1.0f, Math.abs(slideOffset) / range);
		if (progressListener != null) {
			progressListener.onProgress(progress);
		}
		if (contentView != null) {
			moveContent((int) slideOffset);
		}
		invalidate();
	}

	private void moveContent(int y) {
		// Moving from a shift of 30 to 50 moves the content by 20.
		contentView.offsetTopAndBottom(y - contentShift);
		contentShift = y;
	}

	public void endSlide(boolean accepted, int direction) {
		moving = false;
		// A rejected slide snaps the content back. An accepted one stays at its offset until
		// settle.
		if (!accepted) {
			slideOffset = 0;
			if (contentView != null) {
				moveContent(0);
			}
		}
	}

	/**
	 * The slide is over: the content goes back in place and the dock takes state.
	 */
	public void settle(int state) {
		moving = false;
		slideOffset = 0;
		if (contentView != null) {
			moveContent(0);
		}
		// The dock is told only when the state actually changes. The same state is simply
		// re-applied.
		if (state != dockMode) {
			applyState(state);
		} else {
			setDockMode(state);
		}
	}

	public void suspend(boolean hide) {
		suspended = true;
		touchLocked = true;
		if (hide) {
			// Touches are locked in both cases; only hide makes the dock invisible. restore always
			// makes it visible again.
			setVisibility(View.INVISIBLE);
		}
	}

	public void restore(boolean hide) {
		suspended = false;
		touchLocked = false;
		setVisibility(View.VISIBLE);
	}

	public void reset() {
		moving = false;
		touchLocked = false;
		slideLocked = false;
		slideOffset = 0;
		if (contentView != null) {
			// Stops any state animation before moving the content back and returning to the normal
			// state.
			contentView.clearAnimation();
			moveContent(0);
			contentView.setVisibility(View.VISIBLE);
		}
		setDockMode(1);
	}

	public void refreshState() {
		// Re-applies the current state, recomputing itemOffset from the current width.
		setDockMode(dockMode);
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		if (!expanded) {
			// Collapsing the dock also hides the option toggle.
			dismissPopUp();
		}
	}

	public void setEditMode(boolean edit) {
		editMode = edit;
	}

	public void setIndicatorVisible(boolean visible) {
		indicatorVisible = visible;
	}

	// ---------------------------------------------------------------- option menu

	public void showOptionMenu() {
		popUpShown = true;
		// Needs initLayout to have created the toggle. dismissPopUp checks for it.
		toggleView.setImageDrawable(normalDrawable);
		toggleView.setVisibility(View.VISIBLE);
		requestLayout();
	}

	public void dismissPopUp() {
		popUpShown = false;
		if (toggleView != null) {
			toggleView.setVisibility(View.GONE);
		}
	}

	public boolean isPopUpButtonShown() {
		return popUpShown;
	}
}
