/*
 * Keeps all drag state for one drag at a time. startDrag records the source, info and finger
 * offset, creates the DragView and tells the watchers. Touch events then go through handleMove,
 * which moves the view, finds the target, sends enter, exit, move and over, and starts edge paging
 * after a delay. drop or cancelDrag finish through endDrop, which tells watchers and source and
 * clears state unless a target keeps the drag view. In that case a later onDropCompleted call
 * finishes the cleanup.
 */
package com.elrilia.nextlauncher.drag;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.go.gl.view.GLContentView;
import com.go.gl.view.GLView;
import com.elrilia.nextlauncher.LauncherActivity;
import com.elrilia.nextlauncher.TopGlContainer;
import com.elrilia.nextlauncher.appdrawer.NewAppdrawer3D;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs drag and drop on the GL layers: a source starts a drag with a view, a DragView follows the
 * finger in the TopGlContainer, the drop target under the finger hears enter, move and exit, and
 * the drop goes to it and then back to the source. Watchers (DragSource2 and one DropTarget2) hear
 * every start and end; a DragScroller turns pages at the left and right edges, and over the open
 * drawer the drawer (a DropTarget2) turns its own pages at the edges of its scroll zone.
 */
public class DragController {
	/** Width of the edge zones that scroll the pages, in pixels at density 1. */
	private static final int SCROLL_ZONE = 20;

	/**
	 * Held weakly. Once the activity is gone, getContainer returns null and startDrag refuses.
	 */
	final WeakReference<Activity> activityRef;
	DragView dragView;
	boolean cleanupPending;
	DragScroller scrollTarget;
	/** The open drawer while the drag is over it: its own edge zones turn its pages. */
	DropTarget2 edgePager;
	/**
	 * -1 means no drag has a touch point; onDragEnded sets both back to -1.
	 */
	int lastTouchX = -1;
	int lastTouchY = -1;
	final Rect leftScrollZone = new Rect();
	final Rect rightScrollZone = new Rect();
	/**
	 * The left edge strip, SCROLL_ZONE times density wide and full height. The right strip is
	 * mirrored from it on each move.
	 */
	private final Rect homeScrollZone = new Rect();
	final HoverDetectRunnable scrollRunnable = new HoverDetectRunnable(this);

	/**
	 * A LinkedHashMap, so watchers hear events in the order they were registered. The value 8
	 * marks the delete target.
	 */
	private final Map<Object, Integer> dragSources = new LinkedHashMap<Object, Integer>();
	/**
	 * Holds no duplicates. Targets added later are checked first.
	 */
	private final ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();
	private DropTarget2 dropListener;
	private DropTarget dragListener;
	private NewAppdrawer3D appDrawer;

	private boolean dragging;
	private boolean dragEnabled = true;
	private boolean dropAccepted;
	private boolean keepDragView;
	private boolean deletePending;
	private boolean dropConsumed;
	private RectF deleteRegion;
	/**
	 * Set once the finger moves beyond the touch slop from the press point.
	 */
	private boolean deleteArmed;
	private int pressX;
	private int pressY;
	private int touchSlop;
	/**
	 * -1 means no zone, 0 the left zone, 1 the right zone.
	 */
	private int scrollZone = -1;
	private Rect dockRect;

	private DragSource dragSource;
	private GLView dragSourceView;
	private Object dragInfo;
	private int dragAction;
	private DropTarget lastDropTarget;
	private final float[] dragOffset = new float[2];
	private final DragInfo dropInfo = new DragInfo();
	private final int[] tmpLocation = new int[2];
	private final Rect hitRect = new Rect();
	private final PointF dropPoint = new PointF();
	private int touchX;
	private int touchY;

	public DragController(Activity activity) {
		activityRef = new WeakReference<Activity>(activity);
	}

	public void addDragSource(Object source, int id) {
		dragSources.put(source, Integer.valueOf(id));
	}

	public void addDropTarget(DropTarget target) {
		if (target != null && !dropTargets.contains(target)) {
			dropTargets.add(target);
		}
	}

	public void setDragScroller(DragScroller scroller) {
		scrollTarget = scroller;
	}

	public void setAppDrawer(NewAppdrawer3D drawer) {
		appDrawer = drawer;
	}

	public void setDropTarget(DropTarget2 target) {
		dropListener = target;
	}

	public DropTarget2 getDropTarget() {
		return dropListener;
	}

	public void setDragListener(DropTarget target) {
		dragListener = target;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public boolean isDragging() {
		return dragging;
	}

	public DragView getDragView() {
		return dragView;
	}

	public Object getDragSource() {
		return dragSource;
	}

	public GLView getDragSourceView() {
		return dragSourceView;
	}

	public Object getDragInfo() {
		return dragInfo;
	}

	public float[] getDragOffset() {
		return dragOffset;
	}

	public int getTouchX() {
		return touchX;
	}

	public int getTouchY() {
		return touchY;
	}

	public void setTouchPoint(int x, int y) {
		touchX = x;
		touchY = y;
	}

	public void setDropAccepted(boolean accepted) {
		dropAccepted = accepted;
	}

	public void setKeepDragView(boolean keep) {
		keepDragView = keep;
	}

	public void setDeleteRegion(RectF region) {
		deleteRegion = region;
	}

	public void setDeletePending(boolean pending) {
		deletePending = pending;
	}

	public void setDropConsumed(boolean consumed) {
		dropConsumed = consumed;
	}

	public void setDockRect(Rect rect) {
		dockRect = rect;
	}

	void setCleanupPending(boolean pending) {
		cleanupPending = pending;
	}

	private TopGlContainer getContainer() {
		Activity activity = activityRef.get();
		return activity instanceof LauncherActivity ? ((LauncherActivity) activity).getTopGlContainer() : null;
	}

	/**
	 * Starts dragging v for source. offsetX and offsetY are the touch point inside v; params, when
	 * given, holds the drag view's x offset, y offset and mode (depth is passed on its own).
	 */
	public boolean startDrag(GLView v, int offsetX, int offsetY, DragSource source, Object info,
			int action, float[] params, float depth) {
		TopGlContainer container = getContainer();
		// Refused when drag is disabled, a drag is already running, no view is given, or the
		// container is gone.
		if (!dragEnabled || dragging || v == null || container == null) {
			return false;
		}
		dragging = true;
		dragSource = source;
		dragSourceView = v;
		dragInfo = info;
		dragAction = action;
		dropAccepted = false;
		keepDragView = false;
		deletePending = false;
		dropConsumed = false;
		lastDropTarget = null;
		deleteArmed = false;
		scrollZone = -1;
		// targets and the drag view take the finger's offset from v's middle: x - xOffset is the
		// middle of the dragged view
		dragOffset[0] = offsetX - v.getWidth() / 2;
		// A 100 by 80 view touched at (70, 10) gives offsets (20, -30).
		dragOffset[1] = offsetY - v.getHeight() / 2;

		container.getLocationInContainer(v, tmpLocation);
		int x = tmpLocation[0] + offsetX;
		int y = tmpLocation[1] + offsetY;
		// The press point is where deleteArmed measures the touch slop from.
		touchX = lastTouchX = pressX = x;
		touchY = lastTouchY = pressY = y;
		touchSlop = v.getTouchSlop();
		// At density 2 the zone is 40 pixels wide.
		int zone = (int) (SCROLL_ZONE * v.getResources().getDisplayMetrics().density);
		homeScrollZone.set(0, 0, zone, container.getHeight());

		// A drag view a target kept from an earlier drop is removed before the new one is made.
		if (dragView != null) {
			dragView.removeFromParent();
			dragView.cleanup();
		}
		dragView = new DragView(container, v.getContext(), v, (int) dragOffset[0], (int) dragOffset[1]);
		// The slots are x offset, y offset, depth and mode. params {5, 6, 1} gives {5, 6, depth,
		// 1}; a two-element params leaves mode at 0.
		float[] fs = new float[] { 0f, 0f, depth, 0f };
		if (params != null) {
			for (int i = 0; i < params.length && i < 2; i++) {
				fs[i] = params[i];
			}
			if (params.length > 2) {
				fs[3] = params[params.length - 1];
			}
		}
		dragView.startDrag(x, y, fs, tmpLocation[0], tmpLocation[1]);
		// The source view is hidden for the whole drag. endDrop shows it again only after a failed
		// drop that was not a delete.
		v.setVisibility(GLView.INVISIBLE);

		for (Object watcher : dragSources.keySet()) {
			if (watcher instanceof DragSource2) {
				((DragSource2) watcher).onDropCompleted(source, info, action);
				((DragSource2) watcher).onDragStart();
			}
		}
		if (dropListener != null) {
			dropListener.onDragStart(source, info, action);
		}
		return true;
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!dragging) {
			return false;
		}
		// While dragging, every event is intercepted. A down event moves the drag view to the
		// finger.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			handleMove((int) event.getX(), (int) event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// a finger let go before any move: the child had the touch, so the drop is made here
			onTouchEvent(event);
		}
		return true;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (!dragging) {
			return false;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Masked, so other fingers' pointer events fall to the default branch and are ignored.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			handleMove(x, y);
			break;
		case MotionEvent.ACTION_UP:
			// A final move before the drop brings the enter and exit state in line with the
			// release point.
			handleMove(x, y);
			drop(x, y);
			break;
		case MotionEvent.ACTION_CANCEL:
			cancelDrag();
			break;
		default:
			break;
		}
		return true;
	}

	private void handleMove(int x, int y) {
		touchX = lastTouchX = x;
		touchY = lastTouchY = y;
		if (dragView != null) {
			dragView.moveTo(x, y);
		}
		if (dockRect != null && appDrawer != null && appDrawer.isVisible() && !appDrawer.isTouchBlocked()
				&& dockRect.contains(x, y)) {
			// carried into the drawer's "drop to desk" band: the drawer closes, the home screen takes the drag
			((LauncherActivity) activityRef.get()).handleCommand(1, true);
		}
		int ox = (int) dragOffset[0];
		int oy = (int) dragOffset[1];
		// OR-ed in, so once armed it stays armed for the rest of the drag.
		deleteArmed |= Math.abs(x - pressX) > touchSlop || Math.abs(y - pressY) > touchSlop;
		DropTarget target = findDropTarget(x, y);
		// Enter and exit are sent only when the target changes; move and over are sent on every
		// event.
		if (target != lastDropTarget) {
			if (lastDropTarget != null) {
				lastDropTarget.onDragExit(dragSource, x, y, ox, oy, dragView, dragInfo);
			}
			if (target != null) {
				target.onDragEnter(dragSource, x, y, ox, oy, dragView, dragInfo);
			}
			lastDropTarget = target;
		}
		if (target != null) {
			target.onDragMove(dragSource, x, y, ox, oy, dragView, dragInfo);
			target.onDragOver(dragSource, x, y, ox, oy, dragView, dragInfo);
		}
		// The drag listener hears moves even when it is not the target, but never twice.
		if (dragListener != null && dragListener != target) {
			dragListener.onDragMove(dragSource, x, y, ox, oy, dragView, dragInfo);
		}
		edgePager = target != null && target == dragListener ? (DropTarget2) target : null;
		Rect edge = edgePager != null ? edgePager.getScrollZone() : homeScrollZone;
		leftScrollZone.set(edge);
		rightScrollZone.set(edge);
		TopGlContainer container = getContainer();
		// The right zone is the left one pushed to the far edge. A 40-wide zone on a 1080-wide
		// container covers x 1040 to 1080.
		rightScrollZone.offset(container.getWidth() - edge.right, container.getHeight() - edge.bottom);
		int zone = -1;
		// No paging inside the delete region, or when there is neither a scroller nor a drawer to
		// page.
		if ((scrollTarget != null || edgePager != null) && (deleteRegion == null || !deleteRegion.contains(x, y))) {
			zone = leftScrollZone.contains(x, y) ? 0 : rightScrollZone.contains(x, y) ? 1 : -1;
		}
		// posted once as the finger enters an edge zone (0 left, 1 right), removed as it leaves
		if (zone != scrollZone) {
			scrollZone = zone;
			GLContentView.removeCallback(scrollRunnable);
			if (zone >= 0) {
				scrollRunnable.setStep(zone);
				// The 600 ms delay means that only lingering in a zone turns the page.
				GLContentView.postToGLThreadDelayed(scrollRunnable, 600L);
			}
			// the drawer shows its arrow while the finger is in its zone
			if (edgePager != null && zone == 0) {
				edgePager.onEnterLeftScrollZone();
			} else if (edgePager != null && zone == 1) {
				edgePager.onEnterRightScrollZone();
			} else if (edgePager != null) {
				edgePager.onExitScrollZone();
			}
		}
	}

	/**
	 * The delete region comes first, then the visible targets from the last added, then the
	 * scroller itself when it is a target.
	 */
	private DropTarget findDropTarget(int x, int y) {
		TopGlContainer container = getContainer();
		// the drawer's 3-D surface: the finger over its preview of the home screens drops there,
		// and what the preview drops in turn goes to the home screen
		if (appDrawer != null && dragSource == appDrawer.preview) {
			// While the drawer's own preview is the source, the home screen scroller is the
			// target.
			return (DropTarget) scrollTarget;
		}
		if (appDrawer != null && appDrawer.mapDragPosition(appDrawer.preview, x, y, dropPoint)) {
			return appDrawer.preview;
		}
		// a release within the touch slop of the press point never deletes; a carry into the region does
		if (deleteRegion != null && deleteRegion.contains(x, y) && deleteArmed) {
			for (DropTarget target : dropTargets) {
				// The delete target is found by its registered id 8, not by its position.
				if (dragSources.get(target) != null && dragSources.get(target).intValue() == 8) {
					return target;
				}
			}
		}
		for (int i = dropTargets.size() - 1; i >= 0; i--) {
			DropTarget target = dropTargets.get(i);
			if (!(target instanceof GLView) || container == null) {
				continue;
			}
			GLView view = (GLView) target;
			if (!view.isVisible() || view.getGLParent() == null || target == scrollTarget) {
				continue;
			}
			// Delete targets are skipped here, so they are reached only through the delete region.
			if (dragSources.get(target) != null && dragSources.get(target).intValue() == 8) {
				continue;
			}
			int[] loc = tmpLocation;
			container.getLocationInContainer(view, loc);
			// the target's hit rect (the dock's is its band), from its parent's coordinates
			view.getHitRect(hitRect);
			// getHitRect is in the parent's coordinates. Shifting it by the container location
			// minus left and top gives container coordinates.
			hitRect.offset(loc[0] - view.getLeft(), loc[1] - view.getTop());
			if (hitRect.contains(x, y)) {
				return target;
			}
		}
		// the open drawer covers the home screen: its grid, the drag listener, takes the drag
		if (dragListener != null && appDrawer != null && appDrawer.isVisible()) {
			return dragListener;
		}
		return scrollTarget instanceof DropTarget ? (DropTarget) scrollTarget : null;
	}

	/**
	 * Drops at x, y on the target under it and tells the source how it went.
	 */
	public boolean drop(int x, int y) {
		if (!dragging) {
			return false;
		}
		// A pending edge page turn is cancelled before the drop.
		GLContentView.removeCallback(scrollRunnable);
		int ox = (int) dragOffset[0];
		int oy = (int) dragOffset[1];
		DropTarget target = findDropTarget(x, y);
		boolean success = false;
		// One DragInfo is reused, so it is reset before each drop.
		dropInfo.reset();
		if (target != null) {
			// A target not entered yet, such as on a release without any move, gets enter first.
			if (target != lastDropTarget) {
				target.onDragEnter(dragSource, x, y, ox, oy, dragView, dragInfo);
			}
			if (target.acceptDrop(dragSource, x, y, ox, oy, dragView, dragInfo)) {
				success = target.onDrop(dragSource, x, y, ox, oy, dragView, dragInfo, dropInfo);
			}
			// Exit is always sent, whether or not the drop was accepted or succeeded.
			target.onDragExit(dragSource, x, y, ox, oy, dragView, dragInfo);
		}
		if (deletePending) {
			// the delete zone ends the drop itself, through endDrop, once its animation is done
			return success;
		}
		endDrop(target, success, false);
		return success;
	}

	/**
	 * Drops dragInfo, as from source, at x, y without a touch drag, for example from a preview.
	 */
	public boolean drop(int x, int y, Object info, Object host, Object source) {
		// Without a running drag, drag state is set up from the arguments so the normal drop path
		// can run.
		if (!dragging) {
			dragInfo = info;
			dragSource = source instanceof DragSource ? (DragSource) source : null;
			dragging = true;
			keepDragView = false;
		}
		return drop(x, y);
	}

	/**
	 * Ends the drag: tells the source, the watchers and the listener, and removes the drag view
	 * unless a target keeps it.
	 */
	public void endDrop(Object target, boolean success, boolean deleted) {
		if (!dragging) {
			return;
		}
		// Cleared first, so re-entrant calls during the callbacks return at once.
		dragging = false;
		DragSource source = dragSource;
		Object info = dragInfo;
		GLView sourceView = dragSourceView;
		for (Object watcher : dragSources.keySet()) {
			if (watcher instanceof DragSource2) {
				((DragSource2) watcher).prepareDropAnimation(target, info, success, dropInfo);
			}
		}
		if (source != null) {
			// A delete counts as success for the source.
			source.onDropCompleted(target, info, success || deleted, dropInfo);
		}
		onDragEnded();
		if (sourceView != null && !deleted && !success) {
			sourceView.setVisibility(GLView.VISIBLE);
		}
		// A kept drag view stays for the target's animation. A later onDropCompleted with keepView
		// false clears it.
		if (!keepDragView) {
			completeDrop();
		}
	}

	/**
	 * Called by a source that finished the drop itself, or by a target whose animation of a kept
	 * drag view has ended.
	 */
	public void onDropCompleted(Object source, boolean keepView, boolean success) {
		keepDragView = keepView;
		// When the drag has already ended, cleanup happens now and the endDrop call below returns
		// at once. When it has not, endDrop ends it against the last target entered.
		if (!dragging && !keepView) {
			completeDrop();
		}
		endDrop(lastDropTarget, success, false);
	}

	void completeDrop() {
		if (dragView != null) {
			// The drag view is cleaned on the GL thread. The fields are cleared at once, so a new
			// drag can start.
			GLContentView.postToGLThread(new DragCleanupRunnable(this));
		}
		dragSource = null;
		dragSourceView = null;
		dragInfo = null;
		lastDropTarget = null;
		keepDragView = false;
		deletePending = false;
	}

	public void cancelDrag() {
		if (!dragging) {
			return;
		}
		if (lastDropTarget != null) {
			// Exits the last target at the last touch point, then ends the drag as a failure,
			// which shows the source view again.
			lastDropTarget.onDragExit(dragSource, touchX, touchY, (int) dragOffset[0],
					(int) dragOffset[1], dragView, dragInfo);
		}
		endDrop(null, false, false);
	}

	private void onDragEnded() {
		GLContentView.removeCallback(scrollRunnable);
		// Watchers are told in registration order, before the listener hears onDragEnd.
		for (Object watcher : dragSources.keySet()) {
			if (watcher instanceof DragSource2) {
				((DragSource2) watcher).cancelDrag();
			}
		}
		if (dropListener != null) {
			dropListener.onDragEnd();
		}
		lastTouchX = -1;
		lastTouchY = -1;
	}

	public void reset() {
		// Cancels any running drag, then clears dropConsumed even when no drag was running.
		cancelDrag();
		dropConsumed = false;
	}
}
