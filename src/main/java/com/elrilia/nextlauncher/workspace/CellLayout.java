/*
 * Lays out and draws the items of one launcher workspace screen on a GL canvas and runs their drag
 * and physics effects. Measuring and layout turn cell placements into pixels, restore or remap
 * positions saved in the other orientation, convert Y in full-screen mode, keep items inside the
 * workspace area and, when auto alignment is on, snap icons to cell centres. Drawing goes in this
 * order: background fades, optional grid points, fading drop-hover cells, children (tilted by
 * their Box2D joint bodies while physics is active), then the alignment highlight lines. During a
 * drag, findNearestSlot snaps the pointer to the centres of nearby items and feeds setHighlight,
 * while setDropTarget drives the hover fades. Joints live in jointMap, created in addView and
 * destroyed in removeView or cleanup; the fade flags and times, the grid mode and the grid and
 * hover drawables are static and shared by every instance.
 */
package com.elrilia.nextlauncher.workspace;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.go.gl.animation.Transformation3D;
import com.go.gl.animation.ValueAnimation;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;
import com.go.gl.graphics.NinePatchGLDrawable;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.go.gowidget.core.IGoWidget3D;
import com.elrilia.component.LayoutListener;
import com.elrilia.data.ItemInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.framework.ScreenStore;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.LauncherAppWidgetInfo;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.multiselect.MultiGatherView;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.theme.bean.ScreenThemeBean;
import com.elrilia.nextlauncher.theme.mix.ThemeMixController;
import com.elrilia.util.DensityUtil;
import com.elrilia.util.GeometryUtil;
import com.elrilia.util.ToastHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CellLayout extends GLViewGroup {

	/**
	 * Gates both background fades in drawBackgroundFade and drawEdgeFade; static, so it applies to
	 * every screen at once.
	 */
	public static boolean layoutVisible = false;
	/**
	 * Time in System.currentTimeMillis terms from which the background fades in over 200 ms.
	 */
	public static long backgroundFadeStart;
	public static boolean backgroundFadeIn = false;
	public static boolean pendingRelayout = false;
	/**
	 * Time from which the edge fade runs its 400 ms fade-out.
	 */
	public static long edgeFadeStart;
	public static boolean edgeFadeOut = false;
	/**
	 * dispatchDraw skips drawBackgroundFade while this equals 35.
	 */
	public static int drawMode;

	/**
	 * Builds and destroys joints; while null, addView gives icons and folders no joint and cleanup
	 * only clears the map.
	 */
	private Box2DWorld jointFactory;
	/**
	 * Passed to every joint that addView creates.
	 */
	private int physicsMode;

	/**
	 * The children that findNearestSlot has shown expanded because the snap point follows them;
	 * each is collapsed again when the match moves or the highlight is cleared.
	 */
	private GLView verticalTargetView;
	private GLView horizontalTargetView;

	/**
	 * Orientation read from WorkspaceRemapper for each child during measure and layout, compared
	 * with the orientation an item was saved in.
	 */
	private int lastScreenIndex;

	static int scratchLeft = 0;
	static int scratchTop = 0;
	static int scratchRight = 0;
	static int scratchBottom = 0;

	/**
	 * Shared by all instances: loaded by ensureDrawables or loadDrawables and cleared by
	 * releaseDrawables.
	 */
	private static GLDrawable gridPointDrawable;
	private static GLDrawable hoverDrawable;

	// distance from the drag point at which grid points become fully transparent
	private static final int maxDropDistance = DensityUtil.dipToPixel(320f);
	/**
	 * Static switch for drawDropAnimations; without it neither the fading cells nor the hover cell
	 * are drawn.
	 */
	public static boolean showDropAnimation = false;
	/**
	 * 1 turns the grid off; 2 fades each point by its distance from dragPoint; 0 draws every point
	 * at the canvas alpha.
	 */
	private static int gridMode = 1;
	public static boolean sDirty = false;

	/**
	 * Scratch objects reused for every child in onLayout so no layout pass allocates; being
	 * static, they are shared by all instances.
	 */
	private static final Point tmpPoint = new Point();
	private static final Transformation3D tmpTransform = new Transformation3D();
	private static final int[] tmpLocation = new int[2];
	/**
	 * setWidgetDrawingCache brings the drawing cache of each IGoWidget3D child in line with this
	 * flag on every draw.
	 */
	public static boolean widgetDrawingCacheEnabled = false;

	/**
	 * Offsets added to every position that LayoutParams.setup computes.
	 */
	private int cellOffsetX;
	private int cellOffsetY;

	/**
	 * Half the width and height passed to setDropTarget; subtracted so the hover drawable is
	 * centred on the hover point.
	 */
	private int dropOffsetX;
	private int dropOffsetY;
	/**
	 * Pointer position used by drawGrid in grid mode 2; set by setDragPoint, which also requests a
	 * redraw.
	 */
	private int[] dragPoint;

	/**
	 * Set by setDragging and cleared by resetDragState.
	 */
	protected boolean isDragging = false;
	private boolean dragActive = false;

	private final int[] tmpIntArray = new int[2];

	/**
	 * Reused by onInterceptTouchEvent for each child's hit test.
	 */
	Rect hitRect = new Rect();
	/**
	 * Maps cells the hover has left to their fade-out animations. Keys are int[] arrays, which
	 * compare by identity, so setDropTarget finds a cell by scanning its values rather than by
	 * lookup.
	 */
	private ConcurrentHashMap dropAnimations = new ConcurrentHashMap();

	/**
	 * Each child that has a physics joint, mapped to that joint; set to null by cleanup.
	 */
	HashMap jointMap = new HashMap();

	private WorkspaceMetrics layoutConfig;

	/**
	 * Point of the cell being hovered during a drop, as {x, y}; null when nothing is hovered.
	 */
	private int[] hoverCell = null;

	/**
	 * Alpha of the hover cell, animated from its start value to 255 by setDropTarget.
	 */
	private ValueAnimation hoverAnimation = new ValueAnimation(0f);

	private boolean dragEnabled = true;

	// 混合主题模式下点中非图标或文件夹时已给出提示，此后不处理触摸事件
	private boolean mixThemeExitRequested = false;

	public boolean isDragEnabled() {
		return dragEnabled;
	}

	public void setDragEnabled(boolean dragEnabled) {
		this.dragEnabled = dragEnabled;
	}

	/**
	 * Leaves layoutConfig, the nine-patch drawables, the highlight rectangles and the background
	 * unset; measuring, drawing and setHighlight use them.
	 */
	public CellLayout(Context context) {
		super(context);
	}

	/**
	 * Only this constructor loads the metrics, the drawables and the highlight state that
	 * measuring, drawing and highlighting depend on.
	 */
	public CellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutConfig = WorkspaceMetrics.getInstance(context);
		tmpRect = new Rect();
		alignHorizontalDrawable = new NinePatchGLDrawable(
				(NinePatchDrawable) getResources().getDrawable(
						R.drawable.workspace_alignh));
		alignVerticalDrawable = new NinePatchGLDrawable(
				(NinePatchDrawable) getResources().getDrawable(
						R.drawable.workspace_alignv));
		unalignHorizontalDrawable = new NinePatchGLDrawable(
				(NinePatchDrawable) getResources().getDrawable(
						R.drawable.workspace_unalignh));
		unalignVerticalDrawable = new NinePatchGLDrawable(
				(NinePatchDrawable) getResources().getDrawable(
						R.drawable.workspace_unalignv));
		// Two instances of the same image are needed because each segment is drawn with its own
		// bounds in the same frame.
		highlightHorizontalA = new NinePatchGLDrawable(
				(NinePatchDrawable) getResources().getDrawable(
						R.drawable.workspace_aligh_lighth));
		highlightHorizontalB = new NinePatchGLDrawable(
				(NinePatchDrawable) getResources().getDrawable(
						R.drawable.workspace_aligh_lighth));
		highlightVerticalA = new NinePatchGLDrawable(
				(NinePatchDrawable) getResources().getDrawable(
						R.drawable.workspace_aligh_lightv));
		highlightVerticalB = new NinePatchGLDrawable(
				(NinePatchDrawable) getResources().getDrawable(
						R.drawable.workspace_aligh_lightv));
		// Loads the shared grid and hover drawables only when one of them is still missing.
		ensureDrawables(context);
		highlightPosition = new int[] { -1, -1 };
		highlightShown = new boolean[] { false, false };
		highlightHorizontalBounds = new Rect();
		highlightVerticalBounds = new Rect();
		highlightLeftSegment = new Rect();
		highlightRightSegment = new Rect();
		highlightTopSegment = new Rect();
		highlightBottomSegment = new Rect();
		highlightActive = false;

		// Distance within which findNearestSlot snaps the pointer to another item's centre line.
		touchSlop = getTouchSlop();
		drawHighlightsLast = false;

		backgroundDrawable = ThemeManager.getInstance().screenTheme.getScreenScrollBg()
				.getGLDrawable();
		// The background reaches 2 dp above and 8 dp below the workspace rectangle, at its full
		// width.
		int top = DensityUtil.dipToPixel(2f);
		int bottom = DensityUtil.dipToPixel(8f);
		Rect rect = WorkspaceMetrics.getInstance(context).workspaceRect;
		backgroundDrawable.setBounds(0, -top, rect.width(), rect.height()
				+ bottom);
	}

	public CellLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 按当前工作区区域更新背景的边界
	 */
	public void updateGridBounds() {
		int top = DensityUtil.dipToPixel(2f);
		int bottom = DensityUtil.dipToPixel(8f);
		// Same bounds as the constructor sets, recomputed from the current workspace rectangle.
		Rect rect = WorkspaceMetrics.getInstance(mContext).workspaceRect;
		backgroundDrawable.setBounds(0, -top, rect.width(), rect.height()
				+ bottom);
	}

	/**
	 * 从当前屏幕主题重新加载背景，保持原有边界
	 */
	public void reloadBackground() {
		// The old bounds are read before the drawable is replaced so the new one keeps them.
		Rect bound = backgroundDrawable.getBounds();
		if (backgroundDrawable != null) {
			backgroundDrawable.clear();
		}

		backgroundDrawable = ThemeManager.getInstance().screenTheme.getScreenScrollBg()
				.getGLDrawable();
		backgroundDrawable.setBounds(bound);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The on-screen location is taken once per pass; only its Y is used, to anchor each
		// child's drawing cache.
		final int count = getChildCount();
		int[] location = tmpLocation;
		getLocationOnScreen(location);
		// The auto alignment setting is read once and applies to every child in this pass.
		boolean isAutoCenter = LauncherApplication.getPrefs().getScreenSettings()
				.isIconAutoAlignment();
		for (int i = 0; i < count; i++) {
			GLView child = getChildAt(i);

			ViewGroup.LayoutParams p = child.getLayoutParams();

			// Children without this class's LayoutParams fill the whole layout.
			if (p instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) p;
				// only adjust on new LayoutParams
				if (lp.needsSetup) {
					// Icons, folders and multi-gather views get an icon-sized box centred in one
					// cell; any other child gets its full span of cells.
					if (child instanceof IconView
							|| child instanceof FolderViewContainer
							|| child instanceof MultiGatherView) {
						lp.setup(layoutConfig.iconTotalWidth,
								layoutConfig.iconTotalHeight,
								layoutConfig.cellWidth,
								layoutConfig.cellHeight, cellOffsetX,
								cellOffsetY, layoutConfig.leftPadding,
								layoutConfig.topPadding);
					} else {
						lp.setup(layoutConfig.cellWidth,
								layoutConfig.cellHeight, cellOffsetX,
								cellOffsetY, layoutConfig.leftPadding,
								layoutConfig.topPadding);
					}
					// 保存恢复位置
					if (lp.positionChanged
							&& layoutConfig.cellWidth > 0
							&& layoutConfig.cellHeight > 0
							&& !(child instanceof MultiGatherView)) {
						// Saves the new pixels into the item and the screen store, but only when
						// cell sizes are known, so a pass before the metrics are ready does not
						// store positions computed from zero.
						saveItemPosition(child, lp);
					}
					// needsSetup is cleared only here, so onMeasure recomputes the same placement
					// on every measure until the first layout.
					lp.needsSetup = false;
				}

				WorkspaceMetrics metrics = WorkspaceMetrics
						.getInstance(mContext);

				// Every child with these LayoutParams must carry an ItemInfo tag; it is read
				// without a null check.
				ItemInfo info = (ItemInfo) child.getTag();

				// The current orientation (0 portrait, 1 landscape) is read again on each child
				// because the device can turn between layout passes.
				lastScreenIndex = WorkspaceRemapper.getInstance(getContext()).orientation;

				// An item that was remapped but is now in the orientation it was saved in gets its
				// stored position and size back, except for values the user changed, and is marked
				// for Y conversion.
				if (info.screenOrientation == lastScreenIndex && lp.remapped) {
					// mark this icon needs to remmaped
					if (!lp.positionChanged) {
						lp.x = info.left;
						lp.y = info.top;
					}

					if (!lp.sizeChanged) {
						lp.width = info.width;
						lp.height = info.height;
					}

					lp.remapped = false;
					lp.needsYConvert = true;
				}

				// Items saved in the other orientation are remapped when not yet remapped, after a
				// clamp, or after a resize; a clamped item is restored from its stored values first
				// so the clamp does not build up.
				if (info.screenOrientation != lastScreenIndex
						&& (!lp.remapped || lp.clampedY || lp.sizeChanged)) {
					// mark this icon needs to be remapped to fullscreen
					if (!lp.positionChanged) {
						lp.x = info.left;
						lp.y = info.top;
					}
					if (!lp.sizeChanged) {
						lp.width = info.width;
						lp.height = info.height;
					}
					if (lp.clampedY) {
						lp.clampedY = false;
					}
					WorkspaceRemapper
							.getInstance(getContext())
							.remapLayout(lp, info.screenOrientation,
									info.itemType);
					lp.remapped = true;
					lp.needsYConvert = true;
				}

				// 需要判断当前Workspace是否为全屏模式，如果是全屏模式则直接将Y轴值转化
				if (metrics.fullScreen && lp.needsYConvert) {
					// Converts the stored Y into the full-screen position for the item's height;
					// clearing needsYConvert keeps the conversion from being applied twice to the
					// same value.
					lp.y = WorkspaceRemapper.getInstance(
							getApplicationContext()).getCellPosition(lp.y,
							lp.height, 0);
					lp.needsYConvert = false;
				}

				// keep the item's y inside the workspace area
				if (layoutConfig.cellWidth > 0 && layoutConfig.cellHeight > 0) {
					// A clamped item starts again from its stored left and top (converted again in
					// full screen), so the clamp below is worked out from saved values and never
					// from the last clamped value.
					if (lp.clampedY) {
						lp.x = info.left;
						lp.y = info.top;

						if (WorkspaceMetrics
								.getInstance(getApplicationContext()).fullScreen) {
							lp.y = WorkspaceRemapper.getInstance(
									getApplicationContext()).getCellPosition(
									lp.y, lp.height, 0);
						}
						lp.clampedY = false;
					}

					// Example: workspace bottom 1000, height 300, y 800 gives y 700 and marks the
					// item clamped.
					if (lp.y > metrics.workspaceRect.bottom
							- lp.height) {
						lp.y = metrics.workspaceRect.bottom
								- lp.height;
						lp.clampedY = true;
					}
				}
				// Auto alignment snaps the item to the centre of a cell. When gridX and gridY are
				// both -1 the cell is first taken from the item's centre: with cellWidth 180,
				// iconTotalWidth 120 and x 200, gridX is (200 + 60) / 180 = 1 and the new x is
				// left + 180 + 30.
				if (isAutoCenter
						&& (child instanceof IconView
								|| child instanceof FolderViewContainer || child instanceof MultiGatherView)) {
					if (info.gridX == -1 && info.gridY == -1) {
						info.gridX = (lp.x + layoutConfig.iconTotalWidth / 2)
								/ layoutConfig.cellWidth;
						info.gridY = (lp.y + layoutConfig.iconTotalHeight / 2)
								/ layoutConfig.cellHeight;
					}
					int tmpx = layoutConfig.workspaceRect.left
							+ info.gridX
							* layoutConfig.cellWidth
							+ (layoutConfig.cellWidth - layoutConfig.iconTotalWidth)
							/ 2;
					int tmpy = layoutConfig.workspaceRect.top
							+ info.gridY
							* layoutConfig.cellHeight
							+ (layoutConfig.cellHeight - layoutConfig.iconTotalHeight)
							/ 2;

					lp.x = tmpx;
					lp.y = tmpy;
				}

				// Type 4 items outside full-screen mode, or saved in the other orientation, are
				// cut to the band from 0 to the workspace bottom. Example: y -50, height 400,
				// bottom 300: offset 50 and y 0, then the original bottom edge 350 exceeds 300 by
				// 50, so offset 100 and height 300.
				if (info.itemType == 4
						&& (!metrics.fullScreen
								|| info.screenOrientation != lastScreenIndex)) {
					int offset = 0;
					if (lp.y <= 0) {
						offset += -lp.y;
						lp.y = 0;
					}
					if (lp.y - offset + lp.height > metrics.workspaceRect.bottom) {
						offset += lp.y - offset + lp.height
								- metrics.workspaceRect.bottom;
					}
					lp.height -= offset;
				}

				// Positions are relative to this layout; width and height come straight from the
				// params.
				child.layout(lp.x, lp.y, lp.x + lp.width, lp.y
						+ lp.height);

				// The cache anchor uses the item's X but its Y on screen, adding this layout's
				// on-screen top.
				Point anchor = tmpPoint;
				anchor.set(lp.x, lp.y + location[1]);
				child.setDrawingCacheAnchor(anchor);
				Transformation3D transform = tmpTransform;
				transform.clear().setTranslate(lp.x, lp.y);
				child.setDrawingCacheTransform(transform);
			} else {
				child.layout(0, 0, r - l, b - t);
			}
		}
		// The listener from setPaddingWithCallback fires once, after the first layout that follows
		// it, and is then dropped.
		if (layoutCallback != null) {
			layoutCallback.onLayoutChanged(this);
			layoutCallback = null;
		}
	}

	/**
	 * Copies the laid-out pixels into the item's left and top and stores its cell and span for its
	 * screen. Clearing positionChanged here means each change is saved once, and it also lets
	 * onLayout read the stored values again on later passes.
	 */
	private void saveItemPosition(GLView child, LayoutParams lp) {
		if (child != null && lp != null && lp.positionChanged) {
			lp.positionChanged = false;
			ScreenStore table = LauncherApplication
					.getAppModel().getScreenStore();
			ItemInfo info = (ItemInfo) child.getTag();
			info.left = lp.x;
			info.top = lp.y;
			table.placeItemSpan(info, info.screenIndex,
					info.cellX, info.cellY, info.spanX,
					info.spanY);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);

		int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

		if (widthSpecMode == View.MeasureSpec.UNSPECIFIED
				|| heightSpecMode == View.MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException(
					"CellLayout cannot have UNSPECIFIED dimensions");
		}

		final int cellWidth = layoutConfig.cellWidth;
		final int cellHeight = layoutConfig.cellHeight;

		int numChildren = getChildCount();
		for (int i = 0; i < numChildren; i++) {
			GLView child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (lp != null) {
				// Placement repeats here on every measure until onLayout clears needsSetup.
				if (lp.needsSetup) {
					if (child instanceof IconView
							|| child instanceof FolderViewContainer
							|| child instanceof MultiGatherView) {
						lp.setup(layoutConfig.iconTotalWidth,
								layoutConfig.iconTotalHeight, cellWidth,
								cellHeight, cellOffsetX, cellOffsetY,
								layoutConfig.leftPadding,
								layoutConfig.topPadding);
					} else {
						lp.setup(cellWidth, cellHeight, cellOffsetX,
								cellOffsetY, layoutConfig.leftPadding,
								layoutConfig.topPadding);
					}
				}
				WorkspaceMetrics metrics = WorkspaceMetrics
						.getInstance(mContext);

				ItemInfo info = (ItemInfo) child.getTag();

				lastScreenIndex = WorkspaceRemapper.getInstance(getContext()).orientation;

				// Same restore as in onLayout: an item back in the orientation it was saved in
				// regains the stored values the user has not changed.
				if (info.screenOrientation == lastScreenIndex && lp.remapped) {
					// mark this icon needs to remmaped
					if (!lp.positionChanged) {
						lp.x = info.left;
						lp.y = info.top;
					}

					if (!lp.sizeChanged) {
						lp.width = info.width;
						lp.height = info.height;
					}

					lp.remapped = false;
					lp.needsYConvert = true;
				}

				// Measurement remaps only type 4 items saved in the other orientation, unlike
				// onLayout, which remaps every item type; the two passes must agree on widget sizes
				// before they are measured.
				if (info.itemType == 4
						&& info.screenOrientation != lastScreenIndex
						&& (!lp.remapped || lp.sizeChanged)) {
					// mark this icon needs to be remapped to fullscreen
					if (lp.remapped && !lp.positionChanged) {
						lp.x = info.left;
						lp.y = info.top;
					}
					if (lp.remapped && !lp.sizeChanged) {
						lp.width = info.width;
						lp.height = info.height;
					}
					if (!lp.remapped) {
						lp.x = info.left;
						lp.y = info.top;
						lp.width = info.width;
						lp.height = info.height;
					}
					WorkspaceRemapper
							.getInstance(getContext())
							.remapLayout(lp, info.screenOrientation,
									info.itemType);
					lp.remapped = true;
					lp.needsYConvert = true;
				}

				// 需要判断当前Workspace是否为全屏模式，如果是全屏模式则直接将Y轴值转化
				if (metrics.fullScreen && lp.needsYConvert) {
					lp.y = WorkspaceRemapper.getInstance(
							getApplicationContext()).getCellPosition(lp.y,
							lp.height, 0);
					lp.needsYConvert = false;
				}

				// Same cut to the workspace band as in onLayout, so the measured size matches the
				// size that gets laid out.
				if (info.itemType == 4
						&& (!metrics.fullScreen
								|| info.screenOrientation != lastScreenIndex)) {
					int offset = 0;
					if (lp.y <= 0) {
						offset += -lp.y;
						lp.y = 0;
					}
					if (lp.y - offset + lp.height > metrics.workspaceRect.bottom) {
						offset += lp.y - offset + lp.height
								- metrics.workspaceRect.bottom;
					}
					lp.height -= offset;
				}
				// Measure the child
				int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(lp.width,
						View.MeasureSpec.EXACTLY);
				int childheightMeasureSpec = View.MeasureSpec.makeMeasureSpec(lp.height,
						View.MeasureSpec.EXACTLY);
				child.measure(childWidthMeasureSpec, childheightMeasureSpec);
			}
		}
		setMeasuredDimension(widthSpecSize, heightSpecSize);
	}

	public int getCellAreaWidth() {
		return layoutConfig.workspaceRect.width();
	}

	public int getCellAreaHeight() {
		return layoutConfig.workspaceRect.height();
	}

	public int getCellGapX() {
		return layoutConfig.leftPadding;
	}

	public int getCellGapY() {
		return layoutConfig.topPadding;
	}

	/**
	 * 查找指定位置是否有文件夹
	 */
	public GLView findFolderAt(int x, int y) {
		GLView ret = null;
		int childCount = getChildCount();
		// Scans from the last child, which is drawn on top, and returns the first folder whose
		// centre lies within 1.2 times half its folder view's width; for a 100 px wide folder view
		// the radius is 60.
		for (int i = childCount - 1; i >= 0; --i) {
			GLView child = getChildAt(i);
			if (child instanceof FolderViewContainer) {
				FolderViewContainer cont = (FolderViewContainer) child;
				int[] pos = cont.getCenterPosition();
				int hitLevel = (int) (Math.abs(cont
						.getFolderView().getWidth() / 2) * 1.2);
				if (Math.sqrt((x - pos[0]) * (x - pos[0]) + (y - pos[1])
						* (y - pos[1])) <= hitLevel) {
					ret = child;
					break;
				}
			}
		}
		return ret;

	}

	public void resetDragState() {
		isDragging = false;
		dragActive = false;
		postInvalidate();
		clearDropAnimations(); // Clear any ongoing drop animations.
	}

	/**
	 * A new hover animation starting at 0 also resets the hover alpha.
	 */
	public void clearDropAnimations() {
		dropAnimations.clear();
		hoverCell = null;
		hoverAnimation = new ValueAnimation(0f);
	}

	public void setDragging() {
		isDragging = true;
	}

	/**
	 * The new view takes the old one's tag, child index and layout params and is added through the
	 * parent Workspace. If there is no parent, the old view is still removed and nothing replaces
	 * it.
	 */
	public void replaceView(GLView oldView, View newView) {
		if (oldView != null && oldView.getGLParent() == this && newView != null) {
			CellLayout.LayoutParams lp = (CellLayout.LayoutParams) oldView
					.getLayoutParams();
			int index = indexOfChild(oldView);
			removeView(oldView);
			newView.setTag(oldView.getTag());
			oldView.setTag(null);
			Workspace parent = (Workspace) getGLParent();
			if (parent != null) {
				parent.addInScreen(newView, this, index, lp);
			}
		}
	}

	/**
	 * Same as the View overload, for a GL view.
	 */
	public void replaceView(GLView oldView, GLView newView) {
		if (oldView != null && oldView.getGLParent() == this && newView != null) {
			CellLayout.LayoutParams lp = (CellLayout.LayoutParams) oldView
					.getLayoutParams();
			int index = indexOfChild(oldView);
			removeView(oldView);
			newView.setTag(oldView.getTag());
			oldView.setTag(null);
			Workspace parent = (Workspace) getGLParent();
			if (parent != null) {
				parent.addInScreen(newView, this, index, lp);
			}
		}
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		if (drawMode != 35) {
			drawBackgroundFade(canvas);
		}

		drawPlaceholder(canvas);

		if (gridMode != 1) {
			drawGrid(canvas);
		}

		if (showDropAnimation) {
			drawDropAnimations(canvas);
		}

		int count = getChildCount();
		for (int i = 0; i < count; i++) {

			// With drawHighlightsLast set, the highlights go just before the last child, so that
			// child covers them; otherwise they are drawn after it.
			if (i == count - 1 && highlightActive && drawHighlightsLast) {
				drawHighlights(canvas);
			}

			GLView child = getChildAt(i);
			// Hidden children are still drawn while an animation runs on them.
			if (child.isVisible() || child.getAnimation() != null) {

				// Saved per child so the rotation applied below cannot carry over to the next
				// child.
				int saveCount = canvas.save();

				// 3D 小部件的绘图缓存跟随 widgetDrawingCacheEnabled
				if (child instanceof IGoWidget3D) {
					setWidgetDrawingCache(child);
				}
				// While physics runs, icons and folders are handed their joint body's angle as
				// tilt. Type 4 items are instead rotated by the negated angle in degrees around
				// their top centre; a body angle of 0.1 rad turns the canvas by about -5.7
				// degrees.
				if (physicsEnabled && physicsActive) {
					if (child instanceof IconView) {
						Joint temp = (Joint) jointMap.get(child);
						Body bodyA = temp.getBodyA();
						float deg = bodyA.getAngle();
						((IconView) child).setTilt(deg);
					} else if (child instanceof FolderViewContainer) {
						Joint temp = (Joint) jointMap.get(child);
						Body bodyA = temp.getBodyA();
						float deg = bodyA.getAngle();
						((FolderViewContainer) child).setTilt(deg);
					} else {
						ItemInfo itemTag = (ItemInfo) child.getTag();
						if (itemTag.itemType == 4) {
							Joint temp = (Joint) jointMap.get(child);
							if (temp != null) {
								float deg = (float) -Math.toDegrees(temp
										.getBodyA().getAngle());
								if (itemTag != null
										&& itemTag.itemType == 4
										&& deg != 0) {
									canvas.translate(
											child.getLeft() + child.getWidth()
													/ 2, child.getTop());
									canvas.rotate(deg);
									canvas.translate(
											-(child.getLeft() + child.getWidth()
													/ 2), -child.getTop());
								}
							}
						}

					}
				}
				drawChild(canvas, getChildAt(i), getDrawingTime());

				canvas.restoreToCount(saveCount);
			}

			if (i == count - 1 && highlightActive && !drawHighlightsLast) {
				drawHighlights(canvas);
			}
		}
	}

	/**
	 * The tag must be a LauncherAppWidgetInfo; the cache is switched only when the widget has a
	 * component and its current state differs from the shared flag.
	 */
	private void setWidgetDrawingCache(GLView child) {
		LauncherAppWidgetInfo appWidget = (LauncherAppWidgetInfo) child.getTag();

		if (appWidget != null && appWidget.intent != null
				&& appWidget.intent.getComponent() != null
				&& child.isDrawingCacheEnabled() != widgetDrawingCacheEnabled) {
			child.setDrawingCacheEnabled(widgetDrawingCacheEnabled);
		}
	}

	/**
	 * highlightShown[0] picks the aligned or unaligned look of the horizontal line and
	 * highlightShown[1] that of the vertical line. The four moving segments are drawn over them,
	 * and animateHighlights then moves them and asks for the next frame, so the lines keep moving
	 * while highlighting stays on.
	 */
	private void drawHighlights(GLCanvas canvas) {
		if (highlightShown[0]) {
			alignHorizontalDrawable.setBounds(highlightHorizontalBounds);
			alignHorizontalDrawable.draw(canvas);
		} else {
			unalignHorizontalDrawable.setBounds(highlightHorizontalBounds);
			unalignHorizontalDrawable.draw(canvas);
		}
		if (highlightShown[1]) {
			alignVerticalDrawable.setBounds(highlightVerticalBounds);
			alignVerticalDrawable.draw(canvas);
		} else {
			unalignVerticalDrawable.setBounds(highlightVerticalBounds);
			unalignVerticalDrawable.draw(canvas);
		}

		highlightHorizontalA.setBounds(highlightLeftSegment);
		highlightHorizontalA.draw(canvas);
		highlightHorizontalB.setBounds(highlightRightSegment);
		highlightHorizontalB.draw(canvas);
		highlightVerticalA.setBounds(highlightTopSegment);
		highlightVerticalA.draw(canvas);
		highlightVerticalB.setBounds(highlightBottomSegment);
		highlightVerticalB.draw(canvas);

		animateHighlights();
	}

	/**
	 * Draws a point at every cell corner, (cellCountY + 1) rows of (cellCountX + 1) points, each
	 * centred on its corner. After the last point of a row the canvas moves back cellCountX cells
	 * and down one row; with cellCountX 4 that is five points and then a shift of -4 cell widths.
	 */
	private void drawGrid(GLCanvas canvas) {
		int bgAlpha = canvas.getAlpha();
		int saveCount = canvas.save();
		int x = -gridPointDrawable.getIntrinsicWidth() / 2;
		int y = getPaddingTop() - gridPointDrawable.getIntrinsicHeight() / 2;
		canvas.translate(x, y);
		int cellAlpha = bgAlpha;
		for (int i = 0; i <= layoutConfig.cellCountY; i++) {
			for (int j = 0; j <= layoutConfig.cellCountX; j++) {
				// In any mode other than 0 and 2, or in mode 2 without a drag point, the alpha of
				// the previous point (at first the canvas alpha) is kept.
				if (gridMode == 2 && dragPoint != null) {
					cellAlpha = getDistanceAlpha(dragPoint[0], dragPoint[1],
							j * layoutConfig.cellWidth, i
									* layoutConfig.cellHeight + getPaddingTop());
				} else if (gridMode == 0) {
					cellAlpha = bgAlpha;
				}
				canvas.setAlpha(cellAlpha);
				gridPointDrawable.draw(canvas);
				if (j == layoutConfig.cellCountX) {
					canvas.translate(-layoutConfig.cellWidth * j,
							layoutConfig.cellHeight);
				} else {
					canvas.translate(layoutConfig.cellWidth, 0);
				}
			}
		}
		canvas.restoreToCount(saveCount);
		canvas.setAlpha(bgAlpha);
	}

	/**
	 * Each running fade draws the hover drawable at its cell with its current alpha; finished
	 * fades are collected and removed after the walk. The current hover cell is drawn last with
	 * hoverAnimation's alpha, and the canvas alpha is restored at the end.
	 */
	private void drawDropAnimations(GLCanvas canvas) {
		int bgAlpha = canvas.getAlpha();
		if (dropAnimations.size() > 0) {
			int[] cell;
			ValueAnimation va;
			Set<int[]> toRemove = new HashSet<int[]>();
			Iterator<int[]> i = dropAnimations.keySet().iterator();
			while (i.hasNext()) {
				cell = i.next();
				va = (ValueAnimation) dropAnimations.get(cell);
				if (va.animate()) {
					int saveCount = canvas.save();
					canvas.setAlpha((int) va.getValue());
					canvas.translate(cell[0] - dropOffsetX, cell[1]
							- dropOffsetY);
					hoverDrawable.draw(canvas);
					canvas.restoreToCount(saveCount);
				} else {
					toRemove.add(cell);
				}
			}
			i = toRemove.iterator();
			final ConcurrentHashMap map = dropAnimations;
			while (i.hasNext()) {
				map.remove(i.next());
			}
		}
		canvas.setAlpha(bgAlpha);
		if (hoverCell != null && hoverCell.length == 2) {
			int saveCount = canvas.save();
			hoverAnimation.animate();
			canvas.setAlpha((int) hoverAnimation.getValue());
			canvas.translate(hoverCell[0] - dropOffsetX, hoverCell[1]
					- dropOffsetY);
			hoverDrawable.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
		canvas.setAlpha(bgAlpha);
	}

	private void drawPlaceholder(GLCanvas canvas) {

	}

	private boolean highlightActive;
	private Rect highlightHorizontalBounds;
	private Rect highlightLeftSegment;
	private Rect highlightRightSegment;

	private NinePatchGLDrawable highlightVerticalA;

	private NinePatchGLDrawable highlightVerticalB;
	private Rect highlightVerticalBounds;
	private Rect highlightTopSegment;
	private Rect highlightBottomSegment;
	private boolean[] highlightShown;
	private int[] highlightPosition;
	private NinePatchGLDrawable highlightHorizontalB;
	private int touchSlop;
	private NinePatchGLDrawable unalignVerticalDrawable;
	private NinePatchGLDrawable unalignHorizontalDrawable;
	private NinePatchGLDrawable alignVerticalDrawable;
	private NinePatchGLDrawable alignHorizontalDrawable;
	private NinePatchGLDrawable highlightHorizontalA;
	private boolean drawHighlightsLast;

	// 设置经过拖动位置的对齐线，以及向左右、上下移动的高亮线段
	public void setHighlight(boolean b, int[] position) {
		if (!b) {
			clearHighlights();
		} else {
			int xleftLeft = position[0] - 2;
			int xleftRight = position[0] + 1;
			int yupTop = position[1] - 2;
			int ydownBottom = position[1] + 1;
			highlightHorizontalBounds.set(0, yupTop, getWidth(), ydownBottom);
			highlightVerticalBounds.set(xleftLeft, 0, xleftRight, getHeight());

			// When highlighting is first turned on, both aligned flags are reset and each segment
			// starts at the crossing point, 70 px long, pointing outward; on later calls the
			// segments keep the distance they have travelled and only follow the point on the
			// other axis.
			if (highlightActive != b) {
				highlightShown[0] = false;
				highlightShown[1] = false;
				final int segmentSize = 70; // 每段高亮线段的长度
				highlightLeftSegment.set(position[0] - segmentSize, yupTop,
						position[0], ydownBottom);
				highlightRightSegment.set(position[0], yupTop, position[0]
						+ segmentSize, ydownBottom);
				highlightTopSegment.set(xleftLeft, position[1] - segmentSize,
						xleftRight, position[1]);
				highlightBottomSegment.set(xleftLeft, position[1], xleftRight,
						position[1] + segmentSize);
			} else {
				highlightLeftSegment.set(highlightLeftSegment.left, yupTop,
						highlightLeftSegment.right, ydownBottom);
				highlightRightSegment.set(highlightRightSegment.left, yupTop,
						highlightRightSegment.right, ydownBottom);
				highlightTopSegment.set(xleftLeft, highlightTopSegment.top,
						xleftRight, highlightTopSegment.bottom);
				highlightBottomSegment.set(xleftLeft,
						highlightBottomSegment.top, xleftRight,
						highlightBottomSegment.bottom);
			}

			// The array is kept by reference; animateHighlights restarts segments from it.
			highlightPosition = position;
			highlightActive = b;
		}
	}

	/**
	 * Moves each segment 5 px outward per frame; once a segment is fully past the edge of this
	 * layout it starts again at the crossing point, so the left one comes back to [x - 70, x].
	 */
	private void animateHighlights() {
		final int moveSpeed = 5;
		highlightLeftSegment.left -= moveSpeed;
		highlightLeftSegment.right -= moveSpeed;
		if (highlightLeftSegment.right < 0) {
			highlightLeftSegment.left = highlightPosition[0] - 70;
			highlightLeftSegment.right = highlightPosition[0];
		}
		highlightRightSegment.left += moveSpeed;
		highlightRightSegment.right += moveSpeed;
		if (highlightRightSegment.left > getWidth()) {
			highlightRightSegment.left = highlightPosition[0];
			highlightRightSegment.right = highlightPosition[0] + 70;
		}
		highlightTopSegment.top -= moveSpeed;
		highlightTopSegment.bottom -= moveSpeed;
		if (highlightTopSegment.bottom < 0) {
			highlightTopSegment.top = highlightPosition[1] - 70;
			highlightTopSegment.bottom = highlightPosition[1];
		}
		highlightBottomSegment.top += moveSpeed;
		highlightBottomSegment.bottom += moveSpeed;
		if (highlightBottomSegment.top > getHeight()) {
			highlightBottomSegment.top = highlightPosition[1];
			highlightBottomSegment.bottom = highlightPosition[1] + 70;
		}
		invalidate();
	}

	/**
	 * Returns the drag point with each axis snapped to the nearest centre line of another visible
	 * item within touchSlop. Invisible, dragged, untagged and type 4 children are skipped.
	 * Example: with touchSlop 20, point (105, 300) and a centre at (100, 500), X snaps to 100
	 * while Y stays 300. An X match sets highlightShown[1] and a Y match highlightShown[0];
	 * setHighlight then draws the lines at the result.
	 */
	public int[] findNearestSlot(GLView dragView, int[] xy) {

		int nearestSlotX = xy[0];
		int nearestSlotY = xy[1];
		int nearestDistanceX = -1;
		int nearestDistanceY = -1;
		int distanceX;
		int distanceY;
		int farestDistanceX = -1;
		int farestDistanceY = -1;
		GLView verticalOne = null;
		GLView horizontalOne = null;

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			GLView child = getChildAt(i);
			if (child.getVisibility() == View.INVISIBLE) {
				continue;
			}
			ItemInfo info = (ItemInfo) child.getTag();
			if (child == dragView || info == null) {
				continue; // Ignore the dragView item.
			}
			if (info.itemType == 4) {
				continue;// Ignore the widgetItem
			}
			int cx = child.getLeft() + child.getWidth() / 2;
			int cy = child.getTop() + child.getHeight() / 2;

			distanceX = Math.abs(cx - xy[0]);
			if (distanceX <= touchSlop) {
				// Among centres at the same axis distance, the one nearer in squared distance
				// wins; farestDistanceX holds the squared distance of the current pick.
				if (nearestDistanceX == -1
						|| (distanceX < nearestDistanceX)) { // 如果有多个图标满足直线距离在touchslop内则优先选择欧几里得距离近的
					nearestDistanceX = distanceX;
					farestDistanceX = getDistanceSquared(xy[0], xy[1], cx, cy);
					nearestSlotX = cx;
					highlightShown[1] = true;
					horizontalOne = child;
				} else if (distanceX == nearestDistanceX) {
					int euclideanDist = getDistanceSquared(xy[0], xy[1], cx, cy);
					if (euclideanDist < farestDistanceX) {
						farestDistanceX = euclideanDist;
						nearestSlotX = cx;
						highlightShown[1] = true;
						horizontalOne = child;
					}
				}
			}
			distanceY = Math.abs(cy - xy[1]);
			if (distanceY <= touchSlop) {
				if (nearestDistanceY == -1
						|| (distanceY < nearestDistanceY)) { // 如果有多个图标满足直线距离在touchslop内则优先选择欧几里得距离近的
					nearestDistanceY = distanceY;
					farestDistanceY = getDistanceSquared(xy[0], xy[1], cx, cy);
					nearestSlotY = cy;
					highlightShown[0] = true;
					verticalOne = child;
				} else if (distanceY == nearestDistanceY) {
					int euclideanDist = getDistanceSquared(xy[0], xy[1], cx, cy);
					if (euclideanDist < farestDistanceY) {
						farestDistanceY = euclideanDist;
						nearestSlotY = cy;
						highlightShown[0] = true;
						verticalOne = child;
					}
				}
			}
		}
		// An axis with no match keeps the raw coordinate and shows its line unaligned.
		if (nearestDistanceX == -1) {
			highlightShown[1] = false;
		}
		if (nearestDistanceY == -1) {
			highlightShown[0] = false;
		}
		int[] result = new int[2];
		result[0] = nearestSlotX;
		result[1] = nearestSlotY;
		setHighlight(true, result);

		// set backgrounds
		if (verticalOne != verticalTargetView) {
			if (verticalTargetView != null) {
				if (verticalTargetView instanceof IconView) {
					((IconView) verticalTargetView).setSortExpanded(false);
				} else if (verticalTargetView instanceof FolderViewContainer) {
					((FolderViewContainer) verticalTargetView)
							.setSortExpanded(false);
				}
			}
			if (verticalOne != null) {
				if (verticalOne instanceof IconView) {
					((IconView) verticalOne).setSortExpanded(true);
				} else if (verticalOne instanceof FolderViewContainer) {
					((FolderViewContainer) verticalOne).setSortExpanded(true);
				}
			}
			verticalTargetView = verticalOne;
		}

		if (horizontalOne != horizontalTargetView) {
			if (horizontalTargetView != null) {
				if (horizontalTargetView instanceof IconView) {
					((IconView) horizontalTargetView).setSortExpanded(false);
				} else if (horizontalTargetView instanceof FolderViewContainer) {
					((FolderViewContainer) horizontalTargetView)
							.setSortExpanded(false);
				}
			}
			if (horizontalOne != null) {
				if (horizontalOne instanceof IconView) {
					((IconView) horizontalOne).setSortExpanded(true);
				} else if (horizontalOne instanceof FolderViewContainer) {
					((FolderViewContainer) horizontalOne).setSortExpanded(true);
				}
			}
			horizontalTargetView = horizontalOne;
		}
		return result;
	}

	/**
	 * Squared distance in ints; comparing squares keeps square roots out of findNearestSlot.
	 */
	public int getDistanceSquared(int fromX, int fromY, int toX, int toY) {
		return (fromX - toX) * (fromX - toX) + (fromY - toY) * (fromY - toY);
	}

	public void setDrawHighlightsLast(boolean b) {
		drawHighlightsLast = b;
	}

	/**
	 * Stops the highlight and collapses both expanded targets; the segment rectangles keep their
	 * values until setHighlight turns it on again.
	 */
	private void clearHighlights() {
		highlightActive = false;

		if (horizontalTargetView != null) {
			if (horizontalTargetView instanceof IconView) {
				((IconView) horizontalTargetView).setSortExpanded(false);
			} else if (horizontalTargetView instanceof FolderViewContainer) {
				((FolderViewContainer) horizontalTargetView)
						.setSortExpanded(false);
			}
		}
		if (verticalTargetView != null) {
			if (verticalTargetView instanceof IconView) {
				((IconView) verticalTargetView).setSortExpanded(false);
			} else if (verticalTargetView instanceof FolderViewContainer) {
				((FolderViewContainer) verticalTargetView)
						.setSortExpanded(false);
			}
		}
		verticalTargetView = null;
		horizontalTargetView = null;
	}

	/**
	 * 释放Drawable引用以便释放内存
	 */
	@Override
	public void cleanup() {
		if (alignHorizontalDrawable != null) {
			alignHorizontalDrawable.clear();
			alignHorizontalDrawable = null;
		}
		if (alignVerticalDrawable != null) {
			alignVerticalDrawable.clear();
			alignVerticalDrawable = null;
		}
		if (unalignHorizontalDrawable != null) {
			unalignHorizontalDrawable.clear();
			unalignHorizontalDrawable = null;
		}
		if (unalignVerticalDrawable != null) {
			unalignVerticalDrawable.clear();
			unalignVerticalDrawable = null;
		}
		if (highlightHorizontalA != null) {
			highlightHorizontalA.clear();
			highlightHorizontalA = null;
		}
		if (highlightHorizontalB != null) {
			highlightHorizontalB.clear();
			highlightHorizontalB = null;
		}
		if (highlightVerticalA != null) {
			highlightVerticalA.clear();
			highlightVerticalA = null;
		}
		if (highlightVerticalB != null) {
			highlightVerticalB.clear();
			highlightVerticalB = null;
		}
		if (backgroundDrawable != null) {
			backgroundDrawable.clear();
			backgroundDrawable = null;
		}
		// Joints are destroyed through the factory only when one is set; the map is then set to
		// null, which removeView, resetPhysics and isPhysicsSettled check for.
		if (jointMap != null) {
			Collection<Joint> joints = jointMap.values();
			if (jointFactory != null) {
				for (Joint joint : joints) {
					jointFactory.destroyJoint(joint);
				}
			}
			jointMap.clear();
			jointMap = null;
		}

		super.cleanup();
	}

	/**
	 * Also destroys the removed child's joint and drops its map entry.
	 */
	@Override
	public void removeView(GLView child) {
		super.removeView(child);
		if (jointMap != null) {
			Joint joint = (Joint) jointMap.get(child);
			if (joint != null) {
				if (jointFactory != null) {
					jointFactory.destroyJoint(joint);
				}
				jointMap.remove(child);
			}
		}
	}

	@Override
	public void addView(GLView child, int index, ViewGroup.LayoutParams params) {
		child.setHapticFeedbackEnabled(false);
		super.addView(child, index, params);
		if (child instanceof IconView || child instanceof FolderViewContainer) {
			if (jointFactory != null) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				float[] center = new float[2];
				center[0] = child.getLeft() + lp.width / 2;
				center[1] = child.getTop() + lp.height / 2;
				Joint joint = jointFactory.addPointJoint(getChildCount(),
						center, physicsMode);
				jointMap.put(child, joint);
			}
		} else {
			ItemInfo itemTag = (ItemInfo) child.getTag();
			if (itemTag.itemType == 4) {
				CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child
						.getLayoutParams();
				float newScaleX = (float) lp.width / layoutConfig.cellWidth;
				float newScaleY = (float) lp.height / layoutConfig.cellHeight;
				float[] center = new float[] { child.getLeft() + lp.width / 2,
						child.getTop() + lp.height / 2, };
				Joint joint = jointFactory.createChainJoint(newScaleY,
						newScaleX, center, physicsMode);
				jointMap.put(child, joint);
			}
		}
	}

	/**
	 * When the hover leaves a cell, that cell gets a fade created at 255 and started toward 0 over
	 * 500 ms. Entering a cell that is still fading resumes from its alpha with a shorter run and
	 * drops its fade: at alpha 153 the hover starts at 153 and lasts 500 * (1 - 0.6) = 200 ms.
	 */
	public void setDropTarget(int[] location, int w, int h) {
		if (hoverCell != null
				&& (location == null || hoverCell[0] != location[0] || hoverCell[1] != location[1])) {
			ValueAnimation va = new ValueAnimation(255f);
			va.start(0f, 500L);
			dropAnimations.put(hoverCell, va);
		}
		if (location != null
				&& (hoverCell == null || hoverCell[0] != location[0] || hoverCell[1] != location[1])) {
			int[] cell;
			ValueAnimation va;
			int fade255Duration = 500;
			int startAlpha = 0;
			if (dropAnimations.size() > 0) {
				Iterator<int[]> i = dropAnimations.keySet().iterator();
				while (i.hasNext()) {
					cell = i.next();
					if (cell[0] == location[0] && cell[1] == location[1]) {
						va = (ValueAnimation) dropAnimations.get(cell);
						startAlpha = (int) va.getValue();
						fade255Duration *= (1 - va.getValue() / 255.0f);
						dropAnimations.remove(cell);
						break;
					}
				}
			}
			hoverAnimation.setDstValue(0f);
			hoverAnimation.start(startAlpha, 255f, fade255Duration);
			dropOffsetX = w / 2;
			dropOffsetY = h / 2;
		}
		// The hover drawable is sized only when hovering starts, so a different w and h while
		// hovering does not resize it.
		if (hoverCell == null && location != null) {
			hoverDrawable.setBounds(0, 0, w, h);
		}
		// Kept by reference and compared by value on the next call; null ends the hover.
		hoverCell = location;
	}

	public void setDragPoint(int[] pt) {
		dragPoint = pt;
		this.invalidate();
	}

	public static void setGridMode(int mode) {
		gridMode = mode;
	}

	/**
	 * Alpha falls linearly from 255 at the drag point to 0 at maxDropDistance; at half that
	 * distance it is 127, and beyond it the ratio turns negative.
	 */
	private int getDistanceAlpha(int x1, int y1, int x2, int y2) {
		float distance = FloatMath.sqrt(GeometryUtil.distanceSquared(x1, y1, x2, y2));
		float ratio = 1f - distance / maxDropDistance;
		return (int) (ratio * 255);
	}

	/**
	 * Synchronized on the class, so instances constructed at the same time load the shared
	 * drawables only once.
	 */
	private static final synchronized void ensureDrawables(Context context) {
		if (gridPointDrawable == null || hoverDrawable == null) {
			loadDrawables(context);
		}
	}

	/**
	 * Clears any previous drawables before loading; the hover drawable starts at one cell's size
	 * until setDropTarget resizes it.
	 */
	public static final void loadDrawables(Context context) {
		WorkspaceMetrics metrics = WorkspaceMetrics.getInstance(context);
		ScreenThemeBean screenBean = ThemeManager.getInstance().screenTheme;

		if (gridPointDrawable != null) {
			gridPointDrawable.clear();
		}
		if (hoverDrawable != null) {
			hoverDrawable.clear();
		}

		// 网格点
		gridPointDrawable = GLDrawable.getDrawable(context.getResources(),
				R.drawable.drag_gird_point);

		// 格子悬停背景
		hoverDrawable = screenBean.autolayout.getBackground().getGLDrawable();
		hoverDrawable.setBounds(0, 0, metrics.cellWidth, metrics.cellHeight);
	}

	/**
	 * After this, the next two-argument construction loads them again through ensureDrawables.
	 */
	public static final void releaseDrawables() {
		if (gridPointDrawable != null) {
			gridPointDrawable.clear();
			gridPointDrawable = null;
		}
		if (hoverDrawable != null) {
			hoverDrawable.clear();
			hoverDrawable = null;
		}
	}

	private LayoutListener layoutCallback;

	/**
	 * The listener is kept until the next onLayout ends, which calls it once.
	 */
	public void setPaddingWithCallback(int left, int top, int right,
			int bottom, LayoutListener layoutListener) {
		setPadding(left, top, right, bottom);
		layoutCallback = layoutListener;
	}

	/**
	 * Marks physics active even when no impulse follows; impulses are applied only when |x - y| is
	 * below velocity. Force is mass times (x - y) times 0.01, projected on the body's angle: cos²
	 * of it along X and sin·cos along Y. Example: mass 2, x - y 50, angle 0 gives the impulse (1,
	 * 0) at the body's position.
	 */
	public void applyFlingImpulse(int x, int y, int velocity) {
		physicsActive = true;
		int offset = x - y;
		if (Math.abs(offset) < velocity) {
			Collection<Joint> joints = jointMap.values();
			for (Joint joint : joints) {
				Body bodyA = joint.getBodyA();
				PolygonShape shape = (PolygonShape) bodyA.getFixtureList()
						.get(0).getShape();
				Vector2 vect = new Vector2();
				shape.getVertex(0, vect);
				float force = bodyA.getMass() * (x - y) * 0.1f * 0.1f;
				float angle = bodyA.getAngle();

				double angle1 = angle;

				float impulse = (float) (force * Math.cos(angle1));

				float newX = (float) (impulse * Math.cos(angle1));

				float newY = (float) (Math.sin(angle1) * impulse);

				Vector2 resultVector = new Vector2(newX, newY);
				Vector2 worldCenter = bodyA.getPosition();

				bodyA.applyLinearImpulse(resultVector, worldCenter, true);
			}
		}
	}

	public void setJointFactory(Box2DWorld factory) {
		this.jointFactory = factory;
	}

	public void setPhysicsMode(int physicsMode) {
		this.physicsMode = physicsMode;
	}

	public int getPhysicsMode() {
		return physicsMode;
	}

	/**
	 * Set to false by setPhysicsEnabled, which stops dispatchDraw from applying joint angles.
	 */
	private boolean physicsEnabled = true; // 绘制时是否应用关节的物理效果
	private boolean physicsActive = false;

	/**
	 * Disabling resets the bodies first, while the flag is still true, because resetPhysics does
	 * nothing once it is false.
	 */
	public void setPhysicsEnabled(boolean enable) {
		if (physicsEnabled != enable) {
			if (!enable) {
				resetPhysics();
			}
			physicsEnabled = enable;
		}

	}

	/**
	 * Zeroes the tilt of icons and folders; bodies that are still awake at a nonzero angle also
	 * lose their velocities and are set back to angle 0 at the same position.
	 */
	public void resetPhysics() {
		if (physicsEnabled && jointMap != null) {
			Set<Map.Entry> entrySet = jointMap.entrySet();
			for (Map.Entry entry : entrySet) {
				GLView key = (GLView) entry.getKey();
				if (key instanceof IconView) {
					((IconView) key).setTilt(0f);
				} else if (key instanceof FolderViewContainer) {
					((FolderViewContainer) key).setTilt(0f);
				}
				Body bodyA = ((Joint) entry.getValue()).getBodyA();
				if (Math.toDegrees(bodyA.getAngle()) != 0 && bodyA.isAwake()) {// 角度不为0且仍在运动时强制复位
					bodyA.setAngularVelocity(0f);
					bodyA.setLinearVelocity(0f, 0f);
					bodyA.setTransform(bodyA.getPosition(),
							(float) Math.toRadians(0.0));
				}
			}
		}
	}

	/**
	 * Replaces the child's joint through the factory with scales from its current size in cells
	 * and the given centre and mode.
	 */
	public void updateJoint(GLView iconView, float[] newCenter, int physicsMode) {
		Joint oldJoint = (Joint) jointMap.get(iconView);
		LayoutParams lp = (LayoutParams) iconView.getLayoutParams();
		float newScaleX = (float) lp.width / layoutConfig.cellWidth;
		float newScaleY = (float) lp.height / layoutConfig.cellHeight;
		jointMap.remove(iconView);
		Joint newJoint = jointFactory.replaceJoint(oldJoint, newScaleY,
				newScaleX, newCenter, physicsMode);
		jointMap.put(iconView, newJoint);
	}

	/**
	 * Returns true when no joint body is awake, and then clears physicsActive, which ends
	 * dispatchDraw's use of joint angles until the next fling.
	 */
	public boolean isPhysicsSettled() {
		if (!physicsActive) {
			return true;
		}
		boolean isSettled = true;
		if (jointMap != null) {
			Collection<Joint> joints = jointMap.values();
			for (Joint joint : joints) {
				Body bodyA = joint.getBodyA();
				if (bodyA.isAwake()) {
					isSettled = false;
					break;
				}
			}
			if (isSettled) {

				physicsActive = false;
			}
		} else {
			isSettled = true;
			physicsActive = false;
		}
		return isSettled;
	}

	private Rect tmpRect;

	GLDrawable backgroundDrawable;

	/**
	 * Fade-in alpha is (now - backgroundFadeStart) / 200 clamped to 0..1, times 255, so 100 ms in
	 * gives 127. The edge fade-out uses 1 minus the same ratio over 400 ms, so 100 ms in gives
	 * 191. Both can draw in one frame.
	 */
	public void drawBackgroundFade(GLCanvas canvas) {
		if (backgroundFadeIn && layoutVisible) {
			canvas.save();
			int alpha = canvas.getAlpha();
			canvas.multiplyAlpha((int) (Math.max(
					0,
					Math.min(
							(System.currentTimeMillis() - CellLayout.backgroundFadeStart) / 200f,
							1f)) * 255f));
			if (backgroundDrawable != null) {
				backgroundDrawable.draw(canvas);
			}
			canvas.setAlpha(alpha);
			canvas.restore();
		}
		if (edgeFadeOut && layoutVisible) {
			canvas.save();
			int alpha = canvas.getAlpha();
			canvas.multiplyAlpha((int) ((1 - Math.max(
					0,
					Math.min(
							(System.currentTimeMillis() - CellLayout.edgeFadeStart) / 400f,
							1f))) * 255f));
			if (backgroundDrawable != null) {
				backgroundDrawable.draw(canvas);
			}
			canvas.setAlpha(alpha);
			canvas.restore();
		}
	}

	/**
	 * Draws the background at full strength when no edge fade is running.
	 */
	public void drawEdgeFade(GLCanvas canvas, int drawMode) {
		if (edgeFadeOut && layoutVisible) {
			canvas.save();
			int alpha = canvas.getAlpha();
			canvas.multiplyAlpha((int) ((1 - Math.max(
					0,
					Math.min(
							(System.currentTimeMillis() - CellLayout.edgeFadeStart) / 400f,
							1f))) * 255f));
			if (backgroundDrawable != null) {
				backgroundDrawable.draw(canvas);
			}
			canvas.setAlpha(alpha);
			canvas.restore();
		} else {
			if (backgroundDrawable != null) {
				backgroundDrawable.draw(canvas);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ThemeMixController.getInstance().isEnabled() && mixThemeExitRequested) {
			// 已给出提示，不做任何操作
			return false;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// In mix-theme mode each down is checked against the topmost child under it: any child
		// other than an icon or folder shows the exit tip, sets the flag and takes the gesture. A
		// hit on an icon or folder, or a miss, clears the flag.
		if (ThemeMixController.getInstance().isEnabled()) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				int count = getChildCount();
				for (int i = count - 1; i >= 0; i--) {
					GLView child = getChildAt(i);
					GLView view = getChildAt(i);
					view.getHitRect(hitRect);
					if (hitRect
							.contains((int) event.getX(), (int) event.getY())) {
						if (!(child instanceof IconView)
								&& !(child instanceof FolderViewContainer)) {

							ToastHelper
									.showTip(R.string.mix_theme_request_exit_tips);
							mixThemeExitRequested = true;
							return true;
						}
						break;
					}
				}
				mixThemeExitRequested = false;
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * A child's place on a screen in pixels (x, y, width, height). A child added by cell gets its
	 * pixels from setup on each measure until the next layout, which saves them; the flags record
	 * what the user or a remap changed since.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public int x;
		public int y;
		/**
		 * -1 for params placed directly in pixels.
		 */
		public int cellX;
		public int cellY;
		public int spanX = 1;
		public int spanY = 1;
		/**
		 * True until the first layout after a by-cell placement; onMeasure and onLayout then
		 * compute pixels from the cell.
		 */
		public boolean needsSetup;
		public boolean needsMeasure;
		public boolean needsLayout;
		public boolean needsUpdate;
		/**
		 * Set by setup and by user moves; onLayout saves and clears it, and the remap steps leave
		 * the position alone while it is set.
		 */
		public boolean positionChanged;
		public boolean sizeChanged;
		/**
		 * Set once a remap has been applied for the other orientation; cleared when the item is
		 * back in its saved orientation.
		 */
		public boolean remapped;
		/**
		 * Asks for one full-screen Y conversion on the next measure or layout.
		 */
		public boolean needsYConvert;
		/**
		 * Set when onLayout pulled the item up to fit the workspace; the next pass starts again
		 * from stored values.
		 */
		public boolean clampedY;
		public boolean placed;
		public boolean animating;

		/**
		 * Placed at pixels, as stored.
		 */
		public LayoutParams(int x, int y, int width, int height) {
			// cellX and cellY become -1 and needsSetup stays false, so the given pixels are used
			// as they are.
			super(width, height);
			this.x = x;
			this.y = y;
			cellX = -1;
			cellY = -1;
		}

		/**
		 * Placed by cell: the pixels come from setup.
		 */
		public LayoutParams(int cellX, int cellY, int spanX, int spanY, boolean byCell) {
			// Width and height are 0 until setup; with byCell false, x and y stay 0.
			super(0, 0);
			this.cellX = cellX;
			this.cellY = cellY;
			this.spanX = spanX;
			this.spanY = spanY;
			needsSetup = byCell;
		}

		/**
		 * Icons and folders: one icon centred in its cell.
		 */
		public void setup(int iconWidth, int iconHeight, int cellWidth, int cellHeight,
				int offsetX, int offsetY, int paddingLeft, int paddingTop) {
			// Example: padding 10, offset 0, cellX 2, cellWidth 180, icon width 120 gives x = 10 +
			// 360 + 30 = 400.
			width = iconWidth;
			height = iconHeight;
			x = paddingLeft + offsetX + cellX * cellWidth + (cellWidth - iconWidth) / 2;
			y = paddingTop + offsetY + cellY * cellHeight + (cellHeight - iconHeight) / 2;
			positionChanged = true;
			sizeChanged = true;
		}

		/**
		 * Widgets: the whole span of cells.
		 */
		public void setup(int cellWidth, int cellHeight, int offsetX, int offsetY,
				int paddingLeft, int paddingTop) {
			// Example: spanX 2 with cellWidth 180 gives width 360, starting at the left edge of
			// cellX.
			width = spanX * cellWidth;
			height = spanY * cellHeight;
			x = paddingLeft + offsetX + cellX * cellWidth;
			y = paddingTop + offsetY + cellY * cellHeight;
			positionChanged = true;
			sizeChanged = true;
		}
	}
}
