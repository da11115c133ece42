/*
 * Lines up the icons chosen in multi-select along a path the finger draws. startArrange copies the
 * selection and starts a new trail. Each touch event then feeds the trail, which is drawn above
 * the children, and appends its raw point to path. On release, arrange spaces the items by
 * distance along the path and moves them through the workspace, and then dismiss hides the layer
 * and clears the controller's selection. Back, a cancel or an orientation change dismisses the
 * layer without moving anything.
 */
package com.elrilia.nextlauncher.workspace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLView;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.multiselect.MultiSelectController;
import com.elrilia.util.DensityUtil;

import java.util.ArrayList;

/**
 * Gesture arrange (icon menu 123): the selected icons are lined up along a path the finger draws
 * over the screen, evenly spaced from its start to its end. The finger's trail is drawn while it
 * moves.
 */
public class GestureArrangeLayer extends GLFrameLayout implements InvalidateCallback {
	/**
	 * Trail limits in pixels, converted from dip for the screen's density.
	 */
	public static final int trailMaxLength = DensityUtil.dipToPx(1200f);
	public static final int trailPointSpacing = DensityUtil.dipToPx(8f);

	private GestureTrail trail;
	private MultiSelectController controller;
	private final ArrayList<GLView> items = new ArrayList<GLView>();
	private final ArrayList<float[]> path = new ArrayList<float[]>();

	public GestureArrangeLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startArrange(MultiSelectController multiSelect) {
		controller = multiSelect;
		items.clear();
		if (multiSelect != null && multiSelect.getSelectedItems() != null) {
			// Copies the current selection, casting every selected item to GLView.
			for (Object o : multiSelect.getSelectedItems()) {
				items.add((GLView) o);
			}
		}
		path.clear();
		trail = new GestureTrail(getContext(), this);
		setVisibility(VISIBLE);
	}

	public void removeItem(GLView item) {
		items.remove(item);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no trail, no arrangement is running, so touches are left to other views.
		if (trail == null) {
			return false;
		}
		trail.onTouchEvent(event);
		// Every event adds a point, whether it is a move or not, so the down point starts the path
		// and the up point ends it.
		path.add(new float[] { event.getX(), event.getY() });
		if (event.getAction() == MotionEvent.ACTION_UP) {
			trail.stopTouch();
			arrange();
			dismiss();
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			dismiss();
		}
		invalidate();
		return true;
	}

	/**
	 * Spreads the items over the path by length: the first at its start, the last at its end.
	 */
	private void arrange() {
		int n = items.size();
		if (n == 0 || path.isEmpty()) {
			return;
		}
		// lengths[i] is the distance along the path from the first point to point i, so lengths[0]
		// is 0 and the last entry is the total length.
		float[] lengths = new float[path.size()];
		for (int i = 1; i < path.size(); i++) {
			float[] a = path.get(i - 1);
			float[] b = path.get(i);
			lengths[i] = lengths[i - 1] + (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
		}
		float total = lengths[lengths.length - 1];
		Workspace workspace = (Workspace) LauncherApplication.getInstance().getLauncherActivity()
				.getScreenView(1);
		int j = 0;
		for (int i = 0; i < n; i++) {
			// The target distance for item i; for example, a total of 300 with 4 items gives 0,
			// 100, 200 and 300. A single item goes to the start.
			float at = n == 1 ? 0f : total * i / (n - 1);
			// j only moves forward as the targets rise, so the whole walk is linear. Each item
			// snaps to the path point just before its target distance, with no interpolation
			// between points.
			while (j < lengths.length - 1 && lengths[j + 1] < at) {
				j++;
			}
			float[] p = path.get(j);
			GLView item = items.get(i);
			// moveItem takes a top-left corner, so half the item's size is subtracted to centre it
			// on the point; moveItem also saves the new place.
			workspace.moveItem(item, (int) p[0] - item.getWidth() / 2, (int) p[1] - item.getHeight() / 2);
		}
	}

	public void dismiss() {
		setVisibility(GONE);
		trail = null;
		items.clear();
		path.clear();
		if (controller != null) {
			// Clearing ends the multi-select, so each new arrangement needs its own startArrange.
			controller.clearSelected();
			controller = null;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
		}
		// Every key is consumed while this layer handles keys, not only back.
		return true;
	}

	public void onOrientationChanged() {
		if (isVisible()) {
			dismiss();
		}
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		super.dispatchDraw(canvas);
		if (trail != null && !trail.isEmpty()) {
			trail.draw(canvas);
		}
	}
}
