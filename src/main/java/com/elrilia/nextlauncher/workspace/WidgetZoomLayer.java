/*
 * Shows an editing overlay over one workspace widget, made of a frame, two corner handles and a
 * confirm button laid around a copy of the widget drawn by WidgetZoomView. showZoom copies the
 * widget's CellLayout position and size into cellX, cellY, cellWidth and cellHeight, builds the
 * overlay and plays a scale-in animation. Touches pick a drag mode in detectHandle, and onDrag
 * clamps each resize or move against the workspace rectangle before updateLayout repositions the
 * overlay and, at set moments, the widget. Tapping outside, the confirm button, dismiss or
 * finishZoom write the rectangle back through saveZoomState, then either the exit animation or
 * hideZoom takes the overlay down. isLocked and isZooming are checked by touch, click, dismiss and
 * drawing.
 */
package com.elrilia.nextlauncher.workspace;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elrilia.nextlauncher.TopGlContainer;
import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLImageView;
import com.elrilia.data.ItemInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.framework.LauncherModel;
import com.elrilia.framework.ScreenStore;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.theme.bean.WidgetZoomBean;
import com.elrilia.util.AngleUtil;
import com.elrilia.util.DensityUtil;

/**
 * 小部件缩放Layout，继承自FrameLayout
 * 
 */
public class WidgetZoomLayer extends GLFrameLayout implements GLView.OnClickListener {

	/**
	 * Set by showZoom and cleared by hideZoom; onTouchEvent hides the overlay when it is null or
	 * has lost its layout params.
	 */
	GLView zoomedView; // 即将被缩放的widget，传入的参数
	private WidgetZoomView zoomView; // zoomedView在WidgetZoomLayer中的内容展示

	private int handleSize; // 两个缩放把手大小
	private int closeButtonSize; // 一个关闭按钮大小
	private int handleInset; // 缩放把手宽出widget的微小边距之一

	/**
	 * Together with cellHeight, cellX and cellY this is the working rectangle that drags edit; it
	 * starts as the widget's CellLayout params and is written back only when saving.
	 */
	private int cellWidth; // 被缩放widget宽度
	private int cellHeight; // 被缩放widget高度
	private int cellX; // 被缩放widget左边位置
	private int cellY; // 被缩放widget顶部位置

	/**
	 * showZoom assigns the metrics' rectangle object itself, and every resize and move clamp keeps
	 * the working rectangle inside it.
	 */
	private Rect bounds = new Rect(); // 缩放工作空间
	/**
	 * One workspace cell in each direction, so a resize never makes the widget smaller than a
	 * single cell.
	 */
	private int minWidth; // 被缩放widget最小宽度
	private int minHeight; // 被缩放widget最小高度

	/**
	 * Ten percent of handleSize, rounded: a 100 px handle gets a 10 px margin added on every side
	 * of its hit box.
	 */
	private int touchMargin; // 把手用作拖拽的边距大小
	private float lastTouchX; // 最后滑动的X坐标
	private float lastTouchY; // 最后滑动的Y坐标

	/** 拖拽模式：0无，1左上把手缩放，2右下把手缩放，3移动 */
	private int dragMode;

	/**
	 * Half of the widget's touch slop, used by updateLayout(2) to skip changes too small to
	 * matter.
	 */
	private int touchSlop;

	/**
	 * While true, touches only set actionPending, clicks and dismiss are ignored, and drawing goes
	 * through drawZoomed.
	 */
	boolean isLocked = false;
	/**
	 * Set once an exit starts (and by saveZoomState), which makes touches, clicks and dismiss
	 * no-ops; only hideZoom clears it.
	 */
	boolean isZooming = false;
	/**
	 * The rewritten ACTION_DOWN makes the first touch after unlocking detect the drag mode again.
	 */
	private boolean actionPending = false; // 锁定期间有触摸，解锁后把下一个事件当作按下处理

	//handle
	private GLImageView topLeftHandle;
	private GLImageView bottomRightHandle;

	private GLImageView frameBackground;

	private GLImageView closeButton;

	private int framePadding; //framelayout边距

	// Is default mode
	private boolean isDefaultMode = true;

	/**
	 * Set on finger lift so the final updateLayout pushes the rectangle into the real widget; the
	 * branch that uses it clears it again.
	 */
	private boolean needsRelayout = false;

	/**
	 * All three constructors only load dimensions; the overlay views are created later, on each
	 * showZoom.
	 */
	public WidgetZoomLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadDimensions(context);
	}

	public WidgetZoomLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadDimensions(context);
	}

	public WidgetZoomLayer(Context context) {
		super(context);
		loadDimensions(context);
	}

	/**
	 * Each call makes new themed views; only frameBackground is added here, so it becomes child 0,
	 * while the other three receive params and are added by showZoom after the zoom view.
	 */
	private void createHandles(Context context) {
		WidgetZoomBean widgetZoomBean = ThemeManager.getInstance().screenTheme.pageBean;
		frameBackground = new GLImageView(context);
		frameBackground.setBackgroundDrawable(widgetZoomBean.getBackground().getDrawable());

		topLeftHandle = new GLImageView(context);
		topLeftHandle.setImageDrawable(widgetZoomBean.getLeftTop().getDrawable());

		bottomRightHandle = new GLImageView(context);
		bottomRightHandle.setImageDrawable(widgetZoomBean.getRightBottom().getDrawable());

		closeButton = new GLImageView(context);
		closeButton.setImageDrawable(widgetZoomBean.getConfirm().getDrawable());

		// The zero-size params are filled in with left, top, width and height by updateLayout.
		LayoutParams params = new LayoutParams(new FrameLayout.LayoutParams(0, 0));
		addView(frameBackground, params);

		params = new LayoutParams(new FrameLayout.LayoutParams(0, 0));
		topLeftHandle.setLayoutParams(params);

		params = new LayoutParams(new FrameLayout.LayoutParams(0, 0));
		bottomRightHandle.setLayoutParams(params);

		params = new LayoutParams(new FrameLayout.LayoutParams(0, 0));
		closeButton.setLayoutParams(params);

		closeButton.setOnClickListener(this);

	}

	/**
	 * Sizes are fixed dp values; only the touch margin is derived from another size.
	 */
	private void loadDimensions(Context context) {

		handleSize = DensityUtil.dipToPx(50.0f);
		closeButtonSize = DensityUtil.dipToPx(50.0f);
		handleInset = DensityUtil.dipToPx(10.0f);
		touchMargin = AngleUtil.roundToInt(handleSize * 0.1f); //外扩点击范围
		framePadding = DensityUtil.dipToPx(8.0f);

	}

	/**
	 * A null widget is ignored; otherwise this builds the overlay and starts the enter animation.
	 */
	public void showZoom(GLView zoomedView) {
		if (zoomedView == null) {
			return;
		}

		// The overlay views are recreated on every show because hideZoom cleans them up and drops
		// them.
		createHandles(mContext);

		WorkspaceMetrics workspaceMetrics = WorkspaceMetrics.getInstance(mContext);
		bounds = workspaceMetrics.workspaceRect;
		minWidth = workspaceMetrics.cellWidth;
		minHeight = workspaceMetrics.cellHeight;

		this.zoomedView = zoomedView;

		// Read from the widget before any layout changes.
		touchSlop = zoomedView.getTouchSlop() / 2;

		// The widget must be a CellLayout child, since its params are cast to
		// CellLayout.LayoutParams.
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) this.zoomedView.getLayoutParams();
		this.cellX = lp.x;
		this.cellY = lp.y;
		this.cellWidth = lp.width;
		this.cellHeight = lp.height;

		zoomView = new WidgetZoomView(this, this.zoomedView, getContext());

		// attachAt adds the zoom view right after frameBackground, making it child 1, which
		// drawZoomed depends on; the handles and button are then appended above it.
		zoomView.attachAt(this.cellX, this.cellY);
		// 调整wiget zoom layer中各对象顺序，使前者处在最下方
		removeView(topLeftHandle);
		removeView(bottomRightHandle);
		removeView(closeButton);
		addView(topLeftHandle);
		addView(bottomRightHandle);
		addView(closeButton);

		// Action 0 matches neither widget branch in updateLayout, so only the frame, handles and
		// button are placed.
		updateLayout(0);

		// show animation
		startEnterAnimation();
	}

	/**
	 * Scales the whole layer from 0 to 1 around the widget's centre over 300 ms; the listener
	 * receives the animation's events.
	 */
	private void startEnterAnimation() {
		ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f, //
				0, zoomedView.getLeft() + zoomedView.getWidth() / 2, //
				0, zoomedView.getTop() + zoomedView.getHeight() / 2);
		animation.setDuration(300);
		animation.setInterpolator(InterpolatorFactory.getInterpolator(1));
		animation.setAnimationListener(new ZoomStartListener(this));

		startAnimation(animation);
	}

	/**
	 * Mirrors the enter animation from 1 to 0 without an interpolator; the teardown is left to the
	 * listener.
	 */
	private void startExitAnimation() {
		ScaleAnimation animation = new ScaleAnimation(1f, 0f, 1f, 0f, 0,
				zoomedView.getLeft() + zoomedView.getWidth() / 2, 0,
				zoomedView.getTop() + zoomedView.getHeight() / 2);
		animation.setDuration(300);
		animation.setAnimationListener(new ZoomEndListener(this));

		startAnimation(animation);
	}

	/**
	 * Only removal of the edited widget closes the overlay; other children are ignored.
	 */
	public void onZoomedViewRemoved(GLView child) {
		if (child == zoomedView) {
			hideZoom();
		}
	}

	/**
	 * Children are removed before cleanup, and the overlay references are nulled so refreshTheme
	 * skips them and the next showZoom rebuilds them.
	 */
	final void hideZoom() {
		isZooming = false;
		//zooming finished 
		setVisibility(View.GONE);
		removeAllViews();

		// destroy gl objects
		if (zoomView != null) {
			zoomView.detach();
		}
		if (frameBackground != null) {
			frameBackground.cleanup();
		}
		if (topLeftHandle != null) {
			topLeftHandle.cleanup();
		}
		if (bottomRightHandle != null) {
			bottomRightHandle.cleanup();
		}
		if (closeButton != null) {
			closeButton.cleanup();
		}
		// release references
		zoomedView = null;

		frameBackground = null;
		topLeftHandle = null;
		bottomRightHandle = null;
		closeButton = null;

	}

	private void drawZoomed(GLCanvas canvas) {
		// Draw the zoomed scene

		final int count = getChildCount();
		// Every child except index 1 is drawn normally; index 1 is the zoom view from attachAt,
		// drawn last so it sits on top.
		for (int i = 0; i < count; i++) {
			if (i != 1) {
				final GLView child = getChildAt(i);
				drawChild(canvas, child, getDrawingTime());
			}
		}
		// Draw the zoomed child (i.e., the widget) on top of the zoomed scene
		// Also, translate the canvas to have the origin at the top left of the
		// widget instead of the top left of the zoomed view
		canvas.save();
		if (count > 0 && getChildAt(1) != null) {
			// The canvas is reset and shifted to the working rectangle's corner, and save/restore
			// keeps this from leaking into later drawing.
			canvas.reset();
			canvas.translate(cellX, cellY);
			getChildAt(1).draw(canvas);

		}
		canvas.restore();
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		// Both flags switch to the custom order that puts the widget copy above the frame, handles
		// and button.
		if (isLocked || isZooming) {
			drawZoomed(canvas);
		} else {
			super.dispatchDraw(canvas);
		}
	}

	/**
	 * Children carrying this class's LayoutParams go at left/top with their own size, while any
	 * other child fills the layer; each pass also makes every child visible.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			GLView child = getChildAt(i);

			android.view.ViewGroup.LayoutParams params = child.getLayoutParams();

			if (params instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) params;
				int childLeft = lp.left;
				int childTop = lp.top;

				child.layout(childLeft, childTop, childLeft + lp.width, childTop + lp.height);
			} else {
				child.layout(0, 0, r - l, b - t);
			}
			child.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * resizeAction 0 places only the overlay, 1 follows a move and 2 follows a resize; every
	 * action ends by requesting layout and a redraw.
	 */
	private void updateLayout(int resizeAction) {
		LayoutParams zoomViewLp = (LayoutParams) zoomView.getLayoutParams();
		// check if the size should be changed

		if (resizeAction == 2
				&& Math.abs(this.cellX - zoomViewLp.left) < touchSlop
				&& Math.abs(this.cellY - zoomViewLp.top) < touchSlop
				&& Math.abs(this.cellWidth - zoomViewLp.width) < touchSlop
				&& Math.abs(this.cellHeight - zoomViewLp.height) < touchSlop
				&& !(isDefaultMode && needsRelayout)) {
			return;
		}// 滑动精度的补充

		// frameBackground
		LayoutParams lp = (LayoutParams) frameBackground.getLayoutParams();

		// The frame extends framePadding past each side: a 300x300 widget at (100,200) with
		// padding 16 gets a 332x332 frame at (84,184).
		lp.width = this.cellWidth + this.framePadding * 2;
		lp.height = this.cellHeight + this.framePadding * 2;
		lp.left = this.cellX - this.framePadding;
		lp.top = this.cellY - this.framePadding;

		// topLeftHandle
		lp = (LayoutParams) topLeftHandle.getLayoutParams();
		// The handle is centred on the top-left corner and pulled inward by handleInset: with a
		// 100 px handle, a 20 px inset and cellX 100, left is 70.
		lp.left = this.cellX - this.handleSize / 2 + this.handleInset;
		lp.top = this.cellY - this.handleSize / 2 + this.handleInset;
		lp.width = this.handleSize;
		lp.height = this.handleSize;

		// bottomRightHandle
		lp = (LayoutParams) bottomRightHandle.getLayoutParams();
		// The same centring on the bottom-right corner, pulled inward the other way.
		lp.left = this.cellX + this.cellWidth - this.handleSize / 2 - this.handleInset;
		lp.top = this.cellY + this.cellHeight - this.handleSize / 2 - this.handleInset;
		lp.width = this.handleSize;
		lp.height = this.handleSize;

		// closeButton
		lp = (LayoutParams) closeButton.getLayoutParams();
		// The close button is centred on the top-right corner, using the x rule of the
		// bottom-right handle and the y rule of the top-left one.
		lp.left = this.cellX + this.cellWidth - this.closeButtonSize / 2 - this.handleInset;
		lp.top = this.cellY - this.closeButtonSize / 2 + this.handleInset;
		lp.width = this.closeButtonSize;
		lp.height = this.closeButtonSize;

		if (resizeAction == 2) {
			// The resized rectangle is written straight into the widget's CellLayout params, with
			// its measure and layout flags cleared.
			CellLayout.LayoutParams childLp = (CellLayout.LayoutParams) zoomedView.getLayoutParams();
			childLp.width = this.cellWidth;
			childLp.height = this.cellHeight;
			childLp.x = this.cellX;
			childLp.y = this.cellY;
			childLp.needsMeasure = false;
			childLp.needsLayout = false;

			// Outside default mode the widget and its copy follow every resize step; in default
			// mode they update only once needsRelayout is set at finger lift.
			if (!isDefaultMode) {
				zoomedView.requestLayout();
				zoomView.updateBounds(this.cellX, this.cellY, this.cellWidth, this.cellHeight);
			} else if (needsRelayout) {
				zoomedView.requestLayout();
				zoomView.updateBounds(this.cellX, this.cellY, this.cellWidth, this.cellHeight);
				needsRelayout = false;
			}
		} else if (resizeAction == 1) {
			// A move updates the widget's position only on finger lift, but the zoom view's bounds
			// on every step so the copy follows the finger.
			if (needsRelayout) {
				CellLayout.LayoutParams childLp = (CellLayout.LayoutParams) zoomedView.getLayoutParams();
				childLp.x = this.cellX;
				childLp.y = this.cellY;
				childLp.needsMeasure = false;
				childLp.needsLayout = false;

				zoomedView.requestLayout();
				needsRelayout = false;
			}

			zoomView.updateBounds(this.cellX, this.cellY, this.cellWidth, this.cellHeight);
		}

		//needlayout
		requestLayout();
		//needdraw
		invalidate();

	}

	/**
	 * Every event is consumed; nothing is handled while exiting or while the layer is not visible.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (!isZooming && isVisible()) {

			if (this.zoomedView == null || this.zoomedView.getLayoutParams() == null) {
				hideZoom();
				return true;
			}

			if (isLocked) {
				actionPending = true;
				return true;
			}

			if (actionPending) {
				ev.setAction(MotionEvent.ACTION_DOWN);
				actionPending = false;
			}

			int action = ev.getAction();

			float x = ev.getX();
			float y = ev.getY();

			switch (action) {
				// The real widget is hidden so only the copy is seen while editing; saveZoomState
				// makes it visible again.
				case MotionEvent.ACTION_DOWN:
					if (zoomedView.isVisible()) {
						zoomedView.setVisibility(View.INVISIBLE);
					}
					lastTouchX = x;
					lastTouchY = y;

					detectHandle(AngleUtil.roundToInt(x), AngleUtil.roundToInt(y));
					// A down outside the handles and frame saves at once and starts the exit; no
					// drag follows it.
					if (dragMode == 0) {
						// 点击在把手和边框之外，结束缩放
						isZooming = true;
						closeButton.setVisibility(View.INVISIBLE);

						saveZoomState();
						startExitAnimation();

					}
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Set before the final drag so this last updateLayout also writes the widget's
					// params.
					needsRelayout = true;
					onDrag(ev, x - lastTouchX, y - lastTouchY);

					dragMode = 0;
					// -1 marks that no gesture is active until the next down.
					lastTouchX = -1;
					lastTouchY = -1;
					break;

				case MotionEvent.ACTION_MOVE:
					// Deltas are taken from the previous event, so each move applies only the
					// motion since then.
					float deltaX = x - lastTouchX;
					float deltaY = y - lastTouchY;
					lastTouchX = x;
					lastTouchY = y;

					onDrag(ev, deltaX, deltaY);
					break;
			}
		}

		return true;
	}

	/**
	 * Tests which of the resize handles or the frame has been touched and sets the drag mode accordingly.
	 * @param x
	 *            x coordinate
	 * @param y
	 *            y coordinate
	 */
	private void detectHandle(int x, int y) {
		// Hit tests run in priority order: the top-left handle, then the bottom-right handle, both
		// widened by touchMargin, then the frame with no margin.
		Rect globalVisibleRect = new Rect();

		//------------ topLeftHandle ------------------
		topLeftHandle.getGlobalVisibleRect(globalVisibleRect);
		globalVisibleRect.set(globalVisibleRect.left - touchMargin, globalVisibleRect.top - touchMargin,
				globalVisibleRect.right + touchMargin, globalVisibleRect.bottom + touchMargin);
		if (globalVisibleRect.contains(x, y)) {
			// user has hit the top-left handle
			dragMode = 1;
			return;
		}

		//------------ bottomRightHandle ------------------
		bottomRightHandle.getGlobalVisibleRect(globalVisibleRect);
		globalVisibleRect.set(globalVisibleRect.left - touchMargin, globalVisibleRect.top - touchMargin,
				globalVisibleRect.right + touchMargin, globalVisibleRect.bottom + touchMargin);
		if (globalVisibleRect.contains(x, y)) {
			// user has hit the bottom-right handle
			dragMode = 2;
			return;
		}

		//------------ frameBackground ------------------
		frameBackground.getGlobalVisibleRect(globalVisibleRect);
		if (globalVisibleRect.contains(x, y)) {
			// Has the user hit the border to move the widget location?
			dragMode = 3;
			return;
		}

		this.dragMode = 0;
	}

	/**
	 * Called when the user drags to resize or move the zoomed widget.
	 */
	private void onDrag(MotionEvent ev, float deltaX, float deltaY) {

		// Resize modes finish with updateLayout(2), move mode with updateLayout(1), and mode 0
		// does nothing.
		if (dragMode != 0) {
			if (dragMode == 1 || dragMode == 2) {
				resizeByDrag(AngleUtil.roundToInt(deltaX), AngleUtil.roundToInt(deltaY));
				updateLayout(2);
			} else if (dragMode == 3) {
				moveByDrag(AngleUtil.roundToInt(deltaX), AngleUtil.roundToInt(deltaY));
				updateLayout(1);
			}
		}
	}

	/**
	 * Called while the user is dragging to resize the zoomed widget. This method ensures that the resized widget
	 * remains within the bounds of the workspace and greater than the minimum size.
	 */
	private void resizeByDrag(int deltaX, int deltaY) {
		// For the top-left handle a positive delta shrinks the widget and may take away at most
		// the size above the minimum; a negative delta grows it and may go no further than the
		// workspace edge. With cellX 100, bounds.left 0, width 300 and minimum 150, +200 becomes
		// +150 (width 150, x 250), while -120 becomes -100 (width 400, x 0).
		if (dragMode == 1) {
			// top-left drag
			if (deltaX > 0) {
				deltaX = Math.min(deltaX, this.cellWidth - minWidth);
			} else {
				// don't resize past the left of the workspace
				deltaX = -Math.min(Math.abs(deltaX), this.cellX - bounds.left);
			}

			if (deltaY > 0) {
				deltaY = Math.min(deltaY, this.cellHeight - minHeight);
			} else {
				// don't resize past the top of the workspace
				deltaY = -Math.min(Math.abs(deltaY), this.cellY - bounds.top);
			}

			// these delta X and delta Y values are measured in pixels;
			this.cellWidth -= deltaX;
			this.cellHeight -= deltaY;
			this.cellX += deltaX;
			this.cellY += deltaY;
		} else if (dragMode == 2) {
			// bottom-right drag
			if (deltaX > 0) {
				// The bottom-right handle changes only the size: growth is capped by the space
				// left to the right or bottom edge, and shrinking by the size above the minimum.
				deltaX = Math.min(deltaX, bounds.right - this.cellX - cellWidth);
			} else {
				deltaX = -Math.min(Math.abs(deltaX), this.cellWidth - minWidth);
			}
			if (deltaY > 0) {
				deltaY = Math.min(deltaY, bounds.bottom - this.cellY - cellHeight);
			} else {
				deltaY = -Math.min(Math.abs(deltaY), this.cellHeight - minHeight);
			}

			this.cellWidth += deltaX;
			this.cellHeight += deltaY;
		}
	}

	/**
	 * Called when the user is dragging to move the widget on the workspace. This method ensures that the moved widget
	 * stays within the bounds of the workspace.
	 */
	private void moveByDrag(int deltaX, int deltaY) {
		// Each axis is capped by the room on the side it moves toward: with bounds.right 1080,
		// cellX 700 and width 300, a deltaX of 120 becomes 80, putting cellX at 780.
		if (deltaX > 0) {
			deltaX = Math.min(deltaX, bounds.right - this.cellX - cellWidth);
		} else {
			deltaX = -Math.min(Math.abs(deltaX), this.cellX - bounds.left);
		}
		if (deltaY > 0) {
			deltaY = Math.min(deltaY, bounds.bottom - this.cellY - cellHeight);
		} else {
			deltaY = -Math.min(Math.abs(deltaY), this.cellY - bounds.top);
		}

		this.cellX += deltaX;
		this.cellY += deltaY;
	}

	/**
	 * Saves the new position and size of the zoomed widget to its item info and layout params.
	 */
	private void saveZoomState() {
		isZooming = true;

		if (this.zoomedView == null || this.zoomedView.getLayoutParams() == null) {
			return;
		}

		// save parameters
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) this.zoomedView.getLayoutParams();
		if (zoomedView != null) {
			// The rectangle goes to the tag's ItemInfo, and the store places the span from the
			// workspace's getSpanForSize at the item's stored cellX/cellY, not at the pixel
			// position.
			ItemInfo info = (ItemInfo) zoomedView.getTag();
			if (info != null) {
				info.left = cellX;
				info.top = cellY;
				info.width = cellWidth;
				info.height = cellHeight;

				// The stored value is the launcher's current orientation minus one. Layout and update
				// flags are cleared only when this value changes.
				int orientation = LauncherApplication.getInstance().getLauncherActivity().getCurrentOrientation() - 1;
				if (info.screenOrientation != orientation) {
					info.screenOrientation = orientation;
					lp.needsLayout = false;
					lp.needsUpdate = false;
				}

				LauncherModel model = LauncherApplication.getAppModel();
				if (model != null && info != null) {
					ScreenStore store = model.getScreenStore();
					if (store != null) {
						int[] span = ((Workspace) LauncherApplication.getInstance().getLauncherActivity()
								.getScreenView(1)).getSpanForSize(cellWidth, cellHeight);
						store.placeItemSpan(info, info.screenIndex, info.cellX, info.cellY, span[0], span[1]);
					}
				}
			}
		}

		// send joint to scene
		CellLayout layout = (CellLayout) zoomedView.getGLParent();

		CellLayout.LayoutParams currentLp = (CellLayout.LayoutParams) zoomedView.getLayoutParams();
		// The centre is read before the new size is written below, so it uses the widget's
		// previous width and height: left 100 with width 300 gives x 250.
		float[] centerPoint = { zoomedView.getLeft() + currentLp.width / 2, zoomedView.getTop() + currentLp.height / 2 };
		layout.updateJoint(zoomedView, centerPoint, layout.getPhysicsMode());

		lp.width = cellWidth;
		lp.height = cellHeight;
		lp.x = cellX;
		lp.y = cellY;
		// The widget is laid out again with the saved rectangle and shown again after being hidden
		// on touch-down.
		zoomedView.requestLayout();
		zoomedView.setVisibility(View.VISIBLE);
	}

	/**
	 * Always returns true; while locked or already exiting it does nothing, and otherwise it takes
	 * the same save-and-exit path as the close button.
	 */
	public boolean dismiss() {
		if (isLocked || isZooming) {
			return true;
		}

		isZooming = true;
		closeButton.setVisibility(View.INVISIBLE);

		saveZoomState();
		startExitAnimation();

		return true;
	}

	/**
	 * Only the close button has this listener set, and it is ignored while locked or exiting.
	 */
	@Override
	public void onClick(GLView v) {
		if (isLocked || isZooming) {
			return;
		}

		if (v == closeButton) {
			isZooming = true;
			closeButton.setVisibility(View.INVISIBLE);

			saveZoomState();
			startExitAnimation();
		}
	}

	/**
	 * Always returns false; with animate it follows the close button path, and without it it saves
	 * and tears down at once with no exit animation.
	 */
	public boolean finishZoom(boolean animate) {
		if (animate) {
			isZooming = true;
			closeButton.setVisibility(View.INVISIBLE);

			saveZoomState();
			startExitAnimation();
		} else {
			setVisibility(View.INVISIBLE);

			// save the requested size changes to the Launcher state
			saveZoomState();

			hideZoom();
		}

		return false;
	}

	/**
	 * Applies the current theme's drawables to whichever overlay views still exist; after hideZoom
	 * all of them are null and only the layout request runs.
	 */
	public void refreshTheme() {
		WidgetZoomBean widgetZoomBean = ThemeManager.getInstance().screenTheme.pageBean;
		if (closeButton != null) {
			closeButton.setImageDrawable(widgetZoomBean.getConfirm().getDrawable());
		}
		if (topLeftHandle != null) {
			topLeftHandle.setImageDrawable(widgetZoomBean.getLeftTop().getDrawable());
		}

		if (bottomRightHandle != null) {
			bottomRightHandle.setImageDrawable(widgetZoomBean.getRightBottom().getDrawable());
		}

		if (frameBackground != null) {
			frameBackground.setBackgroundDrawable(widgetZoomBean.getBackground().getDrawable());
		}

		requestLayout();
	}

	/**
	 * This function saves the current zoom state and closes the zoom viewer immediately.
	 */
	public void saveAndHide() {
		// Unlike saveZoomState it does no span placement and no joint update, always clears the
		// layout flags, and hides at once without animation.
		if (isVisible()) {
			if (zoomedView != null) {
				CellLayout.LayoutParams lp = (CellLayout.LayoutParams) zoomedView.getLayoutParams();
				ItemInfo info = (ItemInfo) zoomedView.getTag();
				if (info != null) {
					info.left = cellX;
					info.top = cellY;
					info.width = cellWidth;
					info.height = cellHeight;

					int orientation = LauncherApplication.getInstance().getLauncherActivity().getCurrentOrientation() - 1;
					// This maps the orientation value to 1 when it is 0 and to 0 otherwise,
					// before the item's Y is scaled by the screen model.
					info.screenOrientation = orientation == 0 ? orientation + 1 : 0;

					LauncherModel model = LauncherApplication.getAppModel();
					if (model != null && info != null) {
						ScreenStore store = model.getScreenStore();
						if (store != null) {
							// The store must be a ScreenModel for this cast to succeed.
							ScreenModel screenModel = (ScreenModel) store;
							screenModel.scaleItemY(info);
						}
					}
				}
				lp.width = cellWidth;
				lp.height = cellHeight;
				lp.x = cellX;
				lp.y = cellY;
				lp.needsLayout = false;
				lp.needsUpdate = false;
				closeButton.setVisibility(View.INVISIBLE);
				zoomedView.setVisibility(View.VISIBLE);
				hideZoom();
			}
		}
	}

	/**
	 * A child placed at left and top with its own size.
	 */
	public static class LayoutParams extends TopGlContainer.LayoutParams {
		/**
		 * Only wraps a source params object; attachAt and updateLayout fill in left, top, width
		 * and height afterwards.
		 */
		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
}
