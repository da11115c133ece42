/*
 * Runs the app drawer in two modes: a flat grid, and a 3D scene with the preview pushed back on a
 * front plane and the app container tilted -60 degrees about the x axis behind it. In 3D mode,
 * dispatchDraw and the frontTransform/backTransform pair apply the same translations, so a ray
 * cast from the camera through a touch point lands where the user sees each plane. mapToSurface
 * uses that ray to pick the plane and writes pressedIndex, which dispatchTouchEvent and
 * mapDragPosition read straight after. Entering 3D mode needs both onShow and onSceneLoaded, in
 * either order, and finishTransition also needs onTransitionEnd2. Swipe gestures for opening the
 * drawer and toggling dock mode are read in onInterceptTouchEvent without consuming events.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.go.gl.animation.AlphaAnimation;
import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;
import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.animation.Transformation3D;
import com.go.gl.animation.Translate3DAnimation;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.scroller.FastVelocityTracker;
import com.go.gl.util.Ray1;
import com.go.gl.view.GLContentView;
import com.go.gl.view.GLView;
import com.go.gl.view.GLView.OnClickListener;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherActivity;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.animations.ShakeAnim;
import com.elrilia.nextlauncher.appdrawer.animation.AnimationStrategy;
import com.elrilia.nextlauncher.appdrawer.menu.AppdrawerMenuContainer;
import com.elrilia.nextlauncher.appdrawer.menu.FolderActionMenu;
import com.elrilia.nextlauncher.appdrawer.resolution.Resolution;
import com.elrilia.nextlauncher.appdrawer.resolution.ResolutionManager;
import com.elrilia.nextlauncher.drag.DragSource2;
import com.elrilia.nextlauncher.drag.DropTarget2;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.popupmenu.PopupMenuContainer;
import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.elrilia.nextlauncher.pref.screen.GesturePrefs;
import com.elrilia.nextlauncher.workspace.Workspace;
import com.elrilia.util.DensityUtil;
import com.elrilia.util.ToastHelper;

import java.security.InvalidParameterException;

public class NewAppdrawer3D extends Appdrawer implements AnimationListener,
		OnClickListener, OnFinishCallback, ViewStateListener {
	private String tag = "NewAppdrawer3D";
	/**
	 * Z distance of the front plane, set in onSizeChanged as viewHeight + shiftOffset; for h = 800
	 * it is 800 + 300 = 1100.
	 */
	private float depth;
	/**
	 * Depth of the tilted back plane, derived from pivotOffset in updateTransforms.
	 */
	float zOffset;
	float yOffset;
	private float viewHeight;
	private float viewWidth;
	/**
	 * Height within the grid about which the back plane turns, set by updateLayoutMetrics and read
	 * by updateTransforms and shiftAnimation.
	 */
	private int pivotOffset;
	/**
	 * Chooses the flat or the 3D path in dispatchDraw, dispatchTouchEvent, mapDragPosition and
	 * handleBack.
	 */
	private boolean in3DMode = false;
	private boolean isOpening = false;
	private boolean isHiding;

	Translate3DAnimation openAnimation;
	Translate3DAnimation slideUpAnimation;
	Translate3DAnimation moveDownAnimation;
	Translate3DAnimation shiftAnimation;
	private ScaleAnimation scaleAnimation;

	boolean swipeUpEnabled;
	boolean swipeDownEnabled;
	private FastVelocityTracker velocityTracker;
	/**
	 * Set once vertical travel reaches 15 dp in a gesture and cleared on ACTION_UP, so a fling
	 * without that much travel never counts as a swipe.
	 */
	boolean hasMoved;
	/**
	 * Child that accepted the ACTION_DOWN in 3D mode; it gets the rest of the gesture until UP,
	 * CANCEL or a touch that hits neither plane.
	 */
	private GLView capturedView;
	/**
	 * -1 for no hit, 0 for the front plane (preview), 1 for the back plane (allAppsView); every
	 * mapToSurface call overwrites it.
	 */
	private int pressedIndex = -1;
	/**
	 * Indexed by pressedIndex, so slot 0 must stay the front-plane view and slot 1 the back-plane
	 * view.
	 */
	private GLView[] childViews = new GLView[2];
	float cellHeight;
	float cellWidth;
	private float depthForScale;

	/**
	 * Static, so every instance shares the value written by the most recent onSizeChanged.
	 */
	public static int shiftOffset;

	/**
	 * Back plane: translation by (0, -yOffset, -zOffset) composed with a -60 degree x rotation.
	 */
	Transformation3D backTransform = new Transformation3D();
	/**
	 * Front plane: translation by (0, shiftOffset, -depth), the end point of openAnimation.
	 */
	Transformation3D frontTransform = new Transformation3D();
	Transformation3D rootTransform = new Transformation3D();

	/**
	 * Rendezvous flags: sceneReady and animationEnded gate enter3DModeInternal, and all three gate
	 * finishTransition.
	 */
	boolean transitionDone = false;
	boolean animationEnded = false;
	boolean sceneReady = false;
	private Animation fadeAnimation;
	private boolean locked;

	/**
	 * Four-float scratch buffer: it holds the camera position in mapToSurface and the vector being
	 * mapped in mapToScreen.
	 */
	final float[] cameraPos = new float[4];
	private float[] transformValues = new float[5];
	/**
	 * Returned by mapToSurface and getTouchPoint as the same array each time, so callers must copy
	 * it before the next mapping call.
	 */
	private float[] pointResult = new float[2];
	Ray1 localRay = new Ray1();
	Ray1 worldRay = new Ray1();
	float[] surfacePoint = new float[2];
	boolean gridNeedsRebuild = false;
	int columns;
	int rows;
	/**
	 * -1 means not yet loaded; openAppDrawer fills it from the current column count on first use.
	 */
	int iconSize = -1;
	/**
	 * Set by refresh so that the next startSlideDown rebuilds the close animations with the new
	 * sizes.
	 */
	private boolean dirty = false;

	float xVelocity;
	float yVelocity;
	/**
	 * Set in onFinishInflate to ten times the platform minimum fling velocity; a vertical fling
	 * must exceed it to count as a swipe.
	 */
	int flingVelocity;
	float density;
	float touchStartY;

	public NewAppdrawer3D(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewAppdrawer3D(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The childViews slots are filled here, before any touch arrives, because mapToSurface and
	 * dispatchTouchEvent index into them.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 保存两个layout
		childViews[0] = preview;
		childViews[1] = allAppsView;

		toWorkspaceButton.setOnClickListener(this);
		toPreviewButton.setOnClickListener(this);
		moreOptionsButton.setOnClickListener(this);
		preview.setCallback(this);
		buttonLayout.setOnFadeInListener(this);
		menuContainer = (AppdrawerMenuContainer) findViewById(R.id.appdrawer_menu_container);
		velocityTracker = new FastVelocityTracker();
		flingVelocity = ViewConfiguration.get(getContext())
				.getScaledMinimumFlingVelocity() * 10;
		// Needs the launcher activity's orientation, so the launcher activity must exist before
		// inflation finishes.
		updateGridSize();
	}

	private void updateGridSize() {
		int orientation = LauncherApplication.getInstance()
				.getLauncherActivity().getCurrentOrientation();
		boolean isTablet = DensityUtil.isTablet;
		// Orientation 2 (landscape) on a phone gets 2 columns and fewer rows than portrait.
		if (orientation == 2
				&& !DensityUtil.isTablet) {
			columns = 2;
		} else {
			columns = 3;
		}

		// Rows: tablet 4 in landscape and 5 otherwise; phone 3 in landscape and 4 otherwise. A
		// landscape phone grid is therefore 2x3.
		if(isTablet) {
			if (orientation == 2) {
				rows = 4;
			} else {
				rows = 5;
			}
		} else {
			if (orientation == 2) {
				rows = 3;
			} else {
				rows = 4;
			}
		}
	}

	/**
	 * Recomputes the grid size, reloads the layout and refreshes the preview and menus after a
	 * configuration change.
	 */
	public void refresh() {
		updateGridSize();
		allAppsView.reloadLayout();
		iconSize = ResolutionManager.getInstance().getCurrentCol(
				mContext);
		if (!preview.isVisible()) {
			allAppsView.reloadLayout();
		} else {
			allAppsView.getContentHeight();

			// If the preview is visible and idle, the view switches to select mode at once; if the
			// view is scrolling or touches are blocked, the switch is queued instead.
			if (!previewShown) {
				if (allAppsView.getState() == 0
						&& !touchBlocked) {
					allAppsView.switchSelectMode(columns, iconSize, 1, rows);
					allAppsView.resetGridMeasured();
					allAppsView.requestLayout();
				} else {
					// pendingOperations and pendingOperationTypes are kept in step; this entry
					// pairs a null payload with type 4.
					pendingOperations.add(null);
					pendingOperationTypes
							.add(Integer.valueOf(4));
				}
			}
		}
		dirty = true;
		preview.updatePreview();

		// Dropped so that the next close rebuilds them; together with dirty, this forces new
		// distances after a size change.
		slideUpAnimation = moveDownAnimation = shiftAnimation = null;
		if (menuContainer.isVisible()) {
			menuContainer.onMenuHidden();
		}
		if (LauncherApplication.getPrefs().getProfileSettings().getIndicatorStyle() == 0) {
			allAppsView.updateIndicatorPosition();
		}
		updateBackgroundBounds();
	}

	/**
	 * Builds openAnimation, a 600 ms move from the origin to (0, shiftOffset, -depth) that holds
	 * its end state, and scaleAnimation, a 200 ms grow from zero to full size with pivot values
	 * 0.5 and 0.5. enter3DModeInternal later plays scaleAnimation on bottomIndicator.
	 */
	private void createOpenAnimations() {
		openAnimation = null;
		scaleAnimation = null;
		openAnimation = new Translate3DAnimation(0f, 0f, 0f, shiftOffset, 0f,
				-depth);
		openAnimation.setDuration(600);
		openAnimation.setFillAfter(true);
		openAnimation.setAnimationListener(this);
		scaleAnimation = new ScaleAnimation(0, 1f, 0, 1f, 1, 0.5f, 1, 0.5f);
		scaleAnimation.setDuration(200);
		scaleAnimation.setFillAfter(false);
	}

	/**
	 * Creates 3D transform animations.
	 * 
	 * slideUpAnimation: translation animation to apply on the preview
	 * shiftAnimation: translation animation to apply on the app container
	 * moveDownAnimation: translation animation to apply on the preview
	 */
	private void createCloseAnimations() {
		slideUpAnimation = moveDownAnimation = shiftAnimation = null;
		slideUpAnimation = new Translate3DAnimation(0f, 0f, 0f, -shiftOffset,
				0f, depth);
		slideUpAnimation.setDuration(600);
		slideUpAnimation.setFillAfter(true);
		slideUpAnimation.setRepeatCount(0);
		slideUpAnimation.setAnimationListener(this);

		// mapToSurface also overwrites pressedIndex and pointResult here. cords[1] is the back- or
		// front-plane y under the screen's top-left corner; for a height of 800 and cords[1] =
		// 200, the preview moves down 600.
		float[] cords = mapToSurface(0, 0);
		moveDownAnimation = new Translate3DAnimation(0, 0, 0, getHeight()
				- cords[1], 0, 0);
		moveDownAnimation.setDuration(600);
		moveDownAnimation.setFillAfter(true);
		moveDownAnimation.setRepeatCount(0);
		moveDownAnimation.setAnimationListener(this);
		// Moves the container back by pivotOffset over 650 ms, 50 ms longer than the preview
		// animations.
		shiftAnimation = new Translate3DAnimation(0f, 0f, 0f, -pivotOffset,
				0f, 0f);
		shiftAnimation.setDuration(650);
		shiftAnimation.setFillAfter(true);
		shiftAnimation.setAnimationListener(this);
	}

	/**
	 * Derives cell sizes and pivotOffset, then rebuilds the plane transforms. Example:
	 * contentHeight 1000, paddingTop 40, bottom padding 60 and 4 rows give cellHeight 225; with 3
	 * columns, gridHeight is 225*3+40 = 715, and pivotOffset is 715+30 = 745.
	 */
	private void updateLayoutMetrics() {
		int padding = allAppsView.getBottomPaddingValue();
		// A bottom padding value of zero falls back to the view's own bottom padding.
		if (padding == 0) {
			padding = allAppsView.getPaddingBottom();
		}
		cellHeight = (float) (allAppsView.getContentHeight()
				- allAppsView.getPaddingTop() - padding) / rows;
		cellWidth = (float) (allAppsView.getWidth() - allAppsView.getPaddingLeft()
				- allAppsView.getPaddingRight()) / columns;
		int gridHeight = (int) (cellHeight * columns)
				+ allAppsView.getPaddingTop();
		pivotOffset = gridHeight + padding / 2;
		// Must run after pivotOffset is set, because zOffset and yOffset are derived from it.
		updateTransforms();
		frontTransform.clear();
		backTransform.clear();
		// These translations and the rotation below match the canvas calls in dispatchDraw; if
		// they drift apart, touches map onto the wrong spot.
		frontTransform.setTranslate(0, shiftOffset, -depth);
		backTransform.setTranslate(0, -yOffset, -zOffset);

		// The rotation is composed after the translation, the same order in which dispatchDraw
		// translates and then rotates.
		Transformation3D tf = new Transformation3D();
		tf.setRotateAxisAngle(-60, 1, 0, 0);
		backTransform.compose(tf);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// For h = 800, shiftOffset = 300.
		shiftOffset = (int) (h * 0.375f); // y offset to apply on the scene

		viewWidth = w;
		viewHeight = h;
		depth = viewHeight + shiftOffset;
		// Runs after viewHeight, shiftOffset and depth are set, because the transforms read all
		// three.
		updateLayoutMetrics();
		// Cleared so openAppDrawer rebuilds it with the new depth.
		openAnimation = null;
		depthForScale = getDepthForScale();
		// The preview gets the same negative depth as frontTransform.
		preview.setDepth(-depth);

		PreferenceDataManager pref = LauncherApplication.getPrefs();
		// apply docking prefs
		boolean docked = pref.getWidgetSettings().isAppDrawerDock();
		if (docked) {
			switchDockMode(docked, false, false);
		}

		GesturePrefs prefs = pref
				.getGestureSettings(6);
		GesturePrefs prefs2 = pref
				.getGestureSettings(7);

		// Each swipe is enabled only when its gesture action is 1.
		swipeUpEnabled = prefs.gestureAction == 1;
		swipeDownEnabled = prefs2.gestureAction == 1;

		// Scales the 15-unit move threshold in onInterceptTouchEvent to pixels.
		density = getResources().getDisplayMetrics().density;
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		// A blurred background, when present, takes priority over the plain drawable.
		if (blurredBackground != null) {
			blurredBackground.draw(canvas);
		} else if (backgroundDrawable != null) {
			backgroundDrawable.draw(canvas);
		}
		long drawingTime = getDrawingTime();
		if (!in3DMode) {
			super.dispatchDraw(canvas);
		} else {
			canvas.save();
			// The two translations net to (0, shiftOffset, -depth): x goes +w/2 then -w/2, y goes
			// -(h/2 - shiftOffset) then +h/2, and z goes -depth/2 twice. That equals
			// frontTransform.
			canvas.translate(viewWidth / 2, -(viewHeight / 2 - shiftOffset), -depth
					/ 2);
			canvas.translate(-viewWidth / 2, viewHeight / 2, -depth / 2);
			drawChild(canvas, preview, drawingTime);
			// The restore drops the preview offset before the container's translation and -60
			// degree rotation, which equal backTransform.
			canvas.restore();
			canvas.translate(0, -yOffset, -zOffset);
			canvas.rotateAxisAngle(-60, 1, 0, 0);
			drawChild(canvas, allAppContainer, drawingTime);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Metrics are recomputed only when layoutChanged is set, and the flag is cleared, so
		// ordinary layout passes skip the work.
		if (layoutChanged) {
			updateLayoutMetrics();
			layoutChanged = false;
		}
	}

	/**
	 * Returns the depth at which the root view projects at a scale of 1.21, or 0 when there is no
	 * root view yet.
	 */
	private float getDepthForScale() {
		GLContentView view = getGLRootView();
		float depth = 0;
		if (view != null) {
			depth = view.getDepthForProjectScale(1.21f);
		}

		return depth;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int scrollState = allAppsView.getState();
		boolean ret;
		// While any of these busy states holds, gesture tracking is skipped and the event goes
		// straight to the superclass.
		if (previewShown || touchBlocked
				|| menuContainer.isAnimating()
				|| scrollState != 0
				|| FolderActionMenu.getInstance().isBusy()
				|| allAppsView.isBlockInteraction()
				|| allAppsView.isSorting()
				|| allAppsView.isInGatherDrag()
				|| allAppsView.isScrolling()
				|| ((LauncherActivity) LauncherApplication
						.getInstance().getLauncherActivity())
						.isLayoutUpdating()) {
			ret = super.onInterceptTouchEvent(ev);
		} else {
			// Swipe tracking runs only in flat mode with at least one swipe enabled; every event
			// is fed to the tracker.
			if (!in3DMode && (swipeUpEnabled | swipeDownEnabled)) {
				velocityTracker.addMovement(ev);
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchStartY = ev.getY();
					break;

				case MotionEvent.ACTION_MOVE:
					if (Math.abs(ev.getY() - touchStartY) >= 15 * density) {
						hasMoved = true;
					}
					break;

				case MotionEvent.ACTION_CANCEL:
					break;

				case MotionEvent.ACTION_UP:
					// Units of 1000 give pixels per second.
					velocityTracker.computeCurrentVelocity(1000);
					xVelocity = velocityTracker.getXVelocity();
					yVelocity = velocityTracker.getYVelocity();
					// Angle of the fling from horizontal. A zero x velocity keeps 90 degrees. For
					// vx = 300 and vy = -3000, atan(10) is about 84.3 degrees, above 60, so it
					// counts as an upward swipe if 3000 exceeds flingVelocity.
					float angle = 90f;
					if (xVelocity != 0) {
						angle = (float) (Math.atan(Math.abs(yVelocity
								/ xVelocity))
								* 180 / Math.PI);
					}
					if (angle > 60) {
						if (yVelocity < 0 && yVelocity < -flingVelocity
								&& swipeUpEnabled && hasMoved) {
							onSwipeUp();
						} else if (yVelocity > 0
								&& yVelocity > flingVelocity
								&& swipeDownEnabled && hasMoved) {
							onSwipeDown();
						}
					}
					hasMoved = false;
					break;
				}
			}
			// The swipe check never intercepts: the result always comes from the superclass.
			ret = super.onInterceptTouchEvent(ev);
		}
		return ret;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returns true for these states, so the whole event is swallowed and children see nothing.
		if (previewShown || allAppsView.isInGatherDrag()
				|| allAppsView.getState() != 0) {
			return true;
		}
		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();

		boolean ret = true;
		if (!in3DMode) {
			// In flat mode, allAppsView gets fixed values, with depthForScale as the third entry
			// and an angle of 0, before the normal dispatch.
			transformValues[0] = 0f;
			transformValues[1] = 0f;
			transformValues[2] = depthForScale;
			transformValues[3] = 0f;
			transformValues[4] = 128f;
			allAppsView.setTransformValues(transformValues, 0);
			ret = super.dispatchTouchEvent(ev);
		} else {
			// Applies rootTransform to the preview before mapping the touch.
			preview.applyTransform(rootTransform);
			// Sets pressedIndex and returns surface coordinates; the branches below depend on
			// both.
			float[] points = mapToSurface(x, y);

			// The touch hit neither plane: the captured child gets a synthetic UP so it does not
			// stay pressed, and is then released.
			if (pressedIndex == -1) {
				if (capturedView != null) {
					ev.setAction(MotionEvent.ACTION_UP);
					capturedView.dispatchTouchEvent(ev);
					capturedView = null;
				}
			} else {
				boolean down = false;
				if (action == MotionEvent.ACTION_DOWN) {
					if (capturedView != null) {
						capturedView = null;
					}
					// In 3D mode, onInterceptTouchEvent skips swipe tracking and returns the
					// superclass result; only when that is false does the plane's child get the
					// DOWN.
					if(!onInterceptTouchEvent(ev)) {
						ev.setAction(MotionEvent.ACTION_DOWN);
						GLView capturedCandidate = childViews[pressedIndex];
						float x2 = points[0];
						float y2 = points[1];
						// On the back plane, allAppsView gets the same translation and -60 degree
						// angle as backTransform, so its own mapping agrees with this one.
						if (pressedIndex == 1) {
							transformValues[0] = 0f;
							transformValues[1] = -yOffset;
							transformValues[2] = -zOffset;
							transformValues[3] = 1f;
							allAppsView.setTransformValues(transformValues, -60);
						}
						// Saves touch point to drag manager.
						dragManager.setTouchPoint((int) x2, (int) y2);
						ev.setLocation(x2, y2);
						// A child that accepts the DOWN becomes captured, and the event ends here.
						if (capturedCandidate.dispatchTouchEvent(ev)) {
							capturedView = capturedCandidate;
							return true;
						}
						
					}
				}
				// UP and CANCEL are still forwarded to the captured child, then capture ends.
				if (action == MotionEvent.ACTION_UP
						|| action == MotionEvent.ACTION_CANCEL) {
					down = true;
				}
				GLView target = capturedView;
				if (target == null) {
					// With no captured child, the original screen coordinates are restored for
					// this view's own onTouchEvent.
					ev.setLocation(x, y);
					ret = onTouchEvent(ev);
				} else {
					if (down) {
						capturedView = null;
					}
					ev.setLocation(points[0], points[1]);
					ret = target.dispatchTouchEvent(ev);
				}
			}
		}

		return ret;
	}

	/**
	 * Handles a back request. In flat mode, it dismisses the options menu, else lets allAppsView
	 * handle back, else sends command 1. In 3D mode, when allAppsView does not consume it, the
	 * preview slides closed. It returns true even when blocked or restarting.
	 */
	public boolean removeHiddenItems() {
		if (!LauncherActivity.isRestarting && !touchBlocked && !previewShown) {
			if (!in3DMode) {
				if (!menuContainer.dismiss() && !allAppsView.handleBack(true, true)) {
					((LauncherHost) activityRef.get()).handleCommand(
							1, true, true);
				}
			} else if (!allAppsView.handleBack(true, true)) {
				preview.prepareClose();
				startSlideDown();
			}
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(GLView v) {
		int state = allAppsView.getState();
		// Clicks are ignored unless the view is idle and not blocking interaction.
		if (state == 0
				&& allAppsView.isBlockInteraction() != true) {
			if (v == toWorkspaceButton) {
				allAppsView.handleBack(true, false);
				((LauncherHost) activityRef.get()).handleCommand(
						1, true, true);
			} else if (v == toPreviewButton) {
				if (!allAppsView.isScrolling()) {
					openAppDrawer();
				}
			} else if (v == moreOptionsButton) {
				int[] location = new int[2];
				moreOptionsButton.getLocationInWindow(location);
				// The options menu is anchored at the button's centre in window coordinates.
				location[0] = location[0] + moreOptionsButton.getWidth() / 2;
				location[1] = location[1] + moreOptionsButton.getHeight() / 2;
				menuContainer.showAt(true, location);
			}
		}
	}

	/**
	 * Refuses with haptic feedback and a tip when the screen is locked. Otherwise it leaves edit
	 * mode and, if the view is idle and the preview hidden, shows the preview and switches
	 * allAppsView to its preview layout.
	 */
	private void openAppDrawer() {
		boolean locked = LauncherApplication.getPrefs().getDrawerSettings().isScreenLocked();
		if (locked) {
			performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
					HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
			ToastHelper.showTip(R.string.screen_locked);
		} else {
			if (iconSize == -1) {
				iconSize = ResolutionManager.getInstance().getCurrentCol(
						mContext);
			}
			if (allAppsView.isEditing()) {
				exitEditMode();
			}

			if (allAppsView.getState() == 0) {
				if (openAnimation == null) {
					createOpenAnimations();
				}
				if (!previewShown) {
					preview.setVisibility(VISIBLE);

					setPreviewShown(true);
					// The open listener is queued on allAppsView before the preview layout is
					// entered and a new layout is requested.
					allAppsView
							.runAfterLayout(new AppDrawerOpenListener(this));
					allAppsView.enterPreviewLayout();
					allAppsView.requestLayout();
				}
			}
			// Called whenever the screen is not locked, even when the view was busy or the preview
			// was already shown.
			allAppsView.notifyOpenRequested();
		}
	}

	private void startSlideDown() {
		// Rebuilds when any close animation is missing or the layout was refreshed since they were
		// built.
		if (slideUpAnimation == null || shiftAnimation == null
				|| moveDownAnimation == null || dirty) {
			createCloseAnimations();
			dirty = false;
		}
		setPreviewShown(true);
		// Setting isHiding makes onHide skip its own close animations, so they are not started
		// twice.
		isHiding = true;
		preview.startAnimation(moveDownAnimation);
		allAppContainer.startAnimation(shiftAnimation);
		preview.setState(4);

	}

	/**
	 * Starts the opening sequence: it marks the preview as opening (state 3), shrinks the
	 * workspace over 1000 ms and puts it in mode 1, and plays the drawer's background animation.
	 * isOpening is read later in finishTransition.
	 */
	public void refreshIconImages() {
		if (slideUpAnimation == null || shiftAnimation == null) {
			createCloseAnimations();
		}
		setPreviewShown(true);
		isOpening = true;
		isHiding = false;
		if ((allAppsView.isSorting())) {
			allAppsView.setSorting(false);
		}
		preview.setState(3);

		Workspace workspace = (Workspace) ((LauncherHost) activityRef.get())
				.getScreenView(1);
		Animation workspaceShrink = AnimationStrategy
				.createWorkspaceAnimation(false, workspace);
		workspaceShrink.setDuration(1000);
		workspace.startAnimation(workspaceShrink);
		workspace.setMode(1);

		Animation openBackground = AnimationStrategy
				.createAppdrawerAnimation(true, this);
		startAnimation(openBackground);
	}

	/**
	 * In 3D mode, succeeds only when the drag source is the child on the plane under the point,
	 * writing surface coordinates. In flat mode only allAppsView is accepted, and the coordinates
	 * pass through unchanged.
	 */
	public boolean mapDragPosition(DragSource2 source, float x, float y,
			PointF out) {
		float[] points = null;
		if (in3DMode) {
			points = mapToSurface(x, y);
			if (pressedIndex == -1 || source != childViews[pressedIndex]) {
				return false;
			}
			
			out.x = points[0];
			out.y = points[1];
		} else if (source == childViews[1]) {
			out.x = x;
			out.y = y;
		} else {
			return false;
		}

		return true;
	}

	/**
	 * Casts a ray from the camera through (x, -y, 0), with y negated because world y points up,
	 * into each plane's local space. The front plane counts as hit for 0 < y < surfaceHeight, with
	 * no x check. Only points beyond surfaceHeight go on to test the back plane, with both bounds.
	 * Values are truncated to int.
	 */
	private float[] mapToSurface(float x, float y) {
		float coords[] = pointResult;
		int curDragState = -1;
		int cX = 0;
		int cY = 0;
		GLContentView view = getGLRootView();
		if (view != null) {
			float[] cameraPosition = cameraPos;
			view.getCameraWorldPosition(cameraPosition);
			Ray1 ray = worldRay;
			ray.setOrigin(cameraPosition[0], cameraPosition[1],
					cameraPosition[2]);
			ray.setEndPoint(x, -y, 0f);
			/*
			 * Check the front side first.
			 */
			ray.transformToLocal(frontTransform, localRay);
			float[] res = surfacePoint;
			localRay.getPointInSurface(res);
			cX = (int) res[0];
			cY = -(int) res[1];
			// A y exactly at 0 or at surfaceHeight matches neither branch, so pressedIndex becomes
			// -1.
			if (cY > 0.0f && cY < preview.getSurfaceHeight()) {
				curDragState = 0;

			} else if (cY > preview.getSurfaceHeight()) {
				/*
				 * Check the back side.
				 */
				ray.transformToLocal(backTransform, localRay);
				localRay.getPointInSurface(res);
				cX = (int) res[0];
				cY = -(int) res[1];
				if (cX > 0.0f && cX < preview.getSurfaceWidth() && cY > 0.0f
						&& cY < preview.getSurfaceHeight()) {
					curDragState = 1;
				}
			}
		}

		// On a miss, the coordinates from the last plane tested are still written. With no root
		// view, they stay (0, 0).
		pressedIndex = curDragState;
		coords[0] = cX;
		coords[1] = cY;

		return pointResult;
	}

	/**
	 * Maps a point on plane index (0 front, 1 back) to reference-plane screen coordinates in out.
	 * An index of -1 leaves out untouched. The scratch buffer cameraPos is overwritten, and with
	 * no root view out is unchanged.
	 */
	public void mapToScreen(float localX, float localY, int index, float[] out) {
		// Rejects arrays with fewer than three entries.
		if (out.length < 3) {
			throw new InvalidParameterException(
					"wincords length should be greater than 3");
		}

		Transformation3D tf = null;
		switch (index) {
		case -1:
			return;

		case 0:
			tf = frontTransform;
			break;

		case 1:
			tf = backTransform;
			break;
		}

		float[] temp = cameraPos;
		temp[0] = localX;
		temp[1] = -localY;
		temp[2] = 0;

		tf.mapVector(temp, 0, temp, 0, 1);
		GLContentView view = getGLRootView();
		if (view != null) {
			view.projectFromWorldToReferencePlane(temp[0], temp[1], temp[2], out);
			// Y is negated back to screen orientation, undoing the flip applied before mapping.
			out[1] = -out[1];
		}
	}

	/**
	 * Checks whether touch point is on the front side, and maps the point to
	 * it; on failure, its elements contain -1.
	 * 
	 * @param x
	 *            screen x
	 * @param y
	 *            screen y
	 * @return mapped x and y, or -1, -1 if point is out of range.
	 */
	public float[] getTouchPoint(float x, float y) {
		// Also sets pressedIndex; a hit on the back plane is reported as -1, -1 as well.
		float[] ret = mapToSurface(x, y);
		if (pressedIndex != 0) {
			ret[0] = -1;
			ret[1] = -1;
		}
		return ret;
	}

	/**
	 * Resets state when exiting 3D mode.
	 */
	private void resetState(boolean reset3dDrawingState) {
		// Reset the number of rows and columns to current configuration for
		// preview
		int currRows = ResolutionManager.getInstance().getCurrentRow(mContext);
		int currCols = ResolutionManager.getInstance().getCurrentCol(mContext);
		allAppsView.resetGridMeasured();
		allAppsView.switchSelectMode(currRows, currCols, 0, rows);

		// For first visible position 37 on a 4x5 grid, the page is 37 / 20 = 1.
		int currentPage = allAppsView.getFirstVisiblePosition() / (currRows * currCols);
		int pageSize = allAppsView.getPageCount();
		setCurrentPage(currentPage);
		allAppsView.setHighlight(false, null, null);
		// The page indicator is shown only for more than one page in page mode 0.
		if (pageSize > 1 && allAppsView.getPageMode() == 0) {
			pageIndicator.setVisibility(VISIBLE);
		}
		if (!buttonLayout.isVisible() && reset3dDrawingState && !dockMode) {
			buttonLayout.setVisibility(VISIBLE);
		}
		bottomIndicator.setVisibility(GONE);

		preview.setVisibility(GONE);
		preview.setResetting(true);
		preview.resetPosition();
		gridNeedsRebuild = false;
		in3DMode = sceneReady = animationEnded = false;
		transitionDone = false;
		
		// Drops go back to allAppsView once 3D mode ends.
		dragManager.setDropTarget((DropTarget2) allAppsView);
	}

	public void onThemeChanged() {
		Resolution resolution = ResolutionManager.getInstance().getResolution(
				DensityUtil.screenWidth, DensityUtil.screenHeight);
		// These locals shadow the rows and columns fields, which stay unchanged.
		int rows = resolution.appCurrentRow;
		int columns = resolution.appCurrentCol;
		// The grid is reset only in flat mode, but both animation sets are rebuilt in any mode.
		if (!in3DMode) {
			allAppsView.resetLayout();
			allAppsView.setRowCount(rows);
			allAppsView.setColumnCount(columns);
			iconSize = columns;
			allAppsView.requestLayout();
			pageIndicator.setCount(allAppsView.getPageCount());
			pageIndicator.setCurrentIndex(0);
		}
		createOpenAnimations();
		createCloseAnimations();
		allAppsView.onThemeChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onShow() {
		// One half of the rendezvous with onSceneLoaded; whichever call comes second enters 3D
		// mode.
		animationEnded = true;
		if (sceneReady && animationEnded) {
			enter3DModeInternal();
		}
	}

	@Override
	public void onHide() {
		// Skipped while startSlideDown's close is running, so the preview animation is not
		// replaced.
		if (!isHiding) {
			if (slideUpAnimation == null || shiftAnimation == null) {
				createCloseAnimations();
			}
			preview.startAnimation(slideUpAnimation);
			allAppContainer.startAnimation(shiftAnimation);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onFinish() {
		setPreviewShown(false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// Posted to the message queue rather than acted on inside the animation callback.
		post(new AnimationFlagRunnable(this, animation));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	public void toggleMenu() {
		// Toggles the options menu only in flat, idle, unlocked mode, anchored at the button
		// centre.
		if (!in3DMode && !previewShown && !touchBlocked
				&& allAppsView.getState() == 0 && !locked) {
			int[] location = new int[2];
			moreOptionsButton.getLocationInWindow(location);
			location[0] = location[0] + moreOptionsButton.getWidth() / 2;
			location[1] = location[1] + moreOptionsButton.getHeight() / 2;
			menuContainer.showAt(!menuContainer.isVisible(), location);
		}
	}

	public void setItemSpan(int row, int col) {
		allAppsView.setRowCount(row);
		allAppsView.setColumnCount(col);
	}

	public void updateIconsState(boolean visible) {
		allAppsView.setIconsVisible(visible);
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	// translation of the grid tilted by 60 degrees
	private void updateTransforms() {
		// Places the pivot row of the -60 degree tilt. For pivotOffset 745 and viewHeight 800:
		// zOffset = sin(60)*745 ≈ 645.2, and yOffset = 800 - cos(60)*745 = 427.5.
		zOffset = FloatMath.sin((float) Math.PI / 3) * pivotOffset;
		yOffset = viewHeight - FloatMath.cos((float) Math.PI / 3) * pivotOffset;
		// rootTransform holds the same translation without the rotation.
		rootTransform.setTranslate(0, -yOffset, -zOffset);
	}

	public void onSceneLoaded() {
		// Other half of the rendezvous with onShow.
		sceneReady = true;
		if (sceneReady && animationEnded) {
			enter3DModeInternal();
		}
	}

	public boolean handleBack(boolean animate) {
		// The event is dispatched before any check, so it fires even when back is not handled.
		LauncherApplication.dispatchEventWithArgs(
				20, this, 1, 0, null);
		if (LauncherActivity.isRestarting) {
			return false;
		}
		int scrollState = allAppsView.getState();
		// Back is handled only when idle; scroll state 2 is accepted here, unlike touch
		// interception, which needs state 0. Returning false leaves back to the caller.
		if (!previewShown && !touchBlocked && !menuContainer.isAnimating()
				&& (scrollState == 0
						|| scrollState == 2)
				&& !FolderActionMenu.getInstance().isBusy()
				&& allAppsView.isBlockInteraction() != true
				&& allAppsView.isSorting() != true
				&& !((LauncherActivity) LauncherApplication
						.getInstance().getLauncherActivity())
						.isLayoutUpdating()) {
			PopupMenuContainer menu = ((LauncherHost) activityRef.get())
					.getPopupMenuContainer();
			// The popup menu comes first: back is consumed even when the menu cannot be hidden.
			if (menu.isShowing()) {
				if (menu.isHideable()) {
					menu.close(animate);
					setHasPixelOverlayed(false);
					startAnimation(getFadeAnimation(new AppDrawerAnimListener(
							this)));
				}
				return true;
			} else if (menuContainer.isVisible()) {
				setHasPixelOverlayed(false);
				startAnimation(getFadeAnimation(new AnimationHideListener(this)));
				allAppsView.setBackHandled(true);
				return true;
			} else if (in3DMode) {
				// Animated back closes the preview through its own animation; otherwise the state
				// is reset at once and command 1 runs without animation.
				if (animate) {
					preview.prepareClose();
					preview.close();
					allAppsView.setBackHandled(true);
				} else {
					resetState(true);
					((LauncherHost) activityRef.get())
							.handleCommand(1, false,
									false);
					allAppsView.setBackHandled(true);
				}
				return true;
			} else {
				exitEditMode();
				if (animate) {
					((LauncherHost) activityRef.get()).handleCommand(
							1, true, true);
				} else {
					((LauncherHost) activityRef.get()).handleCommand(
							1, false, false);
				}
				allAppsView.setBackHandled(true);
				return true;
			}

		}
		return false;
	}

	public void onHomePressed(boolean animate) {
		exitEditMode();
		((LauncherHost) activityRef.get()).handleCommand(
				1, animate, false);
		buttonLayout.clearAnimation();
	}

	/**
	 * Gets animation for fading.
	 * 
	 * @param listener
	 *            animation listener, it will be set as animation listener
	 * @return the fade animation
	 */
	public Animation getFadeAnimation(AnimationListener listener) {
		// One fade instance is shared: each call replaces the listener, so only the last caller's
		// listener is notified.
		if (fadeAnimation == null) {
			fadeAnimation = new AlphaAnimation(1f, 0f);
			fadeAnimation.setDuration(500);
			fadeAnimation.setFillAfter(false);
		}
		fadeAnimation.setAnimationListener(listener);
		return fadeAnimation;
	}

	/**
	 * Finishes only when all three flags are set, and returns whether it did.
	 */
	public boolean onTransitionEnd2() {
		transitionDone = true;
		if (sceneReady && animationEnded && transitionDone) {
			finishTransition();
			return true;
		}
		return false;
	}

	final void finishTransition() {
		if (preview.getAnimation() != null) {
			preview.clearAnimation();
		}

		if (allAppContainer.getAnimation() != null) {
			allAppContainer.clearAnimation();
		}
		// Opening case: the drawer's open finishes, the button bar returns unless docked, the
		// event is dispatched, command 1 runs, and the preview is hidden.
		if (isOpening) {
			isOpening = false;
			preview.setOpening(isOpening);
			allAppsView.onOpenFinished();
			if (!dockMode) {
				buttonLayout.setVisibility(VISIBLE);
			}
			LauncherApplication.dispatchEventWithArgs(
					1, this,
					1123, 0, null);
			((LauncherHost) activityRef.get()).handleCommand(
					1, false, null);
			preview.setVisibility(GONE);
		} else {
			// Otherwise the grid and buttons are hidden and touches blocked until ShowViewRunnable
			// runs after a frame is rendered.
			allAppsView.setVisibility(INVISIBLE);
			if (!dockMode) {
				buttonLayout.setVisibility(INVISIBLE);
			}
			setTouchBlocked(true);
			postOnFrameRendered(new ShowViewRunnable(this));
			allAppsView.setPendingShow(true);
		}

		// resetState(false) leaves the button bar as the branch above set it.
		resetState(false);
		preview.setResetting(false);
		previewShown = false;
	}

	private void enter3DModeInternal() {
		if (preview.getAnimation() != null) {
			preview.clearAnimation();
		}

		in3DMode = true; // Mark as in 3D mode
		// Both rendezvous flags are cleared, so the next entry again needs onShow and
		// onSceneLoaded.
		sceneReady = false;
		animationEnded = false;

		setPreviewShown(false);
		allAppsView.switchSelectMode(columns, iconSize,
				1, rows);
		bottomIndicator.setVisibility(VISIBLE);
		// scaleAnimation comes from createOpenAnimations, which openAppDrawer runs when
		// openAnimation is null.
		bottomIndicator.startAnimation(scaleAnimation);
		allAppsView.setScrollBarVisible(false);
	}

	public void onSwipeUp() {
		setPreviewShown(true);
		// Toggles dock mode with animation.
		switchDockMode(!dockMode, true, true);
	}

	public void onSwipeDown() {
		if (!allAppsView.isBlockInteraction()) {
			openAppDrawer();
		}
	}

	public void setUpGestureEnabled(boolean swipeUpEnabled) {
		this.swipeUpEnabled = swipeUpEnabled;
	}

	public void setDownGestureEnabled(boolean swipeDownEnabled) {
		this.swipeDownEnabled = swipeDownEnabled;
	}
	
	public void applyIconEdit(int type) {
		allAppsView.applyEditAction(type);
	}
	
	public boolean isOpenable() {
		// Openable only with no preview, no options menu, no touch block and an idle view.
		return !previewShown && !menuContainer.isVisible() && !touchBlocked &&
				allAppsView.getState() == 0;
	}
	
	public void scrollToPosition(int position) {
		int count = allAppsView.getAdapter().getCount();
		// Positions outside the adapter's range return without effect.
		if (position < 0 || position >= count) {
			return;
		}
		
		GLView v = allAppsView.getChildViewAt(position);
		
		// The item's view gets a 300 ms shake inside a set that does not fill before.
		AnimationSet anims = new AnimationSet(false);
		Animation anim = new ShakeAnim(35, -30); 
		anim.setDuration(300);
		anims.setInterpolator(InterpolatorFactory.getInterpolator(3, 2));
		anims.setFillBefore(false);
		anims.addAnimation(anim);
		v.startAnimation(anims);
	}
	
	public boolean isAnimating2() {
		// Reports previewShown.
		return previewShown;
	}
	
	public void reset() {
		allAppsView.reloadLayout();
	}

	/**
	 * The icons' fly-away exit has ended: the drawer is closed.
	 */
	public void onExitAnimationEnd() {
		((LauncherHost) activityRef.get()).handleCommand(1, false, Boolean.valueOf(false));
	}

	public boolean isOptionsShown() {
		return menuContainer.isVisible();
	}

	public boolean isClosing() {
		return isHiding;
	}

	/**
	 * Touches are blocked while the sorted list is loading.
	 */
	public void setSortLoading(boolean loading) {
		setTouchBlocked(loading);
	}

	public void setContentVisible(boolean visible) {
		allAppContainer.setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	private boolean scrollActive = false;
	private boolean buttonLayoutAnimating = false;
	private boolean selectMode = false;
	private boolean menuShowing = false;
	private java.util.ArrayList asyncLoadKeys;
	private int dragTipCount = 0;

	public void onScrollStarted() {
		scrollActive = true;
	}

	public void onScrollFinished() {
		scrollActive = false;
	}

	/** Shows the "drag to desk" tip, at most three times. */
	public void showDragTip(boolean show) {
		// The count lives in this object only, so it restarts from zero when the view is
		// recreated.
		if (show && dragTipCount < 3) {
			dragTipCount++;
			ToastHelper.showTip(R.string.tips_drag_to_desk);
		}
	}

	public void onFolderClosed() {
		// Lifts the touch block set while a folder was open.
		setTouchBlocked(false);
	}

	public void setButtonLayoutAnimating(boolean animating) {
		buttonLayoutAnimating = animating;
	}

	public boolean isVerticalSlide() {
		return allAppsView.isVerticalSlide();
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		// Select mode also blocks touches on this view, so its gestures and back handling stay off
		// until it ends.
		setTouchBlocked(selectMode);
	}

	public void setMenuShowing(boolean showing) {
		menuShowing = showing;
	}

	public void onSelectMenuDismissed() {
		// Clears both flags, which also lifts the touch block.
		setSelectMode(false);
		setMenuShowing(false);
	}

	/** Keys (component names) of the items whose views the select menu loads in the background. */
	public void setAsyncLoadKeys(java.util.ArrayList keys) {
		asyncLoadKeys = keys;
	}
}
