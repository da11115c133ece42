package com.elrilia.nextlauncher.appdrawer;

import android.content.Context;
import android.util.AttributeSet;

import com.go.gl.animation.Transformation3D;
import com.go.gl.view.GLFrameLayout;
import com.elrilia.nextlauncher.drag.DragController;
import com.elrilia.nextlauncher.drag.DragInfo;
import com.elrilia.nextlauncher.drag.DragSource;
import com.elrilia.nextlauncher.drag.DragSource2;
import com.elrilia.nextlauncher.drag.DragView;
import com.elrilia.nextlauncher.drag.DropTarget;

import java.lang.ref.WeakReference;

/**
 * Front surface of the drawer's 3-D mode: it stands for the home screens while the grid is tilted
 * behind it. Items dragged from the grid onto it are dropped on the home screen through
 * DropCompleteTask.
 * 
 * States: 0 opening or closed, 1 shown, 3 opening, 4 closing.
 */
public class AppdrawerPreview extends GLFrameLayout implements DropTarget, DragSource, DragSource2 {
	DragController dragController;
	Object launcher;
	private WeakReference launcherRef;
	private NewAppdrawer3D callback;
	private final Transformation3D transform = new Transformation3D();
	private float depth;
	private int state;
	private boolean opening;
	private boolean resetting;

	public AppdrawerPreview(Context context) {
		super(context);
	}

	public AppdrawerPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLauncherRef(WeakReference ref) {
		launcherRef = ref;
		launcher = ref != null ? ref.get() : null;
	}

	public void setDragController(DragController dc) {
		dragController = dc;
	}

	public void setCallback(NewAppdrawer3D drawer) {
		callback = drawer;
	}

	public void setDepth(float depth) {
		this.depth = depth;
	}

	public float getDepth() {
		return depth;
	}

	/**
	 * Keeps the drawer's root transform; the preview draws through it while in 3-D mode.
	 */
	public void applyTransform(Transformation3D t) {
		transform.set(t);
	}

	public int getSurfaceWidth() {
		return getWidth();
	}

	public int getSurfaceHeight() {
		return getHeight();
	}

	/**
	 * Entering state 1 tells the drawer that the surface shows, its scene (its own views) loaded.
	 */
	public void setState(int state) {
		this.state = state;
		if (state == 1 && callback != null) {
			callback.onShow();
			callback.onSceneLoaded();
		}
	}

	public int getState() {
		return state;
	}

	public void setOpening(boolean opening) {
		this.opening = opening;
	}

	public boolean isOpening() {
		return opening;
	}

	public void setResetting(boolean resetting) {
		this.resetting = resetting;
	}

	public boolean isResetting() {
		return resetting;
	}

	public void resetPosition() {
		clearAnimation();
		transform.clear();
		invalidate();
	}

	/**
	 * The home screens changed (layout, theme): the surface is laid out and drawn again.
	 */
	public void updatePreview() {
		requestLayout();
		invalidate();
	}

	public void refresh() {
		updatePreview();
	}

	public void prepareClose() {
		opening = false;
		clearAnimation();
	}

	public void close() {
		prepareClose();
		setState(0);
		setVisibility(GONE);
		if (callback != null) {
			callback.onHide();
			callback.onTransitionEnd2();
			callback.onFinish();
		}
	}

	/**
	 * After a gather was dropped on a home screen, the drawer's gather folder is closed.
	 */
	public void closeFolder() {
		if (callback != null) {
			callback.closeFolder(true);
		}
	}

	/**
	 * An item let go over the surface flips there; at the flip's end DropCompleteTask drops it on
	 * the home screen at the surface point and leaves the 3-D mode.
	 */
	public boolean onDrop(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo, DragInfo dragParams) {
		float[] point = callback.getTouchPoint(x, y);
		dragController.setKeepDragView(true);
		// the drawer keeps its app: the home screen gets a copy
		dragController.getDragSourceView().setVisibility(VISIBLE);
		dragView.setDragReleaseCallback(new DropCompleteTask(this,
				new int[] { (int) point[0], (int) point[1] }, xOffset, yOffset, dragInfo));
		dragView.startFlipAnimation(0f, 360f, dragView.getWidth() / 2, dragView.getHeight() / 2, 300);
		return true;
	}

	public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo) {
		return true;
	}

	public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo) {
	}

	public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo) {
	}

	public void onDragMove(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo) {
	}

	public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo) {
	}

	public void setDropState(int state) {
	}

	public int getDropState() {
		return 0;
	}

	public void onDropCompleted(Object target, Object dragInfo, boolean success, DragInfo info) {
	}

	public void onDropCompleted(DragSource source, Object dragInfo, int dragAction) {
	}
}
