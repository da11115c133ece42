package com.elrilia.nextlauncher.dock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.RotateAnimation;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.animation.TranslateAnimation;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;
import com.go.gl.scroller.FastVelocityTracker;
import com.go.gl.view.GLContentView;
import com.go.gl.view.GLLinearLayout;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.data.DockItemInfo;
import com.elrilia.data.FolderInfo;
import com.elrilia.data.DockShortcutManager;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.SystemShortcut;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.framework.DockStore;
import com.elrilia.framework.EventDispatcher;
import com.elrilia.framework.IconCache;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.gl.widget.ext.IconViewListener;
import com.elrilia.nextlauncher.LauncherActivity;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.TopGlContainer;
import com.elrilia.nextlauncher.advert.AdvertManager;
import com.elrilia.nextlauncher.animations.DelGLViewAnim;
import com.elrilia.nextlauncher.animations.LongClickIconAnim;
import com.elrilia.nextlauncher.appdrawer.Appdrawer;
import com.elrilia.nextlauncher.dock.addlayer.subtab.NormalLayout;
import com.elrilia.nextlauncher.drag.DragController;
import com.elrilia.nextlauncher.drag.DragInfo;
import com.elrilia.nextlauncher.drag.DragSource;
import com.elrilia.nextlauncher.drag.DragSource2;
import com.elrilia.nextlauncher.drag.DragView;
import com.elrilia.nextlauncher.drag.DropTarget;
import com.elrilia.nextlauncher.folder.FolderAnimations;
import com.elrilia.nextlauncher.folder.FolderCallback;
import com.elrilia.nextlauncher.folder.FolderSelectAppView;
import com.elrilia.nextlauncher.folder.FolderView;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.folder.UserFolderDialog;
import com.elrilia.nextlauncher.gesture.GestureListener;
import com.elrilia.nextlauncher.gesture.GestureSource;
import com.elrilia.nextlauncher.multiselect.MultiSelectController;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.glmenu.MenuContainer;
import com.elrilia.nextlauncher.pref.screen.ScreenSettings;
import com.elrilia.nextlauncher.preview.Preview;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.theme.mix.ThemeMixController;
import com.elrilia.nextlauncher.workspace.Workspace;
import com.elrilia.util.AngleUtil;
import com.elrilia.util.DensityUtil;
import com.elrilia.util.DeviceEnvironment;
import com.elrilia.util.ShortcutUtils;
import com.elrilia.util.ToastHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Dock extends GLLinearLayout implements Animation.AnimationListener, GLView.OnClickListener,
GLView.OnLongClickListener, EventDispatcher, IconViewListener,
GestureListener, DockIndexListener,
DockProgressListener, DropTarget, DragSource, DragSource2, FolderCallback {

	/**
	 * Gap between the icon and the edges of the layout height, set by updateDockMetrics; it is
	 * static, so every Dock shares the value the last metrics pass wrote.
	 */
	public static int dockIconOffsetY;
	/**
	 * Horizontal padding inside each slot, (dockLength / count - iconSize) / 2; with a length of
	 * 1080 and an icon of 192 the count is 5, each slot is 216 wide and the padding is 12.
	 */
	public static int dockSlotOffsetX;

	int touchStartY;
	/**
	 * Becomes 2 once a vertical slide has passed the touch slop, and goes back to 0 on up or
	 * cancel; onInterceptTouchEvent steals the gesture while it is 2.
	 */
	int touchMode;
	int pendingScrollY;
	/**
	 * Fling limits from ViewConfiguration; the maximum caps the velocity tracker and the minimum
	 * decides whether an up counts as a fling.
	 */
	int maxFlingVelocity;
	int minFlingVelocity;
	/**
	 * Velocities in pixels per second, taken from the tracker on up or cancel.
	 */
	int velocityX;
	int velocityY;
	/**
	 * Down position that onInterceptTouchEvent compares moves against to detect a vertical drag.
	 */
	int downX;
	int downY;

	/**
	 * Finger position and touch time that drawDragFeedback and the folder drag views read; nothing
	 * in this class assigns them.
	 */
	public int dragX;
	public int dragY;
	public long touchTime;

	/**
	 * Dock size set: bottomOffset, normalHeight and fullHeight are read from it for the band and
	 * the two dock heights.
	 */
	private loaderCallback dockSizes;
	/**
	 * Height of the band kept under the dock; onLayout and onSizeChanged place the dock above it,
	 * and getVisibleHeight returns it.
	 */
	private int dockBarHeight;
	/**
	 * Weak, so the dock keeps no strong reference to the host; get() can return null, and cleanup
	 * sets the field itself to null.
	 */
	protected WeakReference launcherRef;

	/**
	 * Kept so that onAnimationEnd can tell which animation ended by comparing identity.
	 */
	private Animation folderRemoveAnim;
	private Animation dropAnim;
	/**
	 * View added invisible by addDockView or removeFolder(int); the end of the drop animation or
	 * setupDockItemView makes it visible and clears the field.
	 */
	private GLView pendingView;
	private float iconSize;
	private float dockLayoutHeight;

	private DragController dragController;
	/**
	 * View of the current tap, long press or drag; drops, launches, renames and folder syncs read
	 * it and set it back to null.
	 */
	private GLView touchedView;

	DockLayout dockLayout;
	/**
	 * Dock height in its normal state (normalHeight times dockScale); dockHeightAlt is the
	 * unscaled fullHeight used in state 0.
	 */
	private int dockHeight;
	private int dockHeightAlt;
	/**
	 * Drop-animation target in dock coordinates, filled by updateDropPosition or from a cell's
	 * endRect times itemScale plus itemOffset.
	 */
	private float dropX;
	private float dropY;
	/**
	 * Counts the slide animations started in one pass, reset to 0 before each pass.
	 */
	int animCount;
	/**
	 * Folder view being created, filled or removed; event 6012 or 6018 can also set it before
	 * removeFolderAnimated reads it.
	 */
	FolderViewContainer folderContainer;
	/**
	 * All dock items of every screen, each with a screenIndex and an index; the list is sorted
	 * with DockItemComparator whenever it is set or refreshed.
	 */
	ArrayList dockItems;
	private Preview preview;
	/**
	 * Empty view that holds a slot in the row while a folder animates in; onFolderUpdated removes
	 * it and then slides the icons together.
	 */
	private GLView placeholderView;
	/**
	 * Theme texture drawn as drag feedback; onProgress sets its bounds and reloadDockBackground
	 * swaps it while keeping those bounds.
	 */
	private GLDrawable dockBackground;
	/**
	 * Alpha and duration reached by the last fade-in in drawDragFeedback, from which the fade-out
	 * starts.
	 */
	private int fadeAlpha;
	private int fadeTime;
	/**
	 * Lift animation of a long-pressed icon; when it ends, onAnimationEnd starts a drag or bounces
	 * the icon back.
	 */
	private Animation longClickAnim;

	/**
	 * Last touch position; onTouchEvent computes deltaY from lastY before overwriting it.
	 */
	int lastX;
	int lastY;
	int startX;

	float dockScale = 1.0f;
	/**
	 * Starts at 1 and resetDockLayout puts it back to 1; onDockStateChanged records each state
	 * that DockLayout reports.
	 */
	private int dockState = 1;
	/**
	 * Slot of the long-pressed view, read from its dock_index tag; -1 when no dock icon is being
	 * dragged.
	 */
	int dockIndex = -1;
	/**
	 * Shared scratch array: dispatchTouchEvent stores the down X in slot 0 for updateDropSlot, and
	 * every getLocationInWindow into it overwrites that value.
	 */
	private int[] screenLocation = new int[2];
	/**
	 * Largest number of icons a row takes; updateDockMetrics and setLineCount set it, and it never
	 * drops below 5 through updateDockMetrics.
	 */
	private int maxDockSize = 0;

	FastVelocityTracker velocityTracker = new FastVelocityTracker();
	/**
	 * Cleared on down and set again on the first up or cancel, so one gesture settles the dock
	 * only once and later moves are ignored.
	 */
	boolean touchConsumed = true;
	/**
	 * While set, drawDragFeedback fades the texture in under the finger.
	 */
	public boolean suppressed = false;
	/**
	 * Set when event 6008 opens a dock folder; while set, getHitRect is empty and refreshDock
	 * closes the folder dialog.
	 */
	boolean pendingFolderSelect = false;
	/**
	 * Set by event 6018; the folder is then removed once the dock slides back with a single item
	 * left.
	 */
	boolean pendingFolderReplace = false;
	/**
	 * When 1 and suppressed is false, drawDragFeedback fades the texture out.
	 */
	public int dragState = 0;
	/**
	 * Set by suspendTouch; dispatchTouchEvent then returns false so the touch goes elsewhere,
	 * until restoreTouch, event 2009 or resetDockLayout clears it.
	 */
	private boolean touchSuppressed = false;
	/**
	 * True once the finger is up; when the lift animation ends, this decides between starting a
	 * drag and bouncing back.
	 */
	private boolean dragEnded = false;
	/**
	 * While a folder shrinks away, refreshIndexes does nothing so the row is not laid out
	 * mid-animation.
	 */
	private boolean folderAnimating = false;
	/**
	 * Set while taps, drops or animations run; dispatchTouchEvent then passes nothing to children
	 * and only reports whether the touch hit the dock.
	 */
	boolean busy = false;
	/** set while a folder made by a drop opens */
	boolean folderOpening = false;
	/** the dock item whose view is set up after the folder removal */
	DockItemInfo pendingItem;
	/**
	 * Stored and returned for the DropTarget interface; nothing else in this class reads it.
	 */
	private int dropState = 0;
	/**
	 * Set by removeFolderEntry so that onFolderUpdated returns at once while the entry's folder
	 * shrinks.
	 */
	boolean skipDock = false;
	/**
	 * Result of the last onDrop, handed to dragController.onDropCompleted when the drop animation
	 * ends.
	 */
	private boolean lastResult = false;
	/**
	 * Set by event 1126; value 2 makes draw and dispatchDraw draw nothing.
	 */
	private int renderMode = 0;
	/**
	 * True between drag enter and exit; removeDockItems first ends such a drag as failed before
	 * removing views.
	 */
	private boolean needsRefresh = false;
	/**
	 * Padding around the feedback texture, 0.3 of the folder icon size times the progress factor.
	 */
	private float iconPadding = 0.0f;
	/**
	 * Stored by the setAlpha override and multiplied into the canvas in dispatchDraw.
	 */
	private int dockAlpha = 255;
	/**
	 * Blocks re-entry into addItemToDock while set.
	 */
	boolean addingItem = false;
	/**
	 * Slot where addItemToDock inserts and showAddedItem grows the new icon; set by
	 * updateDropSlot, or by event 2013 to the middle of the row.
	 */
	int dropSlot = 0;

	/**
	 * Touchable dock area in this view's coordinates; getHitRect, drag exit and touch dispatch
	 * test against it.
	 */
	private Rect dockBounds = new Rect();
	private DockDataOperator dockItemOperator;
	/**
	 * Maps each dock view to its DockItemInfo; the same map is passed to DockReorderController, so
	 * both see every change.
	 */
	HashMap viewInfoMap;
	private DockReorderController dockDragHelper;
	DockStore dockStore;
	/**
	 * Wrap-content params reused for every view inserted into the row.
	 */
	private ViewGroup.LayoutParams layoutParams;
	private ScreenSettings screenSettings;

	public Dock(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Registers for LauncherApplication events, which arrive in dispatch; onDetachedFromWindow
		// unregisters.
		LauncherApplication.registerCallback(this);

		dockItemOperator = new DockDataManager2();
		viewInfoMap = new HashMap();
		// The reorder helper has to exist before initDock, because updateDockMetrics calls
		// setMaxDockSize, which passes the count to it.
		dockDragHelper = new DockReorderController(viewInfoMap);
		dockDragHelper.setDock(this);

		dockStore = LauncherApplication.getAppModel().getDockStore();
		layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Runs after the helper exists; it creates dockLayout, which the rest of the class assumes
		// is non-null.
		initDock(mContext);
		// dispatchTouchEvent handles touches only while this static flag is false, and consumes
		// them otherwise.
		DockConfig.enabled = false;

		screenSettings = LauncherApplication.getPrefs().getScreenSettings();
	}

	public void setLauncher(LauncherHost launcherHost) {
		launcherRef = new WeakReference(launcherHost);
	}

	private void initDock(Context context) {
		dockSizes = new loaderCallback();
		dockSizes.init(context);

		// dockScale is still 1.0 here, so the band is bottomOffset itself.
		dockBarHeight = (int) (dockSizes.bottomOffset * dockScale);

		dockLayout = new DockLayout(getContext());
		dockLayout.setDock(this);
		addView(dockLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		dockLayout.setIndexListener(this);
		dockLayout.setProgressListener(this);

		// Listeners are attached before initLayout so that index and progress callbacks from the
		// first layout reach this dock.
		dockLayout.initLayout();

		// Fling limits are scaled to the device density by ViewConfiguration.
		final ViewConfiguration configuration = ViewConfiguration.get(mContext);
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();

		dockBackground = GLDrawable.getDrawable(ThemeManager.getInstance().shareTheme.dockBean
				.getDockImage("dock_texture").getDrawable());

		// Pad devices use their own icon and layout dimensions.
		if (DensityUtil.isPad) {
			iconSize = getResources().getDimension(R.dimen.app_icon_size_pad);
			dockLayoutHeight = getResources().getDimension(
					R.dimen.dock_normal_layout_height_pad);
		} else {
			iconSize = getResources().getDimension(R.dimen.app_icon_size);
			dockLayoutHeight = getResources().getDimension(
					R.dimen.dock_normal_layout_height);
		}
		// Must come last: the count divides by iconSize and is passed to dockLayout.
		updateDockMetrics();
	}

	public void refreshDock() {
		// A folder opened from the dock is closed first, together with its app picker, so no stale
		// dialog stays over the refreshed dock.
		if (pendingFolderSelect) {
			UserFolderDialog folder = (UserFolderDialog) ((LauncherHost) launcherRef.get())
					.getScreenView(6);
			folder.tryClose(false);
			pendingFolderSelect = false;
			FolderSelectAppView fsav = ((LauncherActivity) ((LauncherHost) launcherRef.get())
					.getActivity()).getFolderSelectAppView();
			if (fsav != null && fsav.isVisible()) {
				fsav.dismiss(false);
			}
		}

		// Turns layout and animation back on for every page of the normal layout, since drags and
		// folder removal switch them off.
		if (dockLayout != null) {
			NormalLayout transLayout = dockLayout.getNormalLayout();
			int len = transLayout.getChildCount();
			for (int i = 0; i < len; i++) {
				DockLinearLayout tmpLayout = (DockLinearLayout) transLayout
						.getChildAt(i);
				tmpLayout.setLayoutEnabled(true);
				tmpLayout.setAnimationEnabled(true);
			}
		}
		// Metrics may give a new maxDockSize, so items are trimmed to it after sorting.
		updateDockMetrics();
		if (dockItems != null) {
			// Views are rebuilt only when trimming removed or renumbered items.
			Collections.sort(dockItems, new DockItemComparator());
			if (trimDockItems()) {
				dockLayout.refreshItems(viewInfoMap, dockItems);
			}
		}
	}

	private void updateDockMetrics() {
		boolean landscape = false;
		// Preference value 0 forces the portrait length, 1 the landscape length, and any other
		// value follows the current configuration.
		int orientation = LauncherApplication.getPrefs().getScreenSettings()
				.getOrientation();
		if (orientation == 0) {
			landscape = false;
		} else if (orientation == 1) {
			landscape = true;
		} else {
			orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				landscape = true;
			}
		}
		int dockLength;
		// Landscape takes the long side; when the reported size is portrait (height above width),
		// the navigation bar height is added to it.
		if (landscape) {
			dockLength = Math.max(DensityUtil.screenWidth, DensityUtil.screenHeight);
			if (DensityUtil.screenHeight > DensityUtil.screenWidth) {
				dockLength += DensityUtil.navBarHeight;
			}
		} else {
			// Portrait takes the short side, plus the navigation bar when the reported size is
			// landscape.
			dockLength = Math.min(DensityUtil.screenWidth, DensityUtil.screenHeight);
			if (DensityUtil.screenHeight < DensityUtil.screenWidth) {
				dockLength += DensityUtil.navBarHeight;
			}
		}

		// Floor of dockLength / iconSize, one less on an exact fit so the icons keep some gap: 960
		// / 192 is exactly 5, which gives 4, while 1080 / 192 gives 5.
		int count = (int) (dockLength % iconSize == 0.0f ? (dockLength / iconSize) - 1
				: (dockLength / iconSize));

		// Clamped to at least 5, so the 960 example above ends at 5.
		if (count < 5) {
			count = 5;
		}
		setMaxDockSize(count);
		// Centres the icon vertically: a layout height of 240 and an icon of 192 give 24.
		dockIconOffsetY = (int) ((dockLayoutHeight - iconSize) / 2.0f);
		// Integer division first: 1080 / 5 = 216, then (216 - 192) / 2 = 12.
		dockSlotOffsetX = (int) (((dockLength / count) - iconSize) / 2.0f);
	}

	public void setDockItems(ArrayList items) {
		dockItems = items;
		// The caller's list becomes the dock's list and is sorted in place, so the caller sees the
		// same order and the same trimming.
		Collections.sort(items, new DockItemComparator());

		// Trimming can remove items from dockItems, so it runs before the views are built.
		trimDockItems();

		// Rebuilds every dock view and refills viewInfoMap from the sorted list.
		dockLayout.refreshItems(viewInfoMap, dockItems);
		// the row's cells are fixed to its icon count, as a drag leaves them
		dockLayout.setCellCount(dockLayout.getItemCount());
	}

	public void removeDockItems(ArrayList items) {
		ArrayList removeList = new ArrayList();
		// Fills removeList with the views to drop; the result says whether the rest must slide
		// into new cells.
		boolean requiresReorder = DockFolderSync.syncFolderItems(dockItems, viewInfoMap, dockLayout.getNormalLayout(),
				items, dockStore, removeList, dockLayout.getCurrentScreen());

		// Nothing is removed from view when no view matched.
		if (removeList.size() > 0) {
			// A drag still hovers over the dock, so it is completed as failed before its views
			// disappear.
			if (needsRefresh) {
				dragController.onDropCompleted(this, false, false);
				needsRefresh = false;
			}
			dockDragHelper.refresh();
			DockLinearLayout dockRows = dockLayout.getDockRow();
			// When sliding, layout is frozen so settleItems can animate each icon from its old
			// position; otherwise the row is hidden while it is renumbered.
			if (requiresReorder) {
				dockRows.setLayoutEnabled(false);
			} else {
				dockRows.setVisibility(View.INVISIBLE);
			}

			// Each view leaves the row and frees its GL resources.
			for (GLView goner : (ArrayList<GLView>) removeList) {
				dockRows.removeView(goner);
				goner.cleanup();
			}
			if (requiresReorder) {
				settleItems();
			} else {
				refreshIndexes();
			}
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The local shadows the band field; this.dockBarHeight below is the band under the dock.
		float dockBarHeight = dockSizes.normalHeight * dockScale;
		dockHeight = (int) dockBarHeight;
		dockHeightAlt = (int) dockSizes.fullHeight;

		// Bounds sit above the band: with h = 400, a band of 20 and a dock of 150, they run from
		// 230 to 380.
		int top = (int) (h - this.dockBarHeight - dockBarHeight);
		dockBounds.set(0, top, w, h - this.dockBarHeight);
		dockLayout.setDockHeight(dockHeight);
	}

	@Override
	public void onProgress(float factor) {
		int size;
		if (DensityUtil.isPad) {
			size = getResources().getDimensionPixelSize(
					R.dimen.folder_icon_pad);
		} else {
			size = getResources()
					.getDimensionPixelSize(R.dimen.folder_icon);
		}
		// The texture is 1.3 times the folder icon and the padding 0.3 times it, so
		// drawDragFeedback can centre it by half the padding: size 100 and factor 1 give a 130
		// square shifted by 15.
		int extent = (int) (size * factor * 1.3);
		iconPadding = (size * 0.3f) * factor;
		dockBackground.setBounds(0, 0, extent, extent);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int width = r - l;
		int height = b - t;

		// Every child spans from fullHeight above the band down to the band.
		int top = (int) (height - dockSizes.fullHeight - this.dockBarHeight);
		int bottom = height - this.dockBarHeight;

		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				GLView child = getChildAt(i);
				if (child == null || child.getVisibility() == View.GONE) {
					continue;
				}
				// Children sit side by side, one width apart; initDock adds dockLayout as child 0,
				// so it gets 0 to width.
				child.layout(i * width, top, (i + 1) * width, bottom);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onClick(GLView view) {
		// In theme-mix mode a tap opens the dock mix dialog and nothing else happens.
		if (interceptForThemeMix()) {
			return;
		} else {
			// No taps while the dock slides, its pages scroll or the add-icon layer shows.
			if (isDockMoving()) {
				return;
			} else if (dockLayout.isScrolling()) {
				return;
			} else if (isAddLayerVisible()) {
				return;
			} else {
				Object tag = view.getTag();
				if (tag != null) {
					LauncherHost host = (LauncherHost) launcherRef
							.get();
					// The function-menu and menu shortcuts play their effect without a listener
					// and launch at once; other shortcuts launch from onIconPicked once the effect
					// ends.
					if (tag instanceof ShortcutInfo) {
						ShortcutInfo shortcut = (ShortcutInfo) tag;
						if (host != null && shortcut.intent != null) {
							// A DockIconLayout plays its own effect; other views play it on their
							// model child.
							if ("com.evrotia.intent.action.SHOW_FUNCMENU"
									.equals(shortcut.intent.getAction())) {
								if (view instanceof DockIconLayout) {
									((DockIconLayout) view).startEffect(null);
								} else {
									GLModel3DView model3dView = (GLModel3DView) view
											.findViewById(R.id.model);
									model3dView.startEffect((IconViewListener) null);
								}
								host.launchIntent(shortcut.intent, null);
								return;
							} else if ("com.evrotia.intent.action.SHOW_MENU"
									.equals(shortcut.intent.getAction())) {
								GLModel3DView model3dView = (GLModel3DView) view
										.findViewById(R.id.model);
								model3dView.startEffect((IconViewListener) null);
								host.launchIntent(shortcut.intent, null);
								return;
							}
						}

						// Stored so onIconPicked knows what to launch; busy blocks touches until
						// then.
						touchedView = view;
						busy = true;

						// Only IconView gets an effect with this dock as listener; that effect
						// ends in onIconPicked.
						if (view instanceof IconView) {
							GLModel3DView model3dView = (GLModel3DView) view
									.findViewById(R.id.model);
							model3dView.startEffect(this);
						}
					} else if (tag instanceof UserFolderInfo) {
						// Sends event 1113 before the folder opens.
						LauncherApplication.dispatchEventWithArgs(1, this,
								1113, 0,
								new Object[] { null });

						FolderViewContainer v = (FolderViewContainer) view;
						v.getLocationInWindow(screenLocation);

						if (host != null) {
							// The folder opens at the icon's window position, raised 8 dp above
							// the icon top.
							int localY = dockLayout.getIconTop() - DensityUtil.dpToPxRound(8.0f);
							host.openFolderAt(
									v,
									new PointF(screenLocation[0],
											localY + screenLocation[1]));
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onLongClick(GLView view) {
		// Every branch returns true, so a long press on the dock is always consumed.
		if (isDockMoving() || dockLayout.isScrolling() || isAddLayerVisible()) {
			return true;
		} else if (ThemeMixController.getInstance().isEnabled()) {
			// Theme-mix mode asks the user to leave it first.
			ToastHelper
					.showTip(R.string.mix_theme_request_exit_tips);
			return true;
		} else if (LauncherApplication.getPrefs().getDrawerSettings()
				.isScreenLocked()) {
			performHapticFeedback(0, 1);
			ToastHelper.showTip(R.string.screen_locked);
			return true;
		} else {
			// Long press on the empty row, not on an icon, opens the add-icon layer unless the
			// dock is full.
			if (view instanceof DockLinearLayout) {
				// With the row already at maxDockSize there is nowhere to add.
				if (dockLayout.getItemCount() >= maxDockSize) {
					return true;
				}
				LauncherHost host = (LauncherHost) launcherRef.get();
				if (host != null) {
					// The slot comes from the down X that dispatchTouchEvent stored in
					// screenLocation.
					updateDropSlot();
					host.getDockAddIconLayer().show();
					return true;
				}
			}

			// Icons play a lift animation; whether a drag starts is decided when it ends, from
			// dragEnded.
			Object tag = view.getTag();
			if (tag != null && tag instanceof ItemInfo) {
				touchedView = view;
				// The slot comes from the dock_index tag that refreshIndexes writes; the reorder
				// helper starts from the same slot.
				dockIndex = (Integer) view.getTag(R.integer.dock_index);
				dockDragHelper.dropIndex = dockIndex;
				dragEnded = false;

				// This dock listens so that onAnimationEnd can start the drag.
				longClickAnim = new LongClickIconAnim(false);
				longClickAnim.setAnimationListener(this);
				view.startAnimation(longClickAnim);
				ToastHelper.showTip(R.string.tips_drag_out_for_select);
			}
			return true;
		}
	}

	private boolean interceptForThemeMix() {
		if (ThemeMixController.getInstance().isEnabled()) {
			ThemeMixController.getInstance().showMixDialog(mContext,
					ThemeMixController.MixType.dock);
			return true;
		} else {
			return false;
		}
	}

	public void setDragController(DragController dragController) {
		this.dragController = dragController;
	}

	/**
	 * Callback for this dock acting as drag source, after another target handled the drop.
	 */
	@Override
	public void onDropCompleted(Object source, Object dropTarget,
			boolean success, DragInfo dragInfo) {
		// A success whose first argument is not a Dock means the item left the dock, so its data
		// and view go.
		if (success) {
			if (!(source instanceof Dock) && dockItemOperator != null) {
				dockItemOperator.updateScreenItems(dockItems, dockLayout.getCurrentScreen());
				// An item left at index -1 on the current screen is removed first; otherwise the
				// item at the helper's dropIndex is.
				DockItemInfo moved = dockItemOperator.findItem(dockItems, -1,
						dockLayout.getCurrentScreen());
				if (moved != null) {
					dockItemOperator.removeItem(dockItems, -1, false,
							dockLayout.getCurrentScreen());
				} else {
					dockItemOperator.removeItem(dockItems,
							dockDragHelper.dropIndex, true, dockLayout.getCurrentScreen());
				}
				removeTouchedView();
			}
		} else {
			// A failed drag: the helper's state is reset before icons return to their places.
			dockDragHelper.refresh();

			// When the source is another view, icons slide back and the drag view returns into the
			// dock.
			if (source != this) {
				int len = dockLayout.getItemCount();
				dockLayout.getDockRow().setLayoutEnabled(false);
				dockLayout.getDockRow().computeCellBounds(len);

				// Each visible icon slides from the left stored in its DockCellPosition back to 0,
				// its laid-out place, in 400 ms; indexes are renumbered on the way.
				animCount = 0;
				for (int i = 0; i < len; i++) {
					GLView child = dockLayout.getDockRow().getChildAt(i);
					if (child != null) {
						child.setTag(R.integer.dock_index, Integer.valueOf(i));
						DockItemInfo info = (DockItemInfo) viewInfoMap
								.get(child);
						if (info != null) {
							info.index = i;
						}
						if (child.isVisible()) {
							DockCellPosition c = (DockCellPosition) child
									.getTag(R.integer.dock_view_left);
							// The start offset spanY - getLeft() puts the icon where the row last
							// drew it, and the slide brings it home.
							TranslateAnimation animation = new TranslateAnimation(
									c.spanY - child.getLeft(), 0.0f, 0.0f, 0.0f);
							animation.setInterpolator(new AccelerateDecelerateInterpolator());
							animation.setDuration(400L);
							animation.setFillAfter(true);
							animation
									.setAnimationListener(new DockMoveEndListener(
											this));
							child.startAnimation(animation);
							animCount++;
						}
					}
				}
				// The drag view flies back to the last drop point, with animation type 2 over 400
				// ms.
				dragInfo.setDropPosition((int) dropX, (int) dropY);
				dragInfo.setAnimationDuration(400);
				dragInfo.setAnimationType(2);
			} else {
				// When this dock is the source, only indexes are refreshed.
				refreshIndexes();
			}
		}
		touchedView = null;
		dockIndex = -1;
	}

	@Override
	public void onDropCompleted(DragSource oldSource, Object info,
			int dragType) {
	}

	@Override
	public void cancelDrag() {
	}

	@Override
	public boolean onDrop(DragSource source, int x, int y, int xOffset,
			int yOffset, DragView dragView, Object dragInfo, DragInfo dragInfo2) {
		// Only ItemInfo drops are handled; anything else is refused.
		if (!(dragInfo instanceof ItemInfo)) {
			return false;
		}
		// Item type 4 is never placed in the dock; a drag from the workspace is handed back to it.
		if (((ItemInfo) dragInfo).itemType == 4) {
			if (source instanceof Workspace) {
				((Workspace) source).onDrop(source, x, y, xOffset, yOffset, dragView,
						dragInfo, dragInfo2);
			}
			return false;
		}

		// Null when the dragged item is not a shortcut; the folder paths cast it as it is.
		ShortcutInfo shortcut = dragInfo instanceof ShortcutInfo ? (ShortcutInfo) dragInfo
				: null;

		// The helper's state when the finger was lifted decides the path below.
		int dragType = dockDragHelper.dragState;

		// State 0 closes any folder the hover opened; every drop clears the helper's folder state.
		if (dragType == 0) {
			dockDragHelper.closeFolder();
		}
		dockDragHelper.clearFolderState();
		// Only states 0 and -1 give false before any branch changes the result.
		boolean result = dragType != 0
				&& dragType != -1;
		int dropIndex = dockDragHelper.dropIndex;
		// Drop of a dock icon within the dock.
		if (source == this) {
			int[] originXY = { x - xOffset, y - yOffset };
			// State 2 turns two dock icons into a new folder; state 3 puts the icon into an
			// existing folder.
			if (dragType == 2) {
				acceptShortcutIntoFolderNoAnim(shortcut, dropIndex, dragView,
						originXY);

			} else if (dragType == 3) {
				result = acceptDragInFolder(dragInfo2, dragInfo, dropIndex,
						dragView, originXY);

			} else if (dragType == 0) {
				// The icon went back to its own place: it still carries index -1, so the items
				// from dockIndex up move one slot higher and it takes dockIndex.
				if (dropIndex == -1) {
					// Counting down lets findItem(i) find the item still at i before another moves
					// into it; with dockIndex 1 and 4 items, 3 goes to 4, 2 to 3, 1 to 2 and the
					// -1 item to 1.
					for (int i = dockDragHelper.getCurrentCount() - 1; i >= dockIndex; i--) {
						DockItemInfo item = dockItemOperator.findItem(
								dockItems, i, dockLayout.getCurrentScreen());
						item.index = i + 1;
					}
					// The item the helper marked with index -1 gets the dragged icon's old slot.
					DockItemInfo moved = dockItemOperator.findItem(dockItems,
							-1, dockLayout.getCurrentScreen());
					moved.index = dockIndex;
					dockItemOperator.updateScreenItems(dockItems,
							dockLayout.getCurrentScreen());
				} else if (dropIndex != dockIndex) {
					// The icon moved elsewhere, so a fresh invisible view for it is put at
					// dropIndex.
					dockItemOperator.updateScreenItems(dockItems,
							dockLayout.getCurrentScreen());
					removeFolder(dropIndex);

					// Clamped so that a drop past the end uses the last cell's rectangle.
					int localIndex = Math.min(dropIndex,
							dockLayout.getItemCount() - 1);
					// The drop target is that cell's end rectangle, mapped by itemScale and
					// itemOffset.
					Rect endRect = ((DockHitRects) dockLayout.getDockRow()
							.getCellBounds().get(localIndex)).endRect;
					dropX = endRect.left * dockLayout.itemScale
							+ dockLayout.itemOffset;
					dropY = endRect.top + dockLayout.getIconTop();
				}
				// Marked accepted before the animation; the drag view stays until onAnimationEnd
				// completes the drop.
				dragController.setDropAccepted(true);
				animateDropToDock(dragView, x, y, xOffset, yOffset, dropX,
						dropY, source);

			} else if (dockIndex != dropIndex) {

				// Moving the only icon has nowhere to go: it animates back and the drop counts as
				// failed.
				if (dockLayout.getItemCount() == 1) {
					result = false;
					dragController.setDropAccepted(true);
					animateDropToDock(dragView, x, y, xOffset, yOffset, dropX,
							dropY, source);

				} else {
					// Same steps as a move: the data is updated, a fresh view goes at dropIndex,
					// and the icon flies to that cell.
					dockItemOperator.updateScreenItems(dockItems,
							dockLayout.getCurrentScreen());
					removeFolder(dropIndex);

					Rect endRect = ((DockHitRects) dockLayout.getDockRow()
							.getCellBounds().get(dropIndex)).endRect;
					dropX = endRect.left * dockLayout.itemScale
							+ dockLayout.itemOffset;
					dropY = endRect.top + dockLayout.getIconTop();

					dragController.setDropAccepted(true);
					animateDropToDock(dragView, x, y, xOffset, yOffset, dropX,
							dropY, source);
				}
			} else {
				// Dropped on its own slot: it flies back to the last drop point with nothing
				// changed.
				dragController.setDropAccepted(true);
				animateDropToDock(dragView, x, y, xOffset, yOffset, dropX,
						dropY, source);
			}
		} else {
			// external
			int[] originXY = { x - xOffset, y - yOffset };
			// State 1 inserts the dragged item at dropIndex as a new dock item, with an invisible
			// view until the fly-in ends.
			if (dragType == 1) {
				addPendingItem(dragInfo, dropIndex);

				// The cell at dropIndex gives the fly-in target.
				Rect endRect = ((DockHitRects) dockLayout.getDockRow()
						.getCellBounds().get(dropIndex)).endRect;
				dropX = endRect.left * dockLayout.itemScale
						+ dockLayout.itemOffset;
				dropY = endRect.top + dockLayout.getIconTop();

				dragController.setDropAccepted(true);
				animateDropToDock(dragView, x, y, xOffset, yOffset, dropX,
						dropY, source);

			} else if (dragType == 2) {
				// State 2 builds a folder from the dropped shortcut and the hovered icon; state 3
				// adds it to the hovered folder.
				acceptShortcutIntoFolder(shortcut, dropIndex, dragView,
						originXY);
			} else if (dragType == 3) {
				// State 3 can fail when the folder is full.
				result = acceptShortcutsInFolder(dragInfo2, shortcut, dropIndex,
						dragView, originXY);
			} else if (dragType == 0 || dragType == -1) {
				// State -1 means the dock had no room, which is reported to the user.
				if (dragType == -1) {
					ToastHelper.showTip(R.string.tips_dock_full);
				}
				// The helper had opened a gap; the items after it move back down one slot to close
				// it.
				if (dockDragHelper.getCurrentCount() != dockDragHelper.getOriginalCount()) {
					int currentCount = dockDragHelper.getCurrentCount();
					// With dropIndex 1 and 5 items, items 2, 3 and 4 become 1, 2 and 3.
					for (int i = dropIndex + 1; i < currentCount; i++) {
						DockItemInfo item = dockItemOperator.findItem(
								dockItems, i, dockLayout.getCurrentScreen());
						if (item != null) {
							item.index = i - 1;
						}
					}
					dockItemOperator.updateScreenItems(dockItems,
							dockLayout.getCurrentScreen());

					refreshIndexes();
				}

				// Refused drops from the workspace go back to it.
				if (source instanceof Workspace) {
					((Workspace) source).onDrop(source, x, y, xOffset, yOffset, dragView,
							dragInfo, dragInfo2);
				}
			}
		}
		// Kept for onAnimationEnd, which reports it when the fly-in finishes.
		lastResult = result;
		return result;
	}

	@Override
	public void onDragEnter(DragSource source, int x, int y, int xOffset,
			int yOffset, DragView dragView, Object dragInfo) {
		// Marks a drag as active over the dock until exit or drop.
		needsRefresh = true;
		// The helper hit-tests against the current row, so it gets that row before enter.
		dockDragHelper.setDockLayout(dockLayout.getDockRow());
		dockDragHelper.onDragEnter(source, x, y, xOffset, yOffset,
				dragView, dragInfo);
		// Layout is enabled so that the helper's gap moves the icons.
		dockLayout.getDockRow().setLayoutEnabled(true);
	}

	@Override
	public void onDragMove(DragSource source, int x, int y, int xOffset,
			int yOffset, DragView dragView, Object dragInfo) {
		// Hover updates pause while the helper is still reordering.
		if (!dockDragHelper.isReordering()) {
			ItemInfo itemInfo = dragInfo != null && dragInfo instanceof ItemInfo ? (ItemInfo) dragInfo
					: null;
			// Type 4 items never open a gap.
			if (itemInfo != null && itemInfo.itemType != 4) {
				dockDragHelper.onDragOver(source, dockDragHelper.dropIndex, x,
						y, xOffset, yOffset, dragView, itemInfo);
			}
		}

	}

	@Override
	public void onDragExit(DragSource source, int x, int y, int xOffset,
			int yOffset, DragView dragView, Object dragInfo) {
		if ((dragInfo instanceof ItemInfo)) {
			// The helper state is cleared either way; a drag that leaves at a point still inside
			// the dock only renumbers the icons.
			Rect pos = dockBounds;
			dockDragHelper.dragState = 0;
			needsRefresh = false;
			// Still inside the dock bounds: the pending hover is dropped and indexes refreshed.
			if (pos.contains(x, y)) {
				dockDragHelper.clearPendingHover();
				refreshIndexes();
			} else {
				// Outside: the helper closes its gap and layout is frozen.
				dockDragHelper.onDragLeave(source, dockDragHelper.dropIndex);
				dockLayout.getDockRow().setLayoutEnabled(false);
			}
		}
	}

	@Override
	public void onDragOver(DragSource source, int x, int y, int xOffset,
			int yOffset, DragView dragView, Object dragInfo) {
	}

	@Override
	public void onItemAdded(int index) {
		refreshIndexes();
	}

	@Override
	public void onItemRemoved(int index) {
		refreshIndexes();
	}

	public void onSlotIndexChanged(int dropIndex) {
	}

	@Override
	public void setDropState(int state) {
		dropState = state;
	}

	@Override
	public int getDropState() {
		return dropState;
	}

	public int getDragType() {
		// Drag type this dock reports as a source.
		return 5;
	}

	@Override
	public boolean acceptDrop(DragSource source, int x, int y, int xOffset,
			int yOffset, DragView dragView, Object dragInfo) {
		// Every drop is accepted at this stage; onDrop decides what happens.
		return true;
	}

	@Override
	public boolean dispatch(Object sender, int event, int intArg,
			Object... objValues) {
		// Handles dispatcher events by number; the method always returns false.
		switch (event) {
		// Event 202 cleans up the dock model.
		case 202:
			LauncherApplication.getDockModel().cleanup();
			break;
		// Event 213 reloads the dock texture; event 219 reloads custom icons; event 220 lays the
		// dock out again.
		case 213:
			reloadDockBackground();
			break;
		case 219:
			refreshIconModels();
			break;
		case 220:
			dockLayout.refreshLayout();
			break;
		// Event 224 refreshes whichever part the theme mix changed: icons, dock texture, or
		// folders.
		case 224:
			if (intArg == ThemeMixController.MixType.icon.ordinal()) {
				dockLayout.setDrawableTheme(
						ThemeManager.getInstance().appDrawableTheme, false);
			} else if (intArg == ThemeMixController.MixType.dock.ordinal()) {
				reloadDockBackground();
			} else if (intArg == ThemeMixController.MixType.folder.ordinal()) {
				dockLayout.setDrawableTheme(
						ThemeManager.getInstance().appDrawableTheme, true);
			}
			break;
		// Events 225 and 226 hide and show the icons.
		case 225:
			if (dockLayout != null) {
				dockLayout.setIconsVisible(false);
			}
			break;
		case 226:
			if (dockLayout != null) {
				dockLayout.setIconsVisible(true);
			}
			break;
		// Event 1126 sets the render mode; 2 stops all drawing.
		case 1126:
			this.renderMode = intArg;
			break;
		// Event 2005 animates with the hidden flag false.
		case 2005:
			setDockStateAnimated(false, intArg);
			break;
		// Event 2006 acts only in dock state 1.
		case 2006:
			if (dockState == 1) {
				int state = (Integer) objValues[0];
				// States 0 to 3 set the dock mode directly and move dockState to 0; other states
				// animate, with intArg 0 giving animateState(2, 2).
				if (state != 2 && state != 1 && state != 0 && state != 3) {
					if (intArg == 0) {
						dockLayout.animateState(2, 2);
						break;
					}
					setDockStateAnimated(true, intArg);
					break;
				}
				// Set without animation.
				dockLayout.setDockMode(state);
				dockState = 0;
			}
			break;
		// Event 2009 lets touches through again.
		case 2009:
			touchSuppressed = false;
			break;
		// Events 2012 and 6020 reset the dock.
		case 2012:
		case 6020:
			resetDockLayout();
			break;
		// Event 2013 puts the add slot in the middle: 5 icons give 2.
		case 2013:
			dropSlot = dockLayout.getItemCount() / 2;
			break;
		// Event 3026 slides the dock up from the gap between layout and row height over 500 ms;
		// notifyShown sends it.
		case 3026: {
			Animation animation = new TranslateAnimation(0.0f, 0.0f,
					getLayoutHeight() - getContentHeight(), 0.0f);
			animation.setDuration(500L);
			startAnimation(animation);
			break;
		}
		// Event 4010 shows the option menu; event 6001 renames touchedView.
		case 4010:
			dockLayout.showOptionMenu();
			break;
		case 6001:
			renameItem(objValues[0].toString());
			break;
		// Event 6003 refreshes the workspace and then syncs the touched folder's contents.
		case 6003: {
			LauncherHost activity = (LauncherHost) launcherRef.get();
			if (activity != null) {
				activity.refreshWorkspace();
			}
			if (objValues != null && objValues.length > 0) {
				syncFolderShortcuts((ArrayList) objValues[0]);
			}
			break;
		}
		// Events 6008 and 6009 slide the dock for a folder that opens or closes; both do nothing
		// while the dock is hidden by the setting.
		case 6008:
			if (!screenSettings.isHideDock() && objValues != null && objValues[0] != null) {
				setDockFolderState(true,
						(GLView) objValues[0]);
				pendingFolderSelect = true;
			}
			break;
		case 6009:
			if (!screenSettings.isHideDock() && objValues != null && objValues[0] != null) {
				setDockFolderState(false,
						(GLView) objValues[0]);
			}
			break;
		// Event 6012 shrinks and removes the given folder.
		case 6012:
			if (objValues != null && objValues[0] instanceof FolderViewContainer) {
				folderContainer = (FolderViewContainer) objValues[0];
				removeFolderAnimated();
			}
			break;
		// Event 6018 marks the folder for removal once the dock slides back.
		case 6018:
			if (objValues != null && objValues[0] instanceof FolderViewContainer) {
				folderContainer = (FolderViewContainer) objValues[0];
				pendingFolderReplace = true;
			}
			break;
		// Event 6022 shrinks a folder entry and lets the replace listener swap it.
		case 6022:
			if (objValues != null && objValues.length > 1) {
				removeFolderEntry((FolderViewContainer) objValues[0], (ShortcutInfo) objValues[1]);
			}
			break;
		default:
			break;
		}
		// Always false, so other dispatchers still receive each event.
		return false;
	}

	private void setDockFolderState(boolean opening, GLView view) {
		// Folders not made by the dock (mode other than 2) slide the whole dock; only closing gets
		// a listener that resets the animating state.
		if (!(view instanceof FolderViewContainer)
				|| ((FolderViewContainer) view)
						.getMode() != 2) {
			int loc[] = new int[2];
			getLocationInWindow(loc);
			Animation animation = FolderAnimations.createSlideAnimation(opening, this,
					loc[0], 0.0f, loc[1], loc[1] + getHeight(), false);

			// Opening needs no end callback.
			if (!opening) {
				animation
						.setAnimationListener(new DockResetAnimatingListener(
								this));
			}
			return;
		}
		// Row count before the loop; with a single item only the flags are handled.
		int start = dockLayout.getItemCount();

		// Closing a one-item dock clears the select flag and performs any pending replace.
		if (start == 1) {
			if (!opening) {
				pendingFolderSelect = false;
				if (pendingFolderReplace) {
					removeFolderAnimated();
					pendingFolderReplace = false;
				}
			}
			return;
		}

		// The row is made visible again, since removeDockItems can hide it.
		int loc[] = new int[2];
		DockLinearLayout rows = dockLayout.getDockRow();
		rows.setVisibility(View.VISIBLE);

		// len counts animated icons; the opening folder itself is skipped.
		int len = 0;
		for (int i = 0; i < start; i++) {
			GLView child = rows.getChildAt(i);

			// The folder is found by identity among the row's children.
			if (child instanceof FolderViewContainer
					&& (FolderViewContainer) child == view) {
				continue;
			}

			child.getLocationInWindow(loc);
			len++;
			AnimationSet set = FolderAnimations.createSlideAnimation(opening,
					child, loc[0], 0.0f, loc[1], loc[1] + getHeight(), false);

			// With the folder skipped, the last animated icon is number start - 1; with 5 items,
			// the listener goes on the 4th slide.
			if (len == start - 1) {
				set.setAnimationListener(new DockFolderAnimListener(this,
						opening, rows));
			}
		}
	}

	/**
	 * Stored only; dispatchDraw applies it to the canvas.
	 */
	@Override
	public void setAlpha(int alpha) {
		this.dockAlpha = alpha;
	}

	@Override
	public void draw(GLCanvas canvas) {
		// Render mode 2 draws nothing at all.
		if (renderMode == 2) {
			return;
		}
		super.draw(canvas);
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		if (renderMode == 2) {
			return;
		}

		// The alpha is saved so it can be restored after the children and the overlay draw.
		int alpha = canvas.getAlpha();
		// Skipped at full alpha, so the canvas is only touched when needed.
		if (dockAlpha != 255) {
			canvas.multiplyAlpha(dockAlpha);
		}
		super.dispatchDraw(canvas);
		drawThemeOverlay(canvas);
		// Restored only when changed above.
		if (dockAlpha != 255) {
			canvas.setAlpha(alpha);
		}
	}

	private void drawThemeOverlay(GLCanvas canvas) {
		final ThemeMixController themeMixController = ThemeMixController.getInstance();
		if (themeMixController.isEnabled()) {
			int alpha = themeMixController
					.getAlphaFor(ThemeMixController.MixType.dock);
			if (alpha > 0) {
				if (themeMixController.getDockDrawable() != null) {
					GLDrawable dockPaperBack = themeMixController
							.getDockDrawable();

					int currentDockHeight = dockHeight;

					// Offset mode 0 uses the full height less 16 dp, mode 2 less 28 dp, and other
					// modes the normal height.
					if (dockLayout.getOffsetMode() == 0) {
						currentDockHeight = dockHeightAlt
								- DensityUtil.dpToPx(16.0f);
					} else if (dockLayout.getOffsetMode() == 2) {

						currentDockHeight = dockHeightAlt
								- DensityUtil.dpToPx(28.0f);
					}

					// Bounds are reset only when the size differs, anchored to the bottom of the
					// view.
					if (dockPaperBack.getBounds().width() != getWidth()
							|| dockPaperBack.getBounds().height() != currentDockHeight) {
						dockPaperBack.setBounds(0,
								getHeight() - currentDockHeight, getWidth(),
								getHeight());
					}
					int sc = canvas.getAlpha();
					canvas.multiplyAlpha(alpha);
					dockPaperBack.draw(canvas);
					canvas.setAlpha(sc);
				}
			}
			// Redraws every frame while theme mix is on, so the overlay follows the mix alpha.
			invalidate();
		}
	}

	/**
	 * Identifier 5 for the dispatcher.
	 */
	@Override
	public long getDispatcherId() {
		return 5L;
	}

	/**
	 * An empty rectangle while a dock folder is open, so hit tests miss the dock.
	 */
	@Override
	public void getHitRect(Rect outRect) {
		if (pendingFolderSelect) {
			outRect.setEmpty();
		} else {
			outRect.set(dockBounds);
		}
	}

	@Override
	public void getLocationOnScreen(int[] location) {
		// Reports the window location in place of the screen location.
		super.getLocationInWindow(location);
	}

	private void syncFolderShortcuts(ArrayList items) {
		// Works on the folder that touchedView holds; a view with no entry in the map ends the
		// sync.
		DockItemInfo info = (DockItemInfo) viewInfoMap.get(touchedView);

		if (info == null) {
			return;
		}

		// Only the difference goes to storage: old [A, B] and new [B, C] remove A and add C.
		ArrayList removeList = new ArrayList();
		ArrayList addList = new ArrayList();
		for (ShortcutInfo child : (ArrayList<ShortcutInfo>) info.children) {
			if (!items.contains(child)) {
				removeList.add(child);
			}
		}

		for (ShortcutInfo item : (ArrayList<ShortcutInfo>) items) {
			if (!info.children.contains(item)) {
				addList.add(item);
			}
		}

		// The item's children then match the new list in memory.
		info.children.clear();
		info.children.addAll(items);

		((FolderViewContainer) touchedView).setItems(items);
		// removeList holds children no longer in the folder and addList holds new ones.
		dockStore.removeShortcutsFromFolder(removeList, info.folderId);
		// touchedView is released once the folder is stored.
		dockStore.addShortcutsToFolder(addList, info.folderId);
		touchedView = null;
	}

	private void addPendingItem(Object dragInfo, int dropIndex) {
		// A system shortcut is copied and created through the data operator with the host.
		if (dragInfo instanceof SystemShortcut) {
			if (dockItemOperator != null && launcherRef != null) {
				SystemShortcut source = new SystemShortcut(
						((SystemShortcut) dragInfo));
				dockItemOperator.createShortcut(source,
						(LauncherHost) launcherRef.get(), dropIndex);
			}
		} else {
			// Items of type 1 get id -1 before the dock item is built from them.
			ItemInfo itemInfo = (ItemInfo) dragInfo;
			if (itemInfo.itemType == 1) {
				itemInfo.id = -1L;
			}
			DockItemInfo shortcut = new DockItemInfo(
					itemInfo, dropIndex, null);
			// The current screen's items are brought up to date before the insert at dropIndex.
			dockItemOperator.updateScreenItems(dockItems,
					dockLayout.getCurrentScreen());
			dockItemOperator.addItem(dockItems, shortcut, dropIndex, false,
					dockLayout.getCurrentScreen());
			// The view is added invisible and becomes pendingView, shown when the fly-in ends.
			addDockView(shortcut);
		}
	}

	private void acceptShortcutIntoFolder(ShortcutInfo shortcut, int dropIndex,
			DragView dragView, int[] originXY) {
		// Read before clearPendingHover, which may reset the helper.
		int hoverIndex = dockDragHelper.hoverIndex;
		if (shortcut == null || dockItemOperator == null) {
			return;
		}
		dockDragHelper.clearPendingHover();
		dragState = 0;
		boolean needReorder = false;
		// A differing count means the helper opened a gap for this drop.
		if (dockDragHelper.getCurrentCount() != dockLayout
				.getItemCount()) {
			needReorder = true;

		}
		// id -1 is set before the folder item is built from the shortcut.
		shortcut.id = -1L;

		// Returns null or a non-folder when no folder could be made, and the drop then ends here.
		DockItemInfo folderInfo = dockItemOperator
				.createFolderFromItem(dockItems, dropIndex,
						hoverIndex, shortcut, needReorder,
						dockLayout.getCurrentScreen());
		if (folderInfo == null || folderInfo.itemType != 2) {
			return;
		}

		// The folder view is built in mode 2, which setDockFolderState checks to tell dock folders
		// apart.
		UserFolderInfo ufi = (UserFolderInfo) folderInfo.changeToItemInfo();

		// The title is hidden (visibility 8 is GONE) and taps and long presses route back to this
		// dock.
		folderContainer = new FolderViewContainer(getContext(),
				1, ufi);
		folderContainer.setTitleVisibility(8);
		folderContainer.setListener(this);
		folderContainer
				.setMode(2);
		folderContainer.setTag(ufi);
		folderContainer.setOnClickListener(this);
		folderContainer.setOnLongClickListener(this);

		// The folder takes the place of the hovered icon.
		GLView child = dockLayout.getDockRow().findChildByIndex(hoverIndex);
		int[] loc = screenLocation;
		child.getLocationInWindow(loc);
		DockCellPosition c = (DockCellPosition) child
				.getTag(R.integer.dock_view_left);
		// Uses the stored cell left, mapped by toLocalX, in place of the window X.
		if (c != null) {
			loc[0] = c.spanY;
			loc[0] = toLocalX(loc[0]);
		}
		folderContainer.setPosition(loc);
		folderContainer.getFolderView()
				.setParentLocation(originXY);
		// Without a host nothing is added to the row and the folder is not opened.
		LauncherHost activity = (LauncherHost) launcherRef.get();
		if (activity != null) {
			// A second drag view lifts the hovered icon, centred on its middle, so both icons can
			// fly into the new folder.
			DragView folderDragView = new DragView(activity.getTopGlContainer(),
					mContext, child, -child.getWidth() / 2,
					-child.getHeight() / 2);
			// Depth for scale 1; the drag starts at the finger less the slot and icon offsets.
			float[] transform = new float[5];
			transform[2] = getDepthForScale(1.0f);
			transform[4] = 255.0f;
			// Slot padding scaled like the icons.
			int slotOffset = (int) (dockSlotOffsetX * dockLayout.itemScale);
			folderDragView.startDrag(
					dragX - slotOffset,
					dragY - dockIconOffsetY,
					transform,
					0, 0);
			// The dropped icon draws above the lifted one.
			dragView.bringToFront();
			// The hovered view no longer maps to an item.
			this.viewInfoMap.remove(child);

			// With a gap open, the hovered view's child index moves down by one when it lies after
			// the gap.
			if (dockDragHelper.getCurrentCount() != dockLayout
					.getItemCount()) {
				// hoverIndex 3 after dropIndex 1 removes child 2 and puts the placeholder at 1.
				int removeIndex = hoverIndex > dropIndex ? hoverIndex - 1 : hoverIndex;
				recycleView(dockLayout.getDockRow().getChildAt(removeIndex));

				// The placeholder keeps the gap's slot until onFolderUpdated removes it and the
				// icons slide together.
				placeholderView = new GLView(mContext);
				if (hoverIndex > dropIndex) {
					dockLayout
							.getDockRow()
							.addViewInLayout(placeholderView, dropIndex, layoutParams, true);
				} else {
					dockLayout
							.getDockRow()
							.addViewInLayout(placeholderView,
									hoverIndex,
									layoutParams, true);
				}
				dockLayout.getDockRow().addView(
						folderContainer, hoverIndex);
			} else {
				// Without a gap the folder simply replaces the hovered view.
				recycleView(dockLayout.getDockRow().getChildAt(
						hoverIndex));
				dockLayout.getDockRow().addView(
						folderContainer, hoverIndex);
			}

			// Both drag views stay up for the folder-open callback.
			dragController.setDropAccepted(true);
			dragController.setKeepDragView(true);
			// The folder view maps to the new folder item, and busy stays set until the folder
			// settles.
			viewInfoMap.put(folderContainer, folderInfo);
			busy = true;
			// The callback receives both drag views to animate into the opened folder.
			folderContainer
					.setContainerListener(new DockFolderOpenCallbackA(
							this,
							folderDragView,
							dragView));
		}
	}

	private void acceptShortcutIntoFolderNoAnim(ShortcutInfo shortcut,
			int dropIndex, DragView dragView, int[] originXY) {
		dockDragHelper.clearPendingHover();
		dragState = 0;

		// Dock-to-dock variant: the current screen's items are updated before the folder is made.
		dockItemOperator.updateScreenItems(dockItems,
				dockLayout.getCurrentScreen());
		// A non-negative dropIndex marks the drag as coming from a slot.
		boolean workspaceDrag = dropIndex >= 0;
		int hoverIndex = dockDragHelper.hoverIndex;
		// Null or a non-folder ends the drop without changes.
		DockItemInfo folderInfo = dockItemOperator
				.createFolderFromItems(dockItems, shortcut,
						dropIndex, hoverIndex,
						workspaceDrag, dockLayout.getCurrentScreen());
		if (folderInfo == null || folderInfo.itemType != 2) {
			return;
		}

		// Here equal counts mean the row still holds the dragged icon's slot, which a placeholder
		// must keep.
		boolean needReorder = false;
		if (dockDragHelper.getCurrentCount() == dockLayout
				.getItemCount()) {
			needReorder = true;
		}

		UserFolderInfo ufi = (UserFolderInfo) folderInfo.changeToItemInfo();

		// The folder takes the hovered icon's position.
		GLView child = dockLayout.getDockRow().findChildByIndex(hoverIndex);
		int[] loc = screenLocation;
		child.getLocationInWindow(loc);
		DockCellPosition c = (DockCellPosition) child
				.getTag(R.integer.dock_view_left);
		if (c != null) {
			loc[0] = c.spanY;
			loc[0] = toLocalX(loc[0]);
		}

		folderContainer = new FolderViewContainer(getContext(),
				1, ufi);
		folderContainer.setListener(this);

		folderContainer.setTitleVisibility(8);
		folderContainer
				.setMode(2);
		folderContainer.setTag(ufi);
		folderContainer.setOnClickListener(this);
		folderContainer.setOnLongClickListener(this);
		folderContainer.setPosition(loc);
		folderContainer.getFolderView()
				.setParentLocation(originXY);
		// Both the hovered view and the dragged icon's own view leave the row and the map.
		recycleView(child);
		recycleView(touchedView);
		viewInfoMap.remove(child);
		viewInfoMap.remove(touchedView);
		touchedView = null;

		// Without a host nothing is added to the row.
		LauncherHost activity = (LauncherHost) launcherRef.get();
		if (activity != null) {
			DragView folderDragView = new DragView(activity.getTopGlContainer(),
					mContext, child, -child.getWidth() / 2,
					-child.getHeight() / 2);
			float[] transform = new float[5];
			transform[2] = getDepthForScale(1.0f);
			transform[4] = 255.0f;
			int slotOffset = (int) (dockSlotOffsetX * dockLayout.itemScale);
			folderDragView.startDrag(
					dragX - slotOffset,
					dragY - dockIconOffsetY,
					transform,
					0, 0);
			dragView.bringToFront();
			dragController.setDropAccepted(true);
			dragController.setKeepDragView(true);
			busy = true;
			folderContainer
					.setContainerListener(new DockFolderOpenCallbackA(
							this,
							folderDragView,
							dragView));

			// hoverIndex after dropIndex puts the placeholder one below hoverIndex; otherwise at
			// hoverIndex; the folder goes at hoverIndex.
			if (needReorder) {
				placeholderView = new GLView(mContext);
				if (hoverIndex > dropIndex) {
					dockLayout
							.getDockRow()
							.addViewInLayout(placeholderView,
									hoverIndex - 1,
									layoutParams, true);
					dockLayout.getDockRow().addView(
							folderContainer, hoverIndex);
				} else {
					dockLayout
							.getDockRow()
							.addViewInLayout(placeholderView, hoverIndex,
									layoutParams, true);
					dockLayout.getDockRow().addView(
							folderContainer, hoverIndex);
				}
			} else {
				dockLayout.getDockRow().addView(
						folderContainer, hoverIndex);
			}
			// The folder view maps to the new folder item.
			viewInfoMap.put(folderContainer, folderInfo);
		}
	}

	private boolean acceptDragInFolder(DragInfo dragInfo, Object item,
			int dropIndex, DragView dragView, int[] loc) {
		boolean result = true;
		dockItemOperator.updateScreenItems(dockItems,
				dockLayout.getCurrentScreen());
		boolean workspaceDrag = dropIndex >= 0;
		int hoverIndex = dockDragHelper.hoverIndex;
		// The hovered child is cast to a folder; the helper reports state 3 only over one.
		folderContainer = (FolderViewContainer) dockLayout
				.getDockRow().findChildByIndex(hoverIndex);

		// A folder that is full shows the limit message and refuses the drop.
		if (folderContainer.acceptsDrop()) {
			// Equal counts mean the dragged icon's slot must be held by a placeholder.
			boolean needReorder = false;
			if (dockDragHelper.getCurrentCount() == dockLayout
					.getItemCount()) {
				needReorder = true;
			}
			ShortcutInfo shortcut = (ShortcutInfo) item;

			// The dragged icon's own view leaves the row and the map.
			viewInfoMap.remove(touchedView);
			recycleView(touchedView);
			touchedView = null;

			// The placeholder goes just before or after the folder, on the side where the icon
			// came from.
			if (needReorder) {
				placeholderView = new GLView(mContext);
				if (hoverIndex > dropIndex) {
					dockLayout
							.getDockRow()
							.addViewInLayout(placeholderView,
									hoverIndex - 1,
									layoutParams, true);
				} else {
					dockLayout
							.getDockRow()
							.addViewInLayout(placeholderView,
									hoverIndex + 1,
									layoutParams, true);
				}
			}

			// Position from the stored cell left, mapped to dock coordinates.
			int[] folderLoc = screenLocation;
			folderContainer.getLocationInWindow(folderLoc);
			DockCellPosition c = (DockCellPosition) folderContainer
					.getTag(R.integer.dock_view_left);
			if (c != null) {
				folderLoc[0] = c.spanY;
				folderLoc[0] = toLocalX(folderLoc[0]);
			}
			folderContainer.setPosition(folderLoc);
			folderContainer.getFolderView()
					.setParentLocation(loc);
			folderContainer
					.setListener(this);
			dragController.setDropAccepted(true);

			// id -1 is set before the shortcut goes into the folder.
			shortcut.id = -1L;

			busy = true;
			// The folder animates the drag view in; the data then moves the item.
			folderContainer.acceptShortcut(dragView, shortcut);

			dockItemOperator.moveItemToFolder(dockItems, shortcut,
					dropIndex, hoverIndex, workspaceDrag,
					dockLayout.getCurrentScreen());
		} else {
			// Event 207 with the limit message tells the user the folder is full.
			LauncherApplication.dispatchEventWithArgs(12, this,
					207, 0, new Object[] { mContext.getString(R.string.folder_upper_limit) });
			result = false;
		}
		return result;
	}

	/**
	 * Maps a row X to dock coordinates: 200 with itemScale 0.8 and itemOffset 40 gives 200.
	 */
	private int toLocalX(int globalX) {
		return Math.round(globalX * dockLayout.itemScale
				+ dockLayout.itemOffset);
	}

	private boolean acceptShortcutsInFolder(DragInfo dragInfo,
			ShortcutInfo mainItem, int dropIndex, DragView dragView, int[] loc) {
		boolean result = true;
		boolean toFolder = false;
		// A differing count means a gap is open that a placeholder must keep.
		if (dockDragHelper.getCurrentCount() != dockLayout
				.getItemCount()) {
			toFolder = true;
		}

		int hoverIndex = dockDragHelper.hoverIndex;
		// The hovered child is cast to a folder; a full folder refuses the drop.
		folderContainer = (FolderViewContainer) dockLayout
				.getDockRow().findChildByIndex(hoverIndex);
		if (folderContainer.acceptsDrop()) {
			// The placeholder goes at dropIndex.
			if (toFolder) {
				placeholderView = new GLView(mContext);
				dockLayout.getDockRow().addViewInLayout(placeholderView,
						dropIndex, layoutParams, true);
			}
			int[] folderLoc = screenLocation;
			folderContainer.getLocationInWindow(folderLoc);
			DockCellPosition c = (DockCellPosition) folderContainer
					.getTag(R.integer.dock_view_left);
			if (c != null) {
				folderLoc[0] = c.spanY;
				folderLoc[0] = toLocalX(folderLoc[0]);
			}

			folderContainer.setPosition(folderLoc);
			folderContainer.getFolderView()
					.setParentLocation(loc);

			dragController.setDropAccepted(true);
			folderContainer
					.setListener(this);

			busy = true;
			// Types 6 and 7 carry a multi-selection from the workspace.
			if (mainItem.itemType == 6
							|| mainItem.itemType == 7) {
				// multi-selection from the workspace: copy every selected shortcut
				MultiSelectController mc = ((Workspace) LauncherApplication.getInstance().getLauncher()
						.getScreenView(1)).getMultiSelectController();
				if (mc != null && mc.getSelectedItems() != null) {
					ArrayList selected = mc.getSelectedItems();
					// Copies, each with id -1, go into the folder; the selected originals are left
					// as they are.
					ArrayList clearCopy = new ArrayList(
							selected.size());
					for (GLView gv : (ArrayList<GLView>) selected) {
						ShortcutInfo si = (ShortcutInfo) gv
								.getTag();
						ShortcutInfo sic = new ShortcutInfo(si);
						sic.id = -1L;
						clearCopy.add(sic);
					}
					folderContainer.acceptShortcuts(dragView,
							clearCopy);

					dockItemOperator.addItemsToFolder(dockItems, clearCopy,
							dropIndex, hoverIndex, toFolder, dockLayout.getCurrentScreen());
				}

			} else {

				// A single shortcut gets id -1 and goes in by itself.
				mainItem.id = -1L;
				folderContainer.acceptShortcut(dragView, mainItem);

				dockItemOperator.addItemToFolder(dockItems, mainItem, dropIndex,
						hoverIndex, toFolder, dockLayout.getCurrentScreen());
			}

		} else {
			// Event 207 with the limit message; the drop fails.
			LauncherApplication.dispatchEventWithArgs(12, this,
					207, 0, new Object[] { mContext.getString(R.string.folder_upper_limit) });
			result = false;
		}

		return result;
	}

	/**
	 * Height of the whole layout; the row height is below it, and event 3026 slides by their
	 * difference.
	 */
	public int getLayoutHeight() {
		return dockLayout.getHeight();
	}

	public int getContentHeight() {
		return dockLayout.getDockRow()
				.getHeight();
	}

	@Override
	public void onFolderUpdated(long id, FolderViewContainer folder) {
		// Skipped while removeFolderEntry's animation runs.
		if (skipDock) {
			return;

		}

		boolean needsReorder = false;
		// A placeholder means a gap to close: the icons slide together, and busy clears once they
		// do.
		if (placeholderView != null) {
			needsReorder = true;
			recycleView(placeholderView);
			placeholderView = null;
		}

		// Otherwise indexes are refreshed and touches are allowed again.
		if (needsReorder) {
			settleItems();
		} else {
			refreshIndexes();
			busy = false;
		}
	}

	private void settleItems() {
		int len = dockLayout.getItemCount();
		// An empty row needs no slide.
		if (len == 0) {
			refreshIndexes();
			return;
		}
		// Layout is frozen and the target cells are computed for the current count.
		dockLayout.getDockRow().setLayoutEnabled(false);
		dockLayout.getDockRow().computeCellBounds(len);

		for (int i = 0; i < len; i++) {
			GLView child = dockLayout.getDockRow().getChildAt(i);
			animCount = 0;
			if (child != null && child.isVisible()) {
				Rect endRect = ((DockHitRects) dockLayout
						.getDockRow().getCellBounds().get(i)).endRect;
				// Each visible icon slides from its laid-out left to its new cell's left in 400
				// ms.
				TranslateAnimation animation = new TranslateAnimation(
						0.0f, endRect.left - child.getLeft(), 0.0f, 0.0f);
				animation.setInterpolator(new AccelerateDecelerateInterpolator());
				animation.setDuration(400L);
				// Fill-after keeps the icon at its target until finishSlide clears the animation
				// and lays out again.
				animation.setFillAfter(true);
				animation
						.setAnimationListener(new DockMoveEndListener(this, true));
				child.startAnimation(animation);
				animCount++;
			}
		}
	}

	final void removeFolderAnimated() {
		// Shrinks the folder towards the middle of its bottom edge over 400 ms.
		folderRemoveAnim = new DelGLViewAnim(
				folderContainer.getWidth() / 2,
				folderContainer.getHeight(),
				folderContainer);
		folderRemoveAnim.setDuration(400L);
		folderRemoveAnim.setAnimationListener(this);
		// Layout and refreshIndexes stay off so the shrinking folder keeps its place;
		// onAnimationEnd clears the flag and posts the refresh.
		dockLayout.getDockRow().setLayoutEnabled(false);
		folderAnimating = true;
		folderContainer.startAnimation(folderRemoveAnim);
	}

	/**
	 * The removed folder has shrunk away: it leaves the row (the icons settle), and item, when
	 * set, gets its view in the dock.
	 */
	final void setupDockItemView(DockItemInfo item) {
		// Layout is turned back on before the folder leaves, so the row can reflow.
		dockLayout.getDockRow().setLayoutEnabled(true);
		if (folderContainer != null) {
			removeFolder(folderContainer);
			folderContainer = null;
		}
		if (item != null) {
			addDockView(item);
			pendingView.setVisibility(View.VISIBLE);
			pendingView = null;
			pendingItem = null;
		}
	}

	private void removeFolder(FolderViewContainer folder) {
		// Acts only on a folder that still maps to an item.
		DockItemInfo removed = (DockItemInfo) viewInfoMap
				.remove(folder);
		if (removed != null) {
			dockItemOperator.removeItem(dockItems, removed.index, true,
					dockLayout.getCurrentScreen());
			recycleView(folder);
			folder.cleanup();
			// The item is removed from data by its index, and the rest slide into place.
			settleItems();
		}
	}

	/**
	 * Rebuilds the dragged view's item as a fresh view at changedPos.
	 */
	private void removeFolder(int changedPos) {
		Object folderInfo = null;
		// The old view's tag is read before recycleView clears it; the drag view is kept for the
		// fly-in.
		if (touchedView != null) {
			folderInfo = touchedView.getTag();
			recycleView(touchedView);
			dragController.setKeepDragView(true);
		}
		// The map entry of the old view gives the item to rebuild.
		DockItemInfo dockItem = (DockItemInfo) viewInfoMap
				.remove(touchedView);

		// A folder's children are refreshed from the contents of the folder being dragged.
		if (dockItem.children != null && folderInfo != null
				&& folderInfo instanceof UserFolderInfo) {
			UserFolderInfo ufi = (UserFolderInfo) folderInfo;
			dockItem.children.clear();
			dockItem.children.addAll(ufi.contents);
		}

		// The new view is made by the layout with this dock as listener.
		GLView mf = dockLayout.createItemView(dockItem, this);

		DockLinearLayout rows = dockLayout.getDockRow();

		// Clamped so that a position past the end appends.
		rows.addViewInLayout(mf, Math.min(changedPos, rows.getChildCount()), layoutParams,
				true);
		// Invisible until the drop animation ends and shows pendingView.
		mf.setVisibility(View.INVISIBLE);
		viewInfoMap.put(mf, dockItem);

		pendingView = mf;
		touchedView = null;
	}

	private void renameItem(String newTitle) {
		if (touchedView != null) {
			ItemInfo info = (ItemInfo) touchedView.getTag();
			// Nothing is stored when the title is unchanged.
			if (!newTitle.equals(info.title)) {
				info.title = newTitle;
				DockItemInfo dockInfo = (DockItemInfo) viewInfoMap
						.get(touchedView);
				if (dockInfo != null && dockStore != null) {
					dockInfo.title = newTitle;
					dockStore.updateDockItem(dockInfo);
				}
			}
			touchedView = null;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Each down sends event 1135 and stores the down X for updateDropSlot.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			LauncherApplication.dispatchEventWithArgs(1, null,
					1135, 0, new Object[0]);
			// Kept in slot 0 of the shared array until a location call overwrites it.
			screenLocation[0] = (int) event.getX();
			dragEnded = false;

		}

		// Touches are handled only while DockConfig is off and the preview is ready; otherwise
		// they are consumed.
		if (!DockConfig.enabled && preview.isReady()) {


			if (event.getAction() == MotionEvent.ACTION_UP) {
				dragEnded = true;
			}
			final LauncherHost launcherHost = (LauncherHost) launcherRef
					.get();
			if (launcherHost != null) {
				// An app drawer, menu or workspace animation blocks the dock by consuming the
				// touch.
				if (((Appdrawer) launcherHost.getScreenView(2)).isTouchBlocked()) {
					return true;
				}

				MenuContainer menuContainer = (MenuContainer) launcherHost.getScreenView(14);
				if (menuContainer.isShowing() || menuContainer.isAnimating()) {
					return true;
				}
				if (((Workspace) launcherHost.getScreenView(1)).isAnimating()) {
					return true;
				}
			}

			// A locked layout consumes every touch.
			if (dockLayout.touchLocked) {
				return true;
			}

			// While suspended, false lets the touch go to other views.
			if (touchSuppressed) {
				return false;
			}

			int x = (int) event.getX();
			int y = (int) event.getY();

			// busy or a moving dock: nothing goes to children, and the return says whether the
			// touch was inside.
			boolean inDockZone = dockBounds.contains(x, y);
			if (busy || isDockMoving()) {
				return inDockZone;
			} else {
				// Touches outside the dock become CANCEL, so children drop pressed states.
				if (!inDockZone) {
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
				return super.dispatchTouchEvent(event);
			}
		}

		// Also reached while DockConfig is on or the preview is not ready.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		final int configSlop = getTouchSlop();

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			downX = (int) event.getX();
			downY = (int) event.getY();
			// The down is fed to onTouchEvent so it records the start; a slide already running
			// intercepts at once.
			onTouchEvent(event);
			if (touchMode == 2) {
				return true;
			}
			return false;
		}
		case MotionEvent.ACTION_MOVE: {
			// A move intercepts when it passes the slop and is more vertical than horizontal: with
			// slop 16, dy 20 and dx 5 intercept.
			final float dy = Math.abs(event.getY() - downY);
			final float dx = Math.abs(event.getX() - downX);

			if (dy > configSlop && dy > dx) {
				return true;
			}
			break;
		}
		// A lift marks the drag as ended for the long-press lift check.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragEnded = true;

			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The add-icon layer takes every touch.
		if (isAddLayerVisible()) {
			return true;
		}

		// While slides are locked the dock does not handle the touch.
		if (dockLayout.slideLocked) {
			return false;
		}

		// deltaY uses the previous lastY, so it must be taken before the update.
		int deltaY = (int) event.getY() - lastY;
		lastX = (int) event.getX();
		lastY = (int) event.getY();

		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		final int configSlop = getTouchSlop();

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			velocityTracker.clear();
			velocityTracker.addMovement(event);

			startX = lastX;
			touchStartY = lastY;
			// A new gesture: the tracker restarts and touchConsumed is cleared.
			touchConsumed = false;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Moves after the gesture settled are ignored.
			if (touchConsumed) {
				break;
			}
			velocityTracker.addMovement(event);

			// 2 when the finger is at or below the start, 1 when above.
			int direction = lastY >= touchStartY ? 2 : 1;

			// A slide begins once the vertical travel reaches the slop; the start point moves
			// there.
			if (touchMode != 2
					&& Math.abs(lastY - touchStartY) >= configSlop) {
				startX = lastX;
				touchStartY = lastY;
				touchMode = 2;
				pendingScrollY = 0;
				dockLayout.beginSlide();
				final LauncherHost launcherHost = (LauncherHost) launcherRef
						.get();
				// The host gets command 3 unless the preview is already up.
				if (launcherHost != null && !preview.isVisible()) {
					launcherHost.handleCommand(
							3, false, Integer.valueOf(1), Integer.valueOf(-1),
							Boolean.valueOf(false));
				}
				preview.prepare();
				// Zero, so the first slide step does not jump by the slop.
				deltaY = 0;
			}

			// Each move slides the dock by its deltaY.
			if (touchMode == 2) {
				dockLayout.slideBy(deltaY, direction);
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// Horizontal travel of at least 1.5 slop suppresses a state change: with slop 16 that
			// is 24 px.
			final boolean forceFling = Math.abs(lastX - startX) >= configSlop * 1.5f;
			velocityTracker.addMovement(event);
			// Velocity in pixels per second, capped at the maximum fling.
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			velocityX = (int) velocityTracker.getXVelocity();
			velocityY = (int) velocityTracker.getYVelocity();
			velocityTracker.clear();

			// Settles once per gesture.
			if (!touchConsumed) {
				touchConsumed = true;
				// A downward fling: a slide ends in direction 2; a non-slide picks its action by
				// dockState.
				if (velocityY > minFlingVelocity && lastY >= touchStartY) {
					if (touchMode == 2) {
						dockLayout.endSlide(true, 2);
						dockLayout.settle(2);
					} else {
						// dockState 1 sends event 1108 with 1, state 0 settles down, any other
						// sends 4007 and settles.
						if (!forceFling) {
							if (dockState == 1) {
								LauncherApplication.dispatchEventWithArgs(
										1,
										this,
										1108,
										0, new Object[] { Integer.valueOf(1) });
							} else if (dockState == 0) {
								dockLayout.settle(2);

							} else {
								LauncherApplication.dispatchEventWithArgs(3,
										null,
										4007,
										0, new Object[] { null });
								dockLayout.settle(2);
							}
						}
					}
				} else if (velocityY < -minFlingVelocity
						&& lastY <= touchStartY) {
					// An upward fling mirrors the above with direction 1; state 1 sends 1108 with
					// 3.
					if (touchMode == 2) {
						dockLayout
								.endSlide(true, 1);
						dockLayout.settle(1);
					} else {
						if (!forceFling) {
							if (dockState == 1) {
								LauncherApplication.dispatchEventWithArgs(
										1,
										this,
										1108,
										0, new Object[] { Integer.valueOf(3) });
							} else if (dockState == 0) {
								LauncherApplication.dispatchEventWithArgs(3,
										null,
										4007,
										0, new Object[] { null });
								dockLayout.settle(1);
							} else {
								dockLayout.settle(1);
							}
						}
					}
				} else {
					// No fling: velocityY is set to the minimum.
					velocityY = minFlingVelocity;
					if (touchMode == 2) {
						int dir = lastY < touchStartY ? 1 : 2;
						dockLayout.endSlide(false, dir);
						// only a slide settles: a tap, or the cancel a drag sends, keeps the state
						dockLayout.settle(0);
					}

				}
				// The slide mode ends whatever the branch.
				touchMode = 0;
			}
			break;
		}
		// Other actions are not handled.
		default:
			return false;
		}

		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregisters before cleanup, so events stop before the fields are cleared.
		LauncherApplication.unregisterCallback(this);
		cleanup();
	}

	private void setDockStateAnimated(boolean isHidden, int type) {
		// Types 0, 2 and 3 animate with a second argument of 0; other types swap between states 1
		// and 2.
		boolean showAll = type != 3
				&& type != 0
				&& type != 2;
		if (showAll) {
			if (isHidden) {
				dockLayout
						.animateState(2, 1);
			} else {
				dockLayout
						.animateState(1, 2);
			}
		} else {
			if (isHidden) {
				dockLayout
						.animateState(1, 0);
			} else {
				dockLayout
						.animateState(2, 0);
			}
		}
	}

	private void removeTouchedView() {
		if (touchedView != null) {
			recycleView(touchedView);
			GLContentView.requestCleanUp(touchedView);
		}
		// The map entry goes even when touchedView is null, then indexes close the gap.
		viewInfoMap.remove(touchedView);
		refreshIndexes();
		touchedView = null;
	}

	private void addDockView(DockItemInfo info) {
		GLView child = dockLayout.createItemView(info, this);
		viewInfoMap.put(child, info);
		// Added without a layout pass at the item's index and kept invisible until shown.
		dockLayout.getDockRow().addViewInLayout(child, info.index, layoutParams, true);
		child.setVisibility(View.INVISIBLE);

		pendingView = child;

	}

	private void recycleView(GLView view) {
		// Tags are cleared so that no later code reads stale info, then the view is released to
		// the layout's pool and removed without a relayout.
		view.setTag(null);
		view.setTag(R.integer.dock_view_left, null);
		view.clearAnimation();
		dockLayout.releaseView(view);
		dockLayout.getDockRow().removeViewInLayout(view);
	}

	private void removeFolder(int changedPos, boolean unused) {
	}

	/**
	 * The icons slid to their new slots: their slide is cleared and the row lays out again there.
	 */
	final void finishSlide() {
		DockLinearLayout rows = dockLayout.getDockRow();
		for (int i = 0; i < rows.getChildCount(); i++) {
			rows.getChildAt(i).clearAnimation();
		}
		// Layout runs again from the real positions, then indexes are renumbered.
		rows.setLayoutEnabled(true);
		rows.requestLayout();
		refreshIndexes();
	}

	/**
	 * The icons made room for an added one: it grows into its slot.
	 */
	final void onAnimationsFinished() {
		finishSlide();
		showAddedItem();
	}

	final void refreshIndexes() {
		// Skipped while a folder shrinks, so the row keeps its frozen layout.
		if (!folderAnimating) {
			dockLayout.getDockRow().setLayoutEnabled(true);
			// Each position below getItemCount must hold a child; its dock_index tag and item
			// index become that position.
			int len = dockLayout.getItemCount();
			for (int i = 0; i < len; i++) {
				GLView child = dockLayout.getDockRow().getChildAt(i);
				child.setTag(R.integer.dock_index, Integer.valueOf(i));
				DockItemInfo info = (DockItemInfo) viewInfoMap.get(child);
				if (info != null) {
					info.index = i;
				}
			}
			dockLayout.getDockRow().requestLayout();
			dockLayout.getDockRow().invalidate();
			// The helper reads the new indexes.
			dockDragHelper.refresh();
		}
	}

	@Override
	public boolean onGestureScroll(GestureSource source, float dx, float dy) {
		boolean result = false;
		int touchSlop = getTouchSlop();
		// Acts only on vertical moves beyond the slop while the dock is still.
		if (!isDockMoving() && !(Math.abs(dy) <= Math.abs(dx)) && !(Math.abs(dy) < touchSlop)) {
			// In state 0 or 2 with the preview up, or state 1 without it, the direction picks the
			// animation or event 4008.
			switch (dockState) {
			case 0:
				if (preview.isVisible()) {
					if (dy > 0.0) {
						dockLayout.animateState(2, 2);
						return true;
					}
					if (dy < 0.0) {
						LauncherApplication.dispatchEventWithArgs(3, null, 4008, 0, new Object[] { null });
						return true;
					}
					break;
				}
				return result;
			case 1:
				if (!preview.isVisible()) {
					if (dy > 0.0) {
						dockLayout.animateState(2, 1);
						return true;
					}
					if (dy < 0.0) {
						dockLayout.animateState(1, 0);
						return true;
					}
					break;
				}
				return result;
			case 2:
				if (preview.isVisible()) {
					if (dy > 0.0) {
						LauncherApplication.dispatchEventWithArgs(3, null, 4008, 0, new Object[] { null });
						return true;
					}
					if (dy < 0.0) {
						dockLayout.animateState(1, 1);
						return true;
					}
					break;
				}
				return result;
			default:
				break;
			}
			result = false;
		}
		return result;
	}

	@Override
	public boolean onGestureFling(GestureSource source, float dx, float dy, int pointerCount) {
		return false;
	}

	@Override
	public boolean onGestureTransform(GestureSource source, float x1, float y1, float x2, float y2,
			float x3, float y3) {
		return false;
	}

	@Override
	public boolean onGestureEnd(GestureSource source) {
		return false;
	}

	public void onDockStateChanging(int state) {
	}

	public void onDockStateChanged(int state) {
		int oldState = dockState;
		dockState = state;
		// State 1 uses the normal height and refreshes the layout state; state 0 the full height;
		// state 2 the normal height.
		if (dockState == 1) {
			dockBounds.set(getLeft(), getBottom() - dockHeight, getRight(), getBottom());
			dockLayout.setDockHeight(dockHeight);
			refreshState();
		} else if (dockState == 0) {
			// Bounds track the height of the new state from the bottom.
			dockBounds.set(getLeft(), getBottom() - dockHeightAlt, getRight(), getBottom());
			dockLayout.setDockHeight(dockHeightAlt);
			// Event 4005 is sent only when arriving from a state other than 1.
			if (oldState != 1) {
				LauncherApplication.dispatchEventWithArgs(3, this, 4005, 0,
						new Object[] { Integer.valueOf(1) });
			}
		} else if (dockState == 2) {
			dockBounds.set(getLeft(), getBottom() - dockHeight, getRight(), getBottom());
			dockLayout.setDockHeight(dockHeight);
			if (oldState != 1) {
				LauncherApplication.dispatchEventWithArgs(3, this, 4005, 0,
						new Object[] { Integer.valueOf(0) });
			}
		}
	}

	public void setPreview(Preview preview) {
		this.preview = preview;
		dockLayout.setPreview(preview);
	}

	public boolean isBusy() {
		return busy;
	}

	public boolean isConfigEnabled() {
		return DockConfig.enabled;
	}

	public boolean isDockMoving() {
		return dockLayout == null ? false : dockLayout.isMoving();
	}

	public float getProgress() {
		return dockLayout == null ? 0 : dockLayout.getProgress();
	}

	public float getDepthForScale(float s) {
		final GLContentView root = getGLRootView();
		// 0 when the view is not attached to a root.
		return root != null ? root.getDepthForProjectScale(s) : 0;
	}

	/**
	 * Depth of the dock's plane, for projecting points onto it.
	 */
	public float getDepth() {
		return getDepthForScale(dockScale);
	}

	public DockLayout getDockLayout() {
		return dockLayout;
	}

	public void setSlotCount(int count) {
		dockLayout.setSlotCount(count);
	}

	public void suspendTouch() {
		// Does nothing when already suspended.
		if (touchSuppressed) {
			return;
		}
		if (dockLayout != null) {
			boolean hideOnDock = screenSettings.isHideDock();
			// With the hide-dock setting on, the dock is made visible before the layout suspends.
			if (hideOnDock) {
				setVisibility(View.VISIBLE);
			}
			touchSuppressed = true;
			dockLayout.suspend(hideOnDock);
		}
	}

	public void restoreTouch() {
		if (touchSuppressed && dockLayout != null) {
			boolean hideOnDock = screenSettings.isHideDock();
			dockLayout.restore(hideOnDock);
			touchSuppressed = false;
		}
	}

	private void animateDropToDock(DragView dragView, int x, int y, int xOffset, int yOffset, float toX,
			float toY, DragSource source) {
		// Start point is the drop point plus the controller's drag offset.
		float[] dragOffset = dragController.getDragOffset();
		float offsetX = x + dragOffset[0];
		float offsetY = dragOffset[1] + y;
		// The first cell's size is used to centre the view in any cell.
		Rect firstRect = ((DockHitRects) dockLayout.getDockRow().getCellBounds().get(0)).endRect;
		GLView sourceView = dragController.getDragSourceView();
		float rotation;
		// An IconView centres its model vertically; a drag from elsewhere uses the multi-model's
		// size.
		if (sourceView instanceof IconView) {
			GLModel3DView model3d = (GLModel3DView) sourceView.findViewById(R.id.model);
			int height = model3d.getHeight();
			float modelTop = model3d.getTop();
			if (source != this) {
				GLView multModel = sourceView.findViewById(R.id.multmodel);
				height = multModel.getHeight();
				modelTop = multModel.getTop();
			}
			float centerOffset = (firstRect.height() - height) / 2;
			// Horizontal centring: a cell 200 wide and a view 160 wide add 20.
			toX += (float) ((firstRect.width() - sourceView.getWidth()) / 2);
			toY += centerOffset - modelTop;
			// The model's rotation is taken and reset, so the drag view turns back to 0 while it
			// flies.
			rotation = ((IconView) sourceView).getModelRotation();
			((IconView) sourceView).setModelRotation(0.0f);
		} else if (sourceView instanceof FolderViewContainer) {
			toX += (float) ((firstRect.width() - sourceView.getWidth()) / 2);
			FolderViewContainer container = (FolderViewContainer) sourceView;
			GLView folderView = container.getFolderView();
			folderView.getHeight();
			// A folder's vertical offset is adjusted only for a new or rebuilt view.
			if (dockIndex == -1 || pendingView != null) {
				int top = folderView.getTop();
				float folderTop = container.getFolderView().getTop() + top;
				toY = (firstRect.height() - folderView.getHeight()) / 2 + toY - folderTop;
			}
			rotation = ((FolderViewContainer) sourceView).getRotationAngle();
			((FolderViewContainer) sourceView).setRotationAngle(0.0f);
		} else if (sourceView instanceof DockIconLayout && pendingView != null) {
			// A DockIconLayout being dropped in place is lowered by the icon offset.
			toY += (float) dockIconOffsetY;
			rotation = 0.0f;
		} else {
			rotation = 0.0f;
		}
		// Scale and move come first; a rotation is added when needed.
		dropAnim = createReturnAnimation(dragView, toX, toY);
		if (rotation != 0.0f) {
			// Angles above 180 turn the short way: 270 becomes -90.
			float fromDegrees = rotation > 180.0f ? rotation - 360.0f : rotation;
			Animation animation = new RotateAnimation(fromDegrees, 0.0f, 1, 0.5f, 1, 0.5f);
			animation.setDuration(500L);
			animation.setFillAfter(true);
			((AnimationSet) dropAnim).addAnimation(animation);
		}
		dropAnim.setFillAfter(true);
		dropAnim.setAnimationListener(this);
		// the drop ends now, the drag view goes at the animation's end
		dragController.setKeepDragView(true);
		dragView.startAnimation(dropAnim);
	}

	/**
	 * Row X mapped by itemScale and itemOffset; Y placed under the icon top.
	 */
	private void updateDropPosition(int x, int y) {
		int iconTop = dockLayout.getIconTop();
		dropX = x * dockLayout.itemScale + dockLayout.itemOffset;
		dropY = iconTop + y;
	}

	/**
	 * Locked while the layout blocks touches or the dock is busy.
	 */
	public boolean isDragLocked() {
		return dockLayout.touchLocked || busy;
	}

	/**
	 * The drag offsets of a view at window position x, y when it is dragged into the dock.
	 */
	public void mapWindowToDock(int x, int y, int[] out) {
		updateDropPosition(x, y);
		out[0] = (int) dropX;
		out[1] = (int) dropY;
	}

	/**
	 * Same mapping as updateDropPosition, but with the icon top on screen.
	 */
	public void toScreenPosition(int x, int y, int[] out) {
		int iconTop = dockLayout.getIconTopOnScreen();
		out[0] = Math.round(x * dockLayout.itemScale + dockLayout.itemOffset);
		out[1] = iconTop + y;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Any animation this dock listens to marks it busy.
		busy = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The lift ended: a finger still down starts the drag from the icon's middle; a lifted one
		// bounces back.
		if (animation == longClickAnim) {
			if (!dragEnded) {
				touchedView.getLocationInWindow(screenLocation);
				updateDropPosition(screenLocation[0], screenLocation[1]);
				float[] transform = new float[5];
				// Depth for scale 1.21 matches the lift's scale.
				transform[2] = getDepthForScale(1.21f);
				transform[4] = 128.0f;
				dockDragHelper.setDockLayout(dockLayout.getDockRow());
				// the reorder helper hit-tests the finger itself: taken as the icon's middle
				dragController
						.startDrag(
								touchedView,
								touchedView.getWidth() / 2,
								touchedView.getHeight() / 2,
								this,
								touchedView.getTag(),
								0,
								transform, 0.0f);
				dockLayout.onItemDragStart(touchedView);
			} else {
				// Bounces from the lifted 1.21 back to 1 over 200 ms.
				Animation anim = new ScaleAnimation(1.21f, 1.0f, 1.21f, 1.0f,
						1, 0.5f,
						1, 0.5f);
				anim.setDuration(200L);
				anim.setInterpolator(new BounceInterpolator());
				touchedView.startAnimation(anim);
				touchedView = null;
			}
		} else if (animation == dropAnim) {
			boolean isIconLayout = false;
			// A new view appears now; otherwise the type of the touched view is checked.
			if (pendingView != null) {
				pendingView.setVisibility(View.VISIBLE);
				isIconLayout = pendingView instanceof DockIconLayout;
				pendingView = null;
			} else {
				isIconLayout = touchedView instanceof DockIconLayout;
			}
			// The drop completes with the result onDrop stored.
			dragController.onDropCompleted(this, false, lastResult);

			// For a DockIconLayout, the layout is told an icon was dropped.
			if (isIconLayout) {
				dockLayout.onIconDropped();
			}
		} else if (animation == folderRemoveAnim) {
			// The folder shrink ended: the refresh is posted for after the current frame.
			folderAnimating = false;
			post(new DockRefreshRunnable(this));
		}
		// Every listened animation clears busy when it ends.
		busy = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * The effect of a tapped icon (onClick) has played: its shortcut is launched.
	 */
	@Override
	public void onIconPicked() {
		onDragAborted();
	}

	public void onDragAborted() {
		final LauncherHost launcherHost = (LauncherHost) launcherRef
				.get();
		// Launches the touched shortcut from its on-screen rectangle.
		if (touchedView != null && launcherHost != null) {
			int[] loc = screenLocation;
			// Screen location above SDK 13, window location otherwise; both write into the shared
			// array.
			if (DeviceEnvironment.getSdkLevel() > 13) {
				touchedView.getLocationOnScreen(loc);
			} else {
				touchedView.getLocationInWindow(loc);
			}
			// The bounds start at the mapped drop point with the view's size.
			updateDropPosition(loc[0], loc[1]);
			int left = (int) dropX;
			int top = (int) dropY;
			Rect bounds = new Rect(left, top,
					touchedView.getWidth() + left, touchedView.getHeight() + top);
			launcherHost.launchIntentFromRect(
					ShortcutUtils.getShortcutIntent((ShortcutInfo) touchedView
							.getTag()), null, bounds);
			touchedView.clearAnimation();
		}
		touchedView = null;
		busy = false;
	}

	public boolean isPopUpButtonShown() {
		return dockLayout != null ? dockLayout.isPopUpButtonShown()
				: false;
	}

	public void refreshState() {
		dockLayout.refreshState();
	}

	public void collapse() {
		dockLayout.setExpanded(false);
	}

	public void setEditMode(boolean state) {
		dockLayout.setEditMode(state);
	}

	@Override
	public void cleanup() {
		super.cleanup();
		// Drops the host and the preview, and frees the texture.
		launcherRef = null;
		preview = null;
		if (dockBackground != null) {
			dockBackground.clear();
			dockBackground = null;
		}
	}

	@SuppressWarnings("unchecked")
	public void refreshShortcuts(ArrayList list, boolean overwrite) {
		// Nothing to do without a layout or items.
		if (dockLayout == null || list == null || list.size() < 1) {
			return;
		}

		// Without overwrite, only shortcuts that match a waiting dock item are kept.
		if (!overwrite) {
			if (dockItems == null) {
				return;
			}
			ArrayList addList = new ArrayList();
			List curDockItems = dockItems;
			// Shortcuts without a component are skipped.
			for (ShortcutInfo shortcutInfo : (ArrayList<ShortcutInfo>) list) {
				ComponentName component = shortcutInfo.intent.getComponent();
				if (component == null) {
					continue;
				}

				String pkg = component.getPackageName();
				boolean matched = false;
				for (DockItemInfo item : (List<DockItemInfo>) curDockItems) {
					// A shown icon that is not an advert item is skipped; others match by package.
					if (item.itemType == 1) {
						if (item.showIcon && !AdvertManager.isFakeItem(item)) {
							continue;
						}
						if (item.intent.getComponent() != null
								&& item.intent
										.getComponent()
										.getPackageName()
										.equals(pkg)) {
							matched = true;
							break;
						}
					} else if (item.itemType == 2) {
						// Folder children match the same way, skipping flagged children unless the
						// folder itself is an advert item.
						ArrayList children = item.children;
						if (children != null && children.size() > 0) {
							for (ShortcutInfo child : (ArrayList<ShortcutInfo>) children) {
								if (child.flag
										&& !AdvertManager.isFakeItem(item)) {
									continue;
								}

								if (child.intent.getComponent() != null
										&& child.intent.getComponent()
												.getPackageName().equals(pkg)) {
									matched = true;
									break;
								}
							}
						}
						if (matched) {
							break;
						}
					}
				}

				// Matched shortcuts go on to update views.
				if (matched) {
					addList.add(shortcutInfo);
				}
			}
			list = addList;
		}
		// Returns when no shortcut is left.
		if (list.size() == 0) {
			return;
		}

		// Each row of every page is walked; each child is matched against the list.
		IconCache iconModel = LauncherApplication.getIconModel();
		int len = dockLayout.getNormalLayout().getChildCount();
		for (int i = 0; i < len; i++) {

			GLViewGroup transView = (GLViewGroup) dockLayout
					.getNormalLayout().getChildAt(i);
			int n = transView.getChildCount();
			for (int j = 0; j < n; j++) {
				GLView child = transView.getChildAt(j);
				Object tag = child.getTag();
				if (tag instanceof ShortcutInfo) {
					ShortcutInfo sc1 = (ShortcutInfo) tag;
					// Advert items also match a shortcut of the package they advertise.
					boolean isAdvert = AdvertManager.isFakeItem((ItemInfo) sc1);
					for (ShortcutInfo sc2 : (ArrayList<ShortcutInfo>) list) {
						Intent target = sc2.intent;
						// An advert item is taken only by a shortcut of the package it advertises.
						if (target != null && target.filterEquals(sc1.intent)
								|| isAdvert) {
							// An advert item that neither equals the shortcut nor matches its
							// package skips it.
							if (isAdvert
									&& !(target != null && target.filterEquals(sc1.intent))
									&& (target == null || target.getComponent() == null
											|| !target.getComponent().getPackageName()
											.equals(sc1.intent.getStringExtra(
													AdvertManager.EXTRA_PACKAGE)))) {
								continue;
							}
							DockItemInfo info = (DockItemInfo) viewInfoMap.get(child);
							sc1.flag = true;
							// An advert item takes on the real shortcut's intent, component, icon
							// and title, and is stored.
							if (isAdvert) {
								sc1.intent = sc2.intent;
								info.component = sc2.componentName;
								info.intent = sc2.intent;
								info.iconType = sc2.iconType;
								info.iconPackage = sc2.iconPackage;
								info.iconResource = sc2.iconResource;
								info.hasTitle = false;
								info.title = sc2.title;
								dockStore.updateDockItem(info);
							}
							// Non-custom icons are reloaded from the icon cache for the intent.
							if (sc1.iconTypeCustom == 0) {
								Bitmap bitmap = iconModel
										.getIconForIntent(sc1.intent);
								sc1.setIcon(bitmap);
								info.icon3 = bitmap;
								((GLModel3DView) ((GLViewGroup) child)
										.getChildAt(0)).updateIcon(sc1);
							}

							// Non-advert items take the component, and the title when they have
							// none of their own.
							if (!isAdvert) {
								info.component = sc1.intent.getComponent();
								sc1.componentName = info.component;

								if (!sc1.hasTitle) {
									sc1.title = sc2.title;
									GLTextViewWrapper title = (GLTextViewWrapper) ((GLViewGroup) child)
											.getChildAt(1);
									if (title != null) {
										title.setText(sc1.title);
									}
								}
							}

							break;
						}
					}
				} else if (tag instanceof UserFolderInfo) {
					// Folders refresh their icons; an open folder gets the list through event
					// 6021.
					LauncherHost activity = (LauncherHost) launcherRef
							.get();
					UserFolderInfo folderInfo = (UserFolderInfo) tag;
					if (activity != null) {
						FolderViewContainer container = ((FolderViewContainer) child);
						FolderView folderView = container
								.getFolderView();
						folderView.refreshIcons();
						UserFolderDialog folderDialog = (UserFolderDialog) activity
								.getScreenView(6);
						// The list goes to the open dialog when it shows this folder.
						if (folderDialog.isVisible()
								&& folderDialog.getContainer() == child) {
							LauncherApplication.dispatchEventWithArgs(6, this,
									6021, 0,
									new Object[] { list });
						} else {
							((FolderViewContainer) child).setItems(list);
						}
						// The item's children are copied from the folder's contents.
						DockItemInfo info = (DockItemInfo) viewInfoMap.get(child);
						if (info != null) {
							info.children.clear();
							info.children.addAll(folderInfo.contents);
						}
					}
				}
			}
		}
	}

	private void refreshIconModels() {
		// Without a layout only the data gets reloaded icons.
		if (dockLayout == null) {
			List curDockItems = dockItems;
			if (curDockItems == null) {
				return;
			}

			for (DockItemInfo info : (List<DockItemInfo>) curDockItems) {
				if (info.itemType == 1) {
					// Custom icon type 6 reloads its bitmap; a null result keeps the old one.
					if (info.iconTypeCustom == 6) {
						Bitmap bitmap = AngleUtil.loadIcon(getContext(), info.iconBitmapCustom);
						if (bitmap != null) {
							info.icon3 = bitmap;
						}
					}
				} else if (info.itemType == 2) {
					ArrayList children = info.children;
					if (children != null && children.size() > 0) {
						for (ShortcutInfo child : (ArrayList<ShortcutInfo>) children) {
							if (child.iconTypeCustom == 6) {
								Bitmap bitmap = AngleUtil.loadIcon(getContext(), child.iconBitmapCustom);
								if (bitmap != null) {
									child.setIcon(bitmap);
								}
							}
						}
					}
				}
			}
			return;
		}

		// With a layout, each view's model also gets the new icon.
		int len = dockLayout.getNormalLayout().getChildCount();
		for (int i = 0; i < len; i++) {

			GLViewGroup transView = (GLViewGroup) dockLayout
					.getNormalLayout().getChildAt(i);
			int n = transView.getChildCount();
			for (int j = 0; j < n; j++) {
				GLView child = transView.getChildAt(j);
				Object tag = child.getTag();
				if (tag instanceof ShortcutInfo) {
					ShortcutInfo sc1 = (ShortcutInfo) tag;
					if (sc1.iconTypeCustom == 6) {
						DockItemInfo info = (DockItemInfo) viewInfoMap.get(child);
						Bitmap bitmap = AngleUtil.loadIcon(getContext(), sc1.iconBitmapCustom);
						if (bitmap != null) {
							sc1.setIcon(bitmap);
							info.icon3 = bitmap;
						}
						((GLModel3DView) ((GLViewGroup) child)
								.getChildAt(0)).updateIcon(sc1);
					}
				} else if (tag instanceof UserFolderInfo) {
					LauncherHost activity = (LauncherHost) launcherRef
							.get();
					UserFolderInfo folderInfo = (UserFolderInfo) tag;
					if (activity != null) {
						UserFolderDialog folderDialog = (UserFolderDialog) activity
								.getScreenView(6);
						// Folders are refreshed with null items, through event 6021 when they are
						// open.
						if (folderDialog.isVisible()
								&& folderDialog.getContainer() == child) {
							LauncherApplication.dispatchEventWithArgs(6, this,
									6021, 0,
									new Object[] { null });
						} else {
							((FolderViewContainer) child).setItems(null);
						}
						DockItemInfo info = (DockItemInfo) viewInfoMap.get(child);
						if (info != null) {
							info.children.clear();
							info.children.addAll(folderInfo.contents);
						}
					}
				}
			}
		}

	}

	public void resetDockLayout() {
		clearAnimation();
		touchSuppressed = false;
		busy = false;
		pendingFolderSelect = false;
		dockLayout.reset();
		// State 1 with normal rendering, bounds and height.
		dockState = 1;
		renderMode = 0;
		// Hidden entirely when the setting hides the dock.
		if (screenSettings.isHideDock()) {
			setVisibility(View.GONE);
		}
		// Bounds span the normal height from the bottom.
		dockBounds.set(getLeft(), getBottom() - dockHeight, getRight(),
				getBottom());
		dockLayout.setDockHeight(dockHeight);
	}

	public void setDockItemsPair(ArrayList items, ArrayList changedItems) {
		if (dockLayout != null) {
			dockLayout.setDockItemsPair(items, changedItems);
		}
	}

	public void removeDockPairs(ArrayList items, ArrayList changedItems) {
		if (dockLayout != null) {
			dockLayout.removeDockPairs(items, changedItems);
		}
	}

	public void updateDockItems(ArrayList items) {
		if (dockLayout != null) {
			dockLayout.updateDockItems(items);
		}
	}

	public void removeDockItemList(ArrayList items) {
		if (dockLayout != null) {
			dockLayout.removeDockItemList(items);
		}
	}

	public void applyIconChange(ArrayList changedItems, int settingType) {
		if (dockLayout == null) {
			return;
		}

		NormalLayout transLayout = dockLayout.getNormalLayout();
		int len = transLayout.getChildCount();
		// Assumes the host is present.
		UserFolderDialog folder = (UserFolderDialog) ((LauncherHost) launcherRef
				.get()).getScreenView(6);

		for (int i = 0; i < len; i++) {
			DockLinearLayout tmpLayout = (DockLinearLayout) transLayout
					.getChildAt(i);
			int n = tmpLayout.getChildCount();
			for (int j = 0; j < n; j++) {
				GLView child = tmpLayout.getChildAt(j);
				if (child == null) {
					continue;
				}
				Object tag = child.getTag();
				Bitmap bitmap = null;

				if (tag instanceof ShortcutInfo) {
					ShortcutInfo shortcut = (ShortcutInfo) tag;
					// Custom icon type 7 updates when its package is listed.
					if (shortcut.iconTypeCustom == 7) {
						for (String pkg : (ArrayList<String>) changedItems) {
							if (shortcut.iconPackageCustom
									.equals(pkg)) {
								// Settings 1 and 4 load the custom icon; setting 3 loads the
								// shortcut icon.
								if (settingType == 1
										|| settingType == 4) {
									bitmap = LauncherApplication.getIconModel()
											.loadCustomIcon(shortcut);
								} else if (settingType == 3) {
									bitmap = LauncherApplication.getIconModel()
											.getShortcutIcon(shortcut);
									// The old bitmap is recycled only when a new one was found.
									if (bitmap != null) {
										shortcut.getIcon().recycle();
									}
								}

								if (bitmap != null) {
									shortcut.setIcon(bitmap);
									GLModel3DView model3d = (GLModel3DView) ((IconView) child)
											.findViewById(R.id.model);
									if (model3d != null) {
										model3d.updateIcon(shortcut);
									}
									DockItemInfo info = (DockItemInfo) viewInfoMap.get(child);
									if (info != null)
										info.icon3 = shortcut.getIcon();
								}
								break;
							}
						}
					}
				} else if (tag instanceof FolderInfo) {
					// Folders update through the open dialog or their container.
					if (folder.isVisible() && folder.getContainer() == child) {
						folder.updateItems(changedItems, settingType);
					} else {
						FolderViewContainer folderContainer = (FolderViewContainer) child;
						folderContainer.addItemsAt(changedItems, settingType);
					}
				}
			}
		}
	}

	private Animation createReturnAnimation(DragView touchedDragView, float toX, float toY) {
		TopGlContainer.LayoutParams params = touchedDragView.getDragParams();
		GLView v = touchedDragView.getView();

		// Centre of the drag view in its container.
		float upperLeftX = params.left + v.getWidth() / 2;
		float upperLeftY = params.top + v.getHeight() / 2;

		float depth = touchedDragView.getDepth();
		float[] camera = new float[3];
		getGLRootView().getCameraWorldPosition(camera);
		// Projection scale of the drag depth: camera z -1000 and depth 200 give 1.2.
		float scale = (depth + -camera[2]) / (0.0f + -camera[2]);
		float[] refPoint = getGLRootView().getRefPosition();
		// The centre is mapped through the scale about the reference point, then moved back to the
		// view's corner; Y uses the opposite sign to X.
		float startX = (upperLeftX + refPoint[0]) / scale - refPoint[0] - (v.getWidth() / 2);
		float startY = (upperLeftY - refPoint[1]) / scale + refPoint[1] - (v.getHeight() / 2);
		AnimationSet set = new AnimationSet(true);
		set.setFillBefore(false);
		Animation scaleAnim = new ScaleAnimation(1.0f, scale, 1.0f, scale, 1, 0.5f, 1, 0.5f);
		scaleAnim.setFillEnabled(true);
		scaleAnim.setFillAfter(true);
		scaleAnim.setDuration(500L);
		// Moves from that start to the target while scaling, both over 500 ms.
		Animation translate = new TranslateAnimation(0.0f, -(startX - toX), 0.0f, toY - startY);
		translate.setFillEnabled(true);
		translate.setFillAfter(true);
		translate.setDuration(500L);
		// Both animations share the factory interpolator.
		Interpolator interpolator = InterpolatorFactory.getInterpolator(8, 0, new float[] { 0.25f, 0.23f });
		translate.setInterpolator(interpolator);
		set.addAnimation(translate);
		set.addAnimation(scaleAnim);
		set.setInterpolator(interpolator);
		return set;
	}

	public void setMaxDockSize(int size) {
		maxDockSize = size;
		dockDragHelper.setItemCount(size);
		dockLayout.setMaxItemCount(size);
	}

	public void setDockItemCount(int size) {
		dockLayout.setItemCount(size);
	}

	public void removeItemsOfScreen(int screenId) {
		// Rows are deleted from storage before memory.
		if (dockStore != null) {
			dockStore.deleteDockItemsOfScreen(screenId);
		}

		if (dockItems != null) {
			ArrayList removed = new ArrayList();
			for (DockItemInfo info : (ArrayList<DockItemInfo>) dockItems) {
				if (info.screenIndex == screenId) {
					removed.add(info);
				}
			}

			// Folder items also delete their entries.
			for (DockItemInfo info : (ArrayList<DockItemInfo>) removed) {
				dockItems.remove(info);
				if (info.itemType == 2
						&& dockStore != null) {
					dockStore.deleteEntriesOfFolder(info.folderId);
				}
			}
			removed.clear();
		}
	}

	public void setIndicatorVisible(boolean visible) {
		dockLayout.setIndicatorVisible(visible);
	}

	// Drops items of screens beyond the configured count and trims each screen to maxDockSize.
	private boolean trimDockItems() {
		// Screens at or above the configured count are removed entirely.
		int screenCount = screenSettings.getDockLineCount();
		SparseArray itemsByScreen = new SparseArray(screenCount);
		ArrayList obsoleteScreens = new ArrayList(screenCount);
		ArrayList removeList = new ArrayList();
		for (DockItemInfo info : (ArrayList<DockItemInfo>) dockItems) {
			int screen = info.screenIndex;
			if (screen < screenCount) {
				ArrayList screenItems = (ArrayList) itemsByScreen.get(screen);
				if (screenItems == null) {
					screenItems = new ArrayList();
					itemsByScreen.put(screen, screenItems);
				}
				screenItems.add(info);
				continue;
			}
			obsoleteScreens.add(Integer.valueOf(screen));
		}
		for (Integer screen : (ArrayList<Integer>) obsoleteScreens) {
			removeItemsOfScreen(screen.intValue());
		}
		obsoleteScreens.clear();
		DockShortcutManager dataModel = LauncherApplication.getLauncherDatabase();
		boolean changed = false;
		for (int i = 0; i < itemsByScreen.size(); i++) {
			ArrayList screenItems = (ArrayList) itemsByScreen.get(itemsByScreen.keyAt(i));
			int size = screenItems.size();
			// Trimming removes excess items, preferring those not from this package: 7 items with
			// a maximum of 5 remove 2.
			if (size > maxDockSize) {
				int excess = size - maxDockSize;
				int removedCount = 0;
				for (DockItemInfo info : (ArrayList<DockItemInfo>) screenItems) {
					if (removedCount >= excess) {
						break;
					}
					if (!dataModel.isOwnPackage(info.iconPackage)) {
						removeList.add(info);
						removedCount++;
					}
				}
				// Each removed item is saved with its title.
				for (DockItemInfo info : (ArrayList<DockItemInfo>) removeList) {
					dockItems.remove(info);
					screenItems.remove(info);
					dockStore.saveDockItemWithTitle(info);
				}
				removeList.clear();
				// Then the first items are removed until the excess is gone.
				while (removedCount < excess) {
					Iterator iterator = screenItems.iterator();
					if (iterator.hasNext()) {
						DockItemInfo info = (DockItemInfo) iterator.next();
						dockItems.remove(info);
						screenItems.remove(info);
						dockStore.saveDockItemWithTitle(info);
						removedCount++;
					}
				}
				changed = true;
			}
			// Indexes are renumbered from 0 and stored where they changed.
			if (size > maxDockSize) {
				int remaining = screenItems.size();
				for (int index = 0; index < remaining; index++) {
					DockItemInfo info = (DockItemInfo) screenItems.get(index);
					if (info.index != index) {
						info.index = index;
						dockStore.updateDockItem(info);
					}
				}
			}
		}
		itemsByScreen.clear();
		return changed;
	}

	private void removeFolderEntry(FolderViewContainer container, ShortcutInfo info) {
		ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 0.5f, 1, 0.5f);
		animation.setDuration(200L);
		animation.setFillAfter(true);
		DockLinearLayout rows = dockLayout.getDockRow();
		// Row animations are off and skipDock and busy are set until the listener swaps the entry.
		rows.setAnimationEnabled(false);
		animation.setAnimationListener(new DockFolderReplaceListener(this, container, info, rows));
		container.startAnimation(animation);
		skipDock = true;
		busy = true;
	}

	public void drawDragFeedback(GLCanvas canvas) {
		int save = canvas.save();
		int alpha = canvas.getAlpha();
		// Draws in screen space.
		canvas.reset();
		// Fades in over 300 ms: after 150 ms the alpha is 127.
		if (suppressed) {
			canvas.translate(dragX - iconPadding / 2.0f, dragY - iconPadding / 2.0f);
			long elapsed = AnimationUtils.currentAnimationTimeMillis() - touchTime;
			float progress = Math.min(elapsed / 300.0f, 1.0f);
			fadeTime = (int) Math.min(elapsed, 300L);
			fadeAlpha = (int) (255.0f * progress);
			canvas.multiplyAlpha(fadeAlpha);
			dockBackground.draw(canvas);
			canvas.translate(-(dragX - iconPadding / 2.0f), -(dragY - iconPadding / 2.0f));
			invalidate();
		} else if (dragState == 1) {
			// Fades out over the recorded fade-in time; fadeTime goes back to 0 at the end.
			float progress = Math.min((float) (AnimationUtils.currentAnimationTimeMillis() - touchTime) / fadeTime,
					1.0f);
			if (progress == 1.0f) {
				fadeTime = 0;
			} else {
				canvas.translate(dragX - iconPadding / 2.0f, dragY - iconPadding / 2.0f);
				canvas.multiplyAlpha((int) ((1.0f - progress) * fadeAlpha));
				dockBackground.draw(canvas);
				canvas.translate(-(dragX - iconPadding / 2.0f), -(dragY - iconPadding / 2.0f));
				invalidate();
			}
		}
		// Alpha and canvas state are restored.
		canvas.setAlpha(alpha);
		canvas.restoreToCount(save);
	}

	private void reloadDockBackground() {
		Rect bounds;
		// The old bounds are kept across the swap.
		if (dockBackground != null) {
			bounds = dockBackground.getBounds();
			dockBackground.clear();
			dockBackground = null;
		} else {
			bounds = null;
		}
		dockBackground = GLDrawable.getDrawable(ThemeManager.getInstance().shareTheme.dockBean
				.getDockImage("dock_texture").getDrawable());
		if (bounds != null) {
			dockBackground.setBounds(bounds);
		}
		// The layout reloads its theme too.
		dockLayout.reloadTheme();
	}

	public void updateLayout(int x, int y) {
		if (dockLayout != null) {
			dockLayout.updateLayout(x, y);
		}
	}

	private void updateDropSlot() {
		final DockLinearLayout dockMain = dockLayout.getDockRow();
		final int childCount = dockMain.getChildCount();
		// The first child whose left lies past the down X gives the slot: lefts 0, 200, 400 and a
		// down at 250 give 2.
		for (int i = 0; i < childCount; i++) {
			final GLView child = dockMain.getChildAt(i);
			if (screenLocation[0] < child.getLeft()) {
				dropSlot = i;
				return;
			}
		}
		// Otherwise the end of the row.
		dropSlot = childCount;
	}

	private boolean isAddLayerVisible() {
		final LauncherHost launcher = (LauncherHost) launcherRef
				.get();
		return launcher != null ? launcher.getDockAddIconLayer().isVisible() : false;
	}

	public Rect getDockBounds() {
		return dockBounds;
	}

	public void addItemToDock(ItemInfo info, boolean applyTheme) {
		// A null item or a call during an add does nothing.
		if (info == null || addingItem) {
			return;
		}

		int count = dockLayout.getItemCount();
		if (count >= maxDockSize) {
			ToastHelper.showTip(R.string.tips_dock_full);
			return;
		}
		addingItem = true;

		// Cells are computed for the current count and for one more, to animate the shift.
		dockLayout.getDockRow().setLayoutEnabled(false);
		dockLayout.getDockRow().computeCellBounds(count);
		ArrayList childrenBefore = new ArrayList(dockLayout.getDockRow().getCellBounds());
		dockLayout.getDockRow().computeCellBounds(count + 1);
		ArrayList childrenAfter = new ArrayList(dockLayout.getDockRow().getCellBounds());

		// The item goes in at dropSlot.
		DockItemInfo shortcut = new DockItemInfo(info, dropSlot, null);
		dockItemOperator.updateScreenItems(dockItems,
				dockLayout.getCurrentScreen());
		dockItemOperator.addItem(dockItems, shortcut, dropSlot, false,
				dockLayout.getCurrentScreen());
		if (applyTheme) {
			// a shortcut with no icon of its own shows its app's, which the icon cache has themed
			shortcut.icon3 = shortcut.icon3 == null
					? LauncherApplication.getIconModel().getIconForIntent(shortcut.intent)
					: LauncherApplication.getIconModel().applyTheme(shortcut.icon3);
		}
		// The view is added invisible at dropSlot.
		addDockView(shortcut);

		// An empty row needs no shift.
		if (count <= 0) {
			showAddedItem();
		} else {
			animCount = 0;
			for (int i = 0; i < count; i++) {
				// Icons at or after the slot move up one: with 3 icons and slot 1, 1 goes to 2 and
				// 2 to 3.
				int destIndex = i >= dropSlot ? (i + 1) : i;

				GLView child = dockLayout.getDockRow().getChildAt(destIndex);
				if (child != null) {
					DockItemInfo info2 = (DockItemInfo) viewInfoMap.get(child);
					if (info2 != null) {
						info2.index = destIndex;
					}
					// the row draws only its showing page's children: only they play a slide
					DockLinearLayout row = dockLayout.getDockRow();
					if (child.isVisible() && destIndex / row.getCellCol() == row.currentScreen) {
						DockHitRects hitRect = (DockHitRects) childrenBefore
								.get(i);
						DockHitRects endHitRect = (DockHitRects) childrenAfter
								.get(destIndex);
						// Slides the cell difference in 200 ms; the listener grows the new icon
						// once the shift is done.
						TranslateAnimation animation = new TranslateAnimation(
								0.0f, endHitRect.endRect.left
										- hitRect.endRect.left, 0.0f, 0.0f);
						animation.setInterpolator(new AccelerateDecelerateInterpolator());
						animation.setDuration(200L);
						animation.setFillAfter(true);
						animation
								.setAnimationListener(new DockAnimationEndListener2(
										this));
						child.startAnimation(animation);
						animCount++;
					}
				}
			}
		}
	}

	final void showAddedItem() {
		// The child is taken before renumbering, at dropSlot.
		GLView child = dockLayout.getDockRow().getChildAt(dropSlot);
		refreshIndexes();

		ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				1, 0.5f, 1, 0.5f);
		anim.setDuration(400L);
		anim.setInterpolator(new BounceInterpolator());
		anim.setFillAfter(true);
		anim.setAnimationListener(new DockClearAnimatingListener(this));
		// Grows from 0 after 100 ms with a bounce.
		postDelayed(new DockShowViewRunnable(this, child, anim), 100L);
	}

	public void onOrientationChanged() {
		updateDockMetrics();
		dockLayout.refreshLayout();
	}

	public void setLooping(boolean loop) {
		dockLayout.getNormalLayout().setCycleEnabled(loop);
	}

	/**
	 * The number of icons a dock row holds (setting dock_line_count).
	 */
	public void setLineCount(int count) {
		setMaxDockSize(count);
		dockLayout.setSlotCount(count);
		dockLayout.refreshLayout();
	}

	/**
	 * Apps were installed: dock items waiting for them get their icons.
	 */
	public void onItemsChanged(ArrayList infos, boolean smart) {
		refreshShortcuts(infos, false);
	}

	/**
	 * Apps were uninstalled: their icons leave the dock.
	 */
	public void uninstallItems(ArrayList infos) {
		if (infos == null) {
			return;
		}
		// Collects the packages of the uninstalled shortcuts.
		ArrayList packages = new ArrayList();
		for (Object o : infos) {
			if (o instanceof ShortcutInfo && ((ShortcutInfo) o).intent != null
					&& ((ShortcutInfo) o).intent.getComponent() != null) {
				packages.add(((ShortcutInfo) o).intent.getComponent().getPackageName());
			}
		}
		onPackagesRemoved(packages);
	}

	/**
	 * Removes the dock's shortcuts to the given packages from the dock and the dock table.
	 */
	public void onPackagesRemoved(ArrayList packages) {
		if (dockItems == null || packages == null || packages.isEmpty()) {
			return;
		}
		boolean changed = false;
		// Iterates backwards so removals skip nothing; only type 1 items are removed.
		for (int i = dockItems.size() - 1; i >= 0; i--) {
			DockItemInfo item = (DockItemInfo) dockItems.get(i);
			if (item.itemType == 1 && item.intent != null && item.intent.getComponent() != null
					&& packages.contains(item.intent.getComponent().getPackageName())) {
				dockItems.remove(i);
				// Stored rows and contents are deleted.
				dockStore.deleteDockItemAndContents(item);
				changed = true;
			}
		}
		// Views are rebuilt only when something was removed.
		if (changed) {
			dockLayout.refreshItems(viewInfoMap, dockItems);
			refreshIndexes();
		}
	}

	/**
	 * The icon of the dock's menu shortcut (SHOW_MENU), or null while the dock holds none.
	 */
	public IconView getMenuIcon() {
		// Searches the map's views for the menu shortcut.
		for (Object view : viewInfoMap.keySet()) {
			Object tag = ((GLView) view).getTag();
			if (view instanceof IconView && tag instanceof ShortcutInfo
					&& ((ShortcutInfo) tag).intent != null
					&& "com.evrotia.intent.action.SHOW_MENU".equals(((ShortcutInfo) tag).intent.getAction())) {
				return (IconView) view;
			}
		}
		return null;
	}

	/**
	 * The menu opened: its dock icon stays lit until it closes.
	 */
	public void onMenuShow() {
		IconView icon = getMenuIcon();
		if (icon != null) {
			icon.setActive(true);
		}
	}

	public void onMenuHide() {
		IconView icon = getMenuIcon();
		if (icon != null) {
			icon.setActive(false);
		}
	}

	/**
	 * The menu icon still plays its tap effect.
	 */
	public boolean isMenuAnimating() {
		IconView icon = getMenuIcon();
		return icon != null && icon.getAnimation() != null && !icon.getAnimation().hasEnded();
	}

	/**
	 * The advert placeholders changed: the dock's icons are loaded again.
	 */
	public void refreshAdvert() {
		refreshIconModels();
	}

	/**
	 * Go-widget packages changed: the edit layer (dispatcher 23) refreshes its widget page.
	 */
	public void onWidgetItemsChanged(ArrayList packages) {
		LauncherApplication.dispatchEventWithArgs(23, this, 2014, 0, new Object[] { packages });
	}

	/**
	 * A drag is still running, so the reorder keeps the slot it was dropped on.
	 */
	boolean isDropPending() {
		// True while the controller is still dragging.
		return dragController != null && dragController.isDragging();
	}

	public boolean isAnimating() {
		// Busy or a moving layout.
		return busy || dockLayout.isMoving();
	}

	/**
	 * Back closes the dock's option menu when it shows.
	 */
	public boolean handleBack() {
		if (dockLayout.isPopUpButtonShown()) {
			dockLayout.dismissPopUp();
			return true;
		}
		return false;
	}

	/**
	 * The dock comes back after the drawer: it slides up into place.
	 */
	public void notifyShown() {
		dispatch(this, 3026, 0);
	}

	public int getDockHeight() {
		// Dock height plus the band.
		return dockHeight + dockBarHeight;
	}

	/**
	 * The part of the dock still shown when it is hidden: the band under the icons.
	 */
	public int getVisibleHeight() {
		return dockBarHeight;
	}

	public boolean isDockFull(boolean toast) {
		// Counts the row's children against the maximum.
		int childCount = dockLayout.getDockRow().getChildCount();
		if (childCount >= maxDockSize) {
			if (toast) {
				ToastHelper.showTip(R.string.tips_dock_full);
			}
			return true;
		}
		return false;
	}

	public boolean isDragEnded() {
		return dragEnded;
	}

	public void dismissPopUp() {
		dockLayout.dismissPopUp();
	}

	public boolean needsRefresh() {
		return needsRefresh;
	}

}
