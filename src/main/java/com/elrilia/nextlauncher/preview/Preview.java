/*
 * Keeps the preview's state in fields shared by touch handling, the ScreenScroller callbacks and
 * the PageEffect it serves as EffectHost. currentScreen and screenCount drive the effect,
 * interactionMode and the drag fields track a card drag, and layoutCards computes the card and
 * touch rects that other methods read. setLauncher must come before showing and before
 * setPreviewController, since both read the launcher or its workspace. Showing runs onShow through
 * setVisibility, and closing goes through exitPreview and dismiss.
 */
package com.elrilia.nextlauncher.preview;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.go.gl.animation.Transformation3D;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.scroller.ScreenScroller;
import com.go.gl.scroller.ScreenScrollerListener;
import com.go.gl.util.Ray1;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.elrilia.framework.EventDispatcher;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.drag.DragController;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.workspace.Workspace;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen preview (dispatcher 3): the home screens drawn side by side as cards by a PageEffect. A
 * tap on the current card's add rect adds a screen, on its delete rect deletes it (with a confirm
 * when it holds items, never the last one), elsewhere on the card jumps to it; a long press on the
 * card drags it to another place. Changes go to the workspace and the screen table through the
 * PreviewController.
 */
public class Preview extends GLFrameLayout implements ScreenScrollerListener, EffectHost, EventDispatcher {

	/**
	 * Values of state: CLOSED while hidden, and IDLE once onShow has run or event 4007 arrives.
	 * resetDragState turns DRAG back into IDLE.
	 */
	static final int STATE_IDLE = 0;
	static final int STATE_DRAG = 6;
	static final int STATE_CLOSED = 65538;
	static final int STATE_ENTERED = 65545;

	private static final int MSG_EXIT = 1;
	private static final float CARD_SCALE = 0.6f;

	int state = STATE_CLOSED;
	int currentScreen;
	int screenCount;
	int lastScreen;
	/** 1: scrolling and dragging wrap around */
	int loopMode = 0;
	/** screens appended after the real ones (the "add a screen" card) */
	int extraScreens = 0;
	boolean editable = true;
	/** 0 idle, 1 scrolling, 2 dragging a card */
	int interactionMode = 0;
	/**
	 * dragStartIndex is where the card began, dragIndex is where it would land and dragDelta is
	 * the card widths moved; resetDragState sets them back to -1, -1 and 0.
	 */
	int dragIndex = -1;
	int dragStartIndex = -1;
	int dragDelta = 0;
	boolean dragActive = false;
	int dragX = -1;
	int dragY = -1;
	int touchX;
	int touchY;
	float flingDistance;
	int dispatchId = 3;

	ScreenScroller scroller;
	final Handler handler = new PreviewHandler(this);
	final EdgeScrollTask edgeScrollTask = new EdgeScrollTask(this);
	final Rect edgeBounds = new Rect();
	final Rect addScreenRect = new Rect();
	final Rect deleteScreenRect = new Rect();
	final Rect closeRect = new Rect();
	final Rect lastScreenRect = new Rect();
	final float[] cameraPos = new float[3];
	final float[] surfacePoint = new float[3];
	final Ray1 ray = new Ray1();
	final Ray1 localRay = new Ray1();
	final Transformation3D cameraTransform = new Transformation3D();
	final PageHighlighter pageController = new PageHighlighter();
	final FlingScroller flingScroller = new FlingScroller();
	/** the workspace, whose screens are shown */
	GLViewGroup screenContainer;
	PageEffect effect;

	private LauncherHost launcher;
	private PreviewController controller;
	private DragController dragController;
	private HashMap screenItems;
	private Runnable pendingAddTask;
	/**
	 * One-shot screen to open on: onShow uses it when it is in range and then resets it to -1.
	 */
	private int targetScreen = -1;
	private int effectType = -1;
	private int highlightedScreen = -1;
	private float downX;
	private boolean ready = false;
	private String hint;
	private long hintUntil;

	public Preview(Context context) {
		this(context, null);
	}

	public Preview(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new ScreenScroller(context, this);
		// effectType starts at -1, so this always builds the first effect.
		setEffector(0);
		setOnClickListener(new PreviewClickListener(this));
		setOnLongClickListener(new PreviewLongClickListener(this));
		// Registers this with the application as an event dispatcher, so dispatch can receive
		// events.
		LauncherApplication.registerCallback(this);
	}

	public void setLauncher(LauncherHost launcher) {
		this.launcher = launcher;
		// The launcher's screen view 1 becomes screenContainer only when it is a GLViewGroup; any
		// other view leaves the field unchanged.
		GLView workspace = launcher.getScreenView(1);
		if (workspace instanceof GLViewGroup) {
			screenContainer = (GLViewGroup) workspace;
		}
	}

	public void setPreviewController(PreviewController controller) {
		this.controller = controller;
		// Binding happens only if setLauncher ran first.
		if (launcher != null) {
			controller.bindActivity(launcher);
		}
	}

	public void setDragController(DragController controller) {
		dragController = controller;
	}

	/**
	 * The items of each screen (screen index to list), for the cards.
	 */
	public void setScreenItems(HashMap map) {
		screenItems = map;
		invalidate();
	}

	/**
	 * Chooses how the cards are laid out: 1 the second cylinder, otherwise the first.
	 */
	public void setEffector(int type) {
		// Asking for the current type keeps the existing effect and its state. Any value other
		// than 1 builds CylinderEffect.
		if (type == effectType && effect != null) {
			return;
		}
		effectType = type;
		effect = type == 1 ? new CylinderEffect2(this) : new CylinderEffect(this);
		layoutCards();
	}

	public void setCurrentScreen(int screen) {
		// Negative screens clamp to 0, and lastScreen and the scroller follow.
		currentScreen = Math.max(0, screen);
		lastScreen = currentScreen;
		scroller.setCurrentScreen(currentScreen);
	}

	public void setTargetScreen(int screen) {
		targetScreen = screen;
	}

	// ---------------------------------------------------------------- showing

	@Override
	public void setVisibility(int visibility) {
		// Computed before super changes visibility, so onShow runs only on a change into VISIBLE
		// and repeated VISIBLE calls do not reset the preview.
		boolean show = visibility == View.VISIBLE && getVisibility() != View.VISIBLE;
		super.setVisibility(visibility);
		if (show) {
			onShow();
		} else if (visibility != View.VISIBLE) {
			// Any non-visible value closes the preview and clears ready.
			state = STATE_CLOSED;
			ready = false;
		}
	}

	private void onShow() {
		refreshScreenCount();
		// with no target it opens on the screen the desktop shows, the one it goes back to
		currentScreen = targetScreen >= 0 && targetScreen < screenCount ? targetScreen
				: ((Workspace) screenContainer).getCurrentScreen();
		targetScreen = -1;
		scroller.setCurrentScreen(currentScreen);
		// A drag left over from a previous showing is dropped before the cards are laid out for
		// this one.
		resetDragState();
		layoutCards();
		state = STATE_IDLE;
		ready = true;
		invalidate();
	}

	/**
	 * Closed, or shown and idle (no card dragged): the dock takes touches only then.
	 */
	public boolean isReady() {
		return state == STATE_CLOSED || ready && state == STATE_IDLE;
	}

	/**
	 * Called before the dock slides the preview in.
	 */
	public void prepare() {
		refreshScreenCount();
		layoutCards();
	}

	public void update(boolean enabled) {
		editable = enabled;
		invalidate();
	}

	public void updatePreview() {
		refreshScreenCount();
		invalidate();
	}

	public void reset() {
		resetDragState();
		effect.resetState();
		invalidate();
	}

	public void dismiss() {
		handler.removeMessages(MSG_EXIT);
		resetDragState();
		state = STATE_CLOSED;
	}

	/**
	 * Back to the workspace on the screen now shown.
	 */
	public void exitPreview() {
		// An already closed preview does nothing, so repeated exits have no further effect.
		if (state == STATE_CLOSED) {
			return;
		}
		if (controller != null) {
			// Focus goes to the shown screen before dismiss resets the drag state.
			controller.focusPage(currentScreen);
		}
		dismiss();
		if (launcher != null) {
			// With a launcher, the return goes through its command 1; without one, the preview
			// just hides itself.
			launcher.handleCommand(1, true, (Object[]) null);
		} else {
			setVisibility(View.GONE);
		}
	}

	public boolean handleBack() {
		// Back during a card drag cancels the drag without moving the screen and keeps the preview
		// open.
		if (interactionMode == 2) {
			finishDrag(false);
			return true;
		}
		exitPreview();
		return true;
	}

	public boolean onHomePressed(boolean anim) {
		exitPreview();
		return true;
	}

	public void onOrientationChanged() {
		layoutCards();
		requestLayout();
	}

	void showHint(String text, boolean toast, long duration) {
		hint = text;
		hintUntil = System.currentTimeMillis() + duration;
		if (toast) {
			Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
		}
		invalidate();
	}

	// ---------------------------------------------------------------- screens

	private void refreshScreenCount() {
		// Example: 5 workspace screens and extraScreens 1 give 6, and a currentScreen of 7 clamps
		// to 5. The scroller never gets fewer than 1 screen.
		screenCount = (screenContainer != null ? screenContainer.getChildCount() : 0) + extraScreens;
		scroller.setScreenCount(Math.max(1, screenCount));
		if (currentScreen >= screenCount) {
			currentScreen = Math.max(0, screenCount - 1);
		}
		if (effect != null) {
			effect.updateCount(screenCount);
		}
	}

	/**
	 * Adds a screen after the last one and shows it.
	 */
	public void addScreen() {
		// Goes on only when selectFirstPage reports success. An early return leaves any
		// pendingAddTask set until the next successful add.
		if (controller == null || !controller.selectFirstPage()) {
			return;
		}
		refreshScreenCount();
		// Lands on the last real screen before the extra cards: 6 counted with 1 extra gives index
		// 4.
		currentScreen = Math.max(0, screenCount - 1 - extraScreens);
		scroller.gotoScreen(currentScreen, 300, true);
		layoutCards();
		// The task is taken and cleared before posting, so it runs once, and posting runs it after
		// this call returns.
		Runnable task = pendingAddTask;
		pendingAddTask = null;
		if (task != null) {
			post(task);
		}
	}

	/**
	 * On the "add" card past the last screen: makes it a real screen.
	 */
	public void addLastScreen() {
		addScreen();
	}

	/**
	 * Adds a screen, then runs task (placing an item there).
	 */
	public void addScreenThen(Runnable task) {
		pendingAddTask = task;
		addScreen();
	}

	/**
	 * Deletes the current screen; the last one is never deleted.
	 */
	public void deleteScreen() {
		// Also does nothing without a controller or a workspace.
		if (controller == null || screenContainer == null || screenContainer.getChildCount() <= 1) {
			return;
		}
		int index = currentScreen;
		controller.selectPage(index);
		refreshScreenCount();
		// Stays on the same index, clamped to the new count: deleting index 4 of 5 screens with no
		// extras leaves index 3.
		currentScreen = Math.min(index, Math.max(0, screenCount - 1));
		scroller.setCurrentScreen(currentScreen);
		layoutCards();
		invalidate();
	}

	void scrollToScreen(int screen) {
		if (screen >= 0 && screen < screenCount) {
			scroller.gotoScreen(screen, 300, true);
		}
	}

	boolean isAnimating() {
		// Counts a view animation, a running fling ease-back or an unfinished scroll.
		return getAnimation() != null || flingScroller.running || !scroller.isFinished();
	}

	@Override
	public boolean dispatch(Object caller, int eventType, int viewId, Object... params) {
		// Events 4007 and 4008 set IDLE and exit the preview, and every event type reports handled
		// by returning true.
		switch (eventType) {
			case 4007:
				state = STATE_IDLE;
				break;
			case 4008:
				exitPreview();
				break;
			case 4011:
				// the confirm dialog's answer to deleting a screen that holds items
				if (params != null && params.length > 0 && Boolean.TRUE.equals(params[0])) {
					deleteScreen();
				}
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public long getDispatcherId() {
		return dispatchId;
	}

	// ---------------------------------------------------------------- dragging a card

	void resetDragState() {
		// Also cancels a pending edge scroll, so it cannot fire after the drag ends.
		handler.removeCallbacks(edgeScrollTask);
		interactionMode = 0;
		dragIndex = -1;
		dragStartIndex = -1;
		dragDelta = 0;
		dragActive = false;
		if (effect != null) {
			effect.setDragging(false);
		}
		if (state == STATE_DRAG) {
			state = STATE_IDLE;
		}
	}

	/**
	 * The dragged card ends at dragIndex: the screen moves there when moved is set.
	 */
	private void finishDrag(boolean moved) {
		// Read before resetDragState, which sets both to -1.
		int from = dragStartIndex;
		int to = dragIndex;
		resetDragState();
		// The page moves only on a real release (moved) to a different place; a cancel or a drop
		// in place just redraws.
		if (moved && controller != null && from >= 0 && to >= 0 && from != to) {
			controller.movePage(from, to);
			currentScreen = to;
			scroller.setCurrentScreen(to);
		}
		invalidate();
	}

	/**
	 * Follows a drag over the preview (an item dragged from the workspace, or a card); past an
	 * edge the preview scrolls.
	 */
	public void dragTo(int x, int y, boolean start) {
		dragX = x;
		dragY = y;
		dragActive = true;
		// Each move cancels the pending scroll and, while outside edgeBounds, posts a new one. The
		// preview therefore scrolls only after the drag stays past an edge for 1000 ms; direction
		// 0 is left and 1 is right.
		handler.removeCallbacks(edgeScrollTask);
		if (x < edgeBounds.left) {
			edgeScrollTask.setDirection(0);
			handler.postDelayed(edgeScrollTask, 1000);
		} else if (x > edgeBounds.right) {
			edgeScrollTask.setDirection(1);
			handler.postDelayed(edgeScrollTask, 1000);
		}
		invalidate();
	}

	// ---------------------------------------------------------------- touch

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_MASK strips the pointer index bits.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		touchX = (int) event.getX();
		touchY = (int) event.getY();
		if (interactionMode == 2) {
			if (action == MotionEvent.ACTION_MOVE) {
				// each card width dragged moves the card one place
				int step = Math.max(1, closeRect.width());
				dragDelta = (int) ((event.getX() - downX) / step);
				effect.setDragOffset(event.getX(), downX);
				int target = dragStartIndex + dragDelta;
				dragIndex = Math.max(0, Math.min(screenCount - 1 - extraScreens, target));
				invalidate();
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				finishDrag(action == MotionEvent.ACTION_UP);
			}
			// A card drag consumes every event and keeps it away from the scroller and click
			// handling.
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			// downX is kept as the origin for a card drag's offsets.
			downX = event.getX();
		}
		// The scroller sees every event, and super then drives the click and long-click listeners.
		scroller.onTouchEvent(event, action);
		return super.onTouchEvent(event);
	}

	// ---------------------------------------------------------------- layout and drawing

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutCards();
	}

	/**
	 * The current card sits in the middle; its add and delete rects are the strips under and over
	 * it, the last-screen rect covers it when it is the "add" card.
	 */
	private void layoutCards() {
		int w = getWidth();
		// above the dock, which lies over the preview and takes the touches on its band
		int h = getHeight() - getResources().getDimensionPixelSize(R.dimen.dock_layout_height);
		// Nothing is computed until the view has a size; onSizeChanged calls this again once it
		// does.
		if (w <= 0 || h <= 0) {
			return;
		}
		int cardW = (int) (w * CARD_SCALE);
		int cardH = (int) (h * CARD_SCALE);
		int left = (w - cardW) / 2;
		int top = (h - cardH) / 2;
		// Example: w 1080 and h 1600 give a 648x960 card at (216, 320) and strips of 120. The
		// delete rect then spans y 200 to 320, the add rect y 1280 to 1400, and edgeBounds x 108
		// to 972.
		int strip = Math.max(1, cardH / 8);
		closeRect.set(left, top, left + cardW, top + cardH);
		lastScreenRect.set(closeRect);
		deleteScreenRect.set(left, top - strip, left + cardW, top);
		addScreenRect.set(left, top + cardH, left + cardW, top + cardH + strip);
		// The edge scroll zone is the outer half of each side margin.
		edgeBounds.set(left / 2, 0, w - left / 2, h);
		scroller.setScreenSize(w, h);
		if (effect != null) {
			effect.setupLayout(cardW, cardH, w, h, currentScreen);
		}
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		// The scroller and the fling ease-back advance before the effect draws, so each frame uses
		// the latest offset.
		scroller.computeScrollOffset();
		flingScroller.step();
		if (effect != null && screenCount > 0) {
			effect.drawEffect(canvas);
		}
		super.dispatchDraw(canvas);
		// The hint is dropped on the first frame after its time runs out.
		if (hint != null && System.currentTimeMillis() > hintUntil) {
			hint = null;
		}
	}

	// ---------------------------------------------------------------- EffectHost

	@Override
	public void applyCameraTransform(float[] resultPosition, Transformation3D transform, float[] screenSize,
			float[] cameraPosition) {
		// Only cameraPosition is filled, from the root view's camera; the other arguments are left
		// as they are.
		if (cameraPosition != null && getGLRootView() != null) {
			getGLRootView().getCameraWorldPosition(cameraPosition);
		}
	}

	@Override
	public void drawScreen(GLCanvas canvas, int n) {
		// Indexes past the workspace's children, such as the extra cards, draw nothing.
		if (screenContainer == null || n < 0 || n >= screenContainer.getChildCount()) {
			return;
		}
		GLView screen = screenContainer.getChildAt(n);
		// save and restoreToCount confine the card scale to this screen.
		int save = canvas.save();
		canvas.scale(CARD_SCALE, CARD_SCALE);
		screen.draw(canvas);
		canvas.restoreToCount(save);
	}

	@Override
	public float getPageAngle(int pageIndex) {
		// Spreads pages evenly round a circle: 4 screens give 0, 90, 180 and 270 degrees.
		return screenCount > 0 ? 360.0f * pageIndex / screenCount : 0.0f;
	}

	@Override
	public int getPivotX() {
		return getWidth() / 2;
	}

	@Override
	public int getPivotY() {
		return getHeight() / 2;
	}

	@Override
	public int getSpacing() {
		// A tenth of the width with scale 0.6: 1080 px gives 108.
		return (int) (getWidth() * (1.0f - CARD_SCALE) / 4);
	}

	@Override
	public int getMarginTop() {
		return closeRect.top;
	}

	@Override
	public int getMarginLeft() {
		return closeRect.left;
	}

	@Override
	public int getVisibleCount() {
		// At most three cards are drawn.
		return Math.min(3, screenCount);
	}

	@Override
	public float getCurveFactor() {
		return 1.0f;
	}

	@Override
	public int getMinMargin() {
		return getSpacing();
	}

	@Override
	public int getCurrentScreen() {
		return currentScreen;
	}

	@Override
	public float getDefaultScale() {
		return CARD_SCALE;
	}

	@Override
	public int getScreenTotal() {
		return screenCount;
	}

	// ---------------------------------------------------------------- ScreenScrollerListener

	@Override
	public ScreenScroller getScreenScroller() {
		return scroller;
	}

	@Override
	public void setScreenScroller(ScreenScroller s) {
		scroller = s;
	}

	@Override
	public void onFlingIntercepted() {
	}

	@Override
	public void onScrollStart() {
		// A scroll does not replace an active card drag.
		interactionMode = interactionMode == 2 ? 2 : 1;
	}

	@Override
	public void onFlingStart() {
	}

	@Override
	public void onScrollChanged(int newScroll, int oldScroll) {
		if (effect != null && getWidth() > 0) {
			// The offset is in screen widths: scroll 540 at width 1080 gives 0.5.
			effect.setScrollOffset((float) newScroll / getWidth());
		}
		invalidate();
	}

	@Override
	public void onScreenChanged(int newScreen, int oldScreen) {
		currentScreen = newScreen;
	}

	@Override
	public void onScrollFinish(int screen) {
		currentScreen = screen;
		lastScreen = screen;
		// Only a scroll's mode ends here; a card drag stays until finishDrag.
		if (interactionMode == 1) {
			interactionMode = 0;
		}
		invalidate();
	}

	@Override
	public void cleanup() {
		// A null token removes every callback and message, including edge scrolls and MSG_EXIT.
		handler.removeCallbacksAndMessages(null);
		super.cleanup();
	}

	/**
	 * Marks the card a drag has entered.
	 */
	final class PageHighlighter {
		void highlightPage(int page) {
			highlightedScreen = page;
			invalidate();
		}
	}

	/**
	 * Eases a scroll offset of the cards back to rest after a fling (StartScrollTask).
	 */
	final class FlingScroller {
		boolean running;
		private float distance;
		private long duration;
		private long startTime;

		void start(float distance, long duration) {
			this.distance = distance;
			// At least 1 ms, so step never divides by zero.
			this.duration = Math.max(1, duration);
			startTime = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
			running = true;
		}

		void step() {
			if (!running) {
				return;
			}
			float t = Math.min(1.0f,
					(android.view.animation.AnimationUtils.currentAnimationTimeMillis() - startTime) / (float) duration);
			if (effect != null && getWidth() > 0) {
				// Linear ease to rest: distance 540 at width 1080 gives offset 0.5 at the start,
				// 0.25 halfway and 0 at the end.
				effect.setScrollOffset(distance * (1.0f - t) / getWidth());
			}
			if (t >= 1.0f) {
				running = false;
			} else {
				// Keeps frames coming until t reaches 1; the last step has already set offset 0.
				invalidate();
			}
		}
	}
}
