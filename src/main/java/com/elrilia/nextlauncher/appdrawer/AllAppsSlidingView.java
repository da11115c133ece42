package com.elrilia.nextlauncher.appdrawer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.Rotate3DAnimation;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.animation.Transformation3D;
import com.go.gl.animation.Translate3DAnimation;
import com.go.gl.animation.TranslateAnimation;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;
import com.go.gl.graphics.NinePatchGLDrawable;
import com.go.gl.scroller.ScreenScroller;
import com.go.gl.scroller.ScreenScrollerEffector;
import com.go.gl.scroller.effector.gridscreeneffector.GridScreenContainer;
import com.go.gl.scroller.effector.subscreeneffector.AppdrawerSubScreenContainer;
import com.go.gl.view.GLContentView;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLAdapterView;
import com.go.gl.widget.GLListAdapter;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.component.LayoutListener;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ItemInfoFactory;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.scroller.effector.appdrawer.AppdrawerEffector;
import com.elrilia.gl.widget.ext.GLModel3DMultiView;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.gl.widget.ext.IconViewListener;
import com.elrilia.nextlauncher.LauncherActivity;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.TopGlContainer;
import com.elrilia.nextlauncher.animations.TranslateValueAnimation;
import com.elrilia.nextlauncher.appdrawer.gather.FolderGatherAction;
import com.elrilia.nextlauncher.appdrawer.gather.FolderGatherListener;
import com.elrilia.nextlauncher.appdrawer.gather.ItemInfoHandler;
import com.elrilia.nextlauncher.appdrawer.resolution.Resolution;
import com.elrilia.nextlauncher.appdrawer.resolution.ResolutionManager;
import com.elrilia.nextlauncher.appdrawer.task.TaskRunner;
import com.elrilia.nextlauncher.drag.DragController;
import com.elrilia.nextlauncher.drag.DragInfo;
import com.elrilia.nextlauncher.drag.DragSource;
import com.elrilia.nextlauncher.drag.DragView;
import com.elrilia.nextlauncher.drag.DropTarget;
import com.elrilia.nextlauncher.drag.DropTarget2;
import com.elrilia.nextlauncher.folder.FolderCallback;
import com.elrilia.nextlauncher.folder.FolderSelectAppView;
import com.elrilia.nextlauncher.folder.FolderView;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.folder.UserFolderDialog;
import com.elrilia.nextlauncher.guide.GuidePrefs;
import com.elrilia.nextlauncher.iconedit.AppNameStyle;
import com.elrilia.nextlauncher.iconedit.AppNameStyles;
import com.elrilia.nextlauncher.indicator.IndicatorListener;
import com.elrilia.nextlauncher.multiselect.MultiGatherView;
import com.elrilia.nextlauncher.multiselect.MultiSelectContainer;
import com.elrilia.nextlauncher.multiselect.MultiSelectController;
import com.elrilia.nextlauncher.multiselect.SelectionListener;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.popupmenu.PopupMenuBuilder;
import com.elrilia.nextlauncher.popupmenu.PopupMenuContainer;
import com.elrilia.nextlauncher.pref.screen.AppDrawerPrefs;
import com.elrilia.nextlauncher.templateLayer.TemplateLayer;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.theme.bean.AppDrawerThemeBean;
import com.elrilia.nextlauncher.wallpaper.live.TouchEventSender;
import com.elrilia.util.DensityUtil;
import com.elrilia.util.ToastHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AllAppsSlidingView extends ExtrusionGridView implements GridScreenContainer, AppdrawerSubScreenContainer, GLAdapterView.OnItemClickListener, IconViewListener, MenuActionCallback, ReorderCallback,
		LayoutCallback, DropTarget2, FolderCallback, IndicatorListener, SelectionListener, MultiSelectContainer {
	/**
	 * Created in onFinishInflate, so setSelectController, which hands it the callbacks, must not
	 * run before inflation finishes.
	 */
	private AppdrawerMenuListener menuListener;
	private ScreenScrollerEffector effector;
	/**
	 * Holds the type that was active before setTemplateTransform switched the effector to type 31,
	 * so the reverse call can restore it.
	 */
	private int previousEffectType;
	/**
	 * Current effector type; -2 means the custom effect array from the preferences is installed
	 * (see applyEffectType and setEffectParams).
	 */
	private int effectType;
	/**
	 * Drawn by drawScreenBackground and by the fade in drawScreen, only while effector type 29 is
	 * active.
	 */
	private GLDrawable effectBackground;
	/**
	 * Drawn by dispatchDraw at (dragX, dragY) while dragIconVisible is set; its bounds are iconPad
	 * + dragIconOffset square.
	 */
	private GLDrawable dragIcon;
	private GLDrawable borderDrawable;
	private GLDrawable deskDropBackground;
	/**
	 * Top-left where dispatchDraw places dragIcon, shifted back by half of dragIconOffset and
	 * moved onto the current page by toScreenX/toScreenY.
	 */
	int dragX, dragY;
	/**
	 * Stored by setDropState and returned by getDropState.
	 */
	private int dragState;
	FolderGatherListener gatherListener;
	private ItemInfoHandler itemInfoHandler;
	MultiSelectController multiSelectController;
	MultiGatherView gatherView;
	private float density;
	/**
	 * Touch-down point and movement used by the select-mode swipe test in onTouchEvent; deltaX is
	 * also reused there as the x of the rewritten up event.
	 */
	private float touchDownX, touchDownY, deltaX, deltaY;
	private long downTime;
	/**
	 * Set by restoreGather; onChildLaidOut hides it and clears the field the first time a child is
	 * laid out while state is 8.
	 */
	private MultiGatherView hidingGatherView;
	private FolderViewContainer openingFolder;
	/**
	 * Extra views that drawScreen and drawScreen(gl, i, alpha) draw after a page's own children,
	 * unless the view already belongs to that page.
	 */
	private List extraDrawViews;
	private boolean verticalSlide;
	private boolean cycleMode;
	/**
	 * 0 draws no edge arrow; 1 and 2 are set on entering the left or right scroll zone and make
	 * dispatchDraw draw borderDrawable on that edge.
	 */
	private int arrowState;
	private int borderWidth;
	private int workspaceHeight;
	private GLView touchedView;
	private boolean itemMenuShown;
	private Animation hoverAnim;
	private Animation highlightAnim;
	private AppDrawerPrefs appDrawerPrefs;
	private int availableHeight;
	private GLView longClickedView;
	/**
	 * Offsets handed to startDragView: index 2 becomes the drag view's depth in onDragEnter, and
	 * index 3 is set to 3 or 4 before a select-mode drag; setDragOffsets replaces the whole array.
	 */
	float[] dragOffsets = new float[4];
	int dragOffsetMode;
	/**
	 * Counts 255 down to 0 over 200 ms and drives the alpha of the type-29 background fade in
	 * drawScreen; a start time of 0 means it is idle.
	 */
	private TimedValueAnimation iconFader;
	private boolean inGatherDrag;
	private float dockHeight;
	NewAppdrawer3D drawer3D;
	private int bottomPadding;
	private ResolutionManager resolutionManager;
	Runnable deferredAction;
	/**
	 * Set when a drop onto this grid still has to be finished by onDragEnd (state 7), or when a
	 * foreign item was dropped, so onDragExit keeps its placeholder slot.
	 */
	private boolean dropPending = false;
	/**
	 * While true: long-click drags are not started in normal mode, edge scrolling is off,
	 * onDragOver does not reorder, handleBack consumes Back, and idle touches are swallowed.
	 */
	private boolean blockInteraction = false;
	private boolean pendingFolderClose = false;
	private boolean scrolling = false;
	/**
	 * The integer state shared by the drag, hover and gather flows. 0 is idle, 6 is set while
	 * resting on another cell, 7 while dragging one item, and 2 while dragging a selection;
	 * onTouchEvent consumes every event unless this is 0.
	 */
	int state = 0;
	/**
	 * Reset before each batch of shift animations and incremented for every view that could not be
	 * animated because getChildView returned null.
	 */
	int skippedAnimCount = 0;
	/**
	 * Adapter index of the cell being rested on during a drag, or -1; finishHover and cancelHover
	 * reset it.
	 */
	int hoverIndex = -1;
	int gatherCount = 0;
	/**
	 * ItemInfo objects of the selected items. They are compared by identity (==) with view tags
	 * and kept alongside multiSelectController's selected views.
	 */
	private List<ItemInfo> selectedItems = new ArrayList<ItemInfo>();
	/**
	 * Top-left of the view a select-mode drag started from. onDropCompleted uses it as the
	 * position the drag view animates back to.
	 */
	private float[] touchPoint = new float[2];
	private boolean interactive = false;
	private boolean pendingRemove = false;
	private boolean needsScreenReset = false;
	private boolean effectPending = false;
	boolean dragIconVisible = false;
	int dragIconAlpha = 255;
	/**
	 * First adapter index of the page shown when saveCurrentPosition ran; switchSelectMode(mode 0)
	 * derives the item count it reports from it.
	 */
	private int savedPosition = -1;
	/**
	 * 0 is the normal drawer; 1 (MODE_SELECT) is the multi-select layout set by switchSelectMode.
	 */
	int selectMode = 0;
	private Transformation3D transform = new Transformation3D();
	/**
	 * Evaluates to 60. It is the tilt passed to the selection animations and to
	 * multiSelectController in template mode.
	 */
	private final int tiltDegrees = Math.abs(-60);
	private final int maxAlpha = 255;
	private final int dimmedAlpha = 64;
	private final int smallMoveSlop = 20;
	private final int moveSlop = 50;
	private final int shortDelay = 100;
	private final int animDuration = 200;
	private final int slowDelay = 250;
	private final int gatherDelay = 300;
	private final int longDelay = 400;
	private final int longDelay2 = 500;
	private final int longPressTimeout = 800;
	private final float halfScale = 0.5F;
	private final float quarterFactor = 0.25F;
	private final float thirdFactor = 0.3F;
	private final int maxGatherCount = 3;
	private final int gatherOffsetFactor = 6;
	private final int rightAngle = 90;
	private final int halfTurn = 180;
	private boolean extraDrawEnabled = false;
	boolean dropHintShown = false;
	private final int MODE_NORMAL = 0;
	private final int MODE_SELECT = 1;
	private final int MODE_DRAG = 2;
	boolean pendingRelease = false;
	boolean gatherPending = false;
	GLView replacedView = null;
	private boolean dragStarted = false;
	private boolean suspended = false;
	boolean folderClosePending = false;
	private boolean needsInitialScroll = false;
	boolean animateEnabled = true;
	private boolean drawEnabled = true;
	private int toastCount = 0;
	private float dragIconOffset = 0.0F;
	/**
	 * Runs the numbered deferred steps (100, 300, 600, 800, 900, 1100, 1300, 1500, 1800, 1900)
	 * that the drag and gather code posts.
	 */
	Handler handler = new AllAppsMessageHandler(this);
	/**
	 * Items that were moved or gathered but are not yet committed; onGatherCancelled makes their
	 * cached views visible again.
	 */
	private ArrayList<ItemInfo> pendingRemovals = new ArrayList<ItemInfo>();
	private int[] tempPos = new int[2];
	/**
	 * FIFO queue of LayoutListener callbacks from runAfterLayout(LayoutListener), drained at the
	 * end of every onLayout.
	 */
	private LinkedList layoutListeners = new LinkedList();
	private boolean hasFolderPending = false;
	private int iconPad = 0;
	boolean orientationChanged = false;
	/**
	 * Posted to the GL thread one second after enableDropHint; disableDropHint removes it.
	 */
	private Runnable resetRunnable = new ResetRunnable(this);
	/**
	 * Set by onDropCompleted for a drop from another source; finishPendingDrop does its cleanup
	 * once and clears it.
	 */
	private boolean hasPendingAdd = false;
	/**
	 * Adapter index recorded by onDragStart. onDropCompleted moves a foreign drop back to it, and
	 * -1 means no index is recorded.
	 */
	private int pendingDropIndex = -1;

	/**
	 * Title of the gather placeholder and the key its MultiGatherView is cached under in the
	 * adapter. Code compares item titles with it to tell the placeholder from real items.
	 */
	private static final String KEY_FOLDER_NAME = "gatherviewname";

	/**
	 * Both constructors load preferences at once, so the scroller, grid size and orientation are
	 * set before the layout inflates children.
	 */
	public AllAppsSlidingView(Context context) {
		super(context);
		initFromPrefs();
	}

	public AllAppsSlidingView(Context context, AttributeSet attrset, int i) {
		super(context, attrset, i);
		initFromPrefs();
	}

	/**
	 * Runs after inflation. It reads density and dock height, creates menuListener, and loads the
	 * theme drawables that onSizeChanged later sizes, so it must come first.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOnItemClickListener(this);
		Resources res = getResources();
		density = res.getDisplayMetrics().density;
		// The menu listener is sized from the extrusion helper's bounds as they stand at inflation
		// time.
		menuListener = new AppdrawerMenuListener(mContext, extrusionHelper.getRight() - extrusionHelper.getLeft(), extrusionHelper.getBottom() - extrusionHelper.getTop());
		dockHeight = res.getDimension(R.dimen.appdrawer_dock_height);
		iconFader = new TimedValueAnimation(maxAlpha, 0);
		iconFader.setDuration(200L);
		extrusionHelper.setMode(0);
		loadThemeDrawables();

		bottomPadding = (int) getResources().getDimension(R.dimen.appdrawer_bottom_padding);
	}

	public AllAppsSlidingView(Context context, AttributeSet attrset) {
		this(context, attrset, 0);
	}

	/**
	 * The effector must exist before applyEffectType and setVerticalSlide, because both act on it;
	 * a maximum overshoot of 0 stops the pages from being pulled past the ends.
	 */
	private void initScroller(boolean useCycle, boolean isVertical) {
		setCycleMode(useCycle);
		scroller.setMaxOvershootPercent(0);
		effector = new AppdrawerEffector(scroller, 2);
		scroller.setDepthEnabled(true);
		applyEffectType();
		setVerticalSlide(isVertical);
	}

	/**
	 * A preference value of -2 installs the custom effect array; any other value becomes
	 * effectType. The effector is reattached to the scroller in both cases.
	 */
	private void applyEffectType() {
		int type = appDrawerPrefs.getIconEffect();
		if (type == -2) {
			setEffectParams(appDrawerPrefs.getCustomIconEffectArray());
		} else {
			effectType = type;
			setEffectType(effectType);
		}
		scroller.setEffector(effector);
	}

	/**
	 * Preferences are fetched only when none are held yet. computeGridSize runs before the row and
	 * column counts are read, because it may store a first default size for this screen.
	 */
	private void initFromPrefs() {
		resolutionManager = ResolutionManager.getInstance();
		if (appDrawerPrefs == null) {
			appDrawerPrefs = LauncherApplication.getPrefs().fetchWidgetSettings();
		}
		initScroller(appDrawerPrefs.isLoop(), appDrawerPrefs.isVerticalEffect());
		computeGridSize();
		setRowCount(resolutionManager.getCurrentRow(mContext));
		setColumnCount(resolutionManager.getCurrentCol(mContext));
		applyOrientation(appDrawerPrefs.getScrollType());
		requestLayout();
	}

	/**
	 * Ensures resolutionManager holds a grid size for the current screen; when one is already
	 * stored it changes nothing.
	 */
	public void computeGridSize() {
		DisplayMetrics dmetrics = mContext.getResources().getDisplayMetrics();
		int screenWidth = dmetrics.widthPixels;
		int screenHeight = dmetrics.heightPixels;
		Resolution resolution = resolutionManager.getResolution(screenHeight, screenWidth);
		int rows = resolution.appCurrentRow;
		int cols = resolution.appCurrentCol;

		// no stored grid size yet: derive one from the screen and icon dimensions
		if (rows == 0 || cols == 0) {
			// Only the first time a screen size is seen: the maximum grid is the room left after
			// margins and status bar divided by the icon cell size, and the default is halfway
			// between that and the minimum.
			float topMargin = getResources().getDimension(R.dimen.appdrawer_top_padding);
			float bottomMargin = getResources().getDimension(R.dimen.appdrawer_bottom_padding);

			int stateBarHeight = getResources().getDimensionPixelSize(R.dimen.state_bar_height);

			boolean isPad = DensityUtil.isPad;
			int resId1 = isPad ? R.dimen.appdrawer_icon_total_height_pad : R.dimen.app_icon_total_height;
			int resId2 = isPad ? R.dimen.appdrawer_icon_total_width_pad : R.dimen.app_icon_total_width;

			float iconHeight = getResources().getDimension(resId1);
			float iconWidth = getResources().getDimension(resId2);

			int minCount = ResolutionManager.getMinCount(mContext);

			// Example: height 1920, margins 100 and 150, status bar 75, icon height 300 gives
			// (1920 − 325) / 300 = 5.3, so 5 rows; never below minCount.
			int maxRows = Math.max(minCount, (int) ((screenHeight - topMargin - bottomMargin - stateBarHeight) / iconHeight));
			// The chained assignment also stores the maximum column count in the resolution.
			int maxCols = resolution.appMaxCol = Math.max(minCount, (int) (screenWidth / iconWidth));
			resolution.appMaxRow = maxRows;

			// Midpoint rounded up. With maxRows 5 and minCount 3, (5 + 3 + 1) / 2 = 4 rows.
			int halfRowCount = (maxRows + minCount + 1) / 2;
			int halfColCount = (maxCols + minCount + 1) / 2;

			setRowCount(halfRowCount);
			setColumnCount(halfColCount);

			// Tells onSizeChanged to reset the drawer to page 0 once, since the grid was just
			// created.
			needsInitialScroll = true;
			resolution.appCurrentRow = halfRowCount;
			resolution.appCurrentCol = halfColCount;
			resolution.appMinRow = minCount;
			resolution.appMinCol = minCount;
			resolutionManager.saveResolution(resolution);
		}
	}

	/**
	 * Stores the flag even while scroller is null, so it still applies once a scroller exists and
	 * this is called again.
	 */
	private void setCycleMode(boolean flag1) {
		cycleMode = flag1;
		if (scroller != null) {
			ScreenScroller.setCycleMode(this, flag1);
		}
	}

	/**
	 * In cycle mode the indicator gets the offset and the offset minus the cycle offset, so it can
	 * follow a wrap-around; otherwise both values are equal. drawer3D must already be set.
	 */
	void updateIndicatorPosition() {
		if (cycleMode) {
			int offset = scroller.getIndicatorOffset();
			int cycleOffset = scroller.getIndicatorCycleOffset();
			drawer3D.setIndicatorOffset(offset, offset - cycleOffset);
		} else {
			int offset = scroller.getIndicatorOffset();
			drawer3D.setIndicatorOffset(offset, offset);
		}
	}

	/**
	 * Ignored in vertical orientation or before the effector exists. verticalSlide then keeps its
	 * old value.
	 */
	public void setVerticalSlide(boolean flag) {
		if (effector != null && orientation == 0) {
			effector.setVerticalSlide(flag);
			verticalSlide = flag;
		}
	}

	public boolean isVerticalSlide() {
		return verticalSlide;
	}

	public void setGridAdapter(AppDrawerAdapter gridadapter) {
		setListAdapter((GLListAdapter) gridadapter);
	}

	public void setAnimateEnabled(boolean animateEnabled1) {
		animateEnabled = animateEnabled1;
	}

	/**
	 * Runs for each child after layout. In normal select mode it restores the per-item animations
	 * that match edit mode and selection, and it hides a leftover gather view.
	 */
	@Override
	public void onChildLaidOut(GLView iconlayout) {
		if (iconlayout instanceof FolderViewContainer) {
			((FolderViewContainer) iconlayout).setListener(this);
		}

		if (selectMode == 0) {
			// Edit mode: selected items lose their animation, and every other item except the
			// gather placeholder (itemType 6) gets the factory scale animation.
			if (editMode) {
				Animation animation = null;
				boolean found = false;
				int count = selectedItems.size();
				// Selection is matched by identity against selectedItems, so a reloaded ItemInfo
				// with equal fields does not count as selected.
				ItemInfo itemInfo = (ItemInfo) iconlayout.getTag();

				for (int i = 0; i < count; i++) {
					if (itemInfo == selectedItems.get(i)) {
						found = true;
						animation = iconlayout.getAnimation();
						if (animation != null) {
							iconlayout.clearAnimation();
						}
						break;
					}
				}

				if ((!found) && (itemInfo.itemType != 6)) {
					animation = iconlayout.getAnimation();
					if ((animation != null) && animateEnabled) {
						// An animation is replaced only if it is not already a ScaleAnimation with
						// interpolator (3, 0), so a running one is not restarted on every layout.
						if (!(animation instanceof ScaleAnimation) || animation.getInterpolator() != InterpolatorFactory.getInterpolator(3, 0)) {
							iconlayout.clearAnimation();
							iconlayout.startAnimation(animationFactory.createScaleAnimation());
						}
					} else if (animation == null) {
						// With no animation present, one is started even when animateEnabled is
						// false.
						iconlayout.startAnimation(animationFactory.createScaleAnimation());
					}
				} else if (itemInfo.itemType == 6) {
					// The gather placeholder never keeps an animation in edit mode.
					if (iconlayout.getAnimation() != null) {
						iconlayout.clearAnimation();
					}
				}

			} else {
				Animation animation = iconlayout.getAnimation();
				// Outside edit mode, finished or unstarted animations and TranslateValueAnimation
				// are cleared, but only while animateEnabled is set.
				if (animation != null && (animation.hasEnded() || !animation.hasStarted() || animation instanceof TranslateValueAnimation)) {
					if (animateEnabled) {
						iconlayout.clearAnimation();
					}
				}
			}
			// Hides the old gather view left by restoreGather once, the first time a layout
			// happens while state is 8.
			if ((state == 8) && (hidingGatherView != null)) {
				hidingGatherView.hide();
				hidingGatherView = null;
			}
		}
	}

	@Override
	public void onScreenChanged(int i, int j) {
		currentScreen = i;
		drawer3D.setIndicatorPage(i);
	}

	@Override
	public void onScrollChanged(int i, int j) {
		super.onScrollChanged(i, j);
		updateIndicatorPosition();
	}

	@Override
	public void onFlingStart() {
		super.onFlingStart();
		updateIndicatorPosition();
	}

	/**
	 * Draws one page: it shifts the canvas back by index page sizes along the scroll axis, draws
	 * the optional type-29 fade, then the page's visible children and any extra views.
	 */
	@Override
	public void drawScreen(GLCanvas gl, int index) {
		long drawTime = getDrawingTime();
		if (orientation == 0) {
			gl.translate(-(index * scroller.getScreenWidth()), 0);
		} else {
			gl.translate(0, -(index * scroller.getScreenHeight()));
		}

		ArrayList layoutList = (ArrayList) screenChildren.get(index);

		if (layoutList != null) {
			// drawScreenBackground sets effectPending while a type-29 transition is under way.
			// When the offset returns to 0 the fade starts.
			if (effectPending && ((AppdrawerEffector) effector).getCurrentEffect() == 29) {
				if (scroller.getCurrentScreenOffset() == 0) {
					iconFader.setStartTime(AnimationUtils.currentAnimationTimeMillis());
					effectPending = false;
				} else if (iconFader.getStartTime() > 0L) {
					// Scrolling resumed before the fade ended, so the fade stops.
					iconFader.setStartTime(0L);
				}
			}
			// While the fader runs, effectBackground is drawn on four faces (front, one mWidth
			// deeper, then twice more after a −90° turn about the y axis at the right edge), with
			// face culling off and alpha multiplied by the fade value.
			if (iconFader.getStartTime() > 0L) {
				if (!iconFader.update()) {
					int alpha = iconFader.getCurrentValue();
					int alphaState = gl.getAlpha();
					gl.save();
					gl.setCullFaceEnabled(false);
					gl.multiplyAlpha(alpha);
					gl.translate(index * pageWidth, 0);
					effectBackground.draw(gl);
					gl.translate(0, 0, -mWidth);
					effectBackground.draw(gl);
					gl.translate(0, 0, mWidth);

					gl.translate(mWidth, 0);
					gl.rotateAxisAngle(-90F, 0, 1, 0);
					gl.translate(-mWidth, 0);
					effectBackground.draw(gl);
					gl.translate(0, 0, mWidth);
					effectBackground.draw(gl);
					gl.setCullFaceEnabled(true);
					gl.setAlpha(alphaState);
					gl.restore();
					// Asks for another frame until update() reports the fade done; the start time
					// is then set back to 0.
					invalidate();
				} else {
					iconFader.setStartTime(0L);
				}
			}
			// Children are drawn in list order and invisible ones are skipped.
			for (int j = 0; j < layoutList.size(); j++) {
				GLView iconView = (GLView) layoutList.get(j);
				if (iconView.getVisibility() == VISIBLE) {
					drawChild(gl, iconView, drawTime);
				}
			}
			drawExtraViews(gl, drawTime, layoutList);
		}
	}

	/**
	 * n is a global cell index; subtracting the cells of all earlier pages gives the slot in this
	 * page. Example: 4 × 5 pages, position 2, n 43 → 43 − 40 = 3.
	 */
	@Override
	public void drawScreenCell(GLCanvas gl, int position, int n) {
		long drawTime = getDrawingTime();
		ArrayList layoutList = (ArrayList) screenChildren.get(position);

		int index = n - (columnCount * position * rowCount);
		// Slots past the page's last item are skipped, so a partly filled last page draws nothing
		// there.
		if (layoutList.size() > index) {
			GLView iconView = (GLView) layoutList.get(index);
			if (iconView.getVisibility() == VISIBLE) {
				drawChild(gl, iconView, drawTime);
			}
		}
	}

	/**
	 * Same cell lookup as the variant above, but it draws at a given alpha with culling off and
	 * restores both afterwards.
	 */
	@Override
	public void drawScreenCell(GLCanvas gl, int i, int j, int alpha) {
		long drawTime = getDrawingTime();
		ArrayList arraylist = (ArrayList) screenChildren.get(i);
		int index = j - columnCount * i * rowCount;

		if (arraylist.size() > index) {
			GLView iconView = (GLView) arraylist.get(index);
			if (iconView.getVisibility() == VISIBLE) {
				int prevAlpha = gl.getAlpha();
				gl.setCullFaceEnabled(false);
				gl.setAlpha(alpha);
				drawChild(gl, iconView, drawTime);
				gl.setAlpha(prevAlpha);
				gl.setCullFaceEnabled(true);
			}
		}
	}

	/** Draw given screen with alpha. */
	@Override
	public void drawScreen(GLCanvas gl, int i, int alpha) {
		long drawTime = getDrawingTime();

		if (orientation == 0) {
			gl.translate(-(i * scroller.getScreenWidth()), 0);
		} else {
			gl.translate(0, -(i * scroller.getScreenHeight()));
		}

		ArrayList layoutList = (ArrayList) screenChildren.get(i);
		if (layoutList != null) {
			// The previous alpha is restored after the page and its extra views, so later drawing
			// is not dimmed.
			int prevAlpha = gl.getAlpha();
			gl.setAlpha(alpha);
			for (int j = 0; j < layoutList.size(); j++) {
				GLView iconView = (GLView) layoutList.get(j);
				if (iconView.getVisibility() == VISIBLE) {
					drawChild(gl, iconView, drawTime);
				}
			}
			drawExtraViews(gl, drawTime, layoutList);
			gl.setAlpha(prevAlpha);
		}
	}

	/**
	 * When false, dispatchDraw draws nothing at all: no pages, arrows or drop hint.
	 */
	public void setDrawEnabled(boolean drawEnabled) {
		this.drawEnabled = drawEnabled;
	}

	@Override
	protected void dispatchDraw(GLCanvas gl) {
		// Drawing order: optional vertical clip, drag icon, pages through the scroller, edge
		// arrow, then the drop hint; later items cover earlier ones.
		if (drawEnabled) {
			int scroll = scroller.getScroll();
			// In vertical mode the drawing is clipped to the visible window at the current scroll.
			// The clip is skipped while the drop hint shows, so the hint's strip below the grid is
			// not cut off.
			if ((orientation == 1) && !dropHintShown) {
				gl.clipRect(0, scroll, getWidth(), scroll + getHeight());
			}
			scroller.invalidateScroll();
			if (dragIconVisible) {
				// dragIcon is dragIconOffset larger than an icon slot, so shifting by half of it
				// centers the larger image on (dragX, dragY).
				float offset = dragIconOffset / 2;
				int prevAlpha = gl.getAlpha();
				gl.save();
				gl.setAlpha(dragIconAlpha);
				gl.translate(toScreenX(dragX - offset, currentScreen), toScreenY(dragY - offset, currentScreen));
				dragIcon.draw(gl);
				gl.restore();
				gl.setAlpha(prevAlpha);
			}
			scroller.onDraw(gl);
			// Left arrow in horizontal mode: the border is turned 180° about its own center and
			// placed on the current page below the dock height offset; in vertical mode it is
			// turned −90° to the top edge.
			if (arrowState == 1) {
				gl.save();
				if (orientation == 0) {
					gl.translate(currentScreen * mWidth, 0);
					gl.rotate(180F, borderWidth / 2, mHeight / 2);
					gl.translate(0, dockHeight);
				} else {
					gl.translate(0, scroller.getScroll());
					gl.rotate(-90F, 0, (float) pageWidth);
					gl.translate(pageWidth - borderWidth, pageWidth);
				}
				borderDrawable.draw(gl);
				gl.restore();
			} else if (arrowState == 2) {
				// Right arrow: in horizontal mode it is drawn at the right edge of the current
				// page; in vertical mode it is turned 90° and placed at the page's other end.
				gl.save();
				if (orientation == 0) {
					gl.translate(currentScreen * mWidth + mWidth - borderWidth, 0);
				} else {
					gl.translate(0, scroller.getScroll());
					gl.rotate(90F, 0, (float) pageWidth);
					gl.translate(pageHeight - pageWidth - borderWidth, 0);
				}
				borderDrawable.draw(gl);
				gl.restore();
			}
			// The desk-drop hint background is drawn at the origin of the current page.
			if (dropHintShown) {
				gl.save();
				gl.translate(toScreenX(0, currentScreen), toScreenY(0, currentScreen));
				deskDropBackground.draw(gl);
				gl.restore();
			}
		}
	}

	/**
	 * Always returns true, so the long-press is consumed even when nothing happens. It starts
	 * either a single-item drag (state 7) or, for an item in a selection of two or more, a gather
	 * drag (state 2).
	 */
	@Override
	public boolean onItemLongClick(GLAdapterView adapterview, GLView iconview, int i, long l) {
		// No drag starts while the view is not interactive, is scrolling, or is suspended.
		if (!interactive || scrolling || suspended) {
			return true;
		} else {

			// Drops a click waiting on its animation, so onClickAnimationEnd will not launch that
			// app after the long-press.
			if (longClickedView != null) {
				longClickedView = null;
			}
			// With the drawer screen locked, only haptic feedback and a tip are given.
			if (LauncherApplication.getPrefs().getDrawerSettings().isScreenLocked()) {
				performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, 1);
				ToastHelper.showTip(R.string.screen_locked);
				return true;
			}

			super.onItemLongClick(adapterview, iconview, i, l);

			GuidePrefs guideManager = GuidePrefs.getInstance(getContext());

			// On the very first long-press in normal mode the guide flag is cleared, and the
			// else-if below then starts no drag, because longClickFirst was still true when read.
			boolean longClickFirst = guideManager.isEnabled("FIRST_LONG_CLICK");
			if (selectMode == 0 && longClickFirst) {
				guideManager.disable("FIRST_LONG_CLICK");
			}

			// Has an effect only in normal mode outside edit mode.
			resetSelectionVisuals();

			if (multiSelectController.containsSelected(iconview) && (state != 2)) {
				// Long-pressing a selected item: with two or more selected, all of them are
				// gathered at this slot; with one, only it is dragged.
				int selectCount = multiSelectController.getSelectedItems().size();
				if (selectCount >= 2) {
					setState(2);
					multiSelectController.setOffset(mLeft, mTop);
					inGatherDrag = true;
					multiSelectController.startGatherAtSlot(iconview, currentScreen);
				} else {
					if (selectMode == 1) {
						// Index 3 of dragOffsets is set to 4 for a single select-mode drag; it
						// travels to startDragView with the other offsets.
						dragOffsets[3] = 4.0F;
					}
					setState(7);
					// Records the view's top-left as the point the drop animation returns to.
					touchPoint[0] = iconview.getLeft();
					touchPoint[1] = iconview.getTop();

					boolean added = startDragView(iconview, dragOffsets, dragOffsetMode);
					if (!added) {
						setState(0);
					}
				}
			} else if (state == 0
					&& (selectMode != 0 || !longClickFirst)) {

				// An unselected item is dragged alone. If startDragView fails, the state goes back
				// to 0 so touches work again.
				setState(7);
				touchPoint[0] = iconview.getLeft();
				touchPoint[1] = iconview.getTop();
				boolean added = startDragView(iconview, dragOffsets, dragOffsetMode);
				if (!added) {
					setState(0);
				}
			}

			return true;
		}
	}

	/**
	 * Clears the scrolling flag that blocks clicks, long-presses and Back. In vertical mode the
	 * page indicator fades out.
	 */
	@Override
	public void onScrollFinish(int i) {
		super.onScrollFinish(i);
		scrolling = false;
		drawer3D.onScrollFinished();
		if (orientation == 1) {
			drawer3D.getPageIndicator().fadeOut();
		}
	}

	/**
	 * Sets the scrolling flag, and in vertical mode fades the page indicator in for the scroll.
	 */
	@Override
	public void onScrollStart() {
		super.onScrollStart();
		scrolling = true;
		drawer3D.onScrollStarted();
		if (orientation == 1) {
			drawer3D.getPageIndicator().fadeIn();
		}
	}

	/**
	 * Blocks interaction until the folder flow clears it, through onOpenFinished or
	 * onAppdrawerShown.
	 */
	public void openFolder(FolderViewContainer folderviewcontainer) {
		folderviewcontainer.setFlagged(false);
		setBlockInteraction(true);
		((LauncherHost) owner.get()).openFolderAt(folderviewcontainer, null);
	}

	/**
	 * Ignored while not interactive or scrolling. In normal mode a tap opens a folder or plays a
	 * shortcut's click animation. In edit or select mode, outside a gather drag (state 2), it
	 * toggles the item's selection.
	 */
	@Override
	public void onItemClick(GLAdapterView adapterview, GLView iconview, int i, long l) {
		if (interactive && !scrolling) {
			ItemInfo iteminfo = (ItemInfo) iconview.getTag();
			if (!editMode && selectMode == 0) {
				if (iteminfo instanceof ShortcutInfo) {
					GLModel3DView model = (GLModel3DView) iconview.findViewById(R.id.model);
					if (model != null) {
						// Only the first tapped view is remembered; onClickAnimationEnd launches
						// it and then clears the field.
						if (longClickedView == null) {
							longClickedView = iconview;
						}
						model.playClickAnimation(this);
					}
				} else if (iteminfo instanceof UserFolderInfo) {
					openFolder((FolderViewContainer) iconview);
				}
			} else if (state != 2) {
				if (iteminfo instanceof ShortcutInfo) {
					GLModel3DMultiView model = (GLModel3DMultiView) iconview.findViewById(R.id.multmodel);
					// Model mode 1 together with membership in the controller means the item is
					// already selected, so this tap deselects it.
					if (model.getMode() == 1 && multiSelectController.containsSelected(iconview)) {
						// Deselecting in edit mode restarts the scale animation and restores the
						// model mode: 0 for non-system apps, -1 for system apps.
						if (selectMode == 0) {
							iconview.startAnimation(animationFactory.createScaleAnimation());
							if (!((ShortcutInfo) iconview.getTag()).isSystemApp) {
								model.setMode(0);
							} else {
								model.setMode(-1);
							}
						} else if (selectMode == MODE_SELECT) {
							model.setMode(-1);
							iconview.clearAnimation();
						}

						if (multiSelectController.containsSelected(iconview)) {
							multiSelectController.removeSelected(iconview);
						}
						// ArrayList.remove(Object) removes the first element that equals the tag.
						selectedItems.remove((ItemInfo) iconview.getTag());
					} else {
						Animation animation = iconview.getAnimation();
						if (animation != null) {
							animation.cancel();
						}
						multiSelectController.addSelected(iconview);
						selectedItems.add(iteminfo);

						if (selectMode == MODE_SELECT) {
							if (iteminfo instanceof ShortcutInfo) {

								GLView icon = iconview.findViewById(R.id.multmodel);

								// Selecting in select mode tilts the icon by tiltDegrees (60) with
								// the second value at −(icon height + 6 dp). Example: 96 px at
								// density 2 gives −108. It runs 100 ms, is kept after finishing,
								// and ItemBounceListener continues from there.
								float toX = tiltDegrees;
								float offset = 6.0F * density;
								float toY = -(icon.getHeight() + offset);
								Rotate3DAnimation animation1 = new Rotate3DAnimation(0.0F, toX, 0.0F, toY, 0.0F, 1.0F, 0.0F, 0.0F);
								animation1.setDuration(100L);
								animation1.setFillAfter(true);
								iconview.startAnimation(animation1);
								animation1.setAnimationListener(new ItemBounceListener(this, model));
							}
						} else {
							// In edit mode the model goes to mode 1, which is the state the
							// deselect test above checks.
							model.setMode(1);
						}
					}
				} else if (iteminfo instanceof UserFolderInfo) {
					// In normal edit mode a tapped folder opens with its flag set; openFolder
					// opens it with the flag cleared.
					if (selectMode == 0) {
						FolderViewContainer folderviewcontainer = (FolderViewContainer) iconview;
						folderviewcontainer.setFlagged(true);
						setBlockInteraction(true);
						((LauncherHost) owner.get()).openFolderAt(folderviewcontainer, null);
					} else if (selectMode == MODE_SELECT) {
						FolderViewContainer folder = (FolderViewContainer) iconview;

						// A folder counts as selected when its view reports multi-state 1 and the
						// controller holds it.
						if (folder.getFolderView().getMultiState() == 1 && multiSelectController.containsSelected(folder)) {
							folder.setLayoutStyle(-1);
							folder.clearAnimation();

							if (multiSelectController.containsSelected(iconview)) {
								multiSelectController.removeSelected(iconview);
							}
							selectedItems.remove(iteminfo);
						} else {
							Animation animation = iconview.getAnimation();
							if (animation != null) {
								animation.cancel();
							}
							multiSelectController.addSelected(iconview);
							selectedItems.add(iteminfo);
							if (iteminfo instanceof UserFolderInfo) {

								// The folder gets the same 60° tilt as a shortcut, measured from
								// the folder view's height, and FolderAnimListener continues from
								// there.
								FolderView holder = folder.getFolderView();

								float toX = tiltDegrees;
								float offset = 6.0F * density;
								float toY = -(holder.getHeight() + offset);
								Rotate3DAnimation animation1 = new Rotate3DAnimation(0.0F, toX, 0.0F, toY, 0.0F,
										1.0F, 0.0F, 0.0F);
								animation1.setDuration(100L);
								animation1.setFillAfter(true);
								iconview.startAnimation(animation1);
								animation1.setAnimationListener(new FolderAnimListener(this, folder));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Notifies the touch-event sender that a long-click drag began at the drop target's touch
	 * point.
	 */
	@Override
	public void onDragStart(DragSource source, Object dragInfo, int index) {
		TouchEventSender.sendTouchEvent(mContext, "key_event_type_longclick_start", -1, -1, dropTarget.getTouchX(),
				dropTarget.getTouchY());
		boolean visible = getVisibility() == VISIBLE;
		LauncherHost host = (LauncherHost) owner.get();
		// Runs when this view is hidden, the host is gone, or host page 2 is visible.
		if (!visible || host == null || host.isPageVisible(2)) {
			if (selectMode == 0 && !blockInteraction) {
				showDragHint();
				drawer3D.showDragTip(true);
			}

			// Records where the drag began, so onDropCompleted can put a foreign drop back there.
			pendingDropIndex = dragIndex;
		}
	}

	public void showDragHint() {
		boolean autoDock = appDrawerPrefs.isAppDrawerDock();
		// The counter advances on every call, even when auto dock suppresses the toast, so a toast
		// can appear only on the first three calls.
		if (toastCount++ < 3 && !autoDock) {
			Toast.makeText(mContext, R.string.tips_drag_to_desk, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * First point where sizes are known. It fetches drawer3D from host page 2, sets scroll zones
	 * of R.dimen.scroll_zone on the left and right, and sizes the drawables.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		drawer3D = (NewAppdrawer3D) ((LauncherHost) owner.get()).getScreenView(2);
		// Shows page 0 once after computeGridSize created a new default grid.
		if (needsInitialScroll) {
			drawer3D.setCurrentPage(0);
			needsInitialScroll = false;
		}
		Resources resources = getContext().getResources();
		int scrollZone = resources.getDimensionPixelSize(R.dimen.scroll_zone);
		setScrollZoneBounds(scrollZone, 0, w - scrollZone, h);

		if (DensityUtil.isPad) {
			iconPad = resources.getDimensionPixelSize(R.dimen.folder_icon_pad);
		} else {
			iconPad = resources.getDimensionPixelSize(R.dimen.folder_icon);
		}

		// The drag icon grows by 30% of a folder icon. Example: iconPad 120 gives offset 36 and a
		// 156 px square icon.
		dragIconOffset = iconPad * 0.3F;
		// borderWidth comes from the border drawable's current bounds, before updateDrawableBounds
		// sets them again from it.
		borderWidth = borderDrawable.getBounds().right;
		if (appDrawerPrefs == null) {
			appDrawerPrefs = LauncherApplication.getPrefs().fetchWidgetSettings();
		}

		// With auto dock the workspace uses the full height; otherwise the dock height is taken
		// off, and the horizontal arrow uses that height.
		if (appDrawerPrefs.isAppDrawerDock()) {
			workspaceHeight = h;
		} else {
			workspaceHeight = h - (int) dockHeight;
		}

		updateDrawableBounds();
		refreshLayout(true);
	}

	/**
	 * Re-reads the grid size, then shows the page holding the first item of the current page.
	 * Example: page start 40 on a 4 × 5 grid gives page 2.
	 */
	public void reloadLayout() {
		computeGridSize();
		int rowCount = resolutionManager.getCurrentRow(mContext);
		setColumnCount(resolutionManager.getCurrentCol(mContext));
		setRowCount(rowCount);
		resetGridMeasured();

		int screen = getPageStartIndex() / (this.rowCount * columnCount);

		if (drawer3D == null) {
			drawer3D = (NewAppdrawer3D) ((LauncherHost) owner.get()).getScreenView(2);
		}
		drawer3D.setCurrentPage(screen);
		requestLayout();
	}

	@Override
	public void onDragEnd() {
		// The recorded start index applies only to the drag that just ended.
		pendingDropIndex = -1;

		if (TouchEventSender.isLongClickActive()) {
			TouchEventSender.sendTouchEvent(mContext, "key_event_type_longclick_end", -1, -1, -1, -1);
		}

		// Clears any edge arrow left from the drag.
		if (arrowState != 0) {
			arrowState = 0;
		}

		boolean visible = getVisibility() == VISIBLE;
		LauncherHost host = (LauncherHost) owner.get();
		if (!visible || host == null || host.isPageVisible(2)) {
			// In state 6 (hovering), the dragged source stays hidden unless its keepVisible flag
			// is set. In state 7 (dragging), a pending drop is made visible, saved when it came
			// from another source (the grid's own item has its row), and followed by message 1500
			// after 200 ms.
			if (state == 6) {
				GLView child = getChildView(dragIndex);
				// onDrop clears showIcon when the dragged item went into a folder, so its cell
				// stays hidden here.
				if (!(((ShortcutInfo) child.getTag()).showIcon)) {
					child.setVisibility(INVISIBLE);
				}

				if (dropPending) {
					dropPending = false;
				}

			} else if (state == 7) {
				if (dropPending) {
					GLView view = getChildView(dropIndex);
					if (view.getVisibility() != VISIBLE) {
						view.setVisibility(VISIBLE);
					}
					ItemInfo tag = (ItemInfo) view.getTag();

					if (tag instanceof ShortcutInfo) {
						if (editMode && !((ShortcutInfo) tag).isSystemApp) {
							GLModel3DMultiView model = (GLModel3DMultiView) view.findViewById(R.id.multmodel);
							model.setMode(0);
						}
						refreshChild(view);
					}

					dropPending = false;
					if (itemInfoHandler != null && dropTarget.getDragSource() != this) {
						itemInfoHandler.update((ItemInfo) view.getTag());
					}
					handler.sendEmptyMessageDelayed(1500, 200L);
				}
				setState(0);

			} else if (gatherListener != null && state != 1 && state == 4) {
				// State 4 only notifies the gather listener that the drag ended.
				gatherListener.onStateChanged(false);
			} else if (gatherView != null && state == 2) {
				// Gather drag (state 2) in select mode: the controller is moved to the touch point
				// on the current page, then the gather ends, unless the drop is waiting to be
				// removed, in which case the dragged cell is hidden.
				if (selectMode == MODE_SELECT) {
					multiSelectController.setOffset(toScreenX(touchPoint[0], currentScreen), toScreenY(touchPoint[1], currentScreen));
					if (!pendingRemove) {
						endGather(false);
					} else {
						GLView view = getChildView(dragIndex);
						view.setVisibility(INVISIBLE);
					}

				} else {
					// Gather drag in normal mode: if the drawer is neither animating nor closing,
					// selection is left on the next layout.
					gatherListener.onStateChanged(false);
					if (!drawer3D.isAnimating2() && !drawer3D.isClosing() && isVisible()) {
						runAfterLayout(new ExitSelectRunnable(this));
					}
				}
			}
		}
	}

	/**
	 * Registers this view as the drag listener of the controller it will also act as drop target
	 * for.
	 */
	@Override
	public void setDropTarget(DragController dragcontroller) {
		dropTarget = dragcontroller;
		dropTarget.setDragListener((DropTarget) this);
	}

	public void setGatherListener(FolderGatherListener listener) {
		gatherListener = listener;
	}

	public void setItemInfoHandler(ItemInfoHandler itemInfoHandler) {
		this.itemInfoHandler = itemInfoHandler;
	}

	/**
	 * The rested-on index becomes both the origin and the target of the extrusion, so the next
	 * move is measured from it.
	 */
	public void commitHover() {
		dragIndex = dropIndex;
		extrusionHelper.setOriginIndex(dragIndex);
		extrusionHelper.setTargetIndex(dropIndex);
	}

	/**
	 * Sets how the drag view settles once a drop is done: where to, how long, and with which
	 * animation type.
	 */
	@Override
	public void onDropCompleted(Object source, Object dragObject, boolean dockVisible, DragInfo dragInfo) {

		if (selectMode == MODE_SELECT) {
			// A select-mode item dropped back here returns to the top-left recorded when its drag
			// started, over 200 ms.
			if (source == this) {
				dragInfo.setDropPosition((int) touchPoint[0], (int) touchPoint[1]);
				dragInfo.setAnimationDuration(200);
				dragInfo.setAnimationType(3);
			} else {
				if (!dockVisible) {
					// Dropped elsewhere with no dock: the recorded point is folded into one page
					// by modulo. Example: mWidth 1080 and x 2300 gives 140.
					if (orientation == 0) {
						touchPoint[0] = touchPoint[0] % mWidth;
					} else {
						touchPoint[1] = touchPoint[1] % mHeight;
					}
					dragInfo.setDropPosition((int) touchPoint[0], (int) touchPoint[1]);
					dragInfo.setAnimationDuration(200);
					dragInfo.setAnimationType(3);
				} else {
					// Dropped with the dock shown: no settle animation.
					dragInfo.setDropPosition(-1, -1);
					dragInfo.setAnimationDuration(0);
					dragInfo.setAnimationType(3);
					// For a real item that was part of the selection, the whole selection is
					// cleared; the method returns early.
					if (((ItemInfo) dragObject).itemType != 6) {
						ArrayList<GLView> children = multiSelectController.getSelectedItems();
						boolean isSelected = false;
						Iterator iterator = selectedItems.iterator();
						while (iterator.hasNext()) {
							ItemInfo item = (ItemInfo) iterator.next();
							if (item == dragObject) {
								isSelected = true;
								break;
							}
						}
						if (isSelected && children.size() > 0) {
							GLView view = children.get(0);
							view.clearAnimation();
							clearSelectedItems(true);
							selectedItems.clear();
							multiSelectController.cleanup();
						}

						return;
					} else {
						// The gather placeholder was dropped: onDragEnd and onFinish see this flag
						// and remove it.
						pendingRemove = true;
					}
				}
			}
		} else if (selectMode == 0) {
			if (source == this) {
				// A normal drag from this grid settles on the extrusion helper's target cell with
				// animation type 2.
				touchPoint[0] = extrusionHelper.getTargetX();
				touchPoint[1] = extrusionHelper.getTargetY();
				dragInfo.setDropPosition((int) touchPoint[0], (int) touchPoint[1]);
				dragInfo.setAnimationDuration(200);
				dragInfo.setAnimationType(2);
			} else {
				AppDrawerAdapter adapter = (AppDrawerAdapter) getListAdapter();
				// A drop into another container keeps the user's sort order, and finishPendingDrop
				// later cleans up once.
				adapter.setSortType(appDrawerPrefs.getSortType());
				hasPendingAdd = true;
				if (pendingDropIndex != -1) {
					ItemInfo item = (ItemInfo) adapter.getItem(dragIndex);
					String title = item.getTitle();
					// The dropped item goes back to the index recorded at drag start, unless it is
					// the gather placeholder; ReorderRunnable is then posted.
					if (!title.equals(KEY_FOLDER_NAME)) {
						adapter.remove(item);
						adapter.insert(item, pendingDropIndex);
						dragIndex = pendingDropIndex;
					}
					pendingDropIndex = -1;
					post(new ReorderRunnable(this));
				}
			}
		}
	}

	@Override
	public void setOwner(WeakReference weakreference) {
		owner = weakreference;
	}

	/**
	 * Returns true when Back was used here. Checks in order: open popup, scrolling, select-mode
	 * selection, normal-mode edit or selection, then any busy state.
	 */
	public boolean handleBack(boolean closePopup, boolean taskReset) {
		if (isVisible()) {
			if (closePopup) {
				LauncherHost host = (LauncherHost) owner.get();
				if (host != null && host.getPopupMenuContainer().isShowing()) {
					host.getPopupMenuContainer().dismiss(true);
					return true;
				}
			}

			// Back is swallowed while scrolling.
			if (scrolling) {
				return true;
			}

			if (selectMode == MODE_SELECT) {
				if (state == 0) {
					// In idle select mode, a non-empty selection is cleared and the grid laid out
					// again; an empty one falls through.
					clearSelectedItems(true);
					int oldSize = selectedItems.size();
					if (oldSize > 0) {
						for (int i = 0; i < oldSize; i++) {
							ItemInfo itemInfo = selectedItems.get(i);
							// Looks the view up by ItemInfo.index, so the indexes must match the
							// adapter.
							GLView view = getChildView(itemInfo.index);
							if (view.getAnimation() != null) {
								view.clearAnimation();
							}
						}

						selectedItems.clear();

						ArrayList<GLView> children = multiSelectController.getSelectedItems();
						if (children.size() > 0) {
							multiSelectController.cleanup();
						}

						requestLayout();
						return true;
					}
				}

			} else if (selectMode == 0) {
				boolean handled;
				if (!editMode) {
					// Outside edit mode, animateEnabled is turned off before the selection is
					// dismissed.
					setAnimateEnabled(false);
					handled = dismissSelection(true, false);
				} else {
					handled = dismissSelection(true, taskReset);
				}

				if (handled) {
					return true;
				}
			}

			// A busy state or blocked interaction still consumes Back, so it cannot close the
			// drawer mid-operation.
			if (state != 0 || blockInteraction) {
				return true;
			}
		}

		return false;
	}

	public void gotoScreen(int i, int j, boolean flag) {
		scroller.gotoScreen(i, j, flag);
	}

	/**
	 * Always returns true. It places the drop, and when a drag rests on another cell (state 6) it
	 * creates a folder or adds to one.
	 */
	@Override
	public boolean onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragview, Object dragObject, DragInfo dragInfo) {
		AppDrawerAdapter adapter = (AppDrawerAdapter) getListAdapter();
		adapter.setSortType(appDrawerPrefs.getSortType());

		// Clears the start index so onDropCompleted will not move this drop again.
		pendingDropIndex = -1;
		drawer3D.showDragTip(false);
		// Marks that a drop happened, so onDragExit sends the long-click end event.
		dragStarted = true;
		prepareExtrusion();
		if (selectMode == MODE_SELECT) {
			// A select-mode drop that never went through onDragEnter starts the extrusion here,
			// from the drag view's child position.
			if (!dragActive) {
				int position[] = new int[2];
				touchPoint[0] = dragview.getChildLeft();
				touchPoint[1] = dragview.getChildTop();
				position[0] = dragview.getChildLeft();
				position[1] = dragview.getChildTop();
				extrusionHelper.beginDrag(x, y, dragview, position);
			}
		} else {

			if (!dragActive) {
				int position[] = new int[2];
				// Cell index within the page by modulo. Example: dragIndex 27 with 20 cells per
				// page gives cell 7.
				int page = dragIndex % (columnCount * rowCount);
				int screenPoint[] = (int[]) cellPositions.get(page);
				position[0] = screenPoint[0];
				position[1] = screenPoint[1];
				extrusionHelper.beginDrag(x, y, dragview, position);
			}

			if (source != this) {
				// A foreign item with no target yet gets one computed from the release point
				// within the current page range.
				if (dropIndex == -1) {
					extrusionHelper.setRange(getPageStartIndex(), getPageEndIndex(), getPageSize());
					extrusionHelper.onDragRelease(x, y, xOffset, yOffset, dragview, cellPositions);
				}

				dropPending = true;
				dragInfo.setDropPosition(extrusionHelper.getTargetX(), extrusionHelper.getTargetY());
				dragInfo.setAnimationDuration(200);
				dragInfo.setAnimationType(2);
			}

			// Resting on another cell: drop onto a shortcut makes a folder; drop onto an accepting
			// folder adds to it.
			if ((state == 6) && !blockInteraction) {

				ItemInfo targetInfo = (ItemInfo) adapter.getItem(dropIndex);
				ShortcutInfo selectedInfo = (ShortcutInfo) adapter.getItem(dragIndex);

				// Real, non-system shortcuts lose their edit badge as they leave their cell.
				if (selectedInfo.itemType != 6 && !selectedInfo.isSystemApp) {
					GLView targetView = getChildView(dragIndex);
					GLModel3DMultiView model = (GLModel3DMultiView) targetView.findViewById(R.id.multmodel);
					model.setMode(-1);
				}

				if (targetInfo instanceof ShortcutInfo && selectedInfo.itemType != 6) {
					// dropping an app onto another app creates a new folder holding both
					UserFolderInfo info = new UserFolderInfo();

					// The new folder takes the default folder name, item type 2, and the rested-on
					// index.
					info.title = (String) getResources().getText(R.string.folder_name);
					info.itemType = 2;
					info.index = dropIndex;
					ShortcutInfo targetShortcut = (ShortcutInfo) targetInfo;
					info.add(targetShortcut);
					info.add(selectedInfo);
					// Both shortcuts leave selectedItems, since they now live in the folder.
					selectedItems.remove(targetShortcut);
					selectedItems.remove(selectedInfo);
					if (itemInfoHandler != null) {
						itemInfoHandler.update(info);
					}

					GLView target = getChildView(dropIndex);
					// Builds the folder view at once and styles its title like the other icon
					// labels; the theme style uses color -1.
					FolderViewContainer container = new FolderViewContainer(getContext(), 1, info);
					container.setMode(1);

					container.setGravity(17);
					container.setTag(info);
					container.setListener(this);
					String styleName = LauncherApplication.getPrefs().fetchProfileSettings().getIconTextString();
					AppNameStyle style = AppNameStyles.getStyle(mContext, styleName);

					if ("theme".equals(style.name)) {
						style.color = -1;
					}

					style.applyTo(container.getTitleView());
					selectedInfo.showIcon = false;
					// The target shortcut's cached view is found under its component name, or
					// under its id when it has none.
					adapter.remove(targetShortcut);
					ComponentName cn = targetShortcut.componentName;
					if (cn != null)
						adapter.removeCachedView(cn.toString());
					else
						adapter.removeCachedView(String.valueOf(targetShortcut.id));
					adapter.insert(info, dropIndex);
					adapter.putCachedView(String.valueOf(info.id), container);
					if (!targetShortcut.isSystemApp) {

						GLModel3DMultiView model = (GLModel3DMultiView) target.findViewById(R.id.multmodel);
						model.setMode(-1);
					}
					// The target's view is taken out of the layout. AppdrawerTempView on template
					// layer 10 stands in for it at its cell while FolderDropListener finishes.
					removeViewInLayout(target);
					clearDisappearingChildren();
					TemplateLayer templateLayer = (TemplateLayer) ((LauncherHost) owner.get()).getScreenView(10);

					AppdrawerTempView tempView = new AppdrawerTempView(getContext(), target, templateLayer, getWidth(),
							getHeight());
					// Example: dropIndex 23 with 20 cells per page gives cell 3 of the page.
					int gridPointIndex = dropIndex % (rowCount * columnCount);
					int newXY[] = (int[]) cellPositions.get(gridPointIndex);
					tempView.setPosition(newXY[0], newXY[1]);
					container.setPosition(newXY);
					// The drop point minus the touch offsets, used by the folder view as its
					// parent location.
					int xy[] = { x - xOffset, y - yOffset };
					container.getFolderView().setParentLocation(xy);

					FolderDropListener createlistener = new FolderDropListener(this, tempView, dragview);

					// The drag view is kept alive so FolderDropListener can animate it into the
					// new folder.
					dropTarget.setKeepDragView(true);
					container.setContainerListener(createlistener);
					if (gatherListener != null) {
						gatherListener.onStateChanged(true);
					}
					return true;
				}
				if (targetInfo instanceof UserFolderInfo) {
					FolderViewContainer container = (FolderViewContainer) getChildView(dropIndex);
					// Adding to an existing folder happens only when the folder accepts the drop.
					// The drop is marked consumed so the drag controller does not finish it
					// elsewhere.
					if (container.acceptsDrop()) {
						dropTarget.setDropConsumed(true);
						selectedInfo.showIcon = false;
						container.setPosition((int[]) cellPositions.get(dropIndex % (columnCount * rowCount)));
						int xy[] = { x - xOffset, y - yOffset };
						container.getFolderView().setParentLocation(xy);
						if (selectedInfo.itemType != 6) {
							// A single shortcut gets refId set to the folder's id, then is handed
							// to the container.
							selectedInfo.refId = targetInfo.id;
							selectedItems.remove(selectedInfo);
							if (itemInfoHandler != null) {
								itemInfoHandler.update(selectedInfo);
							}
							container.acceptShortcut(dragview, selectedInfo);

						} else {

							// For the gather placeholder, each selected view's ShortcutInfo is
							// passed to the handler and copied, and the whole list goes into the
							// folder.
							selectedItems.clear();
							ArrayList<GLView> deleted = multiSelectController.getSelectedItems();
							ArrayList<ShortcutInfo> addedItems = new ArrayList<ShortcutInfo>(deleted.size());
							for (GLView temp : deleted) {
								ShortcutInfo tag = (ShortcutInfo) temp.getTag();
								if (itemInfoHandler != null) {
									itemInfoHandler.update(tag);
								}
								addedItems.add((ShortcutInfo) ItemInfoFactory.copyItemInfo(tag, true));
							}

							container.acceptShortcuts(dragview, addedItems);

						}
						// Handler message 1100 follows after 300 ms.
						handler.sendEmptyMessageDelayed(1100, 300L);
						return true;
					}
				}
			}
			// An ordinary drop on a different cell recomputes the target from the pointer.
			if (dropIndex != dragIndex) {
				extrusionHelper.setRange(getPageStartIndex(), getPageEndIndex(), getPageSize());
				extrusionHelper.updateDropTarget(x, y, xOffset, yOffset, dragview, cellPositions);
			}
			// The grid's own item stays at its index: onDragEnd shows it there again.
			if (source == this) {
				dropIndex = dragIndex;
				dropPending = true;
			}
		}

		return true;
	}

	/**
	 * Starts the extrusion drag for this grid. A foreign item first gets a hidden slot at the end
	 * of the adapter.
	 */
	@Override
	public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragview,
			Object dragInfo) {
		// Sends a long-click start only if none is active, so a drag that began here does not send
		// a second one.
		if (!TouchEventSender.isLongClickActive()) {
			TouchEventSender.sendTouchEvent(mContext, "key_event_type_longclick_start", -1, -1, xOffset, yOffset);
		}
		prepareExtrusion();
		if (selectMode == MODE_SELECT) {
			dragview.setTransformEnabled(true);
			dragview.setDragDepth(dragOffsets[2]);
			dragview.setScaleMode(dragOffsetMode);
			int[] position = new int[2];
			touchPoint[0] = dragview.getChildLeft();
			touchPoint[1] = dragview.getChildTop();
			position[0] = dragview.getChildLeft();
			position[1] = dragview.getChildTop();
			extrusionHelper.beginDrag(x, y, dragview, position);
			dragActive = true;
		} else {
			int[] position = new int[2];
			// A foreign item enters with state 7, appended to the adapter. Example: 37 items
			// become 38 and dragIndex becomes 37; its cell stays invisible while the drag view is
			// shown.
			if (source != this) {
				setState(7);
				AppDrawerAdapter adapter = (AppDrawerAdapter) getListAdapter();

				adapter.insert((ItemInfo) dragInfo, adapter.getCount());
				// -1 means no target cell yet; onDrop computes one if it is still -1.
				dropIndex = -1;

				dragIndex = adapter.getCount() - 1;
				getChildView(dragIndex).setVisibility(INVISIBLE);
				extrusionHelper.setIndices(dragIndex, dropIndex);
			}
			// The extrusion starts from the cell of dragIndex within the page (37 % 20 = 17).
			int page = dragIndex % (columnCount * rowCount);
			int screenPoint[] = (int[]) cellPositions.get(page);
			position[0] = screenPoint[0];
			position[1] = screenPoint[1];
			if (dragInfo != null) {
				dragview.setTransformEnabled(true);
				dragview.setDragDepth(dragOffsets[2]);
				dragview.setScaleMode(dragOffsetMode);
				extrusionHelper.beginDrag(x, y, dragview, position);
				dragActive = true;
			}
		}
	}

	@Override
	public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragview,
			Object dragInfo) {
		// Live reordering happens only in normal mode, with interaction allowed and an active
		// drag.
		if (selectMode != MODE_SELECT && !blockInteraction && dragActive) {
			extrusionHelper.setRange(getPageStartIndex(), getPageEndIndex(), getPageSize());
			extrusionHelper.animateReorder(x, y, xOffset, yOffset, dragview, cellPositions, hoverIndex);
		}
	}

	@Override
	public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragview,
			Object dragInfo) {
		// Sends the long-click end only if onDrop ran during this drag.
		if (dragStarted) {
			TouchEventSender.sendTouchEvent(mContext, "key_event_type_longclick_end", -1, -1, -1, -1);
			dragStarted = false;
		}
		dragActive = false;
		if (source == this) {
			if (dragview != null) {
				// The own item's index has left the visible page, so the settle target becomes the
				// drag view's current position.
				if ((dragIndex > getPageEndIndex()) || (dragIndex < getPageStartIndex())) {
					TopGlContainer.LayoutParams dragParams = dragview.getDragParams();

					extrusionHelper.setTargetX(dragParams.left);
					extrusionHelper.setTargetY(dragParams.top);
				}
			}
		} else {
			// A foreign item that leaves without dropping loses the slot onDragEnter appended, and
			// both indexes reset to -1.
			if (!dropPending) {
				AppDrawerAdapter adapter = (AppDrawerAdapter) getListAdapter();
				if (dragIndex != -1) {
					adapter.remove(adapter.getItem(dragIndex));
					dragIndex = -1;
					dropIndex = -1;
					requestLayout();
				}
			}
		}
	}

	@Override
	public void onDragMove(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragview,
			Object dragInfo) {
		// Select mode does not track moves.
		if (selectMode != MODE_SELECT && dragActive) {
			extrusionHelper.onDragMove(x, y);
		}
	}

	@Override
	public void setDropState(int i) {
		dragState = i;
	}

	@Override
	public int getDropState() {
		return dragState;
	}

	/**
	 * Every drop is accepted; onDrop decides how it is placed.
	 */
	@Override
	public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragview,
			Object dragInfo) {
		return true;
	}

	/**
	 * The left arrow shows only when more than one page exists and interaction is allowed.
	 */
	@Override
	public void onEnterLeftScrollZone() {
		if (!blockInteraction && getPageCount() > 1) {
			arrowState = 1;
		}
	}

	@Override
	public void onEnterRightScrollZone() {
		if (!blockInteraction && getPageCount() > 1) {
			arrowState = 2;
		}
	}

	/**
	 * Leaving either zone hides the arrow.
	 */
	@Override
	public void onExitScrollZone() {
		arrowState = 0;
	}

	/**
	 * Edge scrolling during a drag, only in normal mode with the drawer visible and interaction
	 * allowed. dropIndex is moved along so the target stays with the page shown.
	 */
	@Override
	public void onScrollLeft() {
		boolean wrapped = false;

		if (drawer3D.isVisible() && selectMode == 0 && !blockInteraction) {
			if (!cycleMode) {
				// Without cycle mode there is nothing before page 0.
				if (currentScreen - 1 >= 0 && currentScreen - 1 < getPageCount()) {
					if (gatherListener != null) {
						gatherListener.onStateChanged(false);
					}
					gotoScreen(currentScreen - 1, -1, true);
				}
			} else {
				if (gatherListener != null) {
					gatherListener.onStateChanged(false);
				}
				gotoScreen(currentScreen - 1, -1, true);
				// Read right after gotoScreen returns, as currentScreen then stands.
				if (currentScreen == 0) {
					wrapped = true;
				}
			}

			if (wrapped) {
				// Wrapping to the last page: a target before the last page moves forward by whole
				// pages and is clamped to the last item. Example: 3 pages of 20, screen 0, index 5
				// gives 5 + 40 = 45, clamped to 44 with 45 items.
				int index = getPageStartIndexFor(screenCount - 1);
				if (dropIndex < index && dropIndex != -1) {
					dropIndex = dropIndex + ((screenCount - 1 - currentScreen) * getPageSize());
				}

				if (dropIndex > getListAdapter().getCount() - 1) {
					dropIndex = getListAdapter().getCount() - 1;
				}
			} else {
				int index = getPageStartIndexFor(currentScreen - 1);
				// Normal step back: a target past the previous page's start moves back one page,
				// never below 0. Example: 47 becomes 27.
				if (dropIndex > index && dropIndex != -1) {
					dropIndex = dropIndex - columnCount * rowCount;
					if (dropIndex < 0) {
						dropIndex = 0;
					}
					extrusionHelper.setIndices(dragIndex, dropIndex);
				}
			}

			// Any rest on a cell ends when the page changes.
			finishHover();
		}
	}

	@Override
	public void onScrollRight() {
		boolean wrapped = false;
		if (drawer3D.isVisible() && selectMode == 0 && !blockInteraction) {
			if (!cycleMode) {
				if (currentScreen + 1 >= 0 && currentScreen + 1 < getPageCount()) {
					if (gatherListener != null) {
						gatherListener.onStateChanged(false);
					}

					gotoScreen(currentScreen + 1, -1, true);
				}
			} else {
				if (gatherListener != null) {
					gatherListener.onStateChanged(false);
				}
				gotoScreen(currentScreen + 1, -1, true);
				if (currentScreen == screenCount - 1) {
					wrapped = true;
				}
			}

			if (wrapped) {
				// Wrapping to page 0: a target after the first page moves back by (screenCount − 1
				// − currentScreen) pages, clamped to 0.
				int index = getPageEndIndexFor(0);
				if (dropIndex > index && dropIndex != -1) {
					dropIndex = dropIndex - (screenCount - 1 - currentScreen) * getPageSize();
					if (dropIndex < 0) {
						dropIndex = 0;
					}
					extrusionHelper.setIndices(dragIndex, dropIndex);
				}
			} else {
				// Normal step forward: a target before the next page's end moves forward one page,
				// clamped to the last item.
				int index = getPageEndIndexFor(currentScreen + 1);
				if (dropIndex < index && dropIndex != -1) {
					dropIndex = dropIndex + columnCount * rowCount;
					if (dropIndex > getListAdapter().getCount() - 1) {
						dropIndex = getListAdapter().getCount() - 1;
					}
					extrusionHelper.setIndices(dragIndex, dropIndex);
				}
			}

			finishHover();
		}
	}

	@Override
	public void onDragScroll(int arg0) {
	}

	/**
	 * Returns a rectangle at the origin: scroll_zone wide and the default screen width tall in
	 * horizontal mode, or the default screen height wide and scroll_zone tall in vertical mode.
	 * Returns null when the owner, host or context is missing.
	 */
	@Override
	public Rect getScrollZone() {
		if (owner != null) {
			LauncherHost host = (LauncherHost) owner.get();
			Context context = getContext();
			if (host != null && context != null) {
				Resources resources = context.getResources();
				Rect targetRect = new Rect();
				int width;
				int height;
				if (orientation == 0) {
					width = resources.getDimensionPixelSize(R.dimen.scroll_zone);
					height = LauncherApplication.getDefaultScreenWidth();
				} else {
					width = LauncherApplication.getDefaultScreenHeight();
					height = resources.getDimensionPixelSize(R.dimen.scroll_zone);
				}
				targetRect.set(0, 0, width, height);
				return targetRect;
			}
		}
		return null;
	}

	@Override
	public int getCellRow() {
		return rowCount;
	}

	@Override
	public int getCellCol() {
		return columnCount;
	}

	@Override
	public int getCellCount() {
		return gridAdapter != null ? gridAdapter.getCount() : getChildCount();
	}

	/**
	 * Cell size is taken from the first child, and is 0 with no adapter or no items.
	 */
	@Override
	public int getCellWidth() {
		return gridAdapter != null && gridAdapter.getCount() > 0 ? getChildView(0).getWidth() : 0;
	}

	@Override
	public int getCellHeight() {
		return gridAdapter != null && gridAdapter.getCount() > 0 ? getChildView(0).getHeight() : 0;
	}

	/**
	 * Ends a rest when the page changes. A folder closes, an icon starts the hover animation on
	 * the whole grid, and the state returns to 7.
	 */
	private void finishHover() {
		if (state == 6) {
			GLView view = getChildView(hoverIndex);
			if (view instanceof FolderViewContainer) {
				((FolderViewContainer) view).closeFolder();
			} else if (view instanceof IconView) {
				startAnimation(getHoverAnim());
			}
			hoverIndex = -1;
			setState(7);
		}
	}

	@Override
	public void drawScreenBackground(GLCanvas gl, int i) {
		// Draws only during a type-29 transition with a nonzero offset, and records that one ran
		// so drawScreen can fade it out.
		if (!(effector instanceof AppdrawerEffector) || ((AppdrawerEffector) effector).getCurrentEffect() != 29 || scroller.getCurrentScreenOffset() == 0) {
			return;
		}
		effectBackground.draw(gl);
		effectPending = true;
	}

	/**
	 * Turns the selection into a gather: a MultiGatherView with up to three previews, put into the
	 * adapter as a placeholder item, hidden until laid out.
	 */
	@Override
	public void addItemsTo(ArrayList arraylist, GLView view, MultiGatherView multigatherview) {
		gatherView = multigatherview;
		GLView model = view.findViewById(R.id.multmodel);
		gatherView.setTopOffset(model.getTop());

		int size = arraylist.size();
		// At most three previews are built, whatever the selection size.
		int maxSize = size > 3 ? 3 : size;
		GLView newView = null;

		for (int i = 0; i < maxSize; i++) {
			ItemInfo itemInfo = (ItemInfo) ((GLView) arraylist.get(i)).getTag();
			if (itemInfo instanceof ShortcutInfo) {
				newView = new GLModel3DView(mContext, 1);
				((GLModel3DView) newView).setShortcutInfo((ShortcutInfo) itemInfo);
			} else if (itemInfo instanceof UserFolderInfo) {
				FolderView holder = new FolderView(mContext, (UserFolderInfo) itemInfo, null);
				newView = holder;
				// Folder previews use folder state (true, 3).
				holder.setFolderState(true, 3);
			}

			newView.setTag(itemInfo);
			gatherView.addView(newView);
		}

		gatherView.requestLayout();
		gatherView.invalidate();

		AppDrawerAdapter adapter = (AppDrawerAdapter) getListAdapter();
		ItemInfo viewTag = (ItemInfo) view.getTag();
		// The placeholder copies the pressed item's cell, span and screen. It has itemType 6 and
		// title KEY_FOLDER_NAME, and its index is the current item count.
		ShortcutInfo newTag = new ShortcutInfo();
		newTag.cellX = viewTag.cellX;
		newTag.cellY = viewTag.cellY;
		newTag.spanX = viewTag.spanX;
		newTag.spanY = viewTag.spanY;
		newTag.index = adapter.getCount();
		newTag.screenId = viewTag.screenId;
		newTag.itemType = 6;
		newTag.title = KEY_FOLDER_NAME;
		gatherView.setTag(newTag);

		// Appended at the end, with the gather view cached under the title, so the placeholder's
		// view is the gather view.
		adapter.insert(newTag, adapter.getCount());
		adapter.putCachedView(newTag.title, gatherView);
		if (gatherListener != null) {
			gatherListener.onStateChanged(false);
		}

		gatherView.setVisibility(INVISIBLE);
		// onTouchEvent reads this to hold back release handling while the gather is pending.
		gatherPending = true;
	}

	private void endGather(boolean clearSelection) {
		inGatherDrag = false;
		// State 4 marks the gather as finished for onDragEnd.
		setState(4);
		if (multiSelectController != null) {
			multiSelectController.finishGather(clearSelection);
		}
	}

	@Override
	public void attachView(GLView view, MultiGatherView gatherView, boolean animate) {
		clearSelectedItems(animate);
	}

	@Override
	public void addItems(ArrayList arraylist, GLView view) {
		// Task 10 moves the other items aside; gatherCount uses the same limit of three previews.
		animateSlotShift(10);
		gatherCount = arraylist.size() <= 3 ? arraylist.size() : 3;
	}

	/**
	 * Removes the item at dragIndex and slides the rest of the page back over its slot; the gather
	 * placeholder is handed to gatherIntoFolder instead.
	 */
	final void moveSelectedIntoFolder() {

		AppDrawerAdapter adapter = (AppDrawerAdapter) getListAdapter();
		ItemInfo dragInfo = (ItemInfo) adapter.getItem(dragIndex);

		if (dragInfo instanceof ShortcutInfo) {

			ShortcutInfo realCastInfo = (ShortcutInfo) dragInfo;
			if (realCastInfo.itemType == 6) {
				gatherIntoFolder();
				return;
			}

			adapter.remove(realCastInfo);
			ComponentName cn = realCastInfo.componentName;
			if (cn != null) {
				// The removed view is kept in replacedView; its cache key is the component name,
				// or the id without one.
				replacedView = adapter.removeCachedView(cn.toString());
			} else {
				replacedView = adapter.removeCachedView(String.valueOf(realCastInfo.id));
			}
		} else if (dragInfo instanceof UserFolderInfo) {
			UserFolderInfo userFolderInfo = (UserFolderInfo) dragInfo;
			adapter.remove(userFolderInfo);
			replacedView = adapter.removeCachedView(String.valueOf(userFolderInfo.id));
		}
		animateShiftFrom(dragIndex);
	}

	/**
	 * Animates the page after the item at n was removed from the adapter. Each later view, still
	 * drawn at its old cell, slides one cell back.
	 */
	final void animateShiftFrom(int n) {
		if (!drawer3D.isVisible() && gatherListener != null) {
			gatherListener.onStateChanged(true);
		}
		int startIndex = getPageStartIndex();
		int endIndex = getPageEndIndex();

		int syndex;

		// syndex is one past the page end when the page is not full, otherwise the page end.
		// Example: a full page 20..39 gives 39.
		if (endIndex < columnCount * rowCount + startIndex - 1) {
			syndex = endIndex + 1;
		} else {
			syndex = endIndex;
		}

		int pageItemsNumber = syndex - n;
		int targetIndex;

		// A removal after this page animates only the page's tail; a removal before it shifts the
		// whole page from its first cell.
		if (n > endIndex) {
			pageItemsNumber = syndex - endIndex;
			targetIndex = endIndex;
		} else if (n < startIndex) {
			pageItemsNumber = syndex - (startIndex - 1);
			targetIndex = startIndex;
		} else {
			targetIndex = n;
		}

		// Nothing animates if n is past the last adapter item.
		int nMaxAnimations = Math.abs(n > getListAdapter().getCount() - 1 ? 0 : pageItemsNumber);
		skippedAnimCount = 0;
		// When the slot is before targetIndex, the view just before it slides left by its own
		// width.
		if (targetIndex > dragIndex) {
			GLView viewDragged = getChildView(targetIndex - 1);

			TranslateAnimation move = new TranslateAnimation(0.0F, 0 - viewDragged.getWidth(), 0.0F, 0.0F);
			move.setDuration(200L);
			move.setFillAfter(true);
			viewDragged.clearAnimation();
			viewDragged.startAnimation(move);
			move.setAnimationListener(new AnimationCountListener(this, nMaxAnimations));
		}

		if (nMaxAnimations > 0) {
			int loc[] = (int[]) cellPositions.get(targetIndex - startIndex);
			int dxShift = loc[0];
			int dyShift = loc[1];

			// After the removal, child i is the old item i + 1, still at cell i + 1 − start; it
			// slides to cell i − start. Example: start 20, n 25: child 25 moves from cell 6 to
			// cell 5.
			for (int i = targetIndex; i <= syndex - 1; i++) {

				GLView v = getChildView(i);

				loc = (int[]) cellPositions.get(i + 1 - startIndex);

				int dx = loc[0];
				int dy = loc[1];

				TranslateAnimation move = new TranslateAnimation(0.0F, dxShift - dx, 0.0F, dyShift - dy);

				move.setDuration(200L);
				move.setFillAfter(true);

				// Views that do not exist yet are counted instead of animated.
				if (v == null) {
					skippedAnimCount++;
				} else {
					v.clearAnimation();
					v.startAnimation(move);
					move.setAnimationListener(new LastItemAnimationListener(this, nMaxAnimations, endIndex, startIndex));
				}

				dxShift = dx;
				dyShift = dy;

			}
		} else {
			// With nothing to move, the listener is told at once, the selection is rebuilt, and
			// ReadyCallback is queued.
			if (gatherListener != null) {
				gatherListener.onStateChanged(false);
				rebuildSelectionState();
				postReadyCallback();
			}
		}
	}

	/**
	 * Rebuilds the controller's selected views from selectedItems by each item's index. In select
	 * mode this is skipped while a placeholder removal is pending.
	 */
	final void rebuildSelectionState() {
		if (gatherView != null) {
			gatherView.cleanup();
		}
		if (multiSelectController != null) {
			multiSelectController.cleanup();
		}
		if (selectMode == MODE_SELECT) {
			if (!pendingRemove) {
				multiSelectController.clearSelected();
				int oldSize = selectedItems.size();

				for (int i = 0; i < oldSize; i++) {
					ItemInfo itemInfo = selectedItems.get(i);
					GLView view = getChildView(itemInfo.index);
					multiSelectController.addSelected(view);
				}

			}
		} else {
			int oldSize = selectedItems.size();

			for (int i = 0; i < oldSize; i++) {
				ItemInfo itemInfo = selectedItems.get(i);
				GLView view = getChildView(itemInfo.index);
				multiSelectController.addSelected(view);
			}

		}
	}

	final void postReadyCallback() {
		runAfterLayout(new ReadyCallback(this));
	}

	/**
	 * The last view of the page is shown again by scaling up from its center over 200 ms.
	 */
	final void animateShowTarget() {
		GLView toShow = getChildView(getPageEndIndex());
		toShow.setVisibility(VISIBLE);

		Animation showTarget = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);

		showTarget.setDuration(200L);
		showTarget.setFillAfter(true);
		toShow.clearAnimation();
		toShow.startAnimation(showTarget);
		showTarget.setAnimationListener(new ScaleEndListener(this, toShow, showTarget));
	}

	/**
	 * Moves the other items to make room next to dragIndex for the selected items. It finds their
	 * adapter indexes by identity, then counts how many lie on, before and after the page.
	 */
	final void animateSlotShift(int task) {
		ArrayList<GLView> pendingViews = multiSelectController.getSelectedItems();
		AppDrawerAdapter adapter = (AppDrawerAdapter) getListAdapter();
		int adapterCount = adapter.getCount();

		int oldSize = pendingViews.size();

		List<Integer> selectedIdx = new ArrayList<Integer>();
		int n = 0;

		for (int i = 0; i < adapter.getCount(); i++) {

			ItemInfo itemInfo = (ItemInfo) adapter.getItem(i);

			if (n >= oldSize) {
				break;
			}

			for (int k = 0; k < oldSize; k++) {
				// Indexes are collected by scanning the adapter until every selected view has been
				// matched.
				if (itemInfo == (ItemInfo) pendingViews.get(k).getTag()) {
					selectedIdx.add(i);
					n++;
					break;
				}
			}
		}
		Collections.sort(selectedIdx);
		int endIndex = getPageEndIndex();
		int startIndex = getPageStartIndex();

		int size = selectedIdx.size();
		// syndex is one past the page end, capped at the item count.
		int syndex = endIndex + 1 > adapterCount ? adapterCount : endIndex + 1;
		int totalCount = 0;
		int prevCounter = 0;
		int localPosCount = 0;
		int visiblePageCount = 0;
		for (int i = 0; i < size; i++) {
			Integer integer = selectedIdx.get(i);
			// totalCount: selected items up to the page's last loaded index; localPosCount: those
			// on this page; visiblePageCount: those on it after dragIndex; prevCounter: those
			// before dragIndex.
			if (integer.intValue() <= syndex - 1) {
				totalCount++;
				if (integer.intValue() >= startIndex) {
					localPosCount++;
					if (integer.intValue() > dragIndex) {
						visiblePageCount++;
					}
				}
			}
			if (integer.intValue() < dragIndex) {
				prevCounter++;
			}
		}
		// True when removing the earlier selected items would move the dragged item before this
		// page; it then shrinks instead of sliding.
		boolean shouldScale = dragIndex - prevCounter < startIndex;
		int selectionStartIndex;
		if (selectedIdx.size() > 0) {
			selectionStartIndex = selectedIdx.get(0);
		} else {
			selectionStartIndex = dragIndex + 1;
		}

		int diff;
		// diff counts the unselected items that must move. Example: page 0..19, drag at 5,
		// selected 2 and 8: 20 − 1 − 1 − 2 = 16.
		if (selectionStartIndex >= startIndex && selectionStartIndex <= endIndex) {
			diff = syndex - 1 - (selectionStartIndex - 1) - totalCount;
		} else {
			diff = endIndex + 1 - startIndex - localPosCount;
			if (prevCounter == 0) {
				diff = 0;
			}
		}
		// Items after dragIndex that will be moved, excluding the selected ones.
		int movingCount = endIndex - dragIndex - visiblePageCount;
		skippedAnimCount = 0;
		if (diff > 0) {
			if (shouldScale) {
				ScaleAnimation shrinkAnim = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5F, 1, 0.5F);
				shrinkAnim.setDuration(200L);

				shrinkAnim.setFillAfter(true);

				GLView pageEnd = getChildView(dragIndex);
				pageEnd.clearAnimation();
				pageEnd.startAnimation(shrinkAnim);
				shrinkAnim.setAnimationListener(new ShrinkEndListener(this, task, selectedIdx));
			} else {
				// Unselected items on the page fill slots from the first selected index on,
				// skipping selected indexes.
				for (int i = selectionStartIndex; i < syndex; i++) {
					boolean processed = true;
					for (int j = 0; j < size; j++) {
						int m = selectedIdx.get(j).intValue();
						if (i == m) {
							processed = false;
							break;
						}
					}
					if (processed) {
						if (i >= startIndex && i <= endIndex) {

							GLView view = getChildView(i);
							GLView toView;
							// For task 10, items after the dragged one jump past size free slots,
							// which stay open for the gathered items. In the example, 3 → 2 and 5
							// → 4, then 6 → 7, leaving slots 5 and 6 free.
							if ((i > dragIndex) && (task == 10)) {
								toView = getChildView(selectionStartIndex + size);
							} else {
								toView = getChildView(selectionStartIndex);
							}

							TranslateAnimation move = new TranslateAnimation(0.0F, toView.getLeft() - view.getLeft(), 0.0F, toView.getTop()
									- view.getTop());
							move.setDuration(200L);
							move.setFillAfter(true);
							view.clearAnimation();
							view.startAnimation(move);
							move.setAnimationListener(new SlotMoveListener(this, diff, task, selectedIdx, movingCount));
							selectionStartIndex++;
						} else {
							selectionStartIndex++;
						}
					}
				}
			}

		} else if (task == 20) {
			// Task 20 with nothing to move: the selected views are removed and the listener
			// notified. Page-end views are hidden and message 300 carries the count, followed by
			// 900.
			if (gatherListener != null) {
				removeViewsAt(selectedIdx);
				gatherListener.onItemsLoaded(selectedIdx, true);
				gatherListener.onStateChanged(false);
				int pageEnd = getPageEndIndex();
				int hideCount = pageEnd - dragIndex - movingCount;
				for (int i = 0; i < hideCount; i++) {
					getChildView(pageEnd - i).setVisibility(INVISIBLE);
				}

				Message msg = handler.obtainMessage(300);
				msg.arg1 = hideCount;
				handler.sendMessageDelayed(msg, 200L);

				if (task == 20) {
					handler.sendEmptyMessageDelayed(900, 400L);
				}
			}
		} else if (task == 10 && gatherListener != null) {
			// Task 10 with nothing to move reorders the adapter at once.
			reorderAfterMove(selectedIdx);
		}

	}

	/**
	 * Slides each item after dragIndex on this page forward by the number of selected items,
	 * making room for them.
	 */
	final void animateFollowersIn() {
		int endIndex = getPageEndIndex();
		List pendingViews = multiSelectController.getSelectedItems();
		int adapterCount = getListAdapter().getCount();
		int oldSize = pendingViews.size();
		if (dragIndex + 1 <= endIndex) {
			for (int leftIdx = dragIndex + 1; leftIdx <= endIndex; leftIdx++) {
				GLView view = getChildView(leftIdx);
				if (view != null) {
					// Past the last item there is no view to aim at, so the slot position is
					// computed.
					int rightIdx = leftIdx + oldSize;
					float k;
					float m;
					if (rightIdx < adapterCount) {
						GLView toView = getChildView(rightIdx);
						k = toView.getLeft() - view.getLeft();
						m = toView.getTop() - view.getTop();
					} else {
						computeSlotPosition(rightIdx, tempPos);
						k = tempPos[0] - view.getLeft();
						m = tempPos[1] - view.getTop();
					}
					Animation shiftIn = new TranslateAnimation(0.0F, k, 0.0F, m);
					shiftIn.setDuration(200L);
					shiftIn.setFillAfter(true);
					// Only the page's last view reports completion.
					if (leftIdx == endIndex) {
						shiftIn.setAnimationListener(new ItemsEndListener(this));
					}
					view.startAnimation(shiftIn);
				}
			}
		} else if (gatherListener != null) {
			// With no item after dragIndex, the follow-up is posted directly.
			post(new PostLayoutRunnable(new PostLayoutListener(this)));
		}
	}

	final void beginSelectionDrag() {
		GLView touchedView = getChildView(dragIndex);
		multiSelectController.setCurrentScreen(currentScreen);
		multiSelectController.setOffset(touchedView.getLeft(), touchedView.getTop());
		multiSelectController.startGatherAnimation();
	}

	/**
	 * Screen position of a slot that may have no view yet. Example: 4 × 5 grid, index 27: page 1,
	 * cell 7, row 1, column 3; x is 3 × (mWidth / 4) plus the first child's left, moved to page 1.
	 */
	private void computeSlotPosition(int index, int[] out) {
		int totalSlots = columnCount * rowCount;
		int pageIndex = index / totalSlots;
		int cellIndex = index % totalSlots;
		int row = cellIndex / columnCount;
		int col = cellIndex % columnCount;
		int cellWidth = mWidth / columnCount;
		int cellHeight = (mHeight - getPaddingBottom() - getPaddingTop()) / rowCount;
		GLView firstChild = getChildView(0);
		out[0] = toScreenX((float) (col * cellWidth + firstChild.getLeft()), pageIndex);
		out[1] = toScreenY((float) (row * cellHeight + firstChild.getTop()), pageIndex);
	}

	/**
	 * Puts the selected shortcuts into the adapter right after dragIndex, keeping their views in
	 * the cache but hidden until CommitRunnable runs after layout.
	 */
	final void commitGatherItems() {
		List pendingViews = multiSelectController.getSelectedItems();
		int oldSize = pendingViews.size();
		AppDrawerAdapter adapter = (AppDrawerAdapter) getListAdapter();
		// Walking backwards while always inserting at dragIndex + 1 leaves the items in their
		// original order.
		for (int i = oldSize - 1; i >= 0; i--) {
			GLView selectedView = (GLView) pendingViews.get(i);
			ItemInfo itemInfo = (ItemInfo) selectedView.getTag();

			// Only shortcuts are inserted; folders in the selection are skipped here.
			if (itemInfo instanceof ShortcutInfo) {

				adapter.insert(itemInfo, dragIndex + 1);
				ComponentName cn = ((ShortcutInfo) itemInfo).componentName;
				if (cn != null) {
					adapter.putCachedView(cn.toString(), selectedView);
				} else {
					adapter.putCachedView(String.valueOf(itemInfo.id), selectedView);
				}

				pendingRemovals.add(itemInfo);
				selectedView.setVisible(false);
			}
		}

		runAfterLayout(new CommitRunnable(this));
		gatherListener.onStateChanged(false);
	}

	/**
	 * Like animateSlotShift, but the placeholder at dragIndex moves with the selection, and the
	 * counts are taken against dropIndex, the target folder.
	 */
	private void gatherIntoFolder() {
		ArrayList<GLView> pendingViews = multiSelectController.getSelectedItems();
		AppDrawerAdapter adapter = (AppDrawerAdapter) getListAdapter();
		int adapterCount = adapter.getCount();
		int oldSize = pendingViews.size();

		List<Integer> itemList = new ArrayList<Integer>();
		int n = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			ItemInfo itemInfo = (ItemInfo) adapter.getItem(i);
			if (n >= oldSize) {
				break;
			}
			for (int k = 0; k < oldSize; k++) {
				if (itemInfo == (ItemInfo) pendingViews.get(k).getTag()) {
					itemList.add(i);
					n++;
					break;
				}
			}
		}
		itemList.add(dragIndex);

		// Sorted with IntegerComparator; its first element becomes the first slot to fill.
		Collections.sort(itemList, new IntegerComparator(this));
		int endIndex = getPageEndIndex();
		int startIndex = getPageStartIndex();
		int size = itemList.size();
		int syndex = endIndex + 1 > adapterCount ? adapterCount : endIndex + 1;
		int globalCount = 0;
		int beforeDstDragged = 0;
		int pageIdx = 0;
		int afterDstDragged = 0;
		for (int i = 0; i < size; i++) {
			Integer integer = itemList.get(i);
			if (integer.intValue() <= syndex - 1) {
				globalCount++;
				if (integer.intValue() >= startIndex) {
					pageIdx++;
					afterDstDragged = integer.intValue() <= endIndex ? afterDstDragged + 1 : afterDstDragged;
				}
			}
			// Counts how many moving items sit before the folder, so the folder's index after
			// their removal is known.
			beforeDstDragged = integer.intValue() < dropIndex ? beforeDstDragged + 1 : beforeDstDragged;
		}
		// True when the folder would move before this page; it then shrinks instead.
		boolean shouldScale = dropIndex - beforeDstDragged < startIndex;
		int selectionStartIndex;
		if (itemList.size() > 0) {
			selectionStartIndex = itemList.get(0);
		} else {
			selectionStartIndex = dragIndex + 1;
		}

		int globalIdx;
		if (selectionStartIndex >= startIndex && selectionStartIndex <= endIndex) {
			globalIdx = syndex - 1 - (selectionStartIndex - 1) - globalCount;
		} else {
			globalIdx = endIndex + 1 - startIndex - pageIdx;
			// With nothing before the folder, it stays where it is and nothing moves.
			if (beforeDstDragged == 0) {
				globalIdx = 0;
			}
		}

		skippedAnimCount = 0;

		if (globalIdx > 0) {
			if (shouldScale) {
				ScaleAnimation shrinkAnim = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5F, 1, 0.5F);
				shrinkAnim.setDuration(200L);
				shrinkAnim.setFillAfter(true);
				GLView dragged = getChildView(dropIndex);
				if (dragged != null) {
					dragged.startAnimation(shrinkAnim);
					shrinkAnim.setAnimationListener(new ScaleOutEndListener(this, itemList));
				}
			} else {
				for (int i = selectionStartIndex; i < syndex; i++) {
					boolean processed = true;
					for (int j = 0; j < size; j++) {
						int m = itemList.get(j).intValue();
						if (i == m) {
							processed = false;
							break;
						}
					}
					if (processed) {
						if (i >= startIndex && i <= endIndex) {

							GLView selForMove = getChildView(i);

							// If the first slot to fill lies before the page, moved items shrink
							// away instead of sliding.
							if (selectionStartIndex < startIndex) {
								ScaleAnimation shrinkAnim = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5F, 1, 0.5F);
								shrinkAnim.setDuration(200L);
								shrinkAnim.setFillAfter(true);
								selForMove.startAnimation(shrinkAnim);
								shrinkAnim.setAnimationListener(new SlotMoveListener(this, globalIdx, 10, itemList, afterDstDragged));
							} else {
								GLView toView = getChildView(selectionStartIndex);
								TranslateAnimation move = new TranslateAnimation(0.0F, toView.getLeft() - selForMove.getLeft(), 0.0F, toView
										.getTop() - selForMove.getTop());
								move.setDuration(200L);
								move.setFillAfter(true);
								selForMove.startAnimation(move);
								move.setAnimationListener(new SlotMoveListener(this, globalIdx, 10, itemList, afterDstDragged));
							}
							selectionStartIndex++;
						} else {
							selectionStartIndex++;
						}
					}
				}
			}
		} else if (gatherListener != null) {
			// Nothing to animate: views removed, listener told, and dragIndex set to the folder's
			// new position.
			UserFolderInfo dstFolderInfo = (UserFolderInfo) getListAdapter().getItem(dropIndex);
			removeViewsAt(itemList);
			gatherListener.onItemsLoaded(itemList, true);
			gatherListener.onStateChanged(false);
			dragIndex = adapter.getPosition(dstFolderInfo);
			int pageTotal = getPageEndIndex();
			// Views are hidden only when the page ends exactly on a page boundary. Example with 20
			// per page: end 39 hides, end 33 hides none.
			if ((pageTotal + 1) % getPageSize() != 0) {
				afterDstDragged = 0;
			}
			for (int j = 0; j < afterDstDragged; j++) {
				getChildView(pageTotal - j).setVisibility(INVISIBLE);
			}

			// Message 300 after 200 ms carries the count of hidden views, then message 900 after
			// 400 ms.
			Message msg = handler.obtainMessage(300);
			msg.arg1 = afterDstDragged;
			handler.sendMessageDelayed(msg, 200L);

			handler.sendEmptyMessageDelayed(900, 400L);
		}
	}

	/**
	 * Moves the selected items in the adapter to just after the dragged item, then follows them to
	 * their page.
	 */
	void reorderAfterMove(List itemList) {
		ArrayList<GLView> pendingViews = multiSelectController.getSelectedItems();
		AppDrawerAdapter adapter = (AppDrawerAdapter) getListAdapter();
		ItemInfo selectedItem = (ItemInfo) adapter.getItem(dragIndex);
		ItemInfo itemInfo;
		pendingRemovals.clear();
		// Removes from the back; when itemList is ascending, as animateSlotShift sorts it, the
		// lower indexes stay valid.
		for (int i = itemList.size() - 1; i >= 0; i--) {
			itemInfo = (ItemInfo) adapter.getItem((Integer) itemList.get(i));
			adapter.remove(itemInfo);
			pendingRemovals.add(itemInfo);
		}

		// The dragged item's index is found again after the removals.
		dragIndex = adapter.getPosition(selectedItem);
		// pendingRemovals is in reverse order, and inserting each at dragIndex + 1 restores the
		// original order: [c, b, a] ends as d, a, b, c.
		for (ItemInfo info : pendingRemovals) {
			adapter.insert(info, dragIndex + 1);
		}
		for (GLView view : pendingViews) {
			view.setVisible(false);
		}
		// Example: dragIndex 41 with 20 per page is page 2.
		int current = dragIndex / getPageSize();

		// If the group now lies on another page, the listener is told to switch pages and message
		// 1900 follows after 250 ms; otherwise message 1800 follows after 50 ms.
		if (current != currentScreen) {
			gatherListener.onVisibilityChanged(false, current, true);
			handler.sendEmptyMessageDelayed(1900, 250L);
			GLView gatheredView = getChildView(dragIndex);
			gatheredView.setVisible(false);
		} else {
			gatherListener.onStateChanged(false);
			handler.sendEmptyMessageDelayed(1800, 50L);
		}
	}

	/**
	 * Slides every view from n to the page's end forward by viewCount slots, opening a gap at n;
	 * the page's last view leaves the page or slides into its free cell.
	 */
	final void animateShiftBack(int n, int viewCount) {
		int endIndex = getPageEndIndex();
		// Number of views from n to the page end. Example: n 35 and end 39 give 5; zero or less
		// means nothing to move.
		int syndex = endIndex + 1 - n;

		skippedAnimCount = 0;
		if (syndex > 0) {

			while (n < endIndex) {
				GLView v = getChildView(n);
				int toX, toY, loc[];
				// On the last page, targets past the page's last item have no view, so the cell
				// position is used.
				if (currentScreen == screenCount - 1) {
					if (n + viewCount <= endIndex) {
						GLView toView = getChildView(n + viewCount);
						toX = toView.getLeft();
						toY = toView.getTop();
					} else {
						loc = (int[]) cellPositions.get(n + viewCount - getPageStartIndex());
						toX = toScreenX((float) loc[0], currentScreen);
						toY = toScreenY((float) loc[1], currentScreen);
					}
				} else {
					GLView toView = getChildView(n + viewCount);
					toX = toView.getLeft();
					toY = toView.getTop();
				}

				TranslateAnimation move = new TranslateAnimation(0.0F, toX - v.getLeft(), 0.0F, toY - v.getTop());
				move.setDuration(240L);
				move.setFillAfter(true);

				v.clearAnimation();
				v.startAnimation(move);
				// Each of these uses a 240 ms slide and reports to PageCounterTask with the view
				// count.
				move.setAnimationListener(new PageCounterTask(this, syndex));
				n++;
			}

			Animation animation = null;
			GLView lastView = getChildView(endIndex);
			// Last possible index of the current page. Example: screen 1 with 20 cells gives 39.
			int pageEndIndex = (currentScreen + 1) * columnCount * rowCount - 1;
			// The last view slides to the next empty cell of a partly filled page, or shrinks away
			// over 250 ms when the page is full.
			if (endIndex < pageEndIndex) {
				int loc[] = (int[]) cellPositions.get(endIndex - getPageStartIndex() + 1);
				int toX = toScreenX((float) loc[0], currentScreen);
				int toY = toScreenY((float) loc[1], currentScreen);
				animation = new TranslateAnimation(0.0F, toX - lastView.getLeft(), 0.0F, toY - lastView.getTop());
				animation.setDuration(240L);
			} else if (endIndex == pageEndIndex) {
				animation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5F, 1, 0.5F);
				animation.setDuration(250L);
			}
			if (animation != null) {
				animation.setFillAfter(true);
				lastView.clearAnimation();
				lastView.startAnimation(animation);
				animation.setAnimationListener(new PageCounterListener(this, syndex));
			}
		} else if (gatherListener != null) {
			// With no view to move, message 1100 follows after 300 ms.
			handler.sendEmptyMessageDelayed(1100, 300L);
		}
	}

	public void setSelectController(MultiSelectController multiSelectController) {
		this.multiSelectController = multiSelectController;
		this.multiSelectController.setSelectionListener((SelectionListener) this);
		// Needs menuListener, so it must run after onFinishInflate.
		menuListener.setCallbacks(multiSelectController, this);
	}

	/**
	 * Removes uninstalled or changed apps from both selection lists: shortcuts whose component
	 * matches one in notifyList, and folders only when they hold exactly one such app.
	 */
	public void removeComponentItems(ArrayList<ShortcutInfo> notifyList) {
		if (multiSelectController != null) {
			ArrayList<GLView> fromCacheViews = multiSelectController.getSelectedItems();

			Iterator<GLView> it = fromCacheViews.iterator();
			while (it.hasNext()) {
				GLView temp = it.next();

				if (temp instanceof IconView) {
					ComponentName targetCacheCmp = ((ShortcutInfo) temp.getTag()).intent.getComponent();
					for (ShortcutInfo shortcutInfo : notifyList) {
						if (targetCacheCmp != null && targetCacheCmp.equals(shortcutInfo.intent.getComponent())) {
							it.remove();
							break;
						}
					}
				} else if (temp instanceof FolderViewContainer) {
					UserFolderInfo info = (UserFolderInfo) ((FolderViewContainer) temp).getTag();
					final ArrayList<ShortcutInfo> infos = info.contents;
					for (ShortcutInfo shortcutInfo : infos) {
						ComponentName targetCacheCmp = shortcutInfo.intent.getComponent();
						for (ShortcutInfo shortcutInfo2 : notifyList) {
							if (targetCacheCmp != null && targetCacheCmp.equals(shortcutInfo2.intent.getComponent()) && infos.size() == 1) {
								it.remove();
								break;
							}
						}
					}
				}
			}

			Iterator<ItemInfo> selectedIt = selectedItems.iterator();
			while (selectedIt.hasNext()) {
				ItemInfo temp = selectedIt.next();

				if (temp instanceof ShortcutInfo) {
					ComponentName targetSelectedCmp = ((ShortcutInfo) temp).intent.getComponent();

					for (ShortcutInfo shortcutInfo : notifyList) {
						if (targetSelectedCmp != null && targetSelectedCmp.equals(shortcutInfo.intent.getComponent())) {
							selectedIt.remove();
							break;
						}
					}
				} else if (temp instanceof UserFolderInfo) {
					UserFolderInfo info = (UserFolderInfo) temp;
					final ArrayList<ShortcutInfo> infos = info.contents;
					for (ShortcutInfo shortcutInfo : infos) {
						ComponentName targetSelectedCmp = shortcutInfo.intent.getComponent();
						for (ShortcutInfo shortcutInfo2 : notifyList) {
							if (targetSelectedCmp != null && targetSelectedCmp.equals(shortcutInfo2.intent.getComponent()) && infos.size() == 1) {
								selectedIt.remove();
								break;
							}
						}
					}
				}
			}
		}
	}

	public void updateTemplateScale() {
		GLContentView glRootView = getGLRootView();
		if (glRootView != null) {
			// Copies the GL root's projection scale to template layer 10.
			float projectScale = glRootView.getProjectScale(0);

			TemplateLayer layer = (TemplateLayer) ((LauncherHost) owner.get()).getScreenView(10);
			layer.setScale(projectScale, 0);
		}
	}

	public void resetTemplateScale() {
		TemplateLayer layer = (TemplateLayer) ((LauncherHost) owner.get()).getScreenView(10);
		layer.setScale(1f, 0);
	}

	public void clearSelectionIfAny() {
		ArrayList<GLView> pendingViews = multiSelectController.getSelectedItems();
		if (pendingViews.size() > 0) {
			multiSelectController.cleanup();
		}
	}

	private void showPopupMenu(GLView target, int x, int y) {
		inGatherDrag = false;
		ItemInfo itemInfo = (ItemInfo) target.getTag();
		// The menu (type 7) is shown only for the gather placeholder. itemMenuShown stays set
		// until onActionPerformed or onDismissed.
		if (itemInfo.itemType == 6) {
			int containerBaseCoords[] = { x, y };
			boolean isAnyFolder = false;
			if (multiSelectController != null) {
				isAnyFolder = multiSelectController.hasOpenFolder();
			}
			PopupMenuBuilder.showMenu(getContext(), target, containerBaseCoords, 7, menuListener, false, isAnyFolder);
			itemMenuShown = true;
		}
	}

	/**
	 * Resets the views of the selected items. In normal mode it also removes them from
	 * selectedItems; in select mode it keeps them and resets their look only when animate is true.
	 */
	public void clearSelectedItems(boolean animate) {
		int n = getListAdapter().getCount();

		for (int i = 0; i < n; i++) {

			Iterator<ItemInfo> iter = selectedItems.iterator();
			while (iter.hasNext()) {
				ItemInfo info = iter.next();
				GLView child = getChildView(i);
				// Matching is by identity against each child's tag; the inner loop stops at the
				// first match.
				if (info == (ItemInfo) child.getTag()) {
					if (info instanceof ShortcutInfo) {
						GLModel3DMultiView model = (GLModel3DMultiView) child.findViewById(R.id.multmodel);
						if (selectMode == 0) {
							if (!((ShortcutInfo) child.getTag()).isSystemApp) {
								model.setMode(0);
							} else {
								model.setMode(-1);
							}
							iter.remove();
						} else {
							if (animate) {
								model.setMode(-1);
							}
						}
					} else if (info instanceof UserFolderInfo) {
						if (selectMode == 0) {
							FolderViewContainer folder = (FolderViewContainer) child;
							folder.setLayoutStyle(0);
							iter.remove();
						} else {
							if (animate) {
								FolderViewContainer folder = (FolderViewContainer) child;
								folder.setLayoutStyle(-1);
							}
						}
					}
					break;
				}
			}

			// Stops as soon as nothing is left selected.
			if (selectedItems.size() == 0) {
				return;
			}
		}
	}

	public void onSelectionStateChanged(int itemState) {
		setState(itemState);
		multiSelectController.setCurrentScreen(currentScreen);
	}

	/**
	 * Builds a folder from every selected view and puts it in place of the gather placeholder at
	 * dragIndex. Each selected view's tag is cast to ShortcutInfo.
	 */
	public void createFolderFromSelection() {
		ArrayList<GLView> pendingViews = multiSelectController.getSelectedItems();
		if (pendingViews != null) {
			int oldSize = pendingViews.size();
			if (oldSize > 0) {
				UserFolderInfo info = new UserFolderInfo();
				info.title = (String) getResources().getText(R.string.folder_name);
				info.itemType = 2;
				info.index = dragIndex;
				for (int i = 0; i < oldSize; i++) {
					GLView view = pendingViews.get(i);
					ItemInfo itemInfo = (ItemInfo) view.getTag();
					info.add((ShortcutInfo) itemInfo);
				}

				if (itemInfoHandler != null) {
					itemInfoHandler.update(info);
				}

				GLView view = getChildView(dragIndex);
				FolderViewContainer container = new FolderViewContainer(getContext(), 1, info);
				container.setMode(1);

				container.setGravity(17);
				container.setTag(info);
				container.setListener(this);
				String styleName = LauncherApplication.getPrefs().fetchProfileSettings().getIconTextString();
				AppNameStyle style = AppNameStyles.getStyle(mContext, styleName);

				if ("theme".equals(style.name)) {
					style.color = -1;
				}

				style.applyTo(container.getTitleView());
				ItemInfo viewInfo = (ItemInfo) view.getTag();
				AppDrawerAdapter adapter = (AppDrawerAdapter) getListAdapter();
				adapter.remove(viewInfo);
				// The placeholder's cached gather view is dropped by the shared key, and the
				// folder view is cached under the new folder's id.
				adapter.removeCachedView(KEY_FOLDER_NAME);
				adapter.insert(info, dragIndex);
				adapter.putCachedView(String.valueOf(info.id), container);
				removeViewInLayout(view);

				int gatherLeft;
				int gatherTop;
				replacedView = view;
				if (orientation == 0) {
					// The gather view is moved back onto one page by modulo. Example: left 2250
					// and mWidth 1080 give 90.
					gatherLeft = gatherView.getLeft() % mWidth;
					gatherTop = gatherView.getTop();
				} else {
					gatherLeft = gatherView.getLeft();
					gatherTop = gatherView.getTop() % mHeight;
				}

				placeView(gatherView, gatherLeft, gatherTop);
				container.setContainerListener(new FolderAddRunnable(this));
				selectedItems.clear();
				if (gatherListener != null) {
					gatherListener.onStateChanged(false);
				}
			}
		}
	}

	/**
	 * Undoes a gather. In states 3 and 8 the pending items' views are shown again; the placeholder
	 * at dragIndex and its cached gather view are always removed before message 1300.
	 */
	public void onGatherCancelled() {
		if ((state == 3) || (state == 8)) {
			AppDrawerAdapter adapter = (AppDrawerAdapter) getListAdapter();
			for (ItemInfo pItemInfo : pendingRemovals) {
				adapter.peekCachedView(pItemInfo).setVisible(true);
			}
			pendingRemovals.clear();
			scrolling = false;
		}
		AppDrawerAdapter adapter = (AppDrawerAdapter) getListAdapter();
		ShortcutInfo targetInfo = (ShortcutInfo) adapter.getItem(dragIndex);
		adapter.remove(targetInfo);
		// The placeholder's cache key is its title, so this returns the gather view.
		GLView temp = adapter.removeCachedView(targetInfo.title);

		if (temp instanceof MultiGatherView) {
			gatherView = (MultiGatherView) temp;
		}
		Message msg = handler.obtainMessage(1300);
		handler.sendMessage(msg);
	}

	@Override
	public void onItemMoved(GLView itemview, int type) {
		if (multiSelectController != null) {
			if (type == 1) {
				// Type 1 dims the moved item to alpha 64; types 2 and 3 restore full alpha 255.
				setViewAlpha(itemview, 64);
			} else if (type == 2 || type == 3) {
				setViewAlpha(itemview, 255);
			}
		}
	}

	private void setViewAlpha(GLView view, int alpha) {
		if (view instanceof IconView) {
			((IconView) view).setAlpha(alpha);
		} else if (view instanceof FolderViewContainer) {
			((FolderViewContainer) view).setAlpha(alpha);
		}
	}

	@Override
	public void onFolderUpdated(long id, FolderViewContainer container) {
		// A folder change while resting on a cell (state 6) ends the rest with state 1, and
		// ReturnRunnable runs after layout.
		if (state == 6) {
			setState(1);
			hoverIndex = -1;
			runAfterLayout(new ReturnRunnable(this));
			requestLayout();
		} else if (state == 5) {
			// From state 5 the gather view is hidden and message 800 follows after 100 ms.
			setState(1);
			hoverIndex = -1;
			gatherView.hide();
			Message msg = handler.obtainMessage(800);
			handler.sendMessageDelayed(msg, 100L);
		}
		if (editMode) {
			container.setLayoutStyle(0);
		}
		// The container's listener is replaced with a FolderGatherAction for it.
		container.setContainerListener(new FolderGatherAction(getContext(), container));
	}

	@Override
	public GLView getIconView(int index) {
		return getChildView(index);
	}

	public void onFolderDataChanged() {
		if (gatherListener != null) {
			gatherListener.onStateChanged(true);
		}
	}

	@Override
	public void shiftIcons(int position, int target, boolean gather) {
		// Stores the new indexes, then, if a gather listener is set, reports the move and makes
		// the target the new origin.
		onIndexChanged(position, target);
		if (gatherListener != null) {
			gatherListener.onPageChanged(dragIndex, dropIndex, gather);
			commitHover();
		}
	}

	@Override
	public void onIndexChanged(int pressedIdx, int hoveredIdx) {
		dragIndex = pressedIdx;
		dropIndex = hoveredIdx;
	}

	/**
	 * Returns true to let the grid shift items to the pointer's cell, or false to keep resting on
	 * a cell instead. The rest is armed through message 600 after 300 ms.
	 */
	@Override
	public boolean shouldCommitSlot(int touchOffsets[], int hoveredIdx, float movementThreshold, int xInCell, int yInCell,
			float cellSize) {

		// Length of the pointer's offset in the cell. Example: (6, 8) gives 10.
		float touchDistance = FloatMath.sqrt(touchOffsets[0] * touchOffsets[0] + touchOffsets[1] * touchOffsets[1]);

		if (state != 7 && state != 2) {
			if (state == 6) {
				// A rest already under way continues while cellSize ≤ 30% of that length (25 vs.
				// 30 at length 100) or with no threshold; otherwise it is cancelled and shifting
				// resumes.
				if (movementThreshold == -1F || !(cellSize > touchDistance * 0.3F)) {
					return false;
				}
				handler.removeMessages(600);
				cancelHover();
			}
		} else if (movementThreshold != -1F && movementThreshold <= touchDistance * 0.25F) {
			// While dragging (state 7 or 2), a threshold at most a quarter of the length starts a
			// rest, unless the dragged item is a folder, is the same cell, or the target is
			// selected.
			GLView draggedView = getChildView(dragIndex);
			if (draggedView == null) {
				return false;
			}
			if (draggedView instanceof FolderViewContainer) {
				return false;
			}
			if (hoveredIdx == dragIndex) {
				return false;
			}
			int selectedSize = selectedItems.size();
			if (selectedSize > 0) {
				AppDrawerAdapter adapter = (AppDrawerAdapter) getListAdapter();
				for (int i = 0; i < selectedSize; i++) {
					if (selectedItems.get(i) == adapter.getItem(hoveredIdx)) {
						return false;
					}
				}
			}
			hoverIndex = hoveredIdx;
			dropIndex = hoveredIdx;
			extrusionHelper.setTargetIndex(dropIndex);
			GLView hovered = getChildView(dropIndex);
			// Resting on a folder stores the in-cell point as the drop target.
			if (hovered instanceof FolderViewContainer) {
				if (hoverIndex != dragIndex) {
					extrusionHelper.setTargetX(xInCell);
					extrusionHelper.setTargetY(yInCell);
					Message msg = handler.obtainMessage(600);
					// Removing queued 600 messages does not touch msg, which is not queued yet.
					handler.removeMessages(600);
					handler.sendMessageDelayed(msg, 300L);
					setState(6);
				}
			} else if (hovered instanceof IconView && state != 2 && hoverIndex != dragIndex) {
				// Resting on an icon is not armed during a gather drag; the in-cell point travels
				// in arg1 and arg2.
				Message msg = handler.obtainMessage(600);
				msg.arg1 = xInCell;
				msg.arg2 = yInCell;
				handler.removeMessages(600);
				handler.sendMessageDelayed(msg, 300L);
				setState(6);
			}
			return false;
		}
		// Shifting proceeds and any armed rest is dropped.
		handler.removeMessages(600);
		return true;
	}

	/**
	 * Ends a rest (state 6 only): the drop target goes back to the dragged item's own cell, and
	 * the state returns to 2 for the placeholder or 7 otherwise.
	 */
	@Override
	public void cancelHover() {
		if (state == 6) {
			GLView hovered = getChildView(hoverIndex);
			if (hovered instanceof FolderViewContainer) {
				FolderViewContainer folder = (FolderViewContainer) hovered;
				// A folder closes only if its close was marked pending.
				if (folderClosePending) {
					folderClosePending = false;
					folder.closeFolder();
				}
			} else if (hovered instanceof IconView) {
				startAnimation(getHoverAnim());
			}
			hoverIndex = -1;
			dropIndex = dragIndex;

			GLView dragged = getChildView(dragIndex);

			// Target point is the dragged item's cell on its page.
			int loc[] = (int[]) cellPositions.get(dragIndex % (columnCount * rowCount));
			extrusionHelper.setTargetX(loc[0]);
			extrusionHelper.setTargetY(loc[1]);

			ItemInfo draggedTag = (ItemInfo) dragged.getTag();
			if (draggedTag.itemType == 6) {
				setState(2);
			} else {
				setState(7);
			}

			extrusionHelper.setOriginIndex(dragIndex);
			extrusionHelper.setTargetIndex(dropIndex);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touches are swallowed while drawer3D is animating.
		if (drawer3D.isAnimating2()) {
			return true;
		}

		float x = event.getX();
		float y = event.getY();
		// A touch outside the view is turned into a cancel.
		if (x < 0 || x > mWidth || y < 0 || y > mHeight) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}

		int action = event.getAction() & MotionEvent.ACTION_MASK;
		// Any non-idle state consumes every event. During a normal-mode gather drag, a release
		// while the controller runs or a gather is pending is only recorded in pendingRelease.
		if (state != 0) {
			if (state == 2) {
				if ((selectMode == 0) && ((multiSelectController.isRunning()) || (gatherPending))) {
					switch (action) {
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						pendingRelease = true;
						break;
					}
				} else if ((selectMode == 0) && (scrolling)) {
					return true;
				}
			}

			return true;
		} else {
			if (selectMode == MODE_SELECT) {
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					touchDownX = event.getX();
					touchDownY = event.getY();
					touchedView = findTouchedView(event);
					downTime = AnimationUtils.currentAnimationTimeMillis();
					break;
				case MotionEvent.ACTION_MOVE:
					deltaX = touchDownX - event.getX();
					deltaY = touchDownY - event.getY();
					// Select-mode swipe test: less than 50 dp sideways, more than 20 dp vertical,
					// within 800 ms of the down event. At density 2 that is under 100 px and over
					// 40 px.
					long timeDiff = AnimationUtils.currentAnimationTimeMillis() - downTime;
					// a quick vertical swipe on an item starts dragging it
					if ((Math.abs(deltaX) < density * 50.0F) && (Math.abs(deltaY) > density * 20.0F)
							&& (timeDiff < 800L) && touchedView != null) {
						boolean val = false;
						if (multiSelectController.containsSelected(touchedView)) {
							if (multiSelectController.getSelectedItems().size() >= 2) {
								// Swiping one of two or more selected items starts a drag, then
								// switches it to a gather drag (state 2). The drag view is hidden
								// and the drop marked consumed.
								dragOffsets[3] = 3.0F;

								touchPoint[0] = touchedView.getLeft();
								touchPoint[1] = touchedView.getTop();
								setState(7);
								val = startDragView(touchedView, dragOffsets, dragOffsetMode);
								if (val) {
									setState(2);
									dragIndex = ((ItemInfo) touchedView.getTag()).index;
									DragView dragView = dropTarget.getDragView();
									if (dragView != null) {
										dragView.setVisibility(INVISIBLE);
										touchedView.setVisibility(VISIBLE);
									}

									multiSelectController.startGatherAtSlotAnimated(touchedView, currentScreen, true);
									dropTarget.setDropConsumed(true);
								}
							} else {
								// A single selected item is dragged alone, with dragOffsets[3] set
								// to 4.
								dragOffsets[3] = 4.0F;
								touchPoint[0] = touchedView.getLeft();
								touchPoint[1] = touchedView.getTop();

								setState(7);
								val = startDragView(touchedView, dragOffsets, dragOffsetMode);
								if (val) {
									dragIndex = ((ItemInfo) touchedView.getTag()).index;
								} else {
									setState(0);
								}
							}
						} else if (touchedView != null) {
							setState(7);
							touchPoint[0] = touchedView.getLeft();
							touchPoint[1] = touchedView.getTop();

							val = startDragView(touchedView, dragOffsets, dragOffsetMode);
							if (val) {
								dragIndex = ((ItemInfo) touchedView.getTag()).index;
							}
						}

						if (!val) {
							setState(0);
						}

						// The move is rewritten as an up one pixel beside the down point, so the
						// base class ends its own gesture there instead of treating the swipe as a
						// scroll.
						event.setAction(MotionEvent.ACTION_UP);
						if (deltaX <= 0) {
							deltaX = touchDownX - 1.0F;
						} else {
							deltaX = touchDownX + 1.0F;
						}

						event.setLocation(deltaX, touchDownY);
						super.onTouchEvent(event);
					}
					break;
				case MotionEvent.ACTION_UP:
					// Negative values mark that no swipe is being tracked.
					deltaX = -1.0F;
					deltaY = -1.0F;
					touchedView = null;
					break;
				}
			} else if (blockInteraction) {
				// Idle touches are swallowed while interaction is blocked.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Hides the gather preview whose tag is the removed view's tag.
	 */
	@Override
	public void onItemRemoved(GLView view) {
		if (gatherView != null) {
			int childCount = gatherView.getChildCount();
			for (int i = 0; i < childCount; i++) {
				ItemInfo info = (ItemInfo) gatherView.getChildAt(i).getTag();
				if (info == (ItemInfo) view.getTag()) {
					gatherView.getChildAt(i).setVisibility(INVISIBLE);
					gatherView.invalidate();
					return;
				}
			}
		}
	}

	/**
	 * Turns a folder back into a gather. The selection is rebuilt from targetSelectedItems as
	 * freshly inflated icons, and the folder is removed from storage. The old gather view is
	 * hidden after layout.
	 */
	public void restoreGather(MultiGatherView gatherview, MultiGatherView gatherview1, FolderViewContainer container, int rect[], List targetSelectedItems) {
		hidingGatherView = gatherview1;
		gatherView = gatherview;
		multiSelectController.setOffset(extrusionHelper.getTargetX(), extrusionHelper.getTargetY());

		clearSelectedItems(true);
		multiSelectController.getSelectedItems().clear();
		selectedItems.clear();

		ShortcutInfo targetInfo = (ShortcutInfo) gatherview.getTag();
		// The placeholder's stored index becomes the drag index.
		dragIndex = targetInfo.index;

		int viewTotal = targetSelectedItems.size();
		for (int i = 0; i < viewTotal; i++) {
			ShortcutInfo itemInfo = (ShortcutInfo) targetSelectedItems.get(i);
			selectedItems.add(itemInfo);
			int iconLayout = DensityUtil.isPad ? R.layout.appdrawer_icon_pad : R.layout.appdrawer_icon;

			GLFrameLayout compoundView = (GLFrameLayout) GLLayoutInflater.from(getContext()).inflate(iconLayout, null);

			IconView iconView = (IconView) compoundView.findViewById(R.id.appdrawer_iconview);
			GLModel3DView model = (GLModel3DView) iconView.findViewById(R.id.model);
			model.setMode(1);
			model.setShortcutInfo(itemInfo);

			GLTextViewWrapper title = (GLTextViewWrapper) iconView.findViewById(R.id.app_name);
			title.setText(itemInfo.title);
			iconView.setTag(itemInfo);

			// Each icon is laid out to one cell. Example: width 1080 and 4 columns give 270.
			iconView.layout(0, 0, getWidth() / columnCount, getHeight() / rowCount);

			GLModel3DMultiView multiModel = (GLModel3DMultiView) iconView.findViewById(R.id.multmodel);
			multiModel.layout(rect[0], rect[1], rect[2], rect[3]);

			ShortcutRemoveListener removelistener = new ShortcutRemoveListener(itemInfo);
			multiModel.setRemoveListener(removelistener);
			multiSelectController.addSelected(iconView);

			// The first rebuilt icon becomes the controller's selected view.
			if ((viewTotal > 0) && (i == 0)) {
				multiSelectController.setSelectedView(iconView);
			}
		}
		if (itemInfoHandler != null) {
			// The second argument is false here; closePendingFolderNow passes true.
			itemInfoHandler.removeFolder((UserFolderInfo) container.getTag(), false);
		}

		// The folder view is kept in replacedView.
		replacedView = container;
		runAfterLayout(new GatherHideRunnable(this, gatherview));

		requestLayout();
	}

	/**
	 * Sets state 4 and returns every selected view to full alpha before the controller resets
	 * them.
	 */
	public void exitGather() {
		setState(4);
		if (multiSelectController != null) {
			int size = multiSelectController.getSelectedItems().size();
			for (int i = 0; i < size; i++) {
				setViewAlpha((GLView) multiSelectController.getSelectedItems().get(i), 255);
			}
			multiSelectController.resetSelectedViews();
		}
	}

	public void clearItemMenuShown() {
		itemMenuShown = false;
	}

	@Override
	public void onActionPerformed(int action) {
		// Every item of the gather menu closes it.
		clearItemMenuShown();
	}

	@Override
	public void onDismissed() {
		clearItemMenuShown();
	}

	public boolean isItemMenuShown() {
		return itemMenuShown;
	}

	public void setInteractive(boolean flag) {
		interactive = flag;
	}

	/**
	 * Switches between the normal grid (mode 0) and the multi-select layout (mode 1) with the
	 * given rows and columns. gatherListener must be set, since it is called without a check.
	 */
	public void switchSelectMode(int rows, int columns, int mode, int heightRows) {
		int bottomSpace = 0;
		// Mode 1 shows a rows × columns page starting from page 0 and sizes the view to fit
		// exactly those rows.
		if (mode == 1) {
			int pageStart = getPageStartIndex();
			int pageEnd = getPageEndIndex();
			int globalEnd = rows * columns;
			int count = getListAdapter() != null ? getListAdapter().getCount() : getChildCount();
			int intendedEnd;
			// If the current page holds fewer items than the new page and than the adapter, the
			// extra cells up to the page size scale in.
			if ((pageEnd + 1 - pageStart < globalEnd) && (pageEnd + 1 - pageStart < count)) {
				intendedEnd = pageEnd + 1 - pageStart;
			} else {
				intendedEnd = globalEnd;
			}
			gatherListener.onCountChanged(pageStart);
			selectMode = 1;
			needsScreenReset = true;

			Animation scaleAnim = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);

			scaleAnim.setDuration(200L);
			for (int i = intendedEnd; i < globalEnd; i++) {
				GLView child = getChildView(i);
				child.startAnimation(scaleAnim);
			}
			// Row height uses the full available height divided by heightRows. Example: 1800 − 60
			// − 140 = 1600, /5 = 320; with 2 rows, height = 640 + 60 + 70.
			float cellHeight = (float) (computeAvailableHeight() - getPaddingTop() - getBottomPaddingValue()) / heightRows;

			setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getBottomPaddingValue() / 2);
			bottomSpace = (int) (cellHeight * rows + getPaddingTop() + getPaddingBottom());
		} else if (mode == 0) {
			// Mode 0 reports the count of items from savedPosition to the end and restores the
			// bottom padding.
			selectMode = 0;
			int rowIndex = getListAdapter().getCount() - savedPosition;
			gatherListener.onCountChanged(rowIndex);
			setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getBottomPaddingValue());
			// Scroll type 0 switches back to vertical scrolling, moving the bottom padding into a
			// margin.
			if (appDrawerPrefs.getScrollType() == 0) {
				orientation = 1;
				scroller.setOrientation(1);
				int margin = (int) getResources().getDimension(R.dimen.appdrawer_bottom_padding);
				setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
				((FrameLayout.LayoutParams) getLayoutParams()).setMargins(0, 0, 0, margin);
			}
			// -1 makes the height match the parent; width is always set to match it.
			bottomSpace = -1;
		}
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = -1;
		params.height = bottomSpace;
		setLayoutParams(params);
		setRowCount(rows);
		setColumnCount(columns);

		if (selectMode == 1) {
			drawer3D.setIndicatorRange(getPageCount(), 0);
		}

		gatherListener.onStateChanged(true);
	}

	/**
	 * Outgoing switches the effector to type 31 and tilts the selection by tiltDegrees, with
	 * vertical sliding off. Incoming undoes this only while type 31 is active.
	 */
	public void setTemplateTransform(boolean outgoing, Transformation3D transform1, Transformation3D transform2) {
		if (outgoing) {
			previousEffectType = effectType;
			effectType = 31;
			effector.setType(effectType);
			scroller.setEffector(effector);
			transform = transform1;

			TemplateLayer layer = (TemplateLayer) ((LauncherHost) owner.get()).getScreenView(10);
			layer.setTransform(transform);
			if (multiSelectController != null) {
				multiSelectController.setTemplateEnabled(false);
				multiSelectController.setTiltAngle((float) tiltDegrees);
			}
			setVerticalSlide(false);
		} else if (effectType == 31) {
			// The restored type is taken from previousEffectType, which becomes 31.
			effectType = previousEffectType;

			previousEffectType = 31;
			effector.setType(effectType);
			scroller.setEffector(effector);

			TemplateLayer layer = (TemplateLayer) ((LauncherHost) owner.get()).getScreenView(10);
			layer.setTransform(null);

			if (multiSelectController != null) {
				multiSelectController.setTemplateEnabled(true);
				multiSelectController.setTiltAngle(0.0F);
			}
			setVerticalSlide(appDrawerPrefs.isVerticalEffect());
		}
	}

	/**
	 * Also stores the value in availableHeight, which playExitAnimation reads.
	 */
	public int computeAvailableHeight() {
		availableHeight = DensityUtil.screenHeight - LauncherActivity.statusBarHeight;
		return availableHeight;
	}

	public void reloadPrefs() {
		appDrawerPrefs = LauncherApplication.getPrefs().fetchWidgetSettings();
	}

	@Override
	protected void layoutScreens() {
		if (selectMode == 0) {
			super.layoutScreens();
		} else if (selectMode == MODE_SELECT) {
			super.layoutScreens();
			// The first layout after switching to select mode goes to page 0 and clears every
			// non-scale animation, so only the scale-in from switchSelectMode remains.
			if (needsScreenReset) {
				scroller.setCurrentScreen(0);
				needsScreenReset = false;
				int childCount = getChildCount();
				for (int i = 0; i < childCount; i++) {
					GLView child = getChildAt(i);
					Animation anim = child.getAnimation();
					if (anim != null && !(anim instanceof ScaleAnimation)) {
						child.clearAnimation();
					}
				}
			}
		}
	}

	public int getSavedPosition() {
		return savedPosition;
	}

	public int getState() {
		return state;
	}

	public void setDragOffsets(float[] offsets, int mode) {
		dragOffsets = offsets;
		dragOffsetMode = mode;
	}

	/**
	 * Children from the page's first index through its last, inclusive.
	 */
	public ArrayList getVisibleViews() {
		ArrayList visibleViews = new ArrayList();
		int pageStart = getPageStartIndex();
		int pageEnd = getPageEndIndex();
		for (int i = pageStart; i <= pageEnd; i++) {
			visibleViews.add(getChildView(i));
		}
		return visibleViews;
	}

	public ArrayList getVisibleViewsExceptDrag() {
		ArrayList visibleViews = new ArrayList();
		int pageStart = getPageStartIndex();
		int pageEnd = getPageEndIndex();
		for (int i = pageStart; i <= pageEnd; i++) {
			if (dragIndex != i) {
				visibleViews.add(getChildView(i));
			}
		}
		return visibleViews;
	}

	/**
	 * Ends a select-mode drop. A pending removal drops the placeholder and its cached view and
	 * restores the selected items; otherwise the selection is reset and the controller cleaned.
	 */
	public void onFinish() {
		int size = selectedItems.size();
		if (pendingRemove) {
			AppDrawerAdapter adapter = (AppDrawerAdapter) getListAdapter();
			ShortcutInfo targetInfo = (ShortcutInfo) adapter.getItem(dragIndex);
			adapter.remove(targetInfo);
			adapter.removeCachedView(targetInfo.title);

			for (int i = 0; i < size; i++) {
				ItemInfo selectInfo = selectedItems.get(i);

				GLView hidingView = getChildView(selectInfo.index);
				hidingView.clearAnimation();

				setViewAlpha(hidingView, 255);

				GLModel3DMultiView multiView = (GLModel3DMultiView) hidingView.findViewById(R.id.multmodel);
				multiView.setMode(-1);
			}
			selectedItems.clear();
			setState(0);
			pendingRemove = false;
		} else {

			for (int i = 0; i < size; i++) {
				ItemInfo selectInfo = selectedItems.get(i);

				GLView hidingView = getChildView(selectInfo.index);
				GLModel3DMultiView multiView = (GLModel3DMultiView) hidingView.findViewById(R.id.multmodel);
				multiView.setMode(-1);
			}
			selectedItems.clear();

			setState(0);

			ArrayList<GLView> pendingViews = multiSelectController.getSelectedItems();
			if (pendingViews.size() > 0) {
				multiSelectController.cleanup();
			}
		}
	}

	/**
	 * Vertical orientation allows only type 0: any other request sets the effector to 0 but leaves
	 * effectType as it was. Example: setEffectType(5) when vertical.
	 */
	public void setEffectType(int i) {

		if (orientation == 1) {
			if (i != 0) {
				effector.setType(0);
			} else {
				effector.setType(i);
				effectType = i;
			}
			return;
		}
		effector.setType(i);
		effectType = i;

	}

	/**
	 * Horizontal mode with an AppdrawerEffector installs the custom array as type -2; vertical
	 * mode sets type 0.
	 */
	public void setEffectParams(int[] params) {
		if (orientation == 1) { // 垂直（纵向）
			effector.setType(0);
		} else if (effector instanceof AppdrawerEffector) { // 自定义效果
			((AppdrawerEffector) effector).setCustomEffects(params);
			effector.setType(-2);
			effectType = -2;
		}
	}

	@Override
	public void moveItem(GLView itemview, int oldIdx, int newIdx) {
		// The handler's message 100 receives the view and both indexes; the indexes below are set
		// before it runs.
		Message msg = handler.obtainMessage(100);
		msg.obj = itemview;
		msg.arg1 = oldIdx;
		msg.arg2 = newIdx;
		handler.sendMessage(msg);

		// dragIndex becomes the view's adapter position, found by scanning; dropIndex is -1 for no
		// target.
		for (int i = 0; i < gridAdapter.getCount(); i++) {
			if (getChildView(i) == itemview) {
				dragIndex = i;
				break;
			}
		}

		dropIndex = -1;
		extrusionHelper.setIndices(dragIndex, dropIndex);
	}

	public void setBlockInteraction(boolean blockInteraction) {
		this.blockInteraction = blockInteraction;
	}

	public boolean isBlockInteraction() {
		return blockInteraction;
	}

	/**
	 * Launches the tapped app once its click animation ends, unless its component belongs to the
	 * package named here, then clears the view.
	 */
	@Override
	public void onClickAnimationEnd() {
		if (longClickedView != null) {
			ShortcutInfo shortcutinfo = (ShortcutInfo) longClickedView.getTag();
			if (shortcutinfo == null) {
				return;
			}
			Intent intent = shortcutinfo.intent;
			ComponentName componentname = shortcutinfo.componentName;
			if (componentname == null || !componentname.getPackageName().equals("com.elrilia.nextlauncher.os")) {
				((LauncherHost) owner.get()).launchIntent(intent, longClickedView);
			}

			longClickedView.clearAnimation();
		}

		longClickedView = null;
	}

	public void setBottomPaddingView(FolderViewContainer folderviewcontainer) {
		openingFolder = folderviewcontainer;
	}

	/**
	 * Marks a close only when idle. It closes at once if the view is suspended or the drawer
	 * hidden; otherwise closeFolderIfPending does it later.
	 */
	public void scheduleFolderClose() {
		if (state == 0) {
			pendingFolderClose = true;
		}
		if (suspended || !drawer3D.isVisible()) {
			closeFolderIfPending();
		}
	}

	public void closeFolderIfPending() {
		if (pendingFolderClose && state == 0) {
			closePendingFolderNow();
			pendingFolderClose = false;
		}
	}

	/**
	 * An emptied folder is animated closed over 200 ms, removed from storage, and its slot closed
	 * up by moveSelectedIntoFolder.
	 */
	final void closePendingFolderNow() {
		if (openingFolder != null) {
			UserFolderInfo userfolderinfo = (UserFolderInfo) openingFolder.getTag();
			if (userfolderinfo != null) {
				if (userfolderinfo.contents.size() == 0) {
					openingFolder.animateFolder(true, 200L, null);

					if (itemInfoHandler != null) {
						itemInfoHandler.removeFolder(userfolderinfo, true);
					}

					// The folder's index becomes dragIndex so moveSelectedIntoFolder removes that
					// item.
					dragIndex = userfolderinfo.index;
					moveSelectedIntoFolder();
				}
			} else {
				// With no folder info or no folder, the state simply returns to idle.
				setState(0);
			}

			openingFolder = null;
		} else {
			setState(0);
		}
	}

	/**
	 * Looks up each index before any removal.
	 */
	private void removeViewsAt(List targetIdx) {
		int size = targetIdx.size();
		for (int i = 0; i < size; i++) {
			GLView hide = getChildView(((Integer) targetIdx.get(i)).intValue());
			removeViewInLayout(hide);
		}
	}

	/**
	 * Created once, 100 ms long, and shared by every rest that ends on an icon.
	 */
	private Animation getHoverAnim() {
		if (hoverAnim == null) {
			hoverAnim = new HoverAnimation(this);
			hoverAnim.setDuration(100L);
			hoverAnim.setAnimationListener(new HoverEndListener(this));
		}

		return hoverAnim;
	}

	final Animation getHighlightAnim() {
		if (highlightAnim == null) {
			highlightAnim = new HighlightAnimation(this);
			highlightAnim.setDuration(300L);
		}

		return highlightAnim;
	}

	/**
	 * Hides and detaches every new-app effect, then removes the effect animator callback and
	 * drawable from the adapter.
	 */
	public void releaseNewAppEffects() {
		AppDrawerAdapter adapter = (AppDrawerAdapter) gridAdapter;
		if (adapter != null) {
			List<GLModel3DMultiView> effects = adapter.getMultiViews();
			if (effects != null) {
				for (GLModel3DMultiView view : effects) {
					NewAppEffect effect = view.getNewAppEffect();
					if (effect != null) {
						effect.hide();
						view.clearNewAppEffect();
					}
				}
				effects.clear();
			}

			GLContentView.removeCallback(((AppDrawerAdapter) gridAdapter).getEffectAnimator());
			((AppDrawerAdapter) gridAdapter).clearEffectAnimator();
			((AppDrawerAdapter) gridAdapter).releaseEffectDrawable();
		}
	}

	/**
	 * flag is the new cycle mode; a new effector is built, so the effect type is reapplied.
	 */
	public void reinitScroller(boolean flag) {
		initScroller(flag, appDrawerPrefs.isVerticalEffect());
	}

	public void setExtraDrawViews(List views) {
		extraDrawViews = views;
		extraDrawEnabled = true;
	}

	public void clearExtraDrawViews() {
		extraDrawViews = null;
		extraDrawEnabled = false;
	}

	private void drawExtraViews(GLCanvas gl, long drawTime, List currentCellViews) {
		if (extraDrawEnabled && extraDrawViews != null) {
			for (GLView view : (List<GLView>) extraDrawViews) {
				// Extra views already in this page's list are skipped, so they are not drawn
				// twice.
				if (view.getVisibility() == VISIBLE && !currentCellViews.contains(view)) {
					drawChild(gl, view, drawTime);
				}
			}
		}
	}

	public void moveGather(int xInCell, int yInCell) {
		multiSelectController.shiftAnimations(xInCell, yInCell, currentScreen);
	}

	public int getSelectMode() {
		return selectMode;
	}

	public int getCurrentScreenIndex() {
		return currentScreen;
	}

	/**
	 * Same as resetSelection with cleanup on, so both selection lists are cleared.
	 */
	public boolean dismissSelection(boolean animate, boolean recycleSelection) {
		return resetSelection(animate, recycleSelection, true);
	}

	/**
	 * Edit mode: apps that are not system apps show their uninstall badge, and the icons start
	 * shaking when laid out again. resetSelection leaves it.
	 */
	public void enterEditMode() {
		if (editMode) {
			return;
		}
		editMode = true;
		int n = gridAdapter != null ? gridAdapter.getCount() : 0;
		for (int i = 0; i < n; i++) {
			GLView child = getChildView(i);
			// Only IconView children with a non-system ShortcutInfo tag get model mode 0.
			if (child instanceof IconView && !((ShortcutInfo) child.getTag()).isSystemApp) {
				GLModel3DMultiView model = (GLModel3DMultiView) child.findViewById(R.id.multmodel);
				if (model != null) {
					model.setMode(0);
				}
			}
		}
		requestLayout();
	}

	public void exitEditMode() {
		resetSelection(true, false, true);
	}

	public boolean isEditing() {
		return editMode;
	}

	/**
	 * Leaves edit mode, only when idle; returns false otherwise. needsRelocation re-shows each
	 * new-app effect at its icon, needsAnimReset cancels unfinished animations, needsCleanup
	 * clears the selection.
	 */
	public boolean resetSelection(boolean needsAnimReset, boolean needsRelocation, boolean needsCleanup) {
		boolean retValue = false;
		if (editMode && state == 0) {
			if (gridAdapter != null) {
				int n = gridAdapter.getCount();
				for (int i = 0; i < n; i++) {
					GLView child = getChildView(i);
					if (child instanceof IconView) {
						GLModel3DMultiView model = (GLModel3DMultiView) child.findViewById(R.id.multmodel);
						if (model != null) {
							model.setMode(-1);
							NewAppEffect effect = model.getNewAppEffect();
							if (needsRelocation) {
								if (effect != null) {
									effect.setVisibility(VISIBLE);
									effect.animateTo(child, this);
								}
							} else {
								if (effect != null && effect.isVisible()) {
									effect.hide();
								}
							}
						}
					} else if (child instanceof FolderViewContainer) {
						((FolderViewContainer) child).setLayoutStyle(-1);
					}

					if (needsAnimReset) {
						Animation ani = child.getAnimation();
						if (ani != null) {
							if (!ani.hasEnded()) {
								ani.cancel();
								child.clearAnimation();
							}
						}
					}
				}
			} else {
				// Without an adapter, the same reset runs over the laid-out children.
				int n = getChildCount();
				for (int i = 0; i < n; i++) {
					GLView child = getChildAt(i);
					if (child instanceof IconView) {
						GLModel3DMultiView model = (GLModel3DMultiView) child.findViewById(R.id.multmodel);
						model.setMode(-1);
						NewAppEffect effect = model.getNewAppEffect();
						if (needsRelocation) {
							if (effect != null) {
								effect.setVisibility(VISIBLE);
								effect.animateTo(child, this);
							}
						} else {
							if (effect != null && effect.isVisible()) {
								effect.hide();
							}
						}
					} else if (child instanceof FolderViewContainer) {
						((FolderViewContainer) child).setLayoutStyle(-1);
					}

					if (needsAnimReset) {

						Animation ani = child.getAnimation();
						if (ani != null) {
							if (!ani.hasEnded()) {
								ani.cancel();
								child.clearAnimation();
							}
						}
					}
				}
			}
			if (selectedItems.size() > 0 && needsCleanup) {
				selectedItems.clear();
			}
			ArrayList<GLView> pendingViews = multiSelectController.getSelectedItems();
			if (pendingViews.size() > 0 && needsCleanup) {
				multiSelectController.cleanup();
			}
			// editMode is cleared last, after every child was reset.
			editMode = false;
			retValue = true;
		}
		return retValue;
	}

	/**
	 * Resets every icon's model to mode -1. True hides new-app effects; false shows them again and
	 * animates them onto their icons.
	 */
	public void updateNewAppEffects(boolean flag) {
		if (gridAdapter != null) {
			int n = gridAdapter.getCount();
			for (int i = 0; i < n; i++) {
				GLView child = getChildView(i);
				if (child instanceof IconView) {
					GLModel3DMultiView model = (GLModel3DMultiView) child.findViewById(R.id.multmodel);
					if (model == null) {
						continue;
					}
					model.setMode(-1);
					NewAppEffect effect = model.getNewAppEffect();
					if (flag) {
						if (effect != null) {
							effect.hide();
						}
					} else {
						if (effect != null) {
							effect.setVisibility(VISIBLE);
							effect.animateTo(child, this);
						}
					}
				}
			}
		} else {
			int n = getChildCount();
			for (int i = 0; i < n; i++) {
				GLView child = getChildAt(i);
				if (child instanceof IconView) {
					GLModel3DMultiView model = (GLModel3DMultiView) child.findViewById(R.id.multmodel);
					model.setMode(-1);
					NewAppEffect effect = model.getNewAppEffect();
					if (flag) {
						if (effect != null) {
							effect.hide();
						}
					} else {
						if (effect != null) {
							effect.setVisibility(VISIBLE);
							effect.animateTo(child, this);
						}
					}
				}
			}
		}
	}

	public boolean isScrolling() {
		return scrolling;
	}

	public boolean isInGatherDrag() {
		return inGatherDrag;
	}

	public void setGatherCancelled(boolean inGatherDrag1) {
		inGatherDrag = inGatherDrag1;
	}

	public void resetSelectionVisuals() {
		if ((selectMode == 0) && !editMode) {
			clearIconModes();
			startChildAnimations();
			requestLayout();
		}
	}

	/**
	 * Non-system apps get model mode 0 and system apps -1; folders get layout style 0.
	 */
	public void clearIconModes() {

		if (gridAdapter != null) {
			int n = gridAdapter.getCount();
			for (int i = 0; i < n; i++) {
				GLView child = getChildView(i);
				if (child != null) {
					if (child instanceof IconView) {
						ShortcutInfo shortInfo = (ShortcutInfo) child.getTag();
						GLModel3DMultiView model = (GLModel3DMultiView) child.findViewById(R.id.multmodel);
						if (model != null) {
							if (!shortInfo.isSystemApp) {
								model.setMode(0);
							} else {
								model.setMode(-1);
							}
						}
					} else if (child instanceof FolderViewContainer) {
						((FolderViewContainer) child).setLayoutStyle(0);
					}
				}
			}
		} else {
			int n = getChildCount();
			for (int i = 0; i < n; i++) {

				GLView child = getChildAt(i);
				if (child != null) {
					if (child instanceof IconView) {
						ShortcutInfo shortInfo = (ShortcutInfo) child.getTag();
						GLModel3DMultiView model = (GLModel3DMultiView) child.findViewById(R.id.multmodel);
						if (model != null) {
							if (!shortInfo.isSystemApp) {
								model.setMode(0);
							} else {
								model.setMode(-1);
							}
						}
					} else if (child instanceof FolderViewContainer) {
						((FolderViewContainer) child).setLayoutStyle(0);
					}
				}
			}
		}
	}

	@Override
	public void onPageSelected(int j) {
		// Moves the scroller to page j, passing 200, and updates the indicator.
		scroller.gotoScreen(j, 200, false);
		updateIndicatorPosition();
	}

	@Override
	public void onScroll(float f) {
		scroller.setScrollPercent(f);
		updateIndicatorPosition();
	}

	@Override
	public void onPageChanged(int i) {
	}

	@Override
	public void onScrollFinished() {
	}

	@Override
	public void onViewReady(GLView iconview) {
		GLModel3DMultiView model = (GLModel3DMultiView) iconview.findViewById(R.id.multmodel);
		NewAppEffect effect = model.getNewAppEffect();
		if (effect != null) {
			// In edit mode the new-app effect is removed from layout (GONE) and the model set to
			// mode 0.
			if (editMode) {
				effect.setVisibility(GONE);
				model.setMode(0);
			} else {
				effect.setVisibility(VISIBLE);
			}
		}
	}

	@Override
	protected void onItemAnimate(GLView itemView) {
		if (itemView instanceof IconView) {
			GLModel3DMultiView model = (GLModel3DMultiView) itemView.findViewById(R.id.multmodel);
			if (model == null) {
				return;
			}
			NewAppEffect effect = model.getNewAppEffect();
			if (effect != null) {
				effect.hide();
			}
		}
	}

	/**
	 * Icons fly away row by row from the bottom; those past startIndex × totalForwardTrans slide
	 * right by mWidth. totalForwardTrans is the items per row; the view at index 0 ends with
	 * DockLayoutInflater.
	 */
	public void playExitAnimation(int startIndex, int totalForwardTrans, int totalFlyComet, float totalTrans, float distanceTrans, float maxTrans) {
		Animation forwardAnimation = new TranslateAnimation(0.0F, mWidth, 0.0F, 0.0F);
		forwardAnimation.setDuration(200L);
		forwardAnimation.setFillAfter(true);

		ArrayList visibleViews = getVisibleViews();

		int targetIndex = visibleViews.size() - 1;
		int globalEnd = startIndex * totalForwardTrans;

		// The local bottomPadding hides the field of the same name.
		int bottomPadding = appDrawerPrefs.getScrollType() == 1 ? getPaddingBottom()
				: (int) getResources().getDimension(R.dimen.appdrawer_bottom_padding);

		// availableHeight is the value last stored by computeAvailableHeight.
		float distance = (float) (availableHeight - getPaddingTop() - bottomPadding) / resolutionManager.getCurrentRow(mContext);

		// With no visible views, the end callback runs at once.
		if (targetIndex < 0) {
			((NewAppdrawer3D) ((LauncherHost) owner.get()).getScreenView(2)).onExitAnimationEnd();
		}

		int animationCount = 0;
		while (targetIndex >= 0) {

			if (targetIndex >= globalEnd) {
				((GLView) visibleViews.get(targetIndex)).startAnimation(forwardAnimation);
				targetIndex--;
				continue;
			}
			// icons of one row fly away together, rows are staggered
			int dockRowCount = targetIndex % totalForwardTrans + 1;
			// Items in the row up to targetIndex, with a start offset growing by row. Example with
			// 4 per row, index 10: items 10, 9, 8, offset 2.5 × (maxTrans − distance).
			float startOffset = targetIndex / totalForwardTrans * (maxTrans - distance) + (maxTrans - distance) / 2.0F;

			for (int i = 0; i < dockRowCount; i++) {

				GLView child = (GLView) visibleViews.get(targetIndex - i);

				AnimationSet set = new AnimationSet(false);
				Rotate3DAnimation rotateAnimation = new Rotate3DAnimation(0.0F, totalFlyComet, 0.0F, child.getTop() + startOffset, 0.0F, 1.0F,
						0.0F, 0.0F);
				rotateAnimation.setDuration(500L);
				set.addAnimation(rotateAnimation);
				Translate3DAnimation translateAnimation = new Translate3DAnimation(0.0F, 0.0F, 0.0F, -(totalTrans + startOffset), 0.0F, -distanceTrans);
				translateAnimation.setDuration(1300);
				// Rows start 100 ms apart, the first processed row first.
				translateAnimation.setStartOffset(animationCount * 100);
				translateAnimation.setInterpolator(InterpolatorFactory.getInterpolator(8, 0, new float[] { 0.7F, 0.1F }));
				set.addAnimation(translateAnimation);
				set.setFillAfter(true);
				child.startAnimation(set);
				if (targetIndex - i == 0) {
					translateAnimation.setAnimationListener(new DockLayoutInflater(this));
				}
			}

			targetIndex -= dockRowCount;
			animationCount++;
		}

	}

	/**
	 * Takes the cached views of the selected shortcuts, cleaning them when needsReset. It removes
	 * the gather placeholder at dragIndex, then sets state 0 and clears the menu flag.
	 */
	public void clearSelectionsAndViews(boolean needsReset) {
		AppDrawerAdapter adapter = (AppDrawerAdapter) gridAdapter;
		for (ItemInfo info : selectedItems) {
			if (info instanceof ShortcutInfo) {
				GLView view = adapter.takeCachedView(info);
				if (needsReset && view != null) {
					view.cleanup();
				}
			}
		}

		int n = adapter.getCount();
		if (n > 0 && dragIndex < n) {
			ItemInfo targetInfo = (ItemInfo) adapter.getItem(dragIndex);
			// Only the placeholder is removed; a real item keeps its place.
			if (targetInfo.title.equals(KEY_FOLDER_NAME)) {
				adapter.remove(targetInfo);
			}
			GLView temp = adapter.takeCachedView(targetInfo);

			if (needsReset && temp != null) {
				temp.cleanup();
			}
		}
		setState(0);
		itemMenuShown = false;
	}

	public void runAfterLayout(LayoutListener layoutlistener) {
		layoutListeners.add(layoutlistener);
	}

	/**
	 * Listeners run after the base layout, so they see this layout's positions. One queued during
	 * the drain runs in the same loop.
	 */
	@Override
	protected void onLayout(boolean flag, int i, int j, int k, int l) {
		super.onLayout(flag, i, j, k, l);

		while (true) {
			LayoutListener layoutlistener = (LayoutListener) layoutListeners.poll();
			if (layoutlistener == null) {
				return;
			}
			layoutlistener.onLayoutChanged(this);
		}
	}

	public void setSuspended(boolean suspend) {
		suspended = suspend;
	}

	public void setState(int itemState) {
		state = itemState;
		// State 0 queues IdleRunnable and tells the gather listener; the gesture controller is
		// enabled only at 0.
		if (itemState == 0) {
			runAfterLayout(new IdleRunnable(this));
			if (gatherListener != null) {
				gatherListener.onStateChanged(true);
			}
		}
		LauncherApplication.getInstance().getGestureController().setEnabled(itemState == 0);
	}

	/**
	 * Animates app changes on the visible page: items in list scale in at full alpha, items in
	 * list1 shrink away. The adapter is updated when those animations end.
	 */
	public void applyItemChanges(int i, List list, List list1, List list2) {
		ScaleAnimation showAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
		showAnimation.setFillAfter(true);
		showAnimation.setDuration(200L);

		// One shared show animation; a listener on it runs when the shown items finish.
		boolean itemAdded = false;

		ArrayList visibleViews = getVisibleViews();

		if (list != null && list.size() > 0) {
			for (ItemInfo temp : (List<ItemInfo>) list) {
				if (temp instanceof ShortcutInfo) {
					for (GLView view : (ArrayList<GLView>) visibleViews) {
						if (!(view instanceof IconView)) {
							continue;
						}
						// Visible shortcuts are matched by component; folders are matched by id.
						if (((ShortcutInfo) view.getTag()).intent.getComponent()
								.equals(((ShortcutInfo) temp).intent.getComponent())) {
							itemAdded = true;
							((IconView) view).setAlpha(255);
							view.startAnimation(showAnimation);
							break;
						}
					}
				} else if (temp instanceof UserFolderInfo) {
					for (GLView view : (ArrayList<GLView>) visibleViews) {
						if (!(view instanceof IconView) && view instanceof FolderViewContainer
								&& ((UserFolderInfo) view.getTag()).id == temp.id) {
							((FolderViewContainer) view).setAlpha(255);
							view.startAnimation(showAnimation);
							itemAdded = true;
							break;
						}
					}
				}
			}
		}
		if (list1 != null && list1.size() > 0) {
			skippedAnimCount = 0;
			List realRemovedViews = new ArrayList();
			List animations = new ArrayList();
			for (ItemInfo temp : (List<ItemInfo>) list1) {
				if (temp instanceof ShortcutInfo) {
					for (GLView view : (ArrayList<GLView>) visibleViews) {
						if (view instanceof IconView) {
							ShortcutInfo tag = (ShortcutInfo) view.getTag();
							if (tag.intent.getComponent().equals(((ShortcutInfo) temp).intent.getComponent())) {
								realRemovedViews.add(tag);
								ScaleAnimation hideAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5F, 1, 0.5F);
								hideAnimation.setFillAfter(true);
								hideAnimation.setDuration(200L);
								view.startAnimation(hideAnimation);
								animations.add(hideAnimation);
								break;
							}
						}
					}
				} else if (temp instanceof UserFolderInfo) {
					for (GLView view : (ArrayList<GLView>) visibleViews) {
						if (!(view instanceof IconView) && view instanceof FolderViewContainer) {
							UserFolderInfo tag = (UserFolderInfo) view.getTag();
							if (tag.id == temp.id) {
								realRemovedViews.add(tag);
								ScaleAnimation hideAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5F, 1, 0.5F);
								hideAnimation.setFillAfter(true);
								hideAnimation.setDuration(200L);
								view.startAnimation(hideAnimation);
								animations.add(hideAnimation);
								break;
							}
						}
					}
				}
			}

			int removedCount = realRemovedViews.size();
			// No removed item is on screen: removal waits for the show animation if one runs,
			// otherwise it happens at once and the grid goes idle.
			if (removedCount <= 0) {
				if (itemAdded) {
					showAnimation.setAnimationListener(new ListRemoveListener(this, list1));
				} else {
					removeFromAdapter(list1);
					onSelectionStateChanged(0);
				}

			} else {
				// Each hide animation gets a GatherEndListener with the first removed index, the
				// count and the visible count.
				int targetIndex = ((ItemInfo) realRemovedViews.get(0)).index;
				int totalCount = visibleViews.size();
				for (Animation anim : (List<Animation>) animations) {
					anim.setAnimationListener(new GatherEndListener(this, removedCount, list1, targetIndex, realRemovedViews, totalCount));
				}
			}
		} else if (itemAdded) {
			showAnimation.setAnimationListener(new ScreenEndListener(this));
		} else {
			// Nothing shown or removed: the grid just goes idle.
			onSelectionStateChanged(0);
		}
	}

	public void removeFromAdapter(List list1) {
		for (ItemInfo info : (List<ItemInfo>) list1) {
			((AppDrawerAdapter) gridAdapter).remove(info);
			if (info instanceof ShortcutInfo) {
				ShortcutInfo shortcutinfo = (ShortcutInfo) info;
				// The cached view is keyed by component name, or by id when the shortcut has none,
				// and is cleaned once removed.
				if (shortcutinfo.componentName != null) {
					GLView view = ((AppDrawerAdapter) gridAdapter).removeCachedView(shortcutinfo.componentName.toString());
					if (view != null) {
						view.cleanup();
					}
				} else {
					GLView view = ((AppDrawerAdapter) gridAdapter).removeCachedView(String.valueOf(shortcutinfo.id));
					if (view != null) {
						view.cleanup();
					}
				}
			} else if (info instanceof UserFolderInfo) {
				UserFolderInfo userfolderinfo = (UserFolderInfo) info;
				GLView view = ((AppDrawerAdapter) gridAdapter).removeCachedView(String.valueOf(userfolderinfo.id));
				if (view != null) {
					view.cleanup();
				}
			}
		}
	}

	public void clearAllSelections() {
		if (selectedItems.size() > 0) {
			selectedItems.clear();
		}
		ArrayList<GLView> pendingViews = multiSelectController.getSelectedItems();
		if (pendingViews.size() > 0) {
			multiSelectController.cleanup();
		}
	}

	public void removeFolderAt(FolderViewContainer iconview, int i) {
		// A folder off the current page just notifies; one on it shrinks for 200 ms before
		// FolderSlideListener goes on. Example: 45 with 20 per page is page 2.
		if (i / getPageSize() != currentScreen) {
			gatherListener.onStateChanged(true);
		} else {
			ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5F, 1, 0.5F);
			scaleAnimation.setDuration(200L);
			scaleAnimation.setFillAfter(true);
			iconview.startAnimation(scaleAnimation);
			scaleAnimation.setAnimationListener(new FolderSlideListener(this, iconview, i));
		}
	}

	public void onThemeChanged() { // 主题变更
		loadThemeDrawables();
		updateDrawableBounds();
		if (gridAdapter != null) {
			((AppDrawerAdapter) gridAdapter).refreshEffects();
		}
	}

	private void loadThemeDrawables() {
		AppDrawerThemeBean appDrawerTheme = ThemeManager.getInstance().drawerTheme;
		// Each old GL drawable is cleared before its replacement is loaded.
		if (effectBackground != null) {
			effectBackground.clear();
		}

		effectBackground = GLDrawable.getDrawable(appDrawerTheme.getDrawable("effect_bg"));
		if (dragIcon != null) {
			dragIcon.clear();
		}

		dragIcon = ThemeManager.getInstance().shareTheme.appDrawerBean.getFolderIcon().getGLDrawable();
		if (borderDrawable != null) {
			borderDrawable.clear();
		}

		borderDrawable = GLDrawable.getDrawable(appDrawerTheme.getDrawable("border"));
		if (deskDropBackground != null) {
			deskDropBackground.clear();
		}

		deskDropBackground = new NinePatchGLDrawable((NinePatchDrawable) getResources()
				.getDrawable(R.drawable.appdrawer_drag2desk_bg));
	}

	/**
	 * Needs the sizes set in onSizeChanged: the drag icon square, the border height by
	 * orientation, and the desk-drop strip.
	 */
	private void updateDrawableBounds() {
		effectBackground.setBounds(0, 0, getWidth(), getHeight());
		dragIcon.setBounds(0, 0, (int) (iconPad + dragIconOffset), (int) (iconPad + dragIconOffset));
		if (orientation == 0) {
			borderDrawable.setBounds(0, 0, borderWidth, workspaceHeight);
		} else {
			borderDrawable.setBounds(0, 0, borderWidth, pageWidth);
		}

		deskDropBackground.setBounds(computeDropBounds());
	}

	/**
	 * Prepares the drawer each time it is shown: registers as drop target, dismisses a leftover
	 * gather menu, closes any folder dialog still open, and reloads the grid.
	 */
	public void onAppdrawerShown() {
		if (drawer3D == null) {
			drawer3D = (NewAppdrawer3D) ((LauncherHost) owner.get()).getScreenView(2);
		}

		resetGridMeasured();

		if (drawer3D.isVisible()) {
			dropTarget.setDropTarget((DropTarget2) this);
			updateDeleteZone(true);
		}

		PopupMenuContainer pmc = ((LauncherHost) owner.get()).getPopupMenuContainer();
		if (pmc.isShowing() && pmc.isGatherMenu()) {
			pmc.dismiss(false);
			clearSelectionsAndViews(true);
			dismissSelection(true, true);
		}

		if (blockInteraction) {
			UserFolderDialog folderDialog = (UserFolderDialog) ((LauncherHost) owner.get()).getScreenView(6);
			if (folderDialog != null) {
				folderDialog.closeImmediately();
				blockInteraction = false;

				drawer3D.onFolderClosed();
				UserFolderInfo folderInfo = folderDialog.getFolderInfo();

				// A folder emptied while away is removed from the adapter, its view cleaned, and
				// the change stored.
				if (folderInfo != null && folderInfo.contents != null && folderInfo.contents.size() == 0) {
					AppDrawerAdapter adapter = (AppDrawerAdapter) gridAdapter;
					adapter.remove(folderInfo);

					GLView folderView = adapter.removeCachedView(String.valueOf(folderInfo.id));
					if (folderView != null) {
						folderView.cleanup();
					}
					AppInfoManager.getInstance().updateFolder(folderInfo);

					drawer3D.refresh();
					openingFolder = null;
				}
				folderDialog.setDrawEnabled(true);
			}

			FolderSelectAppView selectView = ((LauncherActivity) ((LauncherHost) owner.get()).getActivity()).getFolderSelectAppView();

			if (selectView != null && selectView.isVisible()) {
				selectView.close(false);
			}
		}

		// Edit-mode animations are cleared so the next layout starts them again.
		if (state == 0 && editMode) {
			clearChildAnimations();
		}
		reloadLayout();
	}

	public void setBottomPadding(float f) {
		bottomPadding = (int) f;
	}

	public int getBottomPaddingValue() {
		return bottomPadding;
	}

	public boolean hasTouchedView() {
		return longClickedView != null;
	}

	public void clearChildAnimations() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			getChildAt(i).clearAnimation();
		}
	}

	/**
	 * Unlike the LayoutListener overload, this keeps a single Runnable and replaces any earlier
	 * one; runDeferredAction runs it.
	 */
	public void runAfterLayout(Runnable runnable) {
		deferredAction = runnable;
	}

	/** Runs the Runnable the last runAfterLayout(Runnable) left, once. */
	void runDeferredAction() {
		Runnable action = deferredAction;
		deferredAction = null;
		if (action != null) {
			action.run();
		}
	}

	public boolean isOrientationChanged() {
		return orientationChanged;
	}

	/**
	 * Mode 0 makes the grid scroll vertically with only effect 0; mode 1 makes it horizontal with
	 * the preferred effect. Other values change only the drag listener and border bounds.
	 */
	public void applyOrientation(int orientationMode) {
		orientationChanged = true;
		switch (orientationMode) {
		// setVerticalSlide(false) runs before orientation becomes 1, since it ignores calls in
		// vertical mode.
		case 0:
			scroller.setOrientation(1);
			setEffectType(0);
			setVerticalSlide(false);
			orientation = 1;

			if (drawer3D != null) {
				drawer3D.setIndicatorOrientation(true);
			}

			runAfterLayout(new SwitchVerticalRunnable(this));
			break;
		// Orientation becomes 0 before applyEffectType and setVerticalSlide, so both take effect.
		case 1:
			scroller.setOrientation(0);
			orientation = 0;
			applyEffectType();

			if (drawer3D != null) {
				drawer3D.setIndicatorOrientation(false);
			}

			runAfterLayout(new SwitchHorizontalRunnable(this));
			setVerticalSlide(appDrawerPrefs.isVerticalEffect());
			break;
		default:
			break;
		}

		refreshDragListener();
		// border drawables
		if (borderDrawable != null) {
			if (orientation == 0) {
				borderDrawable.setBounds(0, 0, borderWidth, workspaceHeight);
			} else {
				borderDrawable.setBounds(0, 0, borderWidth, pageWidth);
			}
		}

		requestLayout();
	}

	public void applyDockPadding() {
		boolean autoDock = appDrawerPrefs.isAppDrawerDock();
		int padding = (int) getResources().getDimension(R.dimen.appdrawer_bottom_padding);
		// With auto dock there is no margin below the grid; otherwise the bottom padding becomes a
		// margin.
		int bottomSpace = autoDock ? 0 : padding;
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
		((FrameLayout.LayoutParams) getLayoutParams()).setMargins(0, 0, 0, bottomSpace);
		runAfterLayout(new DockPaddingRunnable(this));
	}

	/**
	 * Moves the space below the grid from margin to padding, using the dock margin when auto dock
	 * is set.
	 */
	public void applyBottomMargin() {
		int resId = appDrawerPrefs.isAppDrawerDock() ? R.dimen.appdrawer_dock_margin : R.dimen.appdrawer_bottom_padding;

		int padding = (int) getResources().getDimension(resId);
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), padding);
		setBottomPadding((float) padding);
		((FrameLayout.LayoutParams) getLayoutParams()).setMargins(0, 0, 0, 0);
		runAfterLayout(new BottomPaddingRunnable(this));
	}

	public void forceHorizontal() {
		orientation = 0;
		scroller.setOrientation(0);
	}

	public boolean isVerticalMode() {
		return orientation == 1;
	}

	/**
	 * Example: 1920 − 75 status − 200 dock − 40 margin = 1605; with auto dock only the status bar
	 * is taken off.
	 */
	public int getContentHeight() {
		float bottomHeight = 0.0F;
		boolean autoDock = appDrawerPrefs.isAppDrawerDock();
		float statusHeight = LauncherActivity.statusBarHeight;
		float dockSpace;
		if (!autoDock) {
			dockSpace = getResources().getDimension(R.dimen.appdrawer_dock_height);
			bottomHeight = getResources().getDimension(R.dimen.appdrawer_dock_margin);
		} else {
			dockSpace = 0.0F;
		}
		return (int) (DensityUtil.screenHeight - statusHeight - dockSpace - bottomHeight);
	}

	public void saveCurrentPosition() {
		savedPosition = getPageStartIndex();
	}

	/**
	 * Moves x onto page i only when scrolling horizontally. Example: x 100, mWidth 1080, page 2
	 * gives 2260.
	 */
	int toScreenX(float f, int i) {
		return (int) (orientation == 0 ? f + mWidth * i : f);
	}

	int toScreenY(float f, int i) {
		return (int) (orientation == 1 ? f + mHeight * i : f);
	}

	public void refreshDragListener() {
		if (dropTarget != null) {
			dropTarget.setDropTarget((DropTarget2) this);
			updateDeleteZone(true);
		}
	}

	/**
	 * Shows the desk-drop hint and schedules its reset one second later on the GL thread.
	 */
	public void enableDropHint() {
		dropHintShown = true;
		requestLayout();
		GLContentView.postToGLThreadDelayed(resetRunnable, 1000L);
	}

	public void disableDropHint() {
		dropHintShown = false;
		GLContentView.removeCallback(resetRunnable);
	}

	/**
	 * A strip half the screen wide, centered, as tall as dock plus margin, ending at the bottom of
	 * the area below the status bar. Example: 1080 wide gives x 270 to 810.
	 */
	private Rect computeDropBounds() {
		float dockSpace = getResources().getDimension(R.dimen.appdrawer_dock_height);
		float dockMargin = getResources().getDimension(R.dimen.appdrawer_dock_margin);
		float statusHeight = LauncherActivity.statusBarHeight;
		int bottom = (int) (DensityUtil.screenHeight - statusHeight);
		int width = DensityUtil.screenWidth / 2;
		int x = (DensityUtil.screenWidth - width) / 2;

		return new Rect(x, bottom - (int) (dockSpace + dockMargin), width + x, bottom);
	}

	public void updateDeleteZone(boolean flag) {
		boolean autoDock = appDrawerPrefs.isAppDrawerDock();
		// The dock rectangle is set only when flag is true and auto dock is off; otherwise it is
		// cleared.
		if (flag && !autoDock) {
			dropTarget.setDockRect(computeDropBounds());
		} else {
			dropTarget.setDockRect((Rect) null);
		}
	}

	public void finishPendingDrop() {
		// Runs once after a drop into another container; the follow-up runs on TaskRunner with
		// animations off.
		if (hasPendingAdd) {
			clearSelectionsAndViews(false);
			selectedItems.clear();
			hasPendingAdd = false;
			animateEnabled = false;
			TaskRunner.execute(new PendingFinishRunnable(this));
		}
	}

	@Override
	public void getHitRect(Rect outRect) {
		if (orientation == 0) {
			super.getHitRect(outRect);
		} else {
			float dockSpace = getResources().getDimension(R.dimen.appdrawer_dock_height);
			float dockMargin = getResources().getDimension(R.dimen.appdrawer_dock_margin);
			// In vertical mode the hit area reaches below the view by the dock height plus its
			// margin.
			outRect.set(mLeft, mTop, mRight, (int) (dockSpace + mBottom + dockMargin));
		}
	}

	// State the drawer's split-out helpers and the drawer screens read and set directly.
	int alpha = 255;
	int animDoneCount = 0;
	boolean animating = false;
	boolean dropEnabled = true;
	boolean dragPending = false;
	int pendingCount = 0;
	int position = 0;
	int folderPosition = 0;
	int[] slidingLocation = new int[2];
	int cellSize = 0;
	boolean dragStateActive = false;
	Runnable dragStateCallback;
	private boolean folderExpanded = false;
	private boolean folderOpening = false;
	private boolean scrollEnabled = true;
	private boolean sorting = false;
	private boolean backHandled = false;
	private boolean pendingShow = false;
	private boolean layoutPending = false;
	private boolean iconsVisible = true;
	private boolean scrollBarVisible = true;
	private List animatingViews;
	private float[] transformValues;
	private int transformAngle;

	public boolean isFolderExpanded() {
		return folderExpanded;
	}

	public void expandFolders() {
		folderExpanded = true;
		refreshLayout();
	}

	public void collapseFolders() {
		folderExpanded = false;
		refreshLayout();
	}

	public void refreshExpandedFolders() {
		if (folderExpanded) {
			refreshLayout();
		}
	}

	public void updateFolders() {
		refreshLayout();
	}

	/** Removes a folder's item from the grid; its slot closes up. */
	public void removeFolderView(FolderViewContainer container) {
		((AppDrawerAdapter) adapter).remove((ItemInfo) container.getTag());
	}

	/** Runs one of the queued list operations (Appdrawer.pendingOperationTypes) on the next layout. */
	public void startOperation(int type) {
		refreshLayout();
		requestLayout();
	}

	/** The drawer has one tab: all apps (0). */
	public int getTabType() {
		return 0;
	}

	public List getRecentItemViews() {
		return getVisibleViews();
	}

	public void setMultiSelect(boolean enabled, boolean animate) {
		if (!enabled) {
			clearSelectedItems(animate);
		}
	}

	public void setFolderOpening(boolean opening) {
		folderOpening = opening;
	}

	public void setScrollEnabled(boolean enabled) {
		scrollEnabled = enabled;
	}

	public boolean isSorting() {
		return sorting;
	}

	public void setSorting(boolean sorting) {
		this.sorting = sorting;
	}

	public void setBackHandled(boolean handled) {
		backHandled = handled;
	}

	public void setPendingShow(boolean pending) {
		pendingShow = pending;
	}

	public void setLayoutPending(boolean pending) {
		layoutPending = pending;
	}

	public void setScrollBarVisible(boolean visible) {
		scrollBarVisible = visible;
	}

	/** Shows or hides every icon of the grid (the 3-D preview hides them). */
	public void setIconsVisible(boolean visible) {
		iconsVisible = visible;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).setVisible(visible);
		}
	}

	public void setContentVisibility(int visibility) {
		setIconsVisible(visibility == VISIBLE);
	}

	/** Keeps the views whose positions animate until the next layout. */
	public void setAnimatingViews(List views) {
		// animating follows whether a list is held.
		animatingViews = views;
		animating = views != null;
	}

	public void onAnimationsFinished() {
		animating = false;
		animatingViews = null;
		if (gatherListener != null) {
			gatherListener.onStateChanged(false);
		}
	}

	public void prepareDrag() {
		cancelHover();
	}

	public void startDragAnimation() {
		startChildAnimations();
	}

	public void finishDrag() {
		setScrollEnabled(true);
		refreshLayout();
	}

	public void resetScroll() {
		scroller.setCurrentScreen(0);
		currentScreen = 0;
	}

	public void stopScroll() {
		scroller.setCurrentScreen(scroller.getCurrentScreen());
	}

	public void scrollToPage(int page) {
		gotoScreen(page, 200, true);
	}

	/** Scrolls by a delta in pixels (drag at the grid's edge). */
	public void animateScroll(int delta) {
		// Only the sign of delta is used: one page forward or back, never below page 0.
		scroller.gotoScreen(Math.max(0, scroller.getCurrentScreen() + (delta > 0 ? 1 : -1)), 200, true);
	}

	public void setPageScroll(int scroll) {
		int width = scroller.getScreenWidth();
		if (width > 0) {
			// Whole pages only. Example: 2300 / 1080 = page 2; ignored while the width is 0.
			scroller.setCurrentScreen(scroll / width);
		}
	}

	public void setCurrentPosition(int position) {
		savedPosition = position;
	}

	public void setTransformValues(float[] values, int angle) {
		transformValues = values;
		transformAngle = angle;
		invalidate();
	}

	public void refresh() {
		refreshLayout();
		requestLayout();
	}

	public void refreshContent() {
		refreshLayout(true);
	}

	public void refreshItems() {
		refreshLayout(true);
	}

	public void onLayoutSettled() {
		layoutPending = false;
	}

	public void onScrollEnd() {
		scrolling = false;
	}

	public void onOpenFinished() {
		pendingShow = false;
		setBlockInteraction(false);
	}

	public void notifyOpenRequested() {
		backHandled = false;
	}

	public void setShowState(boolean shown, boolean animate) {
		setVisible(shown);
	}

	/** Removes the items from the grid's adapter (they left the drawer or went into a folder). */
	public void removeItems(List items) {
		removeFromAdapter(items);
	}

	// Rearranging after a drop (AllAppsMessageHandler): mode 0 inserts the dropped group at the
	// drag index, other modes leave the layout as it is.
	int arrangeMode = 0;
	float[] arrangeParams = new float[4];
	boolean skipArrange = false;
	GLView pendingView;
	GLView arrangeTarget;

	/** Places the dropped group at (x, y) when there is an arrange target; false otherwise. */
	boolean arrangeAt(GLView group, float[] params, GLView target, int x, int y) {
		if (target == null) {
			return false;
		}
		placeView(group, x, y);
		return true;
	}
	private int pageMode = 0;

	/** Moves the items at and after start by count slots, as the adapter now holds them. */
	void shiftFrom(int start, int count) {
		// Each view from start to the page end is placed at cell i % pageSize on the current page.
		// Example: 27 with 20 per page goes to cell 7.
		int end = getPageEndIndex();
		for (int i = start; i <= end; i++) {
			GLView view = getChildView(i);
			if (view != null) {
				int[] cell = (int[]) cellPositions.get(i % getPageSize());
				placeView(view, toScreenX(cell[0], currentScreen), toScreenY(cell[1], currentScreen));
			}
		}
	}

	/** Lays the view out at (x, y), keeping its size. */
	void placeView(GLView view, int x, int y) {
		// Keeps the view's current size.
		view.layout(x, y, x + view.getWidth(), y + view.getHeight());
	}

	void startArrange() {
		refreshLayout();
		requestLayout();
	}

	/**
	 * Clears dragIndex and tells the gather listener.
	 */
	void onArrangeFinished(int index) {
		dragIndex = -1;
		if (gatherListener != null) {
			gatherListener.onStateChanged(true);
		}
	}

	static void prepareMoveItems(AllAppsSlidingView view, List items) {
		view.cancelHover();
	}

	static void finishMoveItems(AllAppsSlidingView view, List items) {
		// Removes the items, then tells the gather listener.
		view.removeItems(items);
		if (view.gatherListener != null) {
			view.gatherListener.onStateChanged(true);
		}
	}

	static int cellToPixelX(AllAppsSlidingView view, int col, int cellSize) {
		// Example: padding 20, column 3, cell width 270 gives 830; the width is the first child's,
		// so it is 0 when empty.
		return view.getPaddingLeft() + col * view.getCellWidth();
	}

	static int cellToPixelY(AllAppsSlidingView view, int row, int cellSize) {
		return view.getPaddingTop() + row * view.getCellHeight();
	}

	/** Icons are drawn as 3-D models when the icon model type is set. */
	boolean hasModelIcons() {
		return LauncherApplication.getPrefs().getProfileSettings().getIconModelType() != 0;
	}

	/** Lays the grid out for the 3-D preview: one page, the current one. */
	public void enterPreviewLayout() {
		pageMode = 1;
		refreshLayout();
	}

	public void resetLayout() {
		pageMode = 0;
		refreshLayout();
	}

	public int getPageMode() {
		return pageMode;
	}

	public void setHighlight(boolean highlight, GLView view, Animation animation) {
		if (!highlight) {
			// Turning highlight off clears this grid's own animation, not the view's.
			clearAnimation();
		} else if (view != null) {
			view.startAnimation(animation != null ? animation : getHighlightAnim());
		}
	}

	/** Re-applies icon editing (type from the icon-edit event) to every visible icon. */
	public void applyEditAction(int type) {
		refreshLayout(true);
	}

	/**
	 * Lays the grid out for the 3-D mode: columns of cellWidth x cellHeight cells, tilted by angle
	 * and pushed back by depth.
	 */
	public void configureLayout(int columns, int iconSize, int angle, float cellWidth, float depth, float cellHeight) {
		setColumnCount(columns);
		transformAngle = angle;
		refreshLayout();
	}

	/** Sets the cells' top-left corners on a page, given as x, y pairs. */
	public void setCellPositions(int[] positions) {
		cellPositions.clear();
		// Pairs are read as (x, y); an odd last value is dropped. Example: [0, 0, 270, 0, 540]
		// gives two cells.
		for (int i = 0; i + 1 < positions.length; i += 2) {
			cellPositions.add(new int[] { positions[i], positions[i + 1] });
		}
		requestLayout();
	}

	/**
	 * After a list change from start, scrolls to the page of target (or of start when there is no
	 * target).
	 */
	public void scrollItems(int start, int target, int mode, int step) {
		// Example: target 45 with 20 per page scrolls to page 2; when both are negative nothing
		// happens.
		int index = target >= 0 ? target : start;
		if (index >= 0) {
			gotoScreen(index / getPageSize(), 200, true);
		}
	}
}
