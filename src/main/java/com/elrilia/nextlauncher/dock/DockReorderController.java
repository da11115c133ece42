/*
 * Decides, for each drag event over the dock's linear layout, whether the dragged item opens a new
 * slot, swaps places with neighbouring icons, or rests on an icon or folder long enough to trigger
 * a delayed action. setDock and setDockLayout must be called first. After that, onDragEnter
 * records the grab offset, onDragOver converts coordinates and picks one of three handlers, and
 * onDragLeave gives back any slot it took. Every repositioning writes the new index into the
 * child's tag and its DockItemInfo, sets the DockCellPosition target and queues the child in
 * animatingViews, which animateViews then plays and empties. Hover actions are delayed 300 ms
 * through the handler, and a changed hover target cancels and re-arms them.
 */
package com.elrilia.nextlauncher.dock;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;

import com.go.gl.animation.Animation;
import com.go.gl.animation.TranslateAnimation;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.elrilia.data.DockItemInfo;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.drag.DragSource;
import com.elrilia.nextlauncher.drag.DragView;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.os.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DockReorderController implements Animation.AnimationListener {

	private boolean reordering;

	/**
	 * Children whose DockCellPosition.position has just been changed; animateViews starts their
	 * animations and clears this list.
	 */
	private ArrayList<GLView> animatingViews;

	/**
	 * Both counts are reset to the layout's child count by setDockLayout and refresh. currentCount
	 * goes up by one when handleDropOnDock opens a slot and down again in onDragLeave.
	 */
	private int originalCount;
	private int currentCount;

	/**
	 * Set only through setItemCount. onDragOver compares it with originalCount to pick a handler,
	 * and findDropTargetFromDrag compares it with the cell count to choose its hit insets.
	 */
	private int itemCount = 0;

	/**
	 * Maps a child GLView to its DockItemInfo; every index change made here is copied into that
	 * info when an entry exists.
	 */
	private HashMap viewInfoMap;

	/**
	 * Set on entry for any source other than the Dock. Cleared once a slot has been opened, or in
	 * onDragLeave.
	 */
	private boolean fromOutside = false;
	/**
	 * Pixel shift from the drag view's centre to its content's centre, subtracted from the touch
	 * point in onDragOver; both are zero for itemType 4.
	 */
	private int offsetX;
	private int offsetY;

	private Rect tmpRect = new Rect();

	DockLinearLayout dockLayout;

	GLView pendingIconView;
	GLView pendingFolderView;
	/**
	 * Index of the cell under the pointer's centre zone. findInsertIndex resets it to -1 on every
	 * call that gets past its first two returns.
	 */
	public int hoverIndex;

	private boolean animating = false;
	boolean folderOpened = false;

	/**
	 * Values as assigned here: 0 while nothing moved or a hover is pending, 1 after items moved or
	 * a slot opened, 2 once the hover highlight started, -1 when findDropTarget sees the pointer
	 * inside a cell but outside its centre.
	 */
	public int dragState = 0;

	public int dropIndex = -1;

	/**
	 * Message 0 is the icon hover (arg1 holds the cell index) and message 1 the folder hover. Each
	 * is removed before being re-posted, so the 300 ms delay restarts.
	 */
	private Handler handler = new DockHandler(this);

	Dock dock;

	/**
	 * Keeps the caller's map by reference, so index updates made here show up in the caller's map.
	 */
	public DockReorderController(HashMap viewInfoMap) {
		this.viewInfoMap = viewInfoMap;
		animatingViews = new ArrayList<GLView>();

	}

	public void setDockLayout(GLView v) {
		// Ignored unless a different DockLinearLayout is given; switching layouts resets both
		// counts.
		if (v != null && v instanceof DockLinearLayout && dockLayout != v) {
			dockLayout = (DockLinearLayout) v;
			currentCount = originalCount = dockLayout.getChildCount();
		}
	}

	/**
	 * Resets both counts to the layout's current child count.
	 */
	public void refresh() {
		if (dockLayout != null) {
			currentCount = originalCount = dockLayout.getChildCount();
			dockLayout.setFixedCellsPerScreen(currentCount);
		}
		// dock is dereferenced even when dockLayout is null, so setDock must come before refresh.
		// dropIndex survives while the dock reports a pending drop.
		if (!dock.isDropPending()) {
			dropIndex = -1;
		}
	}

	public boolean isReordering() {
		return reordering;
	}

	/**
	 * Handles a drag moving over the dock.
	 */
	public boolean onDragOver(DragSource source, int from, int x, int y,
			int xOffset, int yOffset, DragView dragView, ItemInfo dragInfo) {

		if (dockLayout == null) {
			return true;
		}

		// Moves the point into the layout's content space and removes the grab and icon offsets,
		// so hit tests see the icon centre.
		y -= dockLayout.getContentTop();
		x -= xOffset;
		x -= offsetX;

		y -= yOffset;
		y -= offsetY;

		ArrayList<DockHitRects> cells = dockLayout.getCellBounds();

		if (source instanceof Dock) {
			// A Dock item whose slot was already released on leave is treated as a new insertion
			// over all cells.
			if (currentCount < originalCount) {
				handleDropOnDock(cells, cells.size(), x, y, true, dragView,
						dragInfo);
				return false;
			}

			return findDropTargetFromDrag(cells, from, x, y, dragView, dragInfo,
					source);

		} else {
			// Equal counts send an outside drag to findDropTarget, which only hovers. Otherwise
			// the first move after entry opens a slot, and later moves reorder within the enlarged
			// dock.
			if (originalCount == itemCount) {
				return findDropTarget(cells, from, x, y, dragView, dragInfo);
			} else {
				if (fromOutside) {
					dockLayout.setFixedCellsPerScreen(originalCount);
					handleDropOnDock(cells, originalCount, x, y, false,
							dragView, dragInfo);
					return false;
				} else {
					return findDropTargetFromDrag(cells, from, x, y, dragView,
							dragInfo, source);
				}
			}
		}
	}

	public void onDragLeave(DragSource source, int from) {
		clearPendingHover();
		closeFolder();

		if (source instanceof Dock) {
			// Nothing to give back if the dock has already shrunk.
			if (currentCount < originalCount) {
				return;
			}

			// Example: 5 icons, dragging index 1. currentCount becomes 4 and shiftIcons(4, 5, 1,
			// true) moves children 2–4 into cells 1–3 and marks the dragged view with index -1.
			currentCount--;

			shiftIcons(currentCount, currentCount + 1, from, true);
			animateViews(animatingViews);

		} else {
			// No slot was opened if fromOutside is still set or the counts are equal, so only the
			// flag is reset.
			if (fromOutside || originalCount == itemCount) {
				fromOutside = false;
				return;
			}

			if (currentCount > originalCount) {
				currentCount--;
				// shiftIcons acts only if the decremented count equals the layout's child count.
				shiftIcons(currentCount, currentCount, from, false);
				animateViews(animatingViews);
			}
		}
	}

	/**
	 * Computes the position offset of the dragged item.
	 */
	public void onDragEnter(DragSource source, int x, int y, int xOffset,
			int yOffset, DragView dragView, Object dragInfo) {
		if (!(source instanceof Dock)) {
			fromOutside = true;
		}
		if (dragInfo != null && dragInfo instanceof ItemInfo
				&& ((ItemInfo) dragInfo).itemType != 4) {
			computeDragOffset(dragView);
		} else {
			offsetX = 0;
			offsetY = 0;
		}
	}

	/**
	 * Find where the dragged icon should be inserted. Returns -2 when the
	 * point is over the center of a cell (stored in hoverIndex) and -1 when
	 * no position applies.
	 */
	public int findInsertIndex(ArrayList<DockHitRects> cells, int count, int x,
			int y) {
		// An empty dock always inserts at 0.
		if (count == 0 || originalCount == 0) {
			return 0;
		}
		
		int where = -1;
		hoverIndex = -1;
		if (x < cells.get(0).startRect.left) {
			return 0;
		}

		if (cells.get(0).startRect.contains(x, y)) {
			Rect r = cells.get(0).startRect;
			// The centre zone is the middle half of the width and middle 80% of the height.
			// Example: left 100, width 80 gives hover for x in (120, 160), index 0 for x ≤ 120 and
			// 1 for x ≥ 160. A point inside the cell but outside those x bands keeps -1.
			if (x > r.left + r.width() * .25f && x < r.left + r.width() * .75f
					&& y > r.top + r.height() * 0.1f
					&& y < r.top + r.height() * 0.9f) {
				where = -2;
				hoverIndex = 0;
			} else if (x <= r.left + r.width() * .25f) {
				where = 0;
			} else if (x >= r.width() * .75f + r.left) {
				where = 1;
			}
			return where;
		} else if (x > cells.get(count - 1).startRect.right) {
			return count;
		}

		if (cells.get(count - 1).startRect.contains(x, y)) {
			Rect r = cells.get(count - 1).startRect;
			if (x > r.left + r.width() * .25f && x < r.left + r.width() * .75f
					&& y > r.top + r.height() * 0.1f
					&& y < r.top + r.height() * 0.9f) {
				where = -2;
				hoverIndex = count - 1;
			} else if (x <= r.left + r.width() * .25f) {
				where = count - 1;
			} else if (x >= r.width() * .75f + r.left) {
				where = count;
			} else
				where = -1;
			return where;
		} else if (count < 2) {
			return where;
		}

		// Cell 0 and the last cell were handled above, so only inner cells and the gaps between
		// cells are tested here. A gap between cells i and i + 1 yields i + 1.
		for (int i = 0; i < count - 1; i++) {
			if (i != 0 && cells.get(i).startRect.contains(x, y)) {
				Rect r = cells.get(i).startRect;
				if (x > r.left + r.width() * .25f
						&& x < r.left + r.width() * .75f
						&& y > r.top + r.height() * 0.1f
						&& y < r.top + r.height() * 0.9f) {
					where = -2;
					hoverIndex = i;
				} else if (x <= r.left + r.width() * 0.25f) {
					where = i;
				} else if (x >= r.left + r.width() * 0.75f) {
					where = i + 1;
				}
				return where;
			} else if (x > cells.get(i).startRect.right
					&& x < cells.get(i + 1).startRect.left) {
				where = i + 1;
				break;
			}
		}
		return where;
	}

	/**
	 * Move dock item to another position.
	 */
	private void moveItemTo(int from, int to, boolean process) {

		clearPendingHover();

		GLView viewfrom = null;
		// With process false only the neighbours shift; the moved view's index is left as is.
		if (process) {
			viewfrom = dockLayout.findChildByIndex(from);
		}

		if (from != to) {
			// Children between the two indices step one place toward from. Example: from 1 to 3
			// moves children 2 and 3 to 1 and 2.
			if (from > to) {
				for (int i = from - 1; i >= to; i--) {
					shiftChild(i, i + 1);
				}
				animateViews(animatingViews);
			} else {
				for (int i = from + 1; i <= to; i++) {
					shiftChild(i, i - 1);
				}
				animateViews(animatingViews);
			}

			if (viewfrom != null) {
				viewfrom.setTag(R.integer.dock_index, to);
				DockItemInfo itemInfo = (DockItemInfo) viewInfoMap
						.get(viewfrom);

				if (itemInfo != null) {
					itemInfo.index = to;
				}
			}

			// dropIndex changes only when the item actually moved.
			dropIndex = to;
		}

	}

	private void handleDropOnDock(ArrayList<DockHitRects> cells, int size,
			int x, int y, boolean fromDock, DragView dragView, ItemInfo dragInfo) {

		int insertIndex = -1;
		boolean keepAutoDrop = true;
		boolean dirtyFolder = true;

		insertIndex = findInsertIndex(cells, size, x, y);

		// -2 means the pointer is on a cell centre; hoverIndex then names the cell.
		if (insertIndex == -2) {
			if (!(dragInfo instanceof ShortcutInfo)) {
				dragState = 0;
				return;
			}

			if (canAcceptIntent(((ShortcutInfo) dragInfo).intent, dragView)) {
				dragState = 0;
				return;
			}

			GLView dragged = dockLayout.findChildByIndex(hoverIndex);
			if (dragged instanceof IconView
					|| dragged instanceof DockIconLayout) {

				// Items of type 6 or 7 never arm the icon hover.
				if (dragInfo.itemType == 6
						|| dragInfo.itemType == 7) {
					dragState = 0;
					return;
				}

				DockItemInfo info = (DockItemInfo) viewInfoMap.get(dragged);
				if (canAcceptIntent(info.intent, dragView)) {
					dragState = 0;
					return;
				}

				// The timer is armed only when the hovered view changes, so resting on one icon
				// lets the 300 ms run out.
				if (pendingIconView != dragged) {
					pendingIconView = dragged;
					dragState = 0;
					Message msg = handler
							.obtainMessage(0);
					msg.arg1 = hoverIndex;
					handler.removeMessages(0);
					handler.sendMessageDelayed(msg, 300);
				}

			} else if (dragged instanceof FolderViewContainer) {
				if (pendingFolderView != dragged) {
					pendingFolderView = dragged;
					dragState = 0;

					Message msg = handler
							.obtainMessage(1);
					handler.removeMessages(1);
					handler.sendMessageDelayed(msg, 300);
				}
				// Folder hovers keep their message 1 but drop any icon timer.
				keepAutoDrop = false;
				dirtyFolder = false;
			} else {
				keepAutoDrop = false;
			}
		} else {
			clearPendingHover();

			// No insert position, or type 6/7, leaves the layout unchanged.
			if (insertIndex == -1
					|| dragInfo.itemType == 6
					|| dragInfo.itemType == 7) {
				dragState = 0;
				keepAutoDrop = false;
			} else {
				dragState = 1;
				currentCount++;
				dockLayout.setFixedCellsPerScreen(currentCount);
				// the slots, one opened for an item from outside, are where the icons move to
				dockLayout.computeCellBounds(currentCount);

				GLView dragged = null;
				if (fromDock) {
					// A Dock item being dragged carries index -1 after shiftIcons, which is how it
					// is found here.
					dragged = dockLayout.findChildByIndex(-1);
				}

				// handle the regular positions
				for (int i = size - 1; i >= 0; i--) {
					GLView child = dockLayout.findChildByIndex(i);
					if (child == null) {
						continue;
					}

					DockCellPosition pos = (DockCellPosition) child
							.getTag(R.integer.dock_view_left);
					if (i < insertIndex) {
						pos.position = cells.get(i).endRect.left;
					}

					if (i >= insertIndex) {
						pos.position = cells.get(i + 1).endRect.left;
						child.setTag(R.integer.dock_index, i + 1);
						DockItemInfo info = (DockItemInfo) viewInfoMap
								.get(child);
						if (info != null) {
							info.index = i + 1;
						}
					}

					animatingViews.add(child);
				}

				if (dragged != null) {
					dragged.setTag(R.integer.dock_index, insertIndex);
					DockItemInfo info = (DockItemInfo) viewInfoMap.get(dragged);
					if (info != null) {
						info.index = insertIndex;
					}
				}

				closeFolder();

				animateViews(animatingViews);
				dropIndex = insertIndex;
				fromOutside = false;
				keepAutoDrop = false;
				dirtyFolder = false;

				dragState = 1;
			}
		}
		// only a hover over an icon keeps its pending auto drop
		if (!keepAutoDrop) {
			handler.removeMessages(0);
		}

		if (dirtyFolder) {
			closeFolder();
		}
	}

	private boolean canAcceptIntent(android.content.Intent intent,
			DragView dragView) {
		return false;
	}

	/**
	 * Runs when the drag has rested 300 ms on the same dock icon (message 0): that cell shows the
	 * make-a-folder highlight.
	 */
	void handleIconAction(Dock dock, int hoverIndex, GLView hovered) {
		if (dockLayout != null) {
			startDragAnimation(dockLayout.getCellBounds(), hoverIndex, hovered);
		}
	}

	private void startDragAnimation(ArrayList<DockHitRects> cells,
			int hoverIndex, GLView dragged) {
		// Restores any running highlight before starting a new one.
		if (animating) {
			clearPendingHover();
		}
		if (dragged != null) {

			DockHitRects dockHitRects = cells.get(hoverIndex);

			dock.suppressed = true;
			// Places the dock's highlight on the hovered cell, using the cell's start left and end
			// top plus the dock's fixed offsets.
			dock.dragX = (int) (dockHitRects.startRect.left + Dock.dockSlotOffsetX
					* dock.dockScale);
			dock.dragY = dockHitRects.endRect.top + dockLayout.getContentTop()
					+ Dock.dockIconOffsetY;

			dock.touchTime = AnimationUtils.currentAnimationTimeMillis();
			dock.invalidate();
			animating = true;
			dragState = 2;
		}
	}

	public void clearPendingHover() {
		// Only the icon hover is forgotten; pendingFolderView and queued messages are left
		// untouched.
		pendingIconView = null;
		if (animating) {
			dragState = 0;
			dock.suppressed = false;
			dock.touchTime = AnimationUtils.currentAnimationTimeMillis();
			dock.dragState = 1;
			dock.invalidate();
			animating = false;
		}
	}

	/**
	 * Shift item from original index to new position.
	 * 
	 * @param fromIndex
	 * @param toIndex
	 */
	private void shiftChild(int fromIndex, int toIndex) {
		if (dockLayout instanceof DockLinearLayout) {

			GLView child = dockLayout.findChildByIndex(fromIndex);
			if (child != null) {
				child.setTag(R.integer.dock_index, toIndex);
				DockCellPosition pos = (DockCellPosition) child
						.getTag(R.integer.dock_view_left);

				DockItemInfo info = (DockItemInfo) viewInfoMap.get(child);
				if (info != null) {
					info.index = toIndex;
				}

				// The target x comes from the end rect of the destination cell; the child must
				// carry a DockCellPosition tag.
				pos.position = ((DockHitRects) dockLayout.getCellBounds().get(toIndex)).endRect.left;
				animatingViews.add(child);
			}
		}
	}

	private void animateViews(final ArrayList<GLView> animatingViews) {
		for (GLView child : animatingViews) {
			DockCellPosition pos = (DockCellPosition) child
					.getTag(R.integer.dock_view_left);
			// spanX is the base left and spanY the last target, so the animation runs from the old
			// offset to the new one. Example: spanX 100, spanY 180, position 260 gives 80 → 160,
			// and spanY becomes 260 for the next move.
			int start = pos.spanY - pos.spanX;
			int end = pos.position - pos.spanX;
			pos.spanY = pos.position;
			TranslateAnimation animation = new TranslateAnimation(start, end, 0,
					0);
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			animation.setDuration(400);
			animation.setFillAfter(true);
			child.startAnimation(animation);
		}
		// Callers pass the field itself, so this also empties the controller's queue.
		animatingViews.clear();
	}

	private void shiftIcons(int count, int emptyBlock, int from,
			boolean process) {
		// Returns without touching the layout unless emptyBlock is nonzero and equals the child
		// count.
		if (emptyBlock == 0 || emptyBlock != dockLayout.getChildCount()) {
			return;
		}
		dockLayout.setFixedCellsPerScreen(count);

		GLView dragged = null;
		if (process) {
			dragged = dockLayout.findChildByIndex(from);
		}

		ArrayList<DockHitRects> cells = dockLayout.getCellBounds();
		int dest = 0;
		animatingViews.clear();
		for (int i = 0; i < count; i++) {
			dest = i;
			// Indices at or after from skip the dragged child, so each later child lands one cell
			// to the left and its index drops by one.
			if (i >= from) {
				dest++;
			}

			GLView child = dockLayout.findChildByIndex(dest);
			if (child != null) {
				DockCellPosition pos = (DockCellPosition) child
						.getTag(R.integer.dock_view_left);
				pos.position = cells.get(i).endRect.left;
				animatingViews.add(child);

				if (dest > from) {
					child.setTag(R.integer.dock_index, dest - 1);
					DockItemInfo info = (DockItemInfo) viewInfoMap.get(child);
					if (info != null) {
						info.index = dest - 1;
					}
				}
			}
		}

		if (dragged != null) {
			// The dragged view is marked -1 and dropIndex cleared, so no slot belongs to it any
			// more.
			dragged.setTag(R.integer.dock_index, -1);
			dropIndex = -1;
			DockItemInfo info = (DockItemInfo) viewInfoMap.get(dragged);
			if (info != null) {
				info.index = -1;
			}
		}
	}

	public void setItemCount(int count) {
		this.itemCount = count;
	}

	public int getCurrentCount() {
		return this.currentCount;
	}

	public int getOriginalCount() {
		return this.originalCount;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	public void clearFolderState() {
		pendingFolderView = null;
		folderOpened = false;
	}

	public void closeFolder() {
		if (handler != null) {
			// Cancels any pending folder message first; only a folder marked opened is actually
			// closed.
			handler.removeMessages(1);
		}

		if (pendingFolderView != null && folderOpened) {
			((FolderViewContainer) pendingFolderView).closeFolder();
			folderOpened = false;
		}
		pendingFolderView = null;
	}

	private boolean findDropTargetFromDrag(ArrayList<DockHitRects> cells,
			int from, int x, int y, DragView dragView, ItemInfo dragInfo,
			DragSource source) {
		int size = cells.size();
		if (size == 0) {
			return false;
		}

		boolean dirtyDest = true;
		boolean folderReady = false;
		boolean retValue = false;

		for (int i = 0; i < size; i++) {
			// The dragged item's own cell is never a target.
			if (from == i) {
				continue;
			}

			DockHitRects hitRect = cells.get(i);
			if (hitRect.startRect.contains(x, y)) {
				// the dragged icon is right on it, now determine if it is
				// near enough for the trigger or it should swap around with
				// this index

				int insetLeft = 0;
				int insetRight = 0;

				// Example: with width 100 and left 0, the first cell's centre zone is x in (35,
				// 85), the last cell's (15, 65) and the others' (25, 75).
				if (size == itemCount) {
					if (i == 0) {
						insetLeft = 35;
						insetRight = 85;
					} else if (i == size - 1) {
						insetLeft = 15;
						insetRight = 65;
					} else {
						insetLeft = 25;
						insetRight = 75;
					}
				} else {
					insetLeft = 25;
					insetRight = 75;
				}

				Rect r = hitRect.startRect;
				if (x > r.left + r.width() * (insetLeft / 100f)
						&& x < r.left + r.width() * (insetRight / 100f)
						&& y > r.top + r.height() * 0.1f
						&& y < r.top + r.height() * 0.9f) {
					if (!(dragInfo instanceof ShortcutInfo)) {
						dragState = 0;
						retValue = false;
					} else {
						if (canAcceptIntent(((ShortcutInfo) dragInfo).intent, dragView)) {
							dragState = 0;
							return false;
						}

						GLView dragged = dockLayout.findChildByIndex(i);
						if (dragged instanceof IconView
								|| dragged instanceof DockIconLayout) {

							DockItemInfo info = (DockItemInfo) viewInfoMap
									.get(dragged);
							if (canAcceptIntent(info.intent, dragView)) {
								dragState = 0;
								return false;
							}
							dirtyDest = false;

							if (pendingIconView != dragged) {
								dragState = 0;
								Message msg = handler
										.obtainMessage(0);
								msg.arg1 = i;
								pendingIconView = dragged;
								handler.removeMessages(0);
								handler.sendMessageDelayed(msg, 300);
								hoverIndex = i;
								retValue = true;
							}

						} else if (dragged instanceof FolderViewContainer) {
							folderReady = true;
							if (pendingFolderView != dragged) {
								pendingFolderView = dragged;
								dragState = 0;
								Message msg = handler
										.obtainMessage(1);
								handler.removeMessages(1);
								handler.sendMessageDelayed(msg, 300);
								hoverIndex = i;
								retValue = true;
							}
						}
					}

				} else if ((from > i && x <= r.left + r.width() * (insetLeft / 100f))
						|| (from < i && x >= r.left + r.width() * (insetRight / 100f))) {
					closeFolder();
					dragState = 1;
					moveItemTo(from, i, true);
					folderReady = true;
					retValue = true;
					break;
				} else {
					dragState = 0;
					retValue = false;
				}
			} else if ((from < i && x > hitRect.startRect.right)
					|| (from > i && x < hitRect.startRect.left)) {
				closeFolder();
				dragState = 1;
				moveItemTo(from, i, true);
				retValue = true;
				folderReady = true;
				break;
			}
		}

		// dirtyDest stays true unless an icon hover was checked, so any other outcome drops the
		// pending icon and message 0.
		if (dirtyDest) {
			clearPendingHover();
			handler.removeMessages(0);
		}

		if (!folderReady) {
			closeFolder();
		}

		if (dragState == 0 && currentCount > originalCount
				&& !(source instanceof Dock)) {
			// an added slot is still open for an item from outside the dock
			dragState = 1;
			retValue = true;
		}
		return retValue;
	}

	private boolean findDropTarget(ArrayList<DockHitRects> cells, int from,
			int x, int y, DragView dragView, ItemInfo dragInfo) {
		int size = cells.size();
		if (size == 0) {
			return false;
		}

		boolean retValue = false;
		boolean dirtyDest = true;
		boolean folderReady = false;

		// Unlike the drag-from-dock path, this path never moves items; it only arms hovers.
		for (int i = 0; i < size; i++) {

			DockHitRects hitRect = cells.get(i);
			if (hitRect.startRect.contains(x, y)) {
				Rect r = hitRect.startRect;
				if (x > r.left + r.width() * .25f
						&& x < r.left + r.width() * .75f
						&& y > r.top + r.height() * 0.1f
						&& y < r.top + r.height() * 0.9f) {

					if (!(dragInfo instanceof ShortcutInfo)) {
						dragState = 0;
						break;
					}

					if (canAcceptIntent(((ShortcutInfo) dragInfo).intent, dragView)) {
						dragState = 0;
						return false;
					}

					GLView dragged = dockLayout.findChildByIndex(i);
					if (dragged instanceof IconView
							|| dragged instanceof DockIconLayout) {

						if (dragInfo.itemType == 6
								|| dragInfo.itemType == 7) {
							dragState = 0;
							return false;
						}

						dirtyDest = false;
						DockItemInfo info = (DockItemInfo) viewInfoMap
								.get(dragged);
						if (canAcceptIntent(info.intent, dragView)) {
							dragState = 0;
							return false;
						}

						if (pendingIconView != dragged) {
							dragState = 0;
							Message msg = handler
									.obtainMessage(0);
							msg.arg1 = i;
							pendingIconView = dragged;
							handler.removeMessages(0);
							handler.sendMessageDelayed(msg, 300);
							hoverIndex = i;
							retValue = true;
						}

						break;

					} else if (dragged instanceof FolderViewContainer) {
						folderReady = true;
						if (pendingFolderView != dragged) {
							pendingFolderView = dragged;
							dragState = 0;

							Message msg = handler
									.obtainMessage(1);
							handler.removeMessages(1);
							handler.sendMessageDelayed(msg, 300);
							hoverIndex = i;
							retValue = true;

						}

						break;
					}

				} else {
					dragState = -1;
				}
			}
		}

		if (dirtyDest) {
			clearPendingHover();
			handler.removeMessages(0);
		}

		if (!folderReady) {
			closeFolder();
		}

		return retValue;
	}

	public void setDock(Dock dock) {
		this.dock = dock;
	}

	private void computeDragOffset(DragView dragView) {
		GLViewGroup container = (GLViewGroup) dragView.getView();

		GLView content = container.getChildAt(0);
		// Example: container width 120, content left 10 and width 80 gives offsetX = 60 − 50 = 10.
		offsetX = container.getWidth() / 2
				- (content.getLeft() + content.getWidth() / 2);
		offsetY = container.getHeight() / 2
				- (content.getTop() + content.getHeight() / 2);
		if (container instanceof IconView) {
			float angle = ((IconView) container).getIconRotation();
			// For a rotated icon, each axis is adjusted by the other axis scaled by a sine term
			// chosen by quadrant. The compound assignments truncate the double results to int.
			if (angle != 0) {
				offsetX -= offsetY * Math.sin(Math.toRadians(angle));
				if (angle <= 90) {
					offsetY -= offsetX * Math.sin(Math.toRadians(angle));
				} else if (angle <= 180) {
					offsetY -= offsetX
							* (1 + Math.sin(Math.toRadians(180 - angle)));
				} else if (angle <= 270) {
					offsetY -= offsetX
							* (1 + Math.sin(Math.toRadians(angle - 90)));
				} else {
					offsetY -= offsetX * Math.sin(Math.toRadians(angle - 180));
				}
			}
		}
	}
}
