/*
 * Lays each child screen one screen width to the right of the previous one, and the ScreenScroller
 * moves this view's scroll across them; its callbacks keep the indicators, the current screen and
 * the wallpaper offset in step. Touches split three ways: horizontal moves go to the scroller, a
 * vertical swipe or an empty-spot double tap becomes a launcher gesture event, and taps and long
 * presses on item views launch apps, open folders, or start a drag together with a popup menu. A
 * drop moves an item, puts it into a folder or makes a folder of two icons, and every change of
 * place is written back to the ScreenStore.
 */
package com.elrilia.nextlauncher.workspace;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.go.gl.animation.AlphaAnimation;
import com.go.gl.animation.Animation;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.scroller.ScreenScroller;
import com.go.gl.scroller.ScreenScrollerListener;
import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.go.gl.view.GLViewWrapper;
import com.elrilia.component.LayoutListener;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ItemInfoFactory;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.framework.EventDispatcher;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.framework.ScreenStore;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.LauncherAppWidgetInfo;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.appdrawer.AllAppsSlidingView;
import com.elrilia.nextlauncher.appdrawer.AppdrawerPreview;
import com.elrilia.nextlauncher.deletezone.DeleteZone;
import com.elrilia.nextlauncher.dock.Dock;
import com.elrilia.nextlauncher.drag.DragController;
import com.elrilia.nextlauncher.drag.DragInfo;
import com.elrilia.nextlauncher.drag.DragScroller;
import com.elrilia.nextlauncher.drag.DragSource;
import com.elrilia.nextlauncher.drag.DragSource2;
import com.elrilia.nextlauncher.drag.DragView;
import com.elrilia.nextlauncher.drag.DropTarget;
import com.elrilia.nextlauncher.folder.FolderListener;
import com.elrilia.nextlauncher.folder.FolderStateListener;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.indicator.IndicatorListener;
import com.elrilia.nextlauncher.indicator.SliderIndicator;
import com.elrilia.nextlauncher.indicator.SmartIndicator;
import com.elrilia.nextlauncher.multiselect.MultiGatherView;
import com.elrilia.nextlauncher.multiselect.MultiSelectContainer;
import com.elrilia.nextlauncher.multiselect.MultiSelectController;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.popupmenu.PopupMenuBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home screens: a GL view group of CellLayout screens side by side, paged by a
 * ScreenScroller. It shows the items bound from the workspace table, launches a tapped icon,
 * starts a drag on a long press (a drag source, drop target and edge scroller for the
 * DragController), and is event dispatcher 1.
 */
public class Workspace extends GLViewGroup implements DragSource, DragSource2, DropTarget,
		DragScroller, MultiSelectContainer, EventDispatcher, ScreenScrollerListener,
		IndicatorListener, GLView.OnClickListener, GLView.OnLongClickListener {

	/**
	 * Moves the pages: snaps to a screen or settles on the nearest one.
	 */
	class PageManager {
		/**
		 * Does nothing while there is no scroller; otherwise it uses the duration last set through
		 * setScrollSpeed.
		 */
		void snapTo(int screen) {
			if (scroller != null) {
				scroller.gotoScreen(screen, scrollDuration, true);
			}
		}

		void settle() {
			snapTo(currentPage());
		}

		int currentPage() {
			// Falls back to the workspace's own field when there is no scroller.
			return scroller != null ? scroller.getCurrentScreen() : currentScreen;
		}
	}

	/**
	 * Told once a batch of item animations has finished.
	 */
	interface AnimationsCallback {
		void onAnimationsFinished();
	}

	/**
	 * The default page snap time in ms; setScrollSpeed scales it between twice this value and
	 * zero.
	 */
	private static final int DEFAULT_SCROLL_DURATION = 450;
	/**
	 * Two taps on empty spots closer together than this many ms count as a double tap.
	 */
	private static final long DOUBLE_TAP_TIMEOUT = 300L;

	DragController dragController;
	final PageManager pageManager = new PageManager();
	ScreenScroller scroller;
	/**
	 * onClick posts message 3 with a folder view, and cancelPendingActions drops messages 2 and 4.
	 */
	final WorkspaceHandler handler = new WorkspaceHandler(this);
	ScreenStore itemModel;
	GLView pendingView;
	/**
	 * The id the dragged item had when the drag began here. onDropCompleted uses it to delete the
	 * right row after the dock has given the item a new id.
	 */
	private long draggedId;
	GLView dropView;
	GLView hiddenView;
	final ArrayList<GLView> fadeInViews = new ArrayList<GLView>();
	int pendingAnimationCount;
	int itemAnimationCount;
	boolean itemAnimating;
	boolean childAnimating;
	boolean gatherAnimating;
	boolean gatherPending;
	boolean gatherBusy;
	boolean folderPending;
	boolean dropPending;
	boolean removalPending;
	boolean dragDisabled;
	AnimationsCallback animationCallback;
	LayoutListener paddingCallback;
	/**
	 * 0 means idle, 1 a page scroll (set by onScrollStart), and 2 a vertical gesture in progress.
	 */
	int touchState;
	int targetScreen;

	private LauncherHost launcher;
	private MultiSelectController multiSelectController;
	private AutoLayoutLayer autoLayoutLayer;
	private WidgetZoomLayer widgetZoomLayer;
	private SliderIndicator sliderIndicator;
	private SmartIndicator smartIndicator;
	private FolderStateListener folderStateListener;
	private CellPositioner cellFinder;
	private final WorkspaceMenuHandler menuHandler;

	/**
	 * The index of the shown screen, kept in step by the scroller callbacks, setCurrentScreen and
	 * setScreenCount.
	 */
	private int currentScreen;
	private int screenCount;
	/**
	 * The mode given to switchState, where 0 is normal. onInterceptTouchEvent handles touches only
	 * in modes 0 and 2 and takes every touch in any other mode.
	 */
	private int state;
	private int displayMode;
	private int dropState = 1;
	private int indicatorStyle;
	private int scrollDuration = DEFAULT_SCROLL_DURATION;
	private int selectState;
	private boolean touchEnabled = true;
	private boolean editMode;
	private boolean previewMode;
	private boolean visibleToUser = true;
	private boolean animating;
	private boolean looping;
	private boolean configChanging;
	private boolean titleShown = true;
	private boolean smartIndicatorEnabled;
	private boolean dockHidden;
	private boolean wallpaperScrollDelay;
	/**
	 * Scratch space for an item's position in the top container; it is cloned before being handed
	 * to the menu.
	 */
	private final int[] tmpLocation = new int[2];
	/**
	 * Where the current touch went down. It is used for the slop checks, the swipe distance and
	 * the drag's grab point.
	 */
	private float downX;
	private float downY;
	/**
	 * The largest number of fingers seen during the current touch; more than one turns a swipe
	 * into the two-finger gesture.
	 */
	private int maxPointers;
	private long lastTapTime;
	/**
	 * The down point in the parent's coordinates, compared with drag moves to decide when the
	 * popup menu closes.
	 */
	private int dragStartX;
	private int dragStartY;
	private final Rect tmpRect = new Rect();

	public Workspace(Context context) {
		this(context, null);
	}

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The scroller is created first because addView, onMeasure and touch handling all call
		// into it.
		scroller = new ScreenScroller(context, this);
		scroller.setDuration(scrollDuration);
		cellFinder = new CellPositioner(this, WorkspaceMetrics.getInstance(context));
		menuHandler = new WorkspaceMenuHandler(context);
		if (LauncherApplication.getAppModel() != null) {
			// Without an app model, itemModel stays null and no change of place is saved.
			itemModel = LauncherApplication.getAppModel().getScreenStore();
		}
		LauncherApplication.registerCallback(this);
	}

	// ---- wiring ----

	public void setLauncher(LauncherHost host) {
		launcher = host;
		// the wallpaper follows this launcher's window and is refreshed when it changes
		WallpaperController.release();
		WallpaperController.getInstance(host.getActivity()).registerWallpaperReceiver(host.getActivity());
	}

	public void setDragController(DragController controller) {
		dragController = controller;
	}

	public void setMultiSelectController(MultiSelectController controller) {
		multiSelectController = controller;
		// The menu handler gets the same controller, so its actions can see the current selection.
		menuHandler.setMultiSelectManager(controller);
	}

	public MultiSelectController getMultiSelectController() {
		return multiSelectController;
	}

	public void setAutoLayoutLayer(AutoLayoutLayer layer) {
		autoLayoutLayer = layer;
	}

	public AutoLayoutLayer getLayoutPanel() {
		return autoLayoutLayer;
	}

	public void setWidgetZoomLayer(WidgetZoomLayer layer) {
		widgetZoomLayer = layer;
	}

	public void setSliderIndicator(SliderIndicator indicator) {
		sliderIndicator = indicator;
		if (indicator != null) {
			indicator.setListener(this);
			// The slider takes the theme's indicator images, as the drawer's does; setCount needs them.
			com.elrilia.nextlauncher.theme.bean.IndicatorBean bean = com.elrilia.nextlauncher.theme.ThemeManager
					.getInstance().screenTheme.indicator;
			indicator.setDrawables(bean.getCurrent().getDrawable(), bean.getScrolling().getDrawable());
		}
		updateIndicator();
	}

	public void setSmartIndicator(SmartIndicator indicator) {
		smartIndicator = indicator;
		if (indicator != null) {
			indicator.setListener(this);
			// The thumb is the theme's smart indicator image; it must be set before the first layout.
			indicator.setIndicatorDrawable(com.elrilia.nextlauncher.theme.ThemeManager.getInstance().screenTheme.indicator
					.getNextIndicator().getGLDrawable());
		}
		// Shown only when the smart indicator is turned on in the settings.
		setSmartIndicatorEnabled(LauncherApplication.getPrefs().getDesktopPrefs().isSmartIndicator());
	}

	/**
	 * 0 slider, 1 dot; the slider is only shown for its own style.
	 */
	public void setIndicatorStyle(int style) {
		indicatorStyle = style;
		if (sliderIndicator != null) {
			// Either the dot style or the smart indicator hides the slider; for example, style 0
			// with the smart indicator on leaves the slider gone.
			sliderIndicator.setVisibility(style == 0 && !smartIndicatorEnabled ? VISIBLE : GONE);
		}
		updateIndicator();
	}

	public void setSmartIndicatorEnabled(boolean enabled) {
		smartIndicatorEnabled = enabled;
		if (smartIndicator != null) {
			smartIndicator.setVisibility(enabled ? VISIBLE : GONE);
		}
		// Re-applies the style, so the slider's visibility follows the new smart setting.
		setIndicatorStyle(indicatorStyle);
	}

	public void setFolderStateListener(FolderStateListener listener) {
		folderStateListener = listener;
	}

	public FolderListener getFolderListener() {
		GLView view = getChildAt(currentScreen);
		// Null when the current screen is not a FolderListener or there is no child at that index.
		return view instanceof FolderListener ? (FolderListener) view : null;
	}

	public CellPositioner getCellFinder() {
		return cellFinder;
	}

	// ---- screens ----

	public void setScreenCount(int count) {
		screenCount = count;
		scroller.setScreenCount(count);
		// Keeps currentScreen in range; for example, a count of 3 moves screen 5 to 2, and a count
		// of 0 moves it to 0. Only the field changes, not the scroll.
		if (currentScreen >= count) {
			currentScreen = Math.max(0, count - 1);
		}
	}

	public int getPageCount() {
		// Counts the child views, which can differ from the screenCount set above.
		return getChildCount();
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	public int getCurrentPage() {
		return currentScreen;
	}

	/** The state MultiSelectController gave this container (1, the workspace page). */
	public int getState() {
		return selectState;
	}

	/** The workspace's own mode, 0 when normal. */
	public int getMode() {
		return state;
	}

	public void switchState(int newState, int screen) {
		state = newState;
		if (screen >= 0) {
			snapToScreen(screen);
		}
	}

	public void setCurrentScreen(int screen) {
		// Out-of-range requests are ignored rather than clamped, unlike in snapToScreen.
		if (screen < 0 || screen >= getChildCount()) {
			return;
		}
		int old = currentScreen;
		currentScreen = screen;
		// Jumps without animation; onScreenChanged is called directly so the indicators follow the
		// jump.
		scroller.setCurrentScreen(screen);
		onScreenChanged(screen, old);
		invalidate();
	}

	public void snapToScreen(int screen) {
		// Clamps to the existing screens; for example, 7 with 4 screens snaps to 3. With no
		// screens, min gives -1 and max raises it to 0.
		targetScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		pageManager.snapTo(targetScreen);
	}

	public boolean isScrolling() {
		return scroller != null && !scroller.isFinished();
	}

	@Override
	public void addView(GLView child, int index, ViewGroup.LayoutParams params) {
		if (child instanceof CellLayout) {
			((CellLayout) child).setJointFactory(Box2DWorld.getInstance());
		}
		super.addView(child, index, params);
		// After every add or remove, the scroller's screen count follows the actual number of
		// children.
		scroller.setScreenCount(getChildCount());
		updateIndicator();
	}

	@Override
	public void removeViewAt(int index) {
		super.removeViewAt(index);
		scroller.setScreenCount(getChildCount());
		// Removing the current last screen moves to the new last one. Removing the only screen
		// gives -1, which setCurrentScreen ignores.
		if (currentScreen >= getChildCount()) {
			setCurrentScreen(getChildCount() - 1);
		}
		updateIndicator();
	}

	private void updateIndicator() {
		int count = getChildCount();
		// Skipped when there are no screens, so the indicators never receive a count of zero.
		if (sliderIndicator != null && count > 0) {
			sliderIndicator.setCount(count);
			sliderIndicator.setCurrentIndex(currentScreen);
		}
		if (smartIndicator != null && count > 0) {
			smartIndicator.setPageCount(count);
			smartIndicator.setCurrentPage(currentScreen);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		// Every screen is measured to exactly this view's size, one screen per page.
		int childWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
		int childHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
		setMeasuredDimension(width, height);
		// The scroller's page size follows every measure pass.
		scroller.setScreenSize(width, height);
	}

	/**
	 * Screens stand side by side, one width apart; the scroller moves the view across them.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Screen i spans i×width to (i+1)×width; for example, a width of 720 puts screen 2 at
			// 1440–2160.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
	}

	@Override
	public void computeScroll() {
		// Keeps redrawing while the scroller's animation still has offsets to produce.
		if (scroller.computeScrollOffset()) {
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		// The screens are drawn only through the scroller here; super.dispatchDraw is not called.
		scroller.onDraw(canvas);
	}

	// ---- ScreenScrollerListener ----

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
		// Marks a page scroll; from then on, onInterceptTouchEvent takes the rest of the touch.
		touchState = 1;
	}

	@Override
	public void onFlingStart() {
	}

	@Override
	public void onScrollChanged(int newScroll, int oldScroll) {
		// The scroller's offset becomes this view's horizontal scroll.
		scrollTo(newScroll, 0);
		if (!wallpaperScrollDelay) {
			// With the delay on, the wallpaper is moved once in onScrollFinish instead of on every
			// frame.
			updateWallpaperOffset(newScroll);
		}
		if (getWidth() > 0) {
			if (sliderIndicator != null && getChildCount() > 0) {
				// Offset = scroll × slider width ÷ (width × screen count), computed in long to
				// avoid overflow. For example, scroll 1440, a slider of 300 and 4 screens of 720
				// give 150.
				sliderIndicator.setOffset((int) ((long) newScroll * sliderIndicator.getWidth()
						/ ((long) getWidth() * getChildCount())));
			}
			if (smartIndicator != null) {
				// The scroll position in pages; for example, 1080 ÷ 720 = 1.5, halfway between
				// screens 1 and 2.
				smartIndicator.setScrollPosition(newScroll / (float) getWidth());
			}
		}
	}

	@Override
	public void onScreenChanged(int newScreen, int oldScreen) {
		currentScreen = newScreen;
		updateIndicator();
	}

	// ---- IndicatorListener: the indicators move the pages ----

	@Override
	public void onPageSelected(int page) {
		snapToScreen(page);
	}

	/**
	 * percent is 0 to 100 across all the pages.
	 */
	@Override
	public void onScroll(float percent) {
		int count = getChildCount();
		if (count > 0) {
			// For example, 50 with 5 screens of 720 scrolls to 0.5 × 720 × 4 = 1440, the left edge
			// of screen 2. Only the view moves here; currentScreen changes once onScrollFinished
			// snaps.
			scrollTo((int) (percent / 100f * getWidth() * (count - 1)), 0);
		}
	}

	@Override
	public void onPageChanged(int side) {
	}

	@Override
	public void onScrollFinished() {
		int count = getChildCount();
		if (getWidth() > 0 && count > 0) {
			// Snaps to the nearest page; for example, scroll 1000 at width 720 rounds 1.39 to
			// screen 1.
			snapToScreen(Math.round(getScrollX() / (float) getWidth()));
		}
	}

	@Override
	public void onScrollFinish(int screen) {
		// The scroll is over, so touch goes back to idle, and the wallpaper catches up on any
		// frames the scroll delay skipped.
		touchState = 0;
		currentScreen = screen;
		updateWallpaperOffset(getScrollX());
		updateIndicator();
	}

	// ---- touch ----

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	/**
	 * Horizontal moves go to the scroller; a vertical swipe is taken as a gesture.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When touch is off or the mode is neither 0 nor 2, every touch is taken here, so child
		// items see none of it.
		if (!touchEnabled || state != 0 && state != 2) {
			return true;
		}
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			touchState = 0;
			downX = ev.getX();
			downY = ev.getY();
			maxPointers = 1;
			// The down always goes to the scroller but is not intercepted, so child items still
			// see it for taps and long presses.
			scroller.onTouchEvent(ev, MotionEvent.ACTION_DOWN);
			return false;
		}
		maxPointers = Math.max(maxPointers, ev.getPointerCount());
		if (action == MotionEvent.ACTION_MOVE && touchState == 0) {
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			// Vertical movement past the slop that is larger than the horizontal movement becomes
			// a gesture; for example, dx 10 and dy 40 with a slop of 16. The rest of the touch
			// then goes to onTouchEvent.
			if (dy > getTouchSlop() && dy > dx) {
				touchState = 2;
				return true;
			}
		}
		// Once a page scroll is marked, the touch is taken. Otherwise the scroller is fed the
		// event, and if that starts a scroll, onScrollStart sets touchState to 1 and the touch is
		// taken.
		return touchState == 1 || scroller.onTouchEvent(ev, ev.getAction()) && touchState == 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!touchEnabled) {
			return false;
		}
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			maxPointers = 1;
		}
		maxPointers = Math.max(maxPointers, ev.getPointerCount());
		// A touch that started on an empty spot comes here directly: a vertical move turns it
		// into a gesture, as in onInterceptTouchEvent.
		if (action == MotionEvent.ACTION_MOVE && touchState == 0
				&& Math.abs(ev.getY() - downY) > getTouchSlop()
				&& Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
			touchState = 2;
		}
		// A gesture keeps the rest of the touch away from the scroller; only the release acts, by
		// sending the swipe.
		if (touchState == 2) {
			if (action == MotionEvent.ACTION_UP) {
				onSwipe(ev.getY() - downY);
				touchState = 0;
			}
			return true;
		}
		// Every other event drives the scroller, including a down that arrives here directly.
		scroller.onTouchEvent(ev, ev.getAction());
		// A release that stayed within the slop in both directions and never started a scroll
		// counts as a tap on an empty spot; the live wallpaper also gets a tap command at that
		// point.
		if (action == MotionEvent.ACTION_UP && touchState == 0
				&& Math.abs(ev.getX() - downX) < getTouchSlop()
				&& Math.abs(ev.getY() - downY) < getTouchSlop()) {
			onEmptyTap(ev.getEventTime());
			if (launcher != null && getGLRootView() != null) {
				WallpaperController.getInstance(launcher.getActivity()).sendCommand(getGLRootView(),
						"android.wallpaper.tap", (int) ev.getX(), (int) ev.getY(), 0, null);
			}
		}
		return true;
	}

	/**
	 * Home-screen gestures go to the launcher: swipe up 1131, swipe down 1132, two-finger swipe
	 * up 1133, two-finger swipe down 1134.
	 */
	private void onSwipe(float dy) {
		// Short swipes are dropped; with a slop of 16, a swipe must cover at least 48 pixels.
		if (Math.abs(dy) < getTouchSlop() * 3) {
			return;
		}
		int message;
		if (maxPointers > 1) {
			// A negative dy is upward, since screen y grows downward.
			message = dy < 0 ? 1133 : 1134;
		} else {
			message = dy < 0 ? 1131 : 1132;
		}
		// Sent to dispatcher 0 with a one-element args array that holds null.
		LauncherApplication.dispatchEventWithArgs(0, this, message, 0, new Object[] { null });
	}

	/**
	 * A double tap on an empty spot is gesture 1138.
	 */
	private void onEmptyTap(long time) {
		// A tap within 300 ms of the last one. Resetting to 0 means a third quick tap starts a new
		// pair instead of firing again.
		if (time - lastTapTime < DOUBLE_TAP_TIMEOUT) {
			lastTapTime = 0;
			LauncherApplication.dispatchEventWithArgs(0, this, 1138, 0, new Object[] { null });
		} else {
			lastTapTime = time;
		}
	}

	/**
	 * A tapped icon starts its app; a tapped folder opens.
	 */
	@Override
	public void onClick(GLView v) {
		Object tag = v.getTag();
		// Taps are ignored during a drag and before setLauncher has been called.
		if (launcher == null || dragController != null && dragController.isDragging()) {
			return;
		}
		if (tag instanceof ShortcutInfo) {
			Intent intent = ((ShortcutInfo) tag).intent;
			if (intent != null) {
				// The icon's on-screen rect goes with the intent; a copy is passed because tmpRect
				// is reused.
				v.getGlobalVisibleRect(tmpRect);
				launcher.launchIntentFromRect(intent, tag, new Rect(tmpRect));
			}
		} else if (v instanceof FolderViewContainer) {
			// Message 3 hands the folder view to the handler as the folder opens.
			handler.obtainMessage(3, v).sendToTarget();
			launcher.openFolderAt((FolderViewContainer) v, null);
		}
	}

	/**
	 * A long press on an item opens its menu and starts dragging it.
	 */
	@Override
	public boolean onLongClick(GLView v) {
		// Only views tagged with an ItemInfo can be dragged; returning false leaves the long press
		// unhandled.
		if (!touchEnabled || dragDisabled || dragController == null || !(v.getTag() instanceof ItemInfo)) {
			return false;
		}
		if (launcher != null) {
			// tmpLocation receives the item's position in the top container, the same space used
			// by the menu and by the drag's grab offset.
			launcher.getTopGlContainer().getLocationInContainer(v, tmpLocation);
			// where the finger went down, which a move past the slop takes away from the menu
			dragStartX = getLeft() + (int) downX;
			dragStartY = getTop() + (int) downY;
			// The menu gets a clone because tmpLocation is overwritten on the next long press. The
			// two flags say whether the view is in the selection and whether it is a folder.
			PopupMenuBuilder.showMenu(getContext(), v, tmpLocation.clone(), 1, menuHandler,
					multiSelectController != null && multiSelectController.containsSelected(v),
					v instanceof FolderViewContainer);
		}
		// the finger's point within the icon
		return dragController.startDrag(v, dragStartX - tmpLocation[0], dragStartY - tmpLocation[1], this,
				v.getTag(), 0, null, 0f);
	}

	// ---- items ----

	private CellLayout getScreen(int screen) {
		GLView v = getChildAt(screen);
		// Null for an index with no child, or for a child that is not a CellLayout; callers check
		// for it.
		return v instanceof CellLayout ? (CellLayout) v : null;
	}

	private GLView createItemView(ItemInfo info) {
		if (info instanceof UserFolderInfo) {
			FolderViewContainer folder = new FolderViewContainer(getContext(), 0, (UserFolderInfo) info);
			folder.setTitleShown(titleShown);
			folder.setTag(info);
			return folder;
		}
		// Only folders and shortcuts get views here; anything else yields null and is not added.
		if (!(info instanceof ShortcutInfo)) {
			return null;
		}
		ShortcutInfo shortcut = (ShortcutInfo) info;
		IconView icon = (IconView) GLLayoutInflater.from(getContext()).inflate(
				com.elrilia.util.DensityUtil.isPad ? R.layout.screen_icon_pad : R.layout.screen_icon, null);
		GLModel3DView model = (GLModel3DView) icon.findViewById(R.id.model);
		// The key for the icon bitmap: the intent as a URI, or the item id when there is no
		// intent.
		String key = shortcut.intent != null ? shortcut.intent.toUri(0) : String.valueOf(shortcut.id);
		model.setIconBitmap(key, shortcut.getIcon());
		icon.getTextView().setText(shortcut.title);
		icon.setTitleShown(titleShown);
		icon.setTag(info);
		return icon;
	}

	private CellLayout.LayoutParams createLayoutParams(ItemInfo info) {
		if (info.left >= 0 && info.top >= 0 && (info.width <= 0 || info.height <= 0)) {
			// placed at pixels without a size (an added shortcut, an edit-panel pick): an icon's
			WorkspaceMetrics wm = WorkspaceMetrics.getInstance(getContext());
			info.width = wm.iconTotalWidth;
			info.height = wm.iconTotalHeight;
		}
		// Cell placement is used whenever the size or the pixel position is unknown; for example,
		// left -1 places the item by cellX, cellY and its spans, with the cells clamped to 0.
		boolean byCell = info.width <= 0 || info.height <= 0 || info.left < 0 || info.top < 0;
		CellLayout.LayoutParams lp;
		if (byCell) {
			lp = new CellLayout.LayoutParams(Math.max(info.cellX, 0), Math.max(info.cellY, 0),
					info.spanX, info.spanY, true);
		} else {
			// Pixel placement; the cell and span fields are copied as well, so the params carry
			// both.
			lp = new CellLayout.LayoutParams(info.left, info.top, info.width, info.height);
			lp.cellX = info.cellX;
			lp.cellY = info.cellY;
			lp.spanX = info.spanX;
			lp.spanY = info.spanY;
		}
		return lp;
	}

	/**
	 * Adds a bound item's view to its screen. The animation, when given, plays as it appears.
	 */
	public GLView addItem(ItemInfo info, boolean clickable, Animation animation, boolean select) {
		CellLayout screen = getScreen(info.screenIndex);
		GLView view = createItemView(info);
		// Adds nothing and returns null when the screen index has no CellLayout or the item has no
		// view type.
		if (screen == null || view == null) {
			return null;
		}
		// Views that are not clickable get no tap or long-press listener, so they cannot be
		// launched or dragged.
		if (clickable) {
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);
		}
		screen.addView(view, -1, createLayoutParams(info));
		if (animation != null) {
			view.startAnimation(animation);
		}
		return view;
	}

	public void addItems(int screen, List positions, List items) {
		// Stops at the shorter list. Each position is {x, y} in pixels, and each item keeps its
		// own cell.
		for (int i = 0; i < items.size() && i < positions.size(); i++) {
			int[] pos = (int[]) positions.get(i);
			addItemToCell(pos[0], pos[1], -1, -1, items.get(i), screen, true, newAnimation());
		}
	}

	/**
	 * Places item at pixel x, y on screen (the current one when negative) and saves it.
	 */
	public void addItemToCell(int x, int y, int cellX, int cellY, Object item, int screen,
			boolean clickable, Animation animation) {
		ItemInfo info = (ItemInfo) item;
		// A negative screen means the current one. The row is written before the view is made, so
		// it is saved even if no view can be built.
		info.screenIndex = screen < 0 ? currentScreen : screen;
		info.left = x;
		info.top = y;
		// A negative cellX keeps the cell the item already has.
		if (cellX >= 0) {
			info.cellX = cellX;
			info.cellY = cellY;
		}
		if (itemModel != null) {
			itemModel.addItemAt(info, info.screenIndex, info.cellX, info.cellY);
		}
		addItem(info, clickable, animation, false);
	}

	public void addFolderAt(int x, int y, UserFolderInfo folder, int screen) {
		addItemToCell(x, y, -1, -1, folder, screen, true, newAnimation());
	}

	public void addWidgetView(View hostView, LauncherAppWidgetInfo info, Object callback,
			Animation animation) {
		CellLayout screen = getScreen(info.screenIndex);
		if (screen == null || hostView == null) {
			return;
		}
		hostView.setTag(info);
		GLViewWrapper widget = new com.elrilia.gl.widget.ext.GLWidgetView(getContext());
		// The host view keeps a reference to its GL wrapper under tag_glwidgetview, and both carry
		// the widget info as their tag.
		hostView.setTag(R.id.tag_glwidgetview, widget);
		widget.setView(hostView, null);
		widget.setTag(info);
		// Widgets get only a long-press listener here, with no click listener.
		widget.setOnLongClickListener(this);
		screen.addView(widget, -1, createLayoutParams(info));
		if (animation != null) {
			widget.startAnimation(animation);
		}
		if (callback instanceof Runnable) {
			// A Runnable callback is posted to this view's queue after the widget has been added.
			post((Runnable) callback);
		}
	}

	public void addGLWidget(GLView widget, LauncherAppWidgetInfo info, Animation animation, int index) {
		addInScreen(widget, info, animation, index);
	}

	/**
	 * Puts view (a GL view, or an Android view that gets wrapped) at index on the given screen.
	 */
	public void addInScreen(Object view, CellLayout screen, int index, CellLayout.LayoutParams lp) {
		GLView child;
		// An Android view is wrapped, and its tag is copied onto the wrapper so drag and menu code
		// see the same info.
		if (view instanceof View) {
			GLViewWrapper wrapper = new com.elrilia.gl.widget.ext.GLWidgetView(getContext());
			((View) view).setTag(R.id.tag_glwidgetview, wrapper);
			wrapper.setView((View) view, null);
			wrapper.setTag(((View) view).getTag());
			child = wrapper;
		} else {
			child = (GLView) view;
		}
		// Only a long press is wired up here; no click listener is set.
		child.setOnLongClickListener(this);
		screen.addView(child, index, lp);
	}

	public void addInScreen(GLView view, ItemInfo info, Animation animation, int index) {
		CellLayout screen = getScreen(info.screenIndex);
		if (screen == null || view == null) {
			return;
		}
		view.setTag(info);
		view.setOnLongClickListener(this);
		screen.addView(view, index, createLayoutParams(info));
		if (animation != null) {
			view.startAnimation(animation);
		}
	}

	/**
	 * Removes a view from whatever screen holds it.
	 */
	public void removeChildView(Object view) {
		// Views that are not on a CellLayout, including null, are left alone.
		if (view instanceof GLView && ((GLView) view).getGLParent() instanceof CellLayout) {
			((CellLayout) ((GLView) view).getGLParent()).removeView((GLView) view);
		}
	}

	public void removeItem(Object item) {
		// An item can be given as its view or as its info; an info is matched to its view by
		// identity.
		removeChildView(item instanceof GLView ? item : findViewForItem(item));
	}

	public void removeWidget(Object view) {
		removeChildView(view);
	}

	private GLView findViewForItem(Object item) {
		for (int i = 0; i < getChildCount(); i++) {
			CellLayout screen = getScreen(i);
			for (int j = 0; screen != null && j < screen.getChildCount(); j++) {
				// Compares with ==, so a separate but equal info object does not match.
				if (screen.getChildAt(j).getTag() == item) {
					return screen.getChildAt(j);
				}
			}
		}
		return null;
	}

	/**
	 * Removes the views of the given items (or of the shortcuts whose package is in the list).
	 */
	public void removeItems(ArrayList items) {
		for (int i = 0; i < getChildCount(); i++) {
			CellLayout screen = getScreen(i);
			// Walks the children backwards, so removing one does not shift those still to be
			// visited.
			for (int j = screen == null ? -1 : screen.getChildCount() - 1; j >= 0; j--) {
				GLView child = screen.getChildAt(j);
				if (matches(child.getTag(), items)) {
					screen.removeView(child);
				}
			}
		}
	}

	private static boolean matches(Object tag, ArrayList items) {
		if (items == null || tag == null) {
			return false;
		}
		// A tag matches when items contains it; otherwise a shortcut matches when items holds its
		// component's package name as a string, or holds another shortcut whose component is in
		// the same package.
		if (items.contains(tag)) {
			return true;
		}
		if (tag instanceof ShortcutInfo && ((ShortcutInfo) tag).intent != null
				&& ((ShortcutInfo) tag).intent.getComponent() != null) {
			String pkg = ((ShortcutInfo) tag).intent.getComponent().getPackageName();
			for (Object o : items) {
				if (pkg.equals(o) || o instanceof ShortcutInfo && ((ShortcutInfo) o).intent != null
						&& ((ShortcutInfo) o).intent.getComponent() != null
						&& pkg.equals(((ShortcutInfo) o).intent.getComponent().getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Uninstalled apps: their shortcuts go from the screens and from the workspace table.
	 */
	public void uninstallItems(ArrayList items) {
		for (int i = 0; i < getChildCount(); i++) {
			CellLayout screen = getScreen(i);
			for (int j = screen == null ? -1 : screen.getChildCount() - 1; j >= 0; j--) {
				GLView child = screen.getChildAt(j);
				if (matches(child.getTag(), items)) {
					screen.removeView(child);
					if (itemModel != null) {
						// Unlike removeItems, this also deletes each item's row from the workspace
						// table.
						itemModel.removeItemFromScreen((ItemInfo) child.getTag());
					}
				}
			}
		}
	}

	public void removeAppWidget(int appWidgetId, int screen) {
		CellLayout layout = getScreen(screen);
		for (int j = layout == null ? -1 : layout.getChildCount() - 1; j >= 0; j--) {
			Object tag = layout.getChildAt(j).getTag();
			// Removes every child with that widget id, on the given screen only.
			if (tag instanceof LauncherAppWidgetInfo && ((LauncherAppWidgetInfo) tag).widgetId == appWidgetId) {
				layout.removeView(layout.getChildAt(j));
			}
		}
	}

	/**
	 * Changed apps: the icons of the listed items are rebuilt from their info.
	 */
	public void onItemsChanged(ArrayList items, boolean flag) {
		updateItemsAt(items, 0);
	}

	public void updateItemsAt(ArrayList items, int location) {
		if (items == null) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			CellLayout screen = getScreen(i);
			for (int j = 0; screen != null && j < screen.getChildCount(); j++) {
				GLView child = screen.getChildAt(j);
				// Only the title text is refreshed; the icon bitmap stays as it was.
				if (child instanceof IconView && matches(child.getTag(), items)) {
					ShortcutInfo info = (ShortcutInfo) child.getTag();
					((IconView) child).getTextView().setText(info.title);
					child.invalidate();
				}
			}
		}
	}

	public void refreshWidgets() {
		invalidate();
	}

	public void refresh(boolean relayout) {
		for (int i = 0; i < getChildCount(); i++) {
			if (relayout) {
				getChildAt(i).requestLayout();
			}
			getChildAt(i).invalidate();
		}
	}

	public void refreshLayout(boolean animate) {
		WorkspaceMetrics.getInstance(getContext());
		refresh(true);
		requestLayout();
	}

	public void onGridSizeChanged() {
		// The grid is rebuilt from the current metrics before the screens are laid out again.
		CellPositioner.initGrid(WorkspaceMetrics.getInstance(getContext()));
		refreshLayout(false);
	}

	public void onOrientationChanged() {
		CellPositioner.initGrid(WorkspaceMetrics.getInstance(getContext()));
		refreshLayout(false);
		// Re-snapping lines the scroll up with the current screen at its new width.
		snapToScreen(currentScreen);
	}

	public void setConfigChanging(boolean changing) {
		configChanging = changing;
	}

	/**
	 * Size in cells of a widget of the given pixel size, at least one cell each way.
	 */
	public int[] getSpanForSize(int width, int height) {
		WorkspaceMetrics wm = WorkspaceMetrics.getInstance(getContext());
		// Cell sizes are floored at 1 so the divisions below never divide by zero.
		int cw = Math.max(1, wm.cellWidth);
		int ch = Math.max(1, wm.cellHeight);
		// Rounds up and caps at the grid; for example, 250 px with 120 px cells needs 3 cells,
		// limited to cellCountX.
		int spanX = Math.max(1, Math.min(wm.cellCountX, (width + cw - 1) / cw));
		int spanY = Math.max(1, Math.min(wm.cellCountY, (height + ch - 1) / ch));
		return new int[] { spanX, spanY };
	}

	/**
	 * The cell holding pixel x, y.
	 */
	public int[] getCellPosition(int x, int y, int spanX, int spanY) {
		WorkspaceMetrics wm = WorkspaceMetrics.getInstance(getContext());
		// Measured from the workspace rect's corner, then clamped so the span still fits. For
		// example, x 400 with a left of 40 and 120 px cells gives column 3, which spanX 2 on 4
		// columns caps at 2.
		int cx = (x - wm.workspaceRect.left) / Math.max(1, wm.cellWidth);
		int cy = (y - wm.workspaceRect.top) / Math.max(1, wm.cellHeight);
		cx = Math.max(0, Math.min(cx, wm.cellCountX - spanX));
		cy = Math.max(0, Math.min(cy, wm.cellCountY - spanY));
		return new int[] { cx, cy };
	}

	/**
	 * With auto-align, the nearest free spot for an item of type and pixel size near x, y.
	 */
	public int[] adjustDropPosition(int type, int x, int y, int width, int height) {
		int[] size = new int[2];
		// The search starts from the item's centre; the size array is a scratch output.
		return cellFinder.findFreeSpotForSpan(type, x + width / 2, y + height / 2, width, height, size);
	}

	public Animation getAppearAnimation() {
		// Grows from nothing to full size about the centre in 300 ms.
		ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		return animation;
	}

	Animation newAnimation() {
		return getAppearAnimation();
	}

	DelayedWidgetRelease newDelayedRelease(boolean visible) {
		return new DelayedWidgetRelease(visible);
	}

	/**
	 * The item's view shrinks back into place after a drop.
	 */
	void startDropAnimation(GLView view, boolean fade, DragView dragView) {
		// A fade goes from transparent to opaque, otherwise the view grows; both take 200 ms. The
		// view is made visible first because a dragged view is hidden.
		Animation animation = fade ? new AlphaAnimation(0f, 1f) : getAppearAnimation();
		animation.setDuration(200);
		view.setVisibility(VISIBLE);
		view.startAnimation(animation);
	}

	// ---- modes and settings ----

	public void setDisplayMode(int mode) {
		displayMode = mode;
	}

	public void setMode(int mode) {
		displayMode = mode;
	}

	public void setEditMode(boolean edit) {
		editMode = edit;
	}

	public boolean isInEditState() {
		return editMode;
	}

	public void setPreviewMode(boolean preview) {
		previewMode = preview;
		// In preview the screens are invisible but keep their space in the layout.
		setVisibility(preview ? INVISIBLE : VISIBLE);
	}

	public void setVisibleToUser(boolean visible) {
		visibleToUser = visible;
	}

	public void setFadeOut(boolean fade) {
		if (fade) {
			AlphaAnimation animation = new AlphaAnimation(1f, 0f);
			animation.setDuration(300);
			startAnimation(animation);
		}
	}

	public void resetAlpha(int alpha) {
		clearAnimation();
		setAlpha(255);
	}

	public void onShown() {
		setVisibility(VISIBLE);
		invalidate();
	}

	public void hideWithAnimation(boolean animate, boolean hide) {
		if (animate) {
			setFadeOut(true);
		}
		if (hide) {
			setVisibility(INVISIBLE);
		}
	}

	public void hideAfterAnimation(boolean hide, boolean animate) {
		// The same as hideWithAnimation with its two arguments swapped.
		hideWithAnimation(animate, hide);
	}

	public void finishTransition(boolean removeLayers, boolean updateWallpaper) {
		animating = false;
	}

	public void setBackgroundAlpha(int alpha) {
		setAlpha(alpha);
	}

	public void setAnimating(boolean value) {
		animating = value;
	}

	public boolean isAnimating() {
		// True while any of the workspace, item or child animation flags is set.
		return animating || itemAnimating || childAnimating;
	}

	public boolean isMenuBlocked() {
		// Menus are held back in edit mode, in preview, or while a gather is busy.
		return editMode || previewMode || gatherBusy;
	}

	public boolean isTitleShown() {
		return titleShown;
	}

	/**
	 * The icon name style chosen in the settings (its name is stored as the icon text string).
	 */
	public com.elrilia.nextlauncher.iconedit.AppNameStyle getAppNameStyle() {
		return com.elrilia.nextlauncher.iconedit.AppNameStyles.getStyle(getContext(),
				LauncherApplication.getPrefs().getDesktopPrefs().getIconTextString());
	}

	public void setShowAppName(boolean show) {
		titleShown = show;
		// Updates the icons and folders already on screen; new views read titleShown in
		// createItemView.
		for (int i = 0; i < getChildCount(); i++) {
			CellLayout screen = getScreen(i);
			for (int j = 0; screen != null && j < screen.getChildCount(); j++) {
				if (screen.getChildAt(j) instanceof IconView) {
					((IconView) screen.getChildAt(j)).setTitleShown(show);
				} else if (screen.getChildAt(j) instanceof FolderViewContainer) {
					((FolderViewContainer) screen.getChildAt(j)).setTitleShown(show);
				}
			}
		}
	}

	public void setLooping(boolean loop) {
		looping = loop;
		// Cycle mode makes scrollLeft on the first screen and scrollRight on the last one wrap
		// around.
		ScreenScroller.setCycleMode(this, loop);
	}

	/**
	 * speed[0] is the flip speed setting, 0 to 100; faster means a shorter snap.
	 */
	public void setScrollSpeed(int[] speed) {
		if (speed != null && speed.length > 0) {
			// Speed 0 gives 900 ms, 50 gives 450 and 100 gives 0. The scroller gets a floor of 100
			// ms, while pageManager's snaps use the raw value.
			scrollDuration = DEFAULT_SCROLL_DURATION * 2 - speed[0] * DEFAULT_SCROLL_DURATION / 50;
			scroller.setDuration(Math.max(100, scrollDuration));
		}
	}

	public void setEffect(int type) {
		setCustomEffects(type, null);
	}

	public void setCustomEffects(int type, int[] effects) {
		invalidate();
	}

	public void setWallpaperMode(int mode) {
		updateWallpaperOffset(getScrollX());
	}

	/**
	 * With the delay on, the wallpaper moves once the screens have settled, not along with them.
	 */
	public void setWallpaperScrollDelay(boolean delay) {
		wallpaperScrollDelay = delay;
	}

	/**
	 * The wallpaper follows the screens: scroll 0 shows its left end, the last screen its right.
	 */
	private void updateWallpaperOffset(int scroll) {
		if (launcher == null || getGLRootView() == null || getWidth() <= 0) {
			return;
		}
		// Passes the page count (at least 2), the scroll and the full scroll range; for example, 5
		// screens of 720 give a range of 2880, so a scroll of 1440 shows the wallpaper's middle.
		int count = Math.max(2, getChildCount());
		WallpaperController.getInstance(launcher.getActivity()).setWallpaperOffset(getGLRootView(),
				count, scroll, (count - 1) * getWidth());
	}

	public void setBlurBackground(boolean blur) {
	}

	public void setShowIconLine(boolean show) {
		// The grid mode and layoutVisible are static on CellLayout, so they affect every screen.
		CellLayout.setGridMode(show ? 1 : 0);
		invalidate();
	}

	public void setShowScreenGrid(boolean show) {
		CellLayout.layoutVisible = show;
		invalidate();
	}

	public void setDockHidden(boolean hidden) {
		dockHidden = hidden;
		refreshLayout(false);
	}

	public void setIconFollowShake(boolean follow) {
		for (int i = 0; i < getChildCount(); i++) {
			CellLayout screen = getScreen(i);
			if (screen != null) {
				screen.setPhysicsEnabled(follow);
			}
		}
	}

	public void setStrengthEffect(boolean strength) {
		invalidate();
	}

	public void autoAlignIcons() {
		refreshLayout(false);
	}

	public void cancelPendingActions() {
		// Drops handler messages 2 and 4 that are still queued, and cancels a drag in progress.
		handler.removeMessages(2);
		handler.removeMessages(4);
		if (dragController != null && dragController.isDragging()) {
			dragController.cancelDrag();
		}
	}

	public boolean handleBack() {
		if (editMode) {
			setEditMode(false);
			return true;
		}
		return false;
	}

	/**
	 * Home returns to the default screen.
	 */
	public void onHomePressed(boolean animate) {
		// Goes to the screen set as main in the settings; without animation it jumps there, and an
		// out-of-range index is ignored.
		int home = LauncherApplication.getPrefs().getScreenSettings().getMainScreen();
		if (animate) {
			snapToScreen(home);
		} else {
			setCurrentScreen(home);
		}
	}

	// ---- gather and auto layout ----

	void finishGather(MultiGatherView view) {
		showGatherView(view, false, currentScreen);
	}

	void showGatherView(MultiGatherView view, boolean show, int screen) {
		view.setVisibility(show ? VISIBLE : GONE);
	}

	static void placeView(Workspace workspace, GLView view, DragView dragView, int x,
			int y, boolean fromWorkspace, boolean animate, Workspace target, boolean select) {
		// Always places the view on the target's current screen, keeping the view's size and
		// moving it from its old parent.
		CellLayout screen = target.getScreen(target.currentScreen);
		if (screen == null) {
			return;
		}
		if (view.getGLParent() instanceof GLViewGroup) {
			((GLViewGroup) view.getGLParent()).removeView(view);
		}
		CellLayout.LayoutParams lp = new CellLayout.LayoutParams(x, y, view.getWidth(), view.getHeight());
		screen.addView(view, -1, lp);
		// Only views coming from a workspace animate into place.
		if (animate && fromWorkspace) {
			target.startDropAnimation(view, false, dragView);
		}
	}

	public void applyAutoLayout(ArrayList views, int screen, ArrayList positions, LayoutListener callback) {
		applyAutoLayoutInPlace(views, positions, callback);
	}

	public void applyAutoLayoutInPlace(ArrayList views, ArrayList positions, LayoutListener callback) {
		// Pairs views with {x, y} positions up to the shorter list; moveItem saves each new place,
		// and the callback is told once at the end.
		for (int i = 0; i < views.size() && i < positions.size(); i++) {
			int[] pos = (int[]) positions.get(i);
			moveItem((GLView) views.get(i), pos[0], pos[1]);
		}
		if (callback != null) {
			callback.onLayoutChanged(this);
		}
	}

	// ---- MultiSelectContainer ----

	@Override
	public void moveItem(GLView view, int x, int y) {
		// Only views with CellLayout params move on screen; the flag tells the layout to use the
		// new x and y.
		if (view.getLayoutParams() instanceof CellLayout.LayoutParams) {
			CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
			lp.x = x;
			lp.y = y;
			lp.positionChanged = true;
			view.requestLayout();
		}
		// an item moved this way keeps its new place
		if (view.getTag() instanceof ItemInfo && !(view instanceof MultiGatherView) && itemModel != null) {
			ItemInfo info = (ItemInfo) view.getTag();
			info.left = x;
			info.top = y;
			itemModel.placeItemSpan(info, info.screenIndex, info.cellX, info.cellY, info.spanX, info.spanY);
		}
	}

	@Override
	public void attachView(GLView view, MultiGatherView gatherView, boolean duplicate) {
		// A duplicate leaves the original shown; otherwise the original is hidden while the stack
		// stands in for it.
		view.setVisibility(duplicate ? VISIBLE : INVISIBLE);
	}

	@Override
	public void addItems(ArrayList viewList, GLView targetOnDoneAnimation) {
		for (Object o : viewList) {
			((GLView) o).setVisibility(VISIBLE);
		}
		// nothing animates back here, so the dismissed selection ends at once
		multiSelectController.cleanup();
	}

	@Override
	public void addItemsTo(ArrayList operations, GLView targetOnDoneAnimation, MultiGatherView gatherView) {
		// the stack shows at most three of the selected icons, in the main view's place
		for (int i = 0; i < operations.size() && i < 3; i++) {
			// Only shortcuts get a 3D copy in the stack; other views count toward the three but
			// add nothing.
			GLView v = (GLView) operations.get(i);
			if (v.getTag() instanceof ShortcutInfo) {
				GLModel3DView model = new GLModel3DView(getContext(), 1);
				model.bindInfo((ShortcutInfo) v.getTag());
				model.setTag(v.getTag());
				gatherView.addView(model);
			}
		}
		// Every selected view is hidden, not only the three shown in the stack.
		for (Object o : operations) {
			((GLView) o).setVisibility(INVISIBLE);
		}
		// The stack takes the main view's tag and its place, so it can be long-pressed and dragged
		// like that item.
		gatherView.setTag(targetOnDoneAnimation.getTag());
		gatherView.setOnLongClickListener(this);
		// The stack is added to the main view's own screen, at the main view's bounds.
		CellLayout screen = (CellLayout) targetOnDoneAnimation.getGLParent();
		screen.addView(gatherView, -1, new CellLayout.LayoutParams(targetOnDoneAnimation.getLeft(),
				targetOnDoneAnimation.getTop(), targetOnDoneAnimation.getWidth(), targetOnDoneAnimation.getHeight()));
	}

	/** Puts the view in the cell of the current screen under its centre, let go at left, top. */
	private void placeOnScreen(CellLayout screen, GLView view, ItemInfo info, int left, int top) {
		// The cell comes from the view's centre; for example, left 300 with a width of 120 looks
		// up x 360.
		int[] cell = getCellPosition(left + view.getWidth() / 2, top + view.getHeight() / 2,
				info.spanX, info.spanY);
		info.screenIndex = currentScreen;
		info.cellX = cell[0];
		info.cellY = cell[1];
		info.left = left;
		info.top = top;
		// Detached from any screen first, because a view can have only one parent.
		if (view.getGLParent() instanceof CellLayout) {
			((CellLayout) view.getGLParent()).removeView(view);
		}
		screen.addView(view, -1, createLayoutParams(info));
		view.setVisibility(VISIBLE);
	}

	/**
	 * The gathered stack was dropped: its icons go into the folder under it, or side by side from
	 * where it was let go on this screen; the stack goes and their rows follow.
	 */
	private boolean dropGather(MultiGatherView stack, CellLayout screen, int left, int top, GLView folder,
			DragView dragView) {
		ArrayList<ShortcutInfo> intoFolder = new ArrayList<ShortcutInfo>();
		// The stack leaves its screen before the selected views are placed.
		removeChildView(stack);
		for (Object o : multiSelectController.getSelectedItems()) {
			GLView v = (GLView) o;
			ItemInfo item = (ItemInfo) v.getTag();
			removeChildView(v);
			v.setVisibility(VISIBLE);
			// With a folder under the drop, shortcuts lose their screen rows and go into the
			// folder; items that are not shortcuts are still placed on the screen.
			if (folder != null && item instanceof ShortcutInfo) {
				itemModel.removeItemFromScreen(item);
				intoFolder.add((ShortcutInfo) item);
				continue;
			}
			placeOnScreen(screen, v, item, left, top);
			itemModel.placeItemSpan(item, item.screenIndex, item.cellX, item.cellY, item.spanX, item.spanY);
			// Each placed item starts one view width to the right of the one before; for example,
			// three 120 px icons dropped at 200 land at 200, 320 and 440.
			left += v.getWidth();
		}
		if (!intoFolder.isEmpty()) {
			((FolderViewContainer) folder).acceptShortcuts(dragView, intoFolder);
		}
		// Cleanup ends the selection once every item has been placed.
		multiSelectController.cleanup();
		return true;
	}

	@Override
	public void setState(int newState) {
		selectState = newState;
	}

	// ---- drag and drop ----

	/**
	 * Called when this workspace's drag ended, to show the dragged view again.
	 */
	void endDrag(DragSource2 source, boolean success) {
		// A failed drag shows the hidden source view again; in both cases the pending view is
		// forgotten.
		if (pendingView != null && !success) {
			pendingView.setVisibility(VISIBLE);
		}
		pendingView = null;
	}

	@Override
	public void onDropCompleted(Object target, Object dragInfo, boolean success, DragInfo info) {
		if (success && target != this && dragController != null) {
			// moved elsewhere (dock, folder) or deleted: the view leaves its screen, and an item
			// deleted or taken into the dock its rows; its menu closes, though no move over the
			// workspace may have closed it
			removeChildView(dragController.getDragSourceView());
			PopupMenuBuilder.hideMenu();
			if ((target instanceof DeleteZone || target instanceof Dock) && itemModel != null
					&& dragInfo instanceof ItemInfo) {
				// the dock gives the item taken in a new id: its row here has the one it was lifted with
				long id = ((ItemInfo) dragInfo).id;
				((ItemInfo) dragInfo).id = draggedId;
				// Deletes the row under the old id, then puts the new id back, so the item keeps
				// the id the dock gave it.
				itemModel.removeItemFromScreen((ItemInfo) dragInfo);
				((ItemInfo) dragInfo).id = id;
			}
		} else if (dragController != null && dragController.getDragSourceView() != null) {
			// Otherwise the drag source view, hidden during the drag, is shown again.
			dragController.getDragSourceView().setVisibility(VISIBLE);
		}
	}

	@Override
	public void onDropCompleted(DragSource source, Object dragInfo, int dragAction) {
		if (source == this && dragController != null) {
			// Remembers the view and id of a drag that began here, for endDrag and for the id swap
			// in onDropCompleted.
			pendingView = dragController.getDragSourceView();
			draggedId = dragInfo instanceof ItemInfo ? ((ItemInfo) dragInfo).id : -1;
		}
	}

	@Override
	public void cancelDrag() {
		// Clears the drop target and drag state on every screen, not only the current one.
		for (int i = 0; i < getChildCount(); i++) {
			CellLayout screen = getScreen(i);
			if (screen != null) {
				screen.setDropTarget(null, 0, 0);
				screen.resetDragState();
			}
		}
	}

	@Override
	public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo) {
		// Any item is accepted while the current screen is a CellLayout; the drop point itself is
		// not checked.
		return dragInfo instanceof ItemInfo && getScreen(currentScreen) != null;
	}

	@Override
	public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo) {
		CellLayout screen = getScreen(currentScreen);
		if (screen != null) {
			screen.setDragging();
		}
	}

	@Override
	public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo) {
	}

	@Override
	public void onDragMove(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo) {
		CellLayout screen = getScreen(currentScreen);
		if (screen != null && dragView != null) {
			// The drag point is converted to this view's coordinates.
			screen.setDragPoint(new int[] { x - getLeft(), y - getTop() });
		}
		// moving the icon away ends its popup menu
		if (Math.abs(x - dragStartX) > getTouchSlop() || Math.abs(y - dragStartY) > getTouchSlop()) {
			if (PopupMenuBuilder.isMenuShowing()) {
				PopupMenuBuilder.hideMenu();
			}
		}
	}

	@Override
	public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo) {
		CellLayout screen = getScreen(currentScreen);
		if (screen != null) {
			screen.setDropTarget(null, 0, 0);
		}
	}

	/**
	 * Puts the dragged item where its top left corner was dropped on the current screen and saves
	 * its new screen and place in the workspace table.
	 */
	@Override
	public boolean onDrop(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo, DragInfo dragParams) {
		// acceptDrop agrees to a drop only when this screen exists.
		CellLayout screen = getScreen(currentScreen);
		// the drawer keeps its app: the desk gets a copy with an id of its own
		ItemInfo info = source instanceof AllAppsSlidingView || source instanceof AppdrawerPreview
				? ItemInfoFactory.copyItemInfo((ItemInfo) dragInfo, true) : (ItemInfo) dragInfo;
		// Converts the drop point to this view's coordinates and removes the grab offset.
		int left = x - getLeft() - xOffset;
		int top = y - getTop() - yOffset;
		// A drag from this workspace reuses its own view; a drag from anywhere else gets a new
		// view built for it.
		GLView view = source == this && dragController != null ? dragController.getDragSourceView() : null;
		if (view == null) {
			view = createItemView(info);
			if (view == null) {
				return false;
			}
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);
			// not laid out yet: it takes an icon's size, which keeps it inside its screen below
			view.layout(0, 0, WorkspaceMetrics.getInstance(getContext()).iconTotalWidth,
					WorkspaceMetrics.getInstance(getContext()).iconTotalHeight);
		}
		// x - xOffset is the dragged view's middle; the item stays inside its screen's width
		left = Math.max(0, Math.min(left - view.getWidth() / 2, screen.getWidth() - view.getWidth()));
		// For example, a middle at 400 with a 160 px view gives a top of 320; only the left edge
		// is clamped.
		top -= view.getHeight() / 2;
		// Folders are looked up only for shortcuts, under the view's centre.
		GLView folder = info instanceof ShortcutInfo
				? screen.findFolderAt(left + view.getWidth() / 2, top + view.getHeight() / 2) : null;
		// A dragged stack places all its selected items, or puts them into the folder under it.
		if (view instanceof MultiGatherView && multiSelectController != null) {
			return dropGather((MultiGatherView) view, screen, left, top, folder, dragView);
		}
		// A folder dropped onto itself falls through to a plain move.
		if (folder != null && folder != view) {
			// an icon dropped on a folder goes into it and leaves the screen
			if (view.getGLParent() instanceof CellLayout) {
				((CellLayout) view.getGLParent()).removeView(view);
			}
			// Only an item that came from this workspace has a screen row to remove.
			if (itemModel != null && source == this) {
				itemModel.removeItemFromScreen(info);
			}
			((FolderViewContainer) folder).acceptShortcut(dragView, (ShortcutInfo) info);
			return true;
		}
		GLView under = null;
		int centerX = left + view.getWidth() / 2;
		int centerY = top + view.getHeight() / 2;
		// The last shortcut child whose bounds contain the centre wins.
		for (int i = 0; info instanceof ShortcutInfo && i < screen.getChildCount(); i++) {
			GLView child = screen.getChildAt(i);
			if (child != view && child.getTag() instanceof ShortcutInfo && child.getLeft() <= centerX
					&& centerX < child.getRight() && child.getTop() <= centerY && centerY < child.getBottom()) {
				under = child;
			}
		}
		// Without an item model, a drop onto an icon is treated as a plain move.
		if (under != null && itemModel != null) {
			// an icon dropped on another makes a folder of the two in its place
			ShortcutInfo target = (ShortcutInfo) under.getTag();
			if (view.getGLParent() instanceof CellLayout) {
				((CellLayout) view.getGLParent()).removeView(view);
			}
			screen.removeView(under);
			if (source == this) {
				itemModel.removeItemFromScreen(info);
			}
			itemModel.removeItemFromScreen(target);
			UserFolderInfo newFolder = new UserFolderInfo();
			newFolder.title = getContext().getString(R.string.folder_name);
			newFolder.add(target);
			newFolder.add((ShortcutInfo) info);
			// The new folder takes the target icon's pixel place and cell and is saved through
			// addItemToCell. The two icons are then moved into it by the folder's id, the target
			// at position 0 and the dropped icon at 1.
			addItemToCell(target.left, target.top, target.cellX, target.cellY, newFolder, currentScreen, true, null);
			itemModel.moveItemToFolder(target, newFolder.id, 0);
			itemModel.moveItemToFolder(info, newFolder.id, 1);
			return true;
		}
		// A view that has been laid out gives the item its size; otherwise the item keeps its own.
		if (view.getWidth() > 0) {
			info.width = view.getWidth();
			info.height = view.getHeight();
		}
		placeOnScreen(screen, view, info, left, top);
		if (itemModel != null) {
			// An item moved within this workspace has its row updated; an item from elsewhere gets
			// a new row.
			if (source == this) {
				itemModel.placeItemSpan(info, info.screenIndex, info.cellX, info.cellY, info.spanX, info.spanY);
			} else {
				itemModel.addItemAt(info, info.screenIndex, info.cellX, info.cellY);
			}
		}
		dropView = view;
		// Tells the drag controller where the item landed.
		dragParams.setDropPosition(left, top);
		return true;
	}

	@Override
	public void setDropState(int newState) {
		dropState = newState;
	}

	@Override
	public int getDropState() {
		return dropState;
	}

	@Override
	public void scrollLeft() {
		// Wraps to the last screen only in looping mode; at the first screen without it, nothing
		// happens.
		if (currentScreen > 0) {
			snapToScreen(currentScreen - 1);
		} else if (looping) {
			snapToScreen(getChildCount() - 1);
		}
	}

	@Override
	public void scrollRight() {
		if (currentScreen < getChildCount() - 1) {
			snapToScreen(currentScreen + 1);
		} else if (looping) {
			snapToScreen(0);
		}
	}

	@Override
	public void setScrollDirection(int direction) {
	}

	@Override
	public void onEnterLeftZone() {
	}

	@Override
	public void onEnterRightZone() {
	}

	// ---- events (dispatcher 1) ----

	@Override
	public long getDispatcherId() {
		return 1L;
	}

	/**
	 * 1107 removes an item (popup "delete"), 1121 renames one, 1110/1125/1128/1139 refresh after an icon edit.
	 */
	@Override
	public boolean dispatch(Object caller, int eventType, int viewId, Object... params) {
		// The first param is the event's main argument, null when none is given.
		Object target = params != null && params.length > 0 ? params[0] : null;
		switch (eventType) {
		case 1107:
			// the menu's delete (WorkspaceMenuHandler) sends the item's view
			target = target instanceof GLView ? ((GLView) target).getTag() : target;
			if (target instanceof ItemInfo) {
				// The view is removed first, then the table row.
				removeItem(target);
				if (itemModel != null) {
					itemModel.removeItemFromScreen((ItemInfo) target);
				}
				int widgetId = ((ItemInfo) target).widgetId;
				// A go-widget id also has its widget deleted through the launcher activity's
				// go-widget manager, when that activity exists.
				if (com.elrilia.nextlauncher.gowidget.GoWidgetManager.isGoWidgetId(widgetId)
						&& LauncherApplication.getInstance().getLauncherActivity() != null) {
					LauncherApplication.getInstance().getLauncherActivity().getGoWidgetManager().deleteWidget(widgetId);
				}
			}
			return true;
		case 1108:
			// a flick on the dock (Dock.onTouchEvent) runs the launcher's command it names, as the
			// dock's slide does: 1 the home screen, 3 the preview
			if (launcher != null && target instanceof Integer) {
				launcher.handleCommand((Integer) target, true);
			}
			return true;
		case 1110:
			// auto-arrange (menu 119): the selected icons, or the one given, in the layout frame;
			// the frame's close clears its list, so a selection it was handed ends there
			if (autoLayoutLayer != null && target instanceof GLView) {
				ArrayList items = multiSelectController != null
						&& multiSelectController.containsSelected((GLView) target)
						? multiSelectController.getSelectedItems() : new ArrayList(Collections.singletonList(target));
				// The layout frame opens at the given view's position.
				autoLayoutLayer.showItems(items, 0, ((GLView) target).getLeft(), ((GLView) target).getTop());
			}
			return true;
		case 1121:
			// the rename dialog's answer to menu 102: {new title, item id}, for an icon or a folder
			for (int i = 0; i < getChildCount(); i++) {
				for (int j = 0; getScreen(i) != null && j < getScreen(i).getChildCount(); j++) {
					Object tag = getScreen(i).getChildAt(j).getTag();
					// params[1] is the item id as a Long. Every view with that id is renamed, its
					// title marked as set, and its row rewritten.
					if (tag instanceof ItemInfo && ((ItemInfo) tag).id == (Long) params[1]) {
						((ItemInfo) tag).title = (String) params[0];
						((ItemInfo) tag).hasTitle = true;
						updateItemsAt(new ArrayList(Collections.singletonList(tag)), 0);
						if (getScreen(i).getChildAt(j) instanceof FolderViewContainer) {
							((FolderViewContainer) getScreen(i).getChildAt(j)).setTitleText((String) params[0]);
						}
						if (itemModel != null) {
							itemModel.addItemToScreen((ItemInfo) tag);
						}
					}
				}
			}
			return true;
		case 6003:
			// the folder menu's folder action (114) on the folder of that id opens it and its app
			// selection, as the folder's add button does
			for (int j = 0; launcher != null && j < getScreen(currentScreen).getChildCount(); j++) {
				GLView v = getScreen(currentScreen).getChildAt(j);
				if (v instanceof FolderViewContainer && (int) ((ItemInfo) v.getTag()).id == viewId) {
					onClick(v);
					// After the folder opens, the add button in screen view 6 is clicked.
					launcher.getScreenView(6).findViewById(R.id.add_layout).performClick();
				}
			}
			return true;
		case 1125:
			// "edit" on a widget (menu 105) opens the zoom layer to resize it
			if (widgetZoomLayer != null && target instanceof GLView
					&& ((GLView) target).getTag() instanceof LauncherAppWidgetInfo) {
				widgetZoomLayer.showZoom((GLView) target);
				return true;
			}
			// on an app icon or a folder it opens the icon's picture choice (menu 126)
			if (launcher != null && target instanceof GLView && (((GLView) target).getTag() instanceof ShortcutInfo
					|| ((GLView) target).getTag() instanceof UserFolderInfo)) {
				// a stack let go has put its icons back: its main icon's own view is the one edited
				GLView main = target instanceof MultiGatherView ? findViewForItem(((GLView) target).getTag()) : null;
				launcher.handleEvent(main != null ? main : target);
				return true;
			}
		// Event 1125 falls through to here when neither of its cases applies, so an edit on any
		// other kind of view just refreshes.
		case 1128:
		case 1139:
			// Redraws every screen without a relayout.
			refresh(false);
			return true;
		default:
			return false;
		}
	}
}
