/*
 * Drives a GLView tree from an ordinary Android view. requestRender posts one frame at a time to a
 * main-looper handler, no sooner than 16 ms after the last one. Each frame lays out the content if
 * needed, draws it through a shared GLCanvas, then runs actions queued for after the frame and
 * cleans up queued views. Touch events are shifted into content coordinates before dispatch. The
 * camera methods describe a perspective setup where one unit in the z = 0 plane is one pixel.
 */
package com.go.gl.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.go.gl.graphics.GLCanvas;

import java.util.ArrayList;

/**
 * 承载OpenGL视图树的android视图。视图树的布局、触摸事件和每一帧的绘制都由它驱动；
 * 提交到GL线程的任务在主线程的Looper上执行。
 */
public class GLContentView extends View {
	/** 两帧之间的间隔（毫秒） */
	private static final long FRAME_INTERVAL = 16;
	/** 竖直方向的视角 */
	private static final float FOV_Y = 45;

	/**
	 * Static, so every instance and every posted task share one queue, on the main thread.
	 */
	private static final Handler sGLHandler = new Handler(Looper.getMainLooper());
	/**
	 * Guarded by its own lock because requestCleanUp may be called from any thread.
	 */
	private static final ArrayList<GLView> sCleanupViews = new ArrayList<GLView>();

	private final boolean mTranslucent;
	private GLView mContentView;
	private ViewGroup mOverlayedViewGroup;
	private final GLCanvas mCanvas = new GLCanvas();
	private final ArrayList<Runnable> mFrameRenderedActions = new ArrayList<Runnable>();
	private boolean mEventsEnabled = true;
	private boolean mRunning = true;
	private boolean mFramePending;
	private long mLastFrameTime;
	/**
	 * Pushes the content down by this many pixels and shortens its layout height by the same
	 * amount.
	 */
	private int mTranslateY;

	private final Runnable mFrameRunnable = new Runnable() {
		@Override
		public void run() {
			// Cleared before drawing, so requestRender calls made during the draw schedule the
			// next frame.
			mFramePending = false;
			renderFrame();
		}
	};

	public GLContentView(Context context, boolean translucent) {
		super(context);
		mTranslucent = translucent;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	// ---------------------------------------------------------------- content

	public void setContentView(GLView view) {
		if (mContentView == view) {
			return;
		}
		// The old content is detached and loses its root before the new one is attached, so the
		// two are never attached together.
		if (mContentView != null) {
			mContentView.dispatchDetachedFromWindow();
			mContentView.mRootView = null;
		}
		mContentView = view;
		if (view != null) {
			view.mRootView = this;
			view.dispatchAttachedToWindow();
			view.requestLayout();
		}
		requestRender();
	}

	public GLView getContentView() {
		return mContentView;
	}

	public void setOverlayedViewGroup(ViewGroup group) {
		mOverlayedViewGroup = group;
	}

	public ViewGroup getOverlayedViewGroup() {
		return mOverlayedViewGroup;
	}

	public void setEventsEnabled(boolean enabled) {
		mEventsEnabled = enabled;
	}

	public boolean isTranslucent() {
		return mTranslucent;
	}

	/** 渲染器没有真正的像素格式，只重新绘制 */
	public void changePixelFormat(boolean translucent) {
		requestRender();
	}

	public void onOrientationChanged(boolean landscape) {
		if (mContentView != null) {
			mContentView.requestLayout();
		}
	}

	public void setTranslateY(int y) {
		if (mTranslateY != y) {
			mTranslateY = y;
			if (mContentView != null) {
				// The content height depends on mTranslateY, so a new layout is needed, not only a
				// redraw.
				mContentView.requestLayout();
			}
			requestRender();
		}
	}

	public void onPause() {
		mRunning = false;
		// Clearing mFramePending matters: otherwise it would stay true after the removed frame and
		// onResume's requestRender would never post again.
		sGLHandler.removeCallbacks(mFrameRunnable);
		mFramePending = false;
	}

	public void onResume() {
		mRunning = true;
		// Resuming also turns touch events back on, undoing any setEventsEnabled(false).
		mEventsEnabled = true;
		requestRender();
	}

	public boolean isRunning() {
		return mRunning;
	}

	// ---------------------------------------------------------------- frames

	/**
	 * 请求绘制一帧：最多每FRAME_INTERVAL毫秒一帧
	 */
	public void requestRender() {
		// Repeated requests before the posted frame runs collapse into one frame. While paused,
		// nothing is posted.
		if (mFramePending || !mRunning) {
			return;
		}
		mFramePending = true;
		// Example: last frame at 1000 ms and now 1005 ms give a delay of 11. After more than 16 ms
		// the delay is 0.
		long delay = Math.max(0, mLastFrameTime + FRAME_INTERVAL - SystemClock.uptimeMillis());
		sGLHandler.postDelayed(mFrameRunnable, delay);
	}

	void requestGLLayout() {
		requestLayout();
		requestRender();
	}

	private void layoutContent() {
		final GLView content = mContentView;
		final int w = getWidth();
		final int h = getHeight() - mTranslateY;
		// With no content, or a zero or negative size, no layout is attempted; the next onLayout
		// or frame tries again.
		if (content == null || w <= 0 || h <= 0) {
			return;
		}
		// EXACTLY specs make the content fill the view less the translated strip at the top.
		content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
	}

	private void renderFrame() {
		// Taken at the start of the frame, so the 16 ms spacing counts from when drawing began.
		mLastFrameTime = SystemClock.uptimeMillis();
		final GLView content = mContentView;
		if (content != null) {
			// A width change, such as after rotation, triggers a layout even when no layout was
			// requested.
			if (content.isLayoutRequested() || content.getWidth() != getWidth()) {
				layoutContent();
			}
			// The canvas is reused, so it is reset first to drop state left over from the previous
			// frame.
			mCanvas.reset();
			mCanvas.translate(content.getLeft(), content.getTop() + mTranslateY);
			content.draw(mCanvas);
		}
		runFrameRenderedActions();
		processCleanup();
	}

	private void runFrameRenderedActions() {
		if (mFrameRenderedActions.isEmpty()) {
			return;
		}
		// Copy and clear first, so an action that posts another one waits for the next frame
		// instead of changing this list while it is being walked.
		ArrayList<Runnable> actions = new ArrayList<Runnable>(mFrameRenderedActions);
		mFrameRenderedActions.clear();
		for (Runnable r : actions) {
			r.run();
		}
	}

	/**
	 * 在下一帧绘制完成之后执行
	 */
	public void postOnFrameRendered(Runnable action) {
		mFrameRenderedActions.add(action);
		// Requests a frame so the action runs even when nothing else would draw.
		requestRender();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		layoutContent();
		requestRender();
	}

	@Override
	public void invalidate() {
		super.invalidate();
		// Any invalidation of this view also schedules a GL frame.
		requestRender();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// As in onPause, the pending flag is cleared together with the posted frame.
		sGLHandler.removeCallbacks(mFrameRunnable);
		mFramePending = false;
	}

	// ---------------------------------------------------------------- events

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEventsEnabled || mContentView == null) {
			return false;
		}
		// Example: translateY 100 and content top 0 turn a touch at y = 300 into y = 200 in
		// content coordinates.
		final float dy = -mTranslateY - mContentView.getTop();
		final float dx = -mContentView.getLeft();
		event.offsetLocation(dx, dy);
		boolean handled = mContentView.dispatchTouchEvent(event);
		// The shift is undone after dispatch, so the caller gets the event with its original
		// coordinates.
		event.offsetLocation(-dx, -dy);
		// Returning true for ACTION_DOWN keeps the rest of the gesture coming here even when the
		// content did not handle the down.
		return handled || event.getAction() == MotionEvent.ACTION_DOWN;
	}

	// ---------------------------------------------------------------- GL thread

	public static void postToGLThread(Runnable action) {
		sGLHandler.post(action);
	}

	public static void postToGLThreadDelayed(Runnable action, long delayMillis) {
		sGLHandler.postDelayed(action, delayMillis);
	}

	public static void removeCallback(Runnable action) {
		if (action != null) {
			sGLHandler.removeCallbacks(action);
		}
	}

	/**
	 * 在下一帧之后清理视图占用的资源
	 */
	public static void requestCleanUp(GLView view) {
		if (view != null) {
			synchronized (sCleanupViews) {
				sCleanupViews.add(view);
			}
			// The cleanup runs on the handler, or after the next frame if that comes first. The
			// second run then finds the list empty.
			sGLHandler.post(new Runnable() {
				@Override
				public void run() {
					processCleanup();
				}
			});
		}
	}

	private static void processCleanup() {
		ArrayList<GLView> views;
		synchronized (sCleanupViews) {
			if (sCleanupViews.isEmpty()) {
				return;
			}
			// The list is copied under the lock and cleanup runs outside it, so threads adding
			// views are not held up by cleanup work.
			views = new ArrayList<GLView>(sCleanupViews);
			sCleanupViews.clear();
		}
		for (GLView v : views) {
			v.cleanup();
		}
	}

	/** 没有纹理缓存可清 */
	public static void clearCachedGLDrawables() {
	}

	// ---------------------------------------------------------------- camera
	// 世界坐标：x向右，y向上（屏幕y取反），参考平面z=0上一个单位为一个像素，
	// 摄像机在屏幕中心正前方，看向-z方向。

	private float getContentHeight() {
		// Never below 1, so the camera distance stays positive and finite when the view has no
		// height.
		return Math.max(1, getHeight() - mTranslateY);
	}

	public float getCameraZ() {
		// The distance at which a 45 degree vertical view covers the content height exactly.
		// Example: a height of 1000 gives 500 / tan 22.5° ≈ 1207.
		return (float) (getContentHeight() / 2 / Math.tan(Math.toRadians(FOV_Y / 2)));
	}

	public float getHalfFovX() {
		// Follows from the width and the camera distance, so the horizontal angle changes with the
		// aspect ratio.
		return (float) Math.toDegrees(Math.atan(getWidth() / 2f / getCameraZ()));
	}

	public void getCameraWorldPosition(float[] out) {
		out[0] = getWidth() / 2f;
		// Negative because world y points up while screen y points down, so the screen centre sits
		// at -height / 2.
		out[1] = -getContentHeight() / 2f;
		out[2] = getCameraZ();
	}

	/** 参考平面原点相对于摄像机轴的位置 */
	public float[] getRefPosition() {
		// A new array is allocated on every call.
		return new float[] { -getWidth() / 2f, getContentHeight() / 2f, 0 };
	}

	/** 深度z处的物体投影到参考平面上的缩放比例 */
	public float getProjectScale(float z) {
		final float cameraZ = getCameraZ();
		// Example: z = 0 gives 1, and z = -cameraZ, twice as far from the camera, gives 0.5.
		return cameraZ / (cameraZ - z);
	}

	public float getDepthForProjectScale(float scale) {
		// Inverse of getProjectScale: a scale of 0.5 gives z = -cameraZ.
		return getCameraZ() * (1 - 1 / scale);
	}

	/**
	 * 深度z处视锥体的截面：左、上、右、下（世界坐标）
	 */
	public void getFrustumZPlane(float z, float[] out) {
		final float s = getProjectScale(z);
		final float cx = getWidth() / 2f;
		final float cy = -getContentHeight() / 2f;
		// Half extents are divided by the scale, so at a scale of 0.5 the section is twice the
		// view's size.
		final float hw = getWidth() / 2f / s;
		final float hh = getContentHeight() / 2f / s;
		final float[] v = { cx - hw, cy + hh, cx + hw, cy - hh };
		// Copies only as many of the four values as out has room for.
		System.arraycopy(v, 0, out, 0, Math.min(out.length, 4));
	}

	public void projectFromWorldToReferencePlane(float x, float y, float z, float[] out) {
		final float s = getProjectScale(z);
		final float cx = getWidth() / 2f;
		final float cy = -getContentHeight() / 2f;
		// Moves the point toward the screen centre by the projected scale;
		// unprojectFromReferencePlane divides by it to undo this.
		out[0] = cx + (x - cx) * s;
		out[1] = cy + (y - cy) * s;
		if (out.length > 2) {
			out[2] = 0;
		}
	}

	public void unprojectFromReferencePlane(float x, float y, float z, float[] out) {
		final float s = getProjectScale(z);
		final float cx = getWidth() / 2f;
		final float cy = -getContentHeight() / 2f;
		out[0] = cx + (x - cx) / s;
		out[1] = cy + (y - cy) / s;
		if (out.length > 2) {
			out[2] = z;
		}
	}
}
