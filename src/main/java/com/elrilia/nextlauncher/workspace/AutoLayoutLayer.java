/*
 * Shows a resizable frame over the workspace in which a group of item views is spread into an even
 * grid, and hands the final positions back to the workspace. showItems sizes and centres the frame
 * from the item count, loads the theme drawables, builds or reuses the item views, starts the
 * opening animations and adds the three handles. Touches go through dispatchTouchEvent, which
 * handles two-finger pinches, then onTouchEvent, where hitTest picks one mode (resize from a
 * corner, move, or confirm) and each move applies a clamped delta to the frame bounds. Every
 * geometry change recomputes the background bounds, the handle offsets and the grid targets in
 * layoutItems, and dispatchDraw advances the animations and draws items at currentPositions.
 * showItems must run before any touch, draw or layout, because the handles, itemViews and workArea
 * are set there.
 */
package com.elrilia.nextlauncher.workspace;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elrilia.nextlauncher.TopGlContainer;
import com.go.gl.animation.ValueAnimation;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLImageView;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.component.LayoutListener;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ItemInfoFactory;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.iconedit.AppNameStyle;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.theme.bean.AutolayoutBean;
import com.elrilia.util.AngleUtil;
import com.elrilia.util.DensityUtil;

import java.util.ArrayList;

public class AutoLayoutLayer extends GLFrameLayout implements GLView.OnLongClickListener {
    /**
     * Margin added on every side of the background so its shadow reaches past the frame; the
     * background is drawn shifted up and left by this amount.
     */
    private static final int shadowPadding = DensityUtil.dipToPx(6.0F);
    private GLDrawable background;
    private GLImageView topRightHandle;
    private GLImageView topLeftHandle;
    private GLImageView bottomRightHandle;
    private LayoutListener callback = null;
    private float touchDownX;
    private float touchDownY;
    /**
     * Spacing between the two fingers at the last processed pinch move, per axis; -1 while no
     * pinch is in progress.
     */
    private float pinchDistanceX = -1.0f;
    private float pinchDistanceY = -1.0f;
    private boolean pinching = false;

    /**
     * Bounds the frame may be moved and grown within, taken from WorkspaceMetrics in
     * computeCenterLayout and onScreenSizeChanged.
     */
    private Rect workArea;

    /**
     * Size of one item cell; it is the smallest size the drag clamps let the frame reach, and it
     * sets the grid spacing in layoutItems.
     */
    private int iconWidth;
    private int iconHeight;

    /**
     * Frame bounds centred in the work area by computeCenterLayout; startOpenAnimation copies them
     * into the current bounds.
     */
    private int centerTop;
    private int centerLeft;
    private int centerWidth;
    private int centerHeight;
    private int topRightSize;
    private int handleSize;

    /**
     * Drag modes; hitTest sets at most one of them per touch-down and resetTouchState clears all
     * three.
     */
    private boolean resizingTopLeft;
    private boolean resizingBottomRight;
    private boolean movingArea;
    /**
     * Reused by hitTest so no Rect is allocated per touch.
     */
    private Rect hitRect = new Rect();

    /**
     * Distance each handle sticks out beyond the frame corner it sits on.
     */
    private int handleOffset;

    /**
     * Live frame bounds in this layer's coordinates, changed by drags, pinches and screen size
     * changes and read by layout, drawing and applyLayout.
     */
    private int currentTop;
    private int currentLeft;
    private int currentWidth;
    private int currentHeight;
    /**
     * Frame bounds saved at touch-down. Drag deltas are measured from the touch-down point and
     * applied to these, so each move event sets an absolute result rather than adding up.
     */
    private int startTop;
    private int startLeft;
    private int startWidth;
    private int startHeight;

    /**
     * Per-item [x, y] pairs indexed like itemViews. Items animate from originPositions to
     * targetPositions, and currentPositions holds the interpolated value that is drawn and
     * applied.
     */
    float[][] originPositions;
    float[][] currentPositions;
    float[][] targetPositions;
    /**
     * Grid shape of the last layout. A change starts a new item animation, and 0 after showItems
     * forces the first one.
     */
    int lastColumns;
    int lastRows;

    /**
     * In mode 7 itemViews holds newly built copies of the views in items; in other modes both
     * fields refer to the same list.
     */
    ArrayList<GLView> items;
    ArrayList<GLView> itemViews;

    private int itemCount;
    int layoutMode;

    /**
     * Point from which the background, handles and items start in the opening animation.
     */
    private int anchorX;
    private int anchorY;

    /**
     * itemAnimation drives moves of the items between grid shapes; frameAnimation drives the 0 to
     * 1 opening of the background, handles and item alpha, and is set to null once it has
     * finished.
     */
    ValueAnimation itemAnimation;
    ValueAnimation frameAnimation;
    /**
     * True while no item animation is running; dispatchDraw steps itemAnimation only while this is
     * false.
     */
    private boolean animationDone;

    public AutoLayoutLayer(Context context) {
        super(context);
        initFromContext(context);
    }

    public AutoLayoutLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromContext(context);
    }

    public AutoLayoutLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromContext(context);
    }

    /**
     * Runs on each showItems, so every show gets new handle views; release() frees them and the
     * background.
     */
    private void loadThemeDrawables(Context context) {
        AutolayoutBean autolayoutBean = ThemeManager.getInstance().screenTheme.autolayout;

        background = autolayoutBean.getBackground().getGLDrawable();

        topRightHandle = new GLImageView(context);
        topRightHandle.setImageDrawable(autolayoutBean.getConfirm().getDrawable());

        topLeftHandle = new GLImageView(context);
        topLeftHandle.setImageDrawable(autolayoutBean.getLeftTop().getDrawable());

        bottomRightHandle = new GLImageView(context);
        bottomRightHandle.setImageDrawable(autolayoutBean.getRightBottom().getDrawable());
    }

    /**
     * After this the background and handle fields are null, so showItems must run again before the
     * layer is touched, drawn or laid out.
     */
    final void release() {
        removeAllViews();
        background.clear();
        bottomRightHandle.cleanup();
        topLeftHandle.cleanup();
        topRightHandle.cleanup();

        background = null;
        topRightHandle = null;
        topLeftHandle = null;
        bottomRightHandle = null;
    }

    /**
     * Starting with animationDone true keeps dispatchDraw from stepping itemAnimation before any
     * has been created.
     */
    private void initFromContext(Context context) {
        topRightSize = DensityUtil.dipToPx(50.0F);
        handleSize = DensityUtil.dipToPx(50.0F);
        handleOffset = DensityUtil.dipToPx(20.0F);

        WorkspaceMetrics metrics = WorkspaceMetrics.getInstance(context);
        iconWidth = metrics.iconTotalWidth;
        iconHeight = metrics.iconTotalHeight;

        itemCount = 0;
        lastColumns = 0;
        lastRows = 0;

        animationDone = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Actions are compared raw, so a second finger's down or up matches no case here; pinches
        // are handled in dispatchTouchEvent.
        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            touchDownX = x;
            touchDownY = y;
            // The mode is chosen once per gesture; later moves use the total offset from this
            // point.
            hitTest(AngleUtil.round(x), AngleUtil.round(y));
            break;
        case MotionEvent.ACTION_MOVE:
            dragBy(x - touchDownX, y - touchDownY);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            onTouchUp(ev, x, y);
            // -1 marks that no gesture is in progress.
            touchDownX = -1;
            touchDownY = -1;
            break;
        }
        // Always consumes the event so the rest of the gesture keeps coming to this layer.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // All touches are handled by this layer while it is shown
        return true;
    }

    @Override
    public boolean onLongClick(GLView v) {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children carrying this class's LayoutParams are placed at their left and top with their
        // own width and height; any other child fills the layer. Handles are later moved by
        // offsets, not by new layout params.
        super.onLayout(changed, left, top, right, bottom);
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            GLView child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof AutoLayoutLayer.LayoutParams) {
                AutoLayoutLayer.LayoutParams customLP = (AutoLayoutLayer.LayoutParams) lp;
                int iCellLeft = customLP.left;
                int iCellTop = customLP.top;
                int iCellRight = customLP.left + customLP.width;
                int iCellBottom = customLP.height + customLP.top;
                child.layout(iCellLeft, iCellTop, iCellRight, iCellBottom);
            } else {
                child.layout(0, 0, right - left, bottom - top);
            }

            // Icon views keep the visibility they already have; every other child is made visible.
            if (!(child instanceof IconView)) {
                child.setVisibility(GLView.VISIBLE);
            }
        }
        // The listener is set only by onThemeChanged or onScreenSizeChanged, and once set it is
        // told after every layout pass.
        if (callback != null) {
            callback.onLayoutChanged(this);
        }
    }

    /**
     * dx and dy are totals since touch-down. With no mode set (the touch started outside the frame
     * and handles) nothing changes and nothing is redrawn. The bounds must change first, since the
     * background, handles and grid are all derived from them.
     */
    private void dragBy(float dxf, float dyf) {
        int dx = AngleUtil.round(dxf);
        int dy = AngleUtil.round(dyf);

        if (resizingTopLeft || resizingBottomRight) {
            resizeByDelta(dx, dy);
        } else if (movingArea) {
            moveBy(dx, dy);
        } else {
            return;
        }

        updateBackgroundBounds();

        layoutHandles();
        layoutTopRightHandle();
        layoutItems(true);
        invalidate();
    }

    private void onTouchUp(MotionEvent ev, float x, float y) {
        resetTouchState();
    }

    /**
     * Clears the drag modes so later moves are ignored until a new touch-down picks a mode.
     */
    private void resetTouchState() {
        resizingTopLeft = false;
        resizingBottomRight = false;
        movingArea = false;
    }

    /**
     * Launcher input is turned off here and turned back on in dispatchDraw once the opening
     * animation ends. itemCount must be set before computeCenterLayout, which sizes the frame from
     * it, and startOpenAnimation must set the current bounds before layoutItems reads them.
     */
    public void showItems(ArrayList items, int mode, int anchorX, int anchorY) {
        LauncherApplication.getInstance().getLauncherActivity().setInputEnabled(false);

        this.items = items;
        this.itemCount = this.items.size();
        computeCenterLayout();
        loadThemeDrawables(mContext);

        Workspace workspace = (Workspace) LauncherApplication.getInstance().getLauncherActivity().getScreenView(1);
        AppNameStyle appNameStyle = workspace.getAppNameStyle();

        // In mode 7 a new view is built from each item's ItemInfo tag and added as a child. All
        // copies share one LayoutParams at 0,0 with the cell size, because their place on screen
        // comes from the canvas translation in dispatchDraw.
        if (mode == 7) {
            itemViews = new ArrayList(this.items.size());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, 0);
            LayoutParams customLP = new LayoutParams(lp);
            customLP.width = iconWidth;
            customLP.height = iconHeight;
            customLP.left = 0;
            customLP.top = 0;

            GLView child;
            for (Object o : this.items) {
                ItemInfo sourceInfo = (ItemInfo) (((GLView) o).getTag());
                child = createItemView(sourceInfo, workspace.isTitleShown(), appNameStyle);
                (child).clearAnimation();
                if (o instanceof FolderViewContainer) {
                    for (int i = 0, count = ((FolderViewContainer) child).getChildCount(); i < count; i++) {
                        ((FolderViewContainer) child).getChildAt(i).clearAnimation();
                    }
                }
                // post queues the loader on this view, so it runs after showItems has returned.
                post(new loader(this, child));
                child.setLayoutParams(customLP);
                addView(child);

                itemViews.add(child);
            }
        } else {
            // In other modes the existing views are used directly: their title visibility is
            // synced with the workspace and their transition or tilt is set back to zero.
            for (Object o : this.items) {
                if (o instanceof IconView) {
                    IconView view = (IconView) o;
                    view.setTitleShown(workspace.isTitleShown());
                    view.setTransitionProgress(0.0f);
                } else if (o instanceof FolderViewContainer) {
                    FolderViewContainer view = (FolderViewContainer) o;
                    view.setTitleShown(workspace.isTitleShown());
                    view.setTilt(0.0f); // a folder is turned back flat by its tilt
                }
            }
            itemViews = this.items;
        }

        this.anchorX = anchorX;
        this.anchorY = anchorY;

        this.layoutMode = mode;
        // Clearing originPositions and the last grid shape makes layoutItems allocate new arrays
        // and start every item from the anchor with the 600 ms animation.
        originPositions = null;
        lastColumns = 0;
        lastRows = 0;

        startOpenAnimation();
        layoutItems(true);
        addHandleViews();
        invalidate();
        setVisibility(GLView.VISIBLE);
    }

    /**
     * The frame takes a share of the work area by item count: 0.5 for up to 4 items, 0.7 for up to
     * 9 and 0.9 beyond. For example, a 1000x1200 area with 3 items gives 500x600. Since 600 is
     * less than the work width of 1000, the frame becomes 600x600, centred at left + 500 - 300 and
     * top + 600 - 300.
     */
    private void computeCenterLayout() {
        WorkspaceMetrics metrics = WorkspaceMetrics.getInstance(mContext);
        workArea = metrics.workspaceRect;

        final int workAreaWidth = workArea.right - workArea.left;
        final int workAreaHeight = workArea.bottom - workArea.top;

        float sizeRatio;

        if (itemCount <= 4) {
            sizeRatio = 0.5f;
        } else if (itemCount <= 9) {
            sizeRatio = 0.7f;
        } else {
            sizeRatio = 0.9f;
        }

        centerWidth = (int) (workAreaWidth * sizeRatio);
        centerHeight = (int) (workAreaHeight * sizeRatio);

        // Ensure autolayout area is square if it will fit within work area
        if (centerWidth > centerHeight) {
            if (centerWidth < workAreaHeight) {
                centerHeight = centerWidth;
            }
        } else {
            if (centerHeight < workAreaWidth) {
                centerWidth = centerHeight;
            }
        }

        centerLeft = workArea.left + workAreaWidth / 2 - centerWidth / 2;
        centerTop = workArea.top + workAreaHeight / 2 - centerHeight / 2;
    }

    /**
     * The frame starts at the centred bounds. frameAnimation runs from 0 to 1 over 600 ms, and
     * dispatchDraw steps it each frame.
     */
    private void startOpenAnimation() {
        currentWidth = centerWidth;
        currentHeight = centerHeight;
        currentLeft = centerLeft;
        currentTop = centerTop;

        frameAnimation = new ValueAnimation(0.0f);
        frameAnimation.start(1f, 600L);
    }

    /**
     * Handles start around the anchor, treated as one cell-sized box: top-left at the anchor
     * corner, the others at the cell's right and bottom edges, each pushed out by handleOffset.
     * Each start point is stored as a Point tag, which moveHandle interpolates from during the
     * opening.
     */
    private void addHandleViews() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, 0);

        LayoutParams customLP = new LayoutParams(lp);
        customLP.width = handleSize;
        customLP.height = handleSize;
        customLP.left = anchorX - handleOffset;
        customLP.top = anchorY - handleOffset;
        topLeftHandle.setTag(new Point(customLP.left, customLP.top));
        addView(topLeftHandle, customLP);

        lp = new FrameLayout.LayoutParams(0, 0);
        customLP = new LayoutParams(lp);
        customLP.width = topRightSize;
        customLP.height = topRightSize;
        customLP.left = anchorX + iconWidth - handleSize + handleOffset;
        customLP.top = anchorY - handleOffset;
        topRightHandle.setTag(new Point(customLP.left, customLP.top));
        addView(topRightHandle, customLP);

        lp = new FrameLayout.LayoutParams(0, 0);
        customLP = new LayoutParams(lp);
        customLP.width = handleSize;
        customLP.height = handleSize;
        customLP.left = anchorX + iconWidth - handleSize + handleOffset;
        customLP.top = anchorY + iconHeight - handleSize + handleOffset;
        bottomRightHandle.setTag(new Point(customLP.left, customLP.top));
        addView(bottomRightHandle, customLP);
    }

    /**
     * Bounds are in the drawable's own space; dispatchDraw positions it with a canvas translation.
     */
    final void updateBackgroundBounds() {
        background.setBounds(0, 0, currentWidth + shadowPadding * 2, currentHeight + shadowPadding * 2);
    }

    /**
     * Offsetting by the difference from the current left and top moves a handle without a new
     * layout pass; it keeps the size from its last layout.
     */
    final void layoutHandles() {

        int x = currentLeft - handleOffset;
        int y = currentTop - handleOffset;
        topLeftHandle.offsetLeftAndRight(x - topLeftHandle.getLeft());
        topLeftHandle.offsetTopAndBottom(y - topLeftHandle.getTop());

        x = currentLeft + currentWidth - handleSize + handleOffset;
        y = currentTop + currentHeight - handleSize + handleOffset;
        bottomRightHandle.offsetLeftAndRight(x - bottomRightHandle.getLeft());
        bottomRightHandle.offsetTopAndBottom(y - bottomRightHandle.getTop());
    }

    /**
     * The confirm handle overhangs the frame's top-right corner by the same offset as the other
     * handles.
     */
    final void layoutTopRightHandle() {
        int x = currentLeft + currentWidth - topRightSize + handleOffset;
        int y = currentTop - handleOffset;
        topRightHandle.offsetLeftAndRight(x - topRightHandle.getLeft());
        topRightHandle.offsetTopAndBottom(y - topRightHandle.getTop());
    }

    /**
     * Targets are checked in order: top-left handle, bottom-right handle, confirm handle, then the
     * frame interior. The first match wins, so a handle over the frame takes precedence. Touching
     * confirm applies the layout at once on touch-down.
     */
    private void hitTest(int x, int y) {
        topLeftHandle.getHitRect(hitRect);

        if (hitRect.contains(x, y)) {
            saveStartBounds();
            resizingTopLeft = true;
        } else {
            bottomRightHandle.getHitRect(hitRect);
            if (hitRect.contains(x, y)) {
                saveStartBounds();
                resizingBottomRight = true;
            } else {
                topRightHandle.getHitRect(hitRect);
                if (hitRect.contains(x, y)) {
                    resetTouchState();
                    applyLayout();
                } else {
                    // The layer's own position in its parent is added to the frame offset before
                    // the frame is tested.
                    getHitRect(hitRect);

                    hitRect.left += currentLeft;
                    hitRect.top += currentTop;
                    hitRect.right = hitRect.left + currentWidth;
                    hitRect.bottom = hitRect.top + currentHeight;

                    if (hitRect.contains(x, y)) {
                        saveStartBounds();
                        movingArea = true;
                    }
                }
            }
        }
    }

    private void saveStartBounds() {
        startLeft = currentLeft;
        startTop = currentTop;
        startWidth = currentWidth;
        startHeight = currentHeight;
    }

    /**
     * At the top-left corner, dragging right or down shrinks the frame, but no smaller than one
     * cell; dragging left or up grows it, but not past the work area. The opposite edge stays
     * fixed because left and top move by the opposite of the size change. Example: start width
     * 600, cell 150, dx +500 gives applied -min(500, 450) = -450, so width 150 and left + 450.
     */
    private void resizeByDelta(int deltaX, int deltaY) {
        int appliedDX;
        int appliedDY;

        if (resizingTopLeft) {
            if (deltaX > 0) {
                appliedDX = -Math.min(deltaX, startWidth - iconWidth);
            } else {
                appliedDX = Math.min(Math.abs(deltaX), startLeft - workArea.left);
            }

            if (deltaY > 0) {
                appliedDY = -Math.min(deltaY, startHeight - iconHeight);
            } else {
                appliedDY = Math.min(Math.abs(deltaY), startTop - workArea.top);
            }

            currentWidth = startWidth + appliedDX;
            currentLeft = startLeft - appliedDX;
            currentHeight = startHeight + appliedDY;
            currentTop = startTop - appliedDY;

        } else if (resizingBottomRight) {
            // At the bottom-right corner, left and top stay fixed; growth is clamped to the work
            // area's right and bottom edges and shrinking to one cell.
            if (deltaX > 0) {
                appliedDX = Math.min(deltaX, workArea.right - startLeft - startWidth);
            } else {
                appliedDX = -Math.min(Math.abs(deltaX), startWidth - iconWidth);
            }

            if (deltaY > 0) {
                appliedDY = Math.min(deltaY, workArea.bottom - startTop - startHeight);
            } else {
                appliedDY = -Math.min(Math.abs(deltaY), startHeight - iconHeight);
            }

            currentWidth = startWidth + appliedDX;
            currentHeight = startHeight + appliedDY;
        }
    }

    /**
     * Keeps the size and clamps the shift so the frame stays inside the work area. Example: start
     * left 100, work left 0, dx -250 gives -min(250, 100) = -100, so left 0.
     */
    private void moveBy(int deltaX, int deltaY) {
        int appliedDX;
        int appliedDY;

        if (deltaX > 0) {
            appliedDX = Math.min(deltaX, workArea.right - startLeft - startWidth);
        } else {
            appliedDX = -Math.min(Math.abs(deltaX), startLeft - workArea.left);
        }

        if (deltaY > 0) {
            appliedDY = Math.min(deltaY, workArea.bottom - startTop - startHeight);
        } else {
            appliedDY = -Math.min(Math.abs(deltaY), startTop - workArea.top);
        }
        currentLeft = startLeft + appliedDX;
        currentTop = startTop + appliedDY;

    }

    /**
     * Chooses columns near sqrt(count / aspect) so the grid follows the frame's shape. Example: 6
     * items in a 600 wide, 400 tall frame give aspect 0.667 and sqrt(9) = 3 columns with 2 rows.
     * With a 150 px cell, spacing is (600 - 150) / 2 = 225 horizontally and (400 - 150) / 1 = 250
     * vertically. The first item sits at the top-left corner and the last column touches the right
     * edge.
     */
    void layoutItems(boolean animate) {
        int columns;
        int rows;
        float aspect = (float) currentHeight / (float) currentWidth;

        columns = AngleUtil.roundDouble((double) FloatMath.sqrt(itemCount / aspect));
        // Forces at least one column so the divisions below never divide by zero; an item count of
        // 0 gives a square root of 0.
        if (columns == 0) {
            columns++;
        }

        if ((itemCount % columns == 0)) {
            rows = itemCount / columns;
        } else {
            rows = itemCount / columns + 1;
        }

        // With a single column or row the spacing is 0, so those items line up on the left or top
        // edge.
        float xSpacing = columns > 1 ? (float) (currentWidth - iconWidth) / (columns - 1) : 0f;
        float ySpacing = rows > 1 ? (float) (currentHeight - iconHeight) / (rows - 1) : 0f;

        // The grid shape changed, so the items animate to their new cells.
        if (columns != 0 && rows != 0 && (lastColumns != columns || lastRows != rows)) {
            int duration;
            // First layout after showItems: new arrays are allocated, every item starts at the
            // anchor, and the move takes 600 ms.
            if (currentPositions == null || originPositions == null) {

                currentPositions = new float[itemViews.size()][];
                originPositions = new float[itemViews.size()][];
                targetPositions = new float[itemViews.size()][];

                for (int i = 0; i < itemCount; i++) {
                    currentPositions[i] = new float[2];
                    originPositions[i] = new float[2];
                    originPositions[i][0] = anchorX;
                    originPositions[i][1] = anchorY;

                    targetPositions[i] = new float[2];
                    targetPositions[i][0] = currentLeft + (i % columns) * xSpacing;
                    targetPositions[i][1] = currentTop + (i / columns) * ySpacing;
                }
                duration = 600;
            } else {
                // Swaps buffers: the positions now on screen become the origin, and the old origin
                // array is reused for the next interpolated values. Items then move from where
                // they are to the new cells in 300 ms.
                float[][] positions = originPositions;
                originPositions = currentPositions;
                currentPositions = positions;

                for (int i = 0; i < itemCount; i++) {
                    targetPositions[i][0] = currentLeft + (i % columns) * xSpacing;
                    targetPositions[i][1] = currentTop + (i / columns) * ySpacing;
                }
                duration = 300;
            }

            lastColumns = columns;
            lastRows = rows;

            // Without animation the items jump straight to their targets.
            if (animate) {
                startItemAnimation(duration);
            } else {
                for (int i = 0; i < itemCount; i++) {
                    currentPositions[i][0] = targetPositions[i][0];
                    currentPositions[i][1] = targetPositions[i][1];
                }
            }
        } else {
            // Same grid shape: when no animation runs, the items follow the frame directly.
            // Otherwise only the targets move, and the running animation continues toward them
            // with its remaining progress.
            if (animationDone) {
                for (int i = 0; i < itemCount; i++) {

                    currentPositions[i][0] = currentLeft + (i % columns) * xSpacing;
                    currentPositions[i][1] = currentTop + (i / columns) * ySpacing;
                }
            } else {
                for (int i = 0; i < itemCount; i++) {
                    targetPositions[i][0] = currentLeft + (i % columns) * xSpacing;
                    targetPositions[i][1] = currentTop + (i / columns) * ySpacing;
                }

                animateItems();
            }
        }
    }

    /**
     * Positions are rounded and captured before any view is removed. If an animation is still
     * running, the interpolated positions are used. They are in this layer's coordinates, with one
     * [x, y] pair per item in list order.
     */
    public void applyLayout() {
        ArrayList positions = new ArrayList();

        for (int i = 0; i < itemCount; i++) {
            positions.add(new int[]{
                AngleUtil.round(currentPositions[i][0]), AngleUtil.round(currentPositions[i][1])});
        }

        // The mode 7 copies only existed for this layer, so they are hidden and removed before the
        // workspace takes over.
        if (layoutMode == 7) {
            for (Object o : itemViews) {
                ((GLView) o).setVisibility(GLView.INVISIBLE);
                removeView((GLView) o);
            }
        }

        (topRightHandle).setVisibility(GLView.INVISIBLE);
        (topLeftHandle).setVisibility(GLView.INVISIBLE);
        (bottomRightHandle).setVisibility(GLView.INVISIBLE);

        removeView(topRightHandle);
        removeView(topLeftHandle);
        removeView(bottomRightHandle);

        Workspace workspace = (Workspace) LauncherApplication.getInstance().getLauncherActivity().getScreenView(1);
        // Mode 7 passes the copies together with the current screen; other modes pass the original
        // views to be placed where they are.
        if (layoutMode == 7) {
            workspace.applyAutoLayout(itemViews,
                    workspace.getCurrentScreen(),
                    positions,
                    workspaceCallback);
        } else {
            workspace.applyAutoLayoutInPlace(items,
                    positions,
                    workspaceCallback);
        }

    }

    /**
     * Passed to the workspace with the final positions; the listener is built around this layer.
     */
    private LayoutListener workspaceCallback = new LayoutInvalidateListener(this);

    /**
     * Steps once right away so currentPositions takes values on the origin side before the next
     * draw.
     */
    private void startItemAnimation(int duration) {
        itemAnimation = new ValueAnimation(0.0f);
        itemAnimation.start(1f, duration);
        animateItems();
    }

    /**
     * animate() returning false means the animation has finished, and the positions keep their
     * last values. Each value is origin + (target - origin) * v, rounded to whole pixels; for
     * example, origin 100, target 400 and v 0.5 give 250.
     */
    private void animateItems() {
        boolean done = false;
        if (!itemAnimation.animate()) {
            done = true;
        } else {
            for (int i = 0; i < itemCount; i++) {
                float v = itemAnimation.getValue();
                currentPositions[i][0] = AngleUtil.round((targetPositions[i][0] - originPositions[i][0]) * v + originPositions[i][0]);
                currentPositions[i][1] = AngleUtil.round((targetPositions[i][1] - originPositions[i][1]) * v + originPositions[i][1]);
            }
        }

        animationDone = done;
    }

    /**
     * While the item animation runs, it is stepped and another frame is requested. While the
     * opening animation runs, the background grows from the anchor, the handles slide out and the
     * items fade in. When it ends, frameAnimation is set to null and launcher input is turned back
     * on, which happens once per show.
     */
    @Override
    protected void dispatchDraw(GLCanvas canvas) {
        if (!animationDone) {
            animateItems();
            invalidate();
        }

        if (frameAnimation != null && frameAnimation.animate()) {

            float progress = frameAnimation.getValue();
            layoutHandlesAnimated(progress);
            drawBackgroundAnimating(canvas, progress);
            setItemsAlpha(progress);

        } else {

            if (frameAnimation != null) {
                frameAnimation = null;
                LauncherApplication.getInstance().getLauncherActivity().setInputEnabled(true);
            }

            int count = canvas.save();
            canvas.translate(currentLeft - shadowPadding, currentTop - shadowPadding);
            background.draw(canvas);
            canvas.restoreToCount(count);

        }

        // Each item is drawn translated to its current position; the normal child drawing then
        // runs on top.
        for (int i = 0; i < itemViews.size(); i++) {
            int count = canvas.save();
            canvas.translate(currentPositions[i][0], currentPositions[i][1]);
            itemViews.get(i).draw(canvas);
            canvas.restoreToCount(count);
        }

        super.dispatchDraw(canvas);
    }

    /**
     * Alpha follows progress on the 0 to 255 scale, so progress 1 gives full opacity. Only icon
     * and folder views are changed.
     */
    private void setItemsAlpha(float progress) {
        for (int i = 0; i < itemViews.size(); i++) {
            Object o = itemViews.get(i);
            if (o instanceof IconView) {
                (((IconView) o)).setAlpha(AngleUtil.round(progress * 255));
            } else if (o instanceof FolderViewContainer) {
                (((FolderViewContainer) o)).setAlpha(AngleUtil.round(progress * 255));
            }
        }
    }

    /**
     * At progress 0 the background has zero size at the anchor; at progress 1 it has full size at
     * the current frame corner less the shadow margin, the same place it is drawn once the opening
     * ends.
     */
    private void drawBackgroundAnimating(GLCanvas canvas, float progress) {
        int width = AngleUtil.round((currentWidth + shadowPadding * 2) * progress);
        int height = AngleUtil.round((currentHeight + shadowPadding * 2) * progress);
        int x = AngleUtil.round(anchorX - (anchorX - currentLeft + shadowPadding) * progress);
        int y = AngleUtil.round(anchorY - (anchorY - currentTop + shadowPadding) * progress);

        background.setBounds(0, 0, width, height);

        int count = canvas.save();
        canvas.translate(x, y);
        background.draw(canvas);
        canvas.restoreToCount(count);
    }

    /**
     * Destinations match layoutHandles and layoutTopRightHandle. The top-right handle uses
     * handleSize here, which initFromContext sets to the same dp value as topRightSize.
     */
    private void layoutHandlesAnimated(float progress) {
        int x = currentLeft - handleOffset;
        int y = currentTop - handleOffset;

        moveHandle(topLeftHandle, progress, x, y);

        x = currentLeft + currentWidth - handleSize + handleOffset;
        y = currentTop - handleOffset;
        moveHandle(topRightHandle, progress, x, y);

        x = currentLeft + currentWidth - handleSize + handleOffset;
        y = currentTop + currentHeight - handleSize + handleOffset;
        moveHandle(bottomRightHandle, progress, x, y);
    }

    /**
     * The start point is the Point tag set in addHandleViews. The view is offset to the
     * interpolated point rather than laid out again.
     */
    private void moveHandle(GLView view, float progress, int destX, int destY) {
        Point initialPosition = (Point) view.getTag();

        int x = AngleUtil.round(initialPosition.x + (destX - initialPosition.x) * progress);
        int y = AngleUtil.round(initialPosition.y + (destY - initialPosition.y) * progress);

        int currentX = view.getLeft();
        int currentY = view.getTop();

        view.offsetLeftAndRight(x - currentX);
        view.offsetTopAndBottom(y - currentY);
    }

    /**
     * Two-finger moves are handled here and return true without being passed on, so onTouchEvent
     * sees no moves during a pinch. The first two-finger move records the finger spacing and
     * clears the drag modes. Going back to one finger ends the pinch, and later single-finger
     * moves do nothing until a new touch-down.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent m) {
        switch (m.getAction()) {
        case MotionEvent.ACTION_MOVE:
            if (m.getPointerCount() > 1) {
                float x1 = m.getX(0);
                float x2 = m.getX(1);

                float y1 = m.getY(0);
                float y2 = m.getY(1);

                float ds = Math.abs(x1 - x2);
                float dys = Math.abs(y1 - y2);

                if (!pinching) {
                    pinchDistanceX = ds;
                    pinchDistanceY = dys;
                    resetTouchState();
                    pinching = true;
                }

                // Ignore really small movements
                float deltaDs = Math.abs(ds - pinchDistanceX);
                float deltaDys = Math.abs(dys - pinchDistanceY);

                // Stored spacing is not updated here, so slow drift adds up until it passes half a
                // pixel on one of the axes.
                if (deltaDs < 0.5f && deltaDys < 0.5f) {
                    return true;
                }

                resizeByPinch(ds, dys);

                // Storing the new spacing makes each event resize by the change since the last
                // applied event.
                pinchDistanceX = ds;
                pinchDistanceY = dys;
                return true;
            } else {
                endPinch();
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            endPinch();
            break;
        default:
            break;
        }

        return super.dispatchTouchEvent(m);
    }

    /**
     * Safe to call more than once; it acts only while a pinch is active.
     */
    private void endPinch() {
        if (pinching) {
            pinching = false;
            pinchDistanceX = -1f;
            pinchDistanceY = -1f;
            resetTouchState();
        }
    }

    /**
     * Half the spacing change goes to each side, so the frame grows or shrinks about its centre.
     * Example: fingers moving from 300 to 340 px apart give 20, so left - 20 and right + 20.
     */
    private void resizeByPinch(float ds, float dys) {
        int scaleFactorX = AngleUtil.round((ds - pinchDistanceX) / 2);
        // The clamps below shift any overflow to the opposite side, as far as the work area allows.
        float right = currentLeft + currentWidth + scaleFactorX;
        float left = currentLeft - scaleFactorX;

        // Example: a new left of -30 with a work-area left of 0 moves the right edge out by 30,
        // capped at the work area's right, and sets left to 0.
        if (left < workArea.left) {
            right = Math.min(workArea.right, right + workArea.left - left);
            left = workArea.left;
        } else if (right >= workArea.right) {
            left = Math.max(workArea.left, left - right + workArea.right);
            right = workArea.right;
        }

        // Width never drops below one cell. When it is held at that minimum, the left edge keeps
        // its old value so the frame does not creep sideways.
        currentWidth = Math.max((int) (right - left), iconWidth);
        if (currentWidth != iconWidth) {
            currentLeft = (int) left;
        }

        int scaleFactorY = AngleUtil.round((dys - pinchDistanceY) / 2);
        float bottom = currentTop + currentHeight + scaleFactorY;
        float top = currentTop - scaleFactorY;

        if (top < workArea.top) {
            bottom = Math.min(workArea.bottom, bottom + workArea.top - top);
            top = workArea.top;
        } else if (bottom >= workArea.bottom) {
            top = Math.max(workArea.top, top - bottom + workArea.bottom);
            bottom = workArea.bottom;
        }

        currentHeight = Math.max((int) (bottom - top), iconHeight);
        if (currentHeight != iconHeight) {
            currentTop = (int) top;
        }

        updateBackgroundBounds();
        layoutHandles();
        layoutTopRightHandle();
        layoutItems(true);
        invalidate();
    }

    /**
     * Applies the current positions and always returns false.
     */
    public boolean confirmLayout() {
        applyLayout();
        return false;
    }

    /**
     * The handle drawables are replaced in place, with null checks because release() may have
     * cleared the handles; the background is always replaced. The new listener is set before
     * requestLayout so onLayout tells it about the coming pass.
     */
    public void onThemeChanged() {
        AutolayoutBean autolayout = ThemeManager.getInstance().screenTheme.autolayout;
        if (background != null) {
            background.clear();
        }
        background = autolayout.getBackground().getGLDrawable();
        updateBackgroundBounds();
        if (null != topRightHandle) {
            topRightHandle.setImageDrawable(autolayout.getConfirm().getDrawable());
        }
        if (null != topLeftHandle) {
            topLeftHandle.setImageDrawable(autolayout.getLeftTop().getDrawable());
        }
        if (null != bottomRightHandle) {
            bottomRightHandle.setImageDrawable(autolayout.getRightBottom().getDrawable());
        }

        callback = new LayoutRefreshListener(this);
        requestLayout();
    }

    /**
     * Handler built around this layer.
     */
    final Handler handler = new LayoutHandler(this);

    /**
     * Builds a display copy for a shortcut or folder and sets the given ItemInfo's width and
     * height to the cell size. useFadeIn receives the workspace's title-shown flag and is used as
     * title visibility. For a folder the view gets a copy of the info from ItemInfoFactory, while
     * the tag is the item passed in.
     */
    private GLView createItemView(ItemInfo item, boolean useFadeIn, AppNameStyle style) {

        GLView view = null;

        item.width = iconWidth;
        item.height = iconHeight;
        if (item instanceof ShortcutInfo) {
            // DensityUtil.isPad picks which icon layout is inflated.
            if (DensityUtil.isPad) {
                view = (IconView) GLLayoutInflater.from(mContext).inflate(
                        R.layout.screen_icon_pad, null);
            } else {
                view = (IconView) GLLayoutInflater.from(mContext).inflate(
                        R.layout.screen_icon, null);
            }
            GLModel3DView icon = (GLModel3DView) view.findViewById(R.id.model);
            icon.setMode(1);
            icon.bindShortcut(((ShortcutInfo) item));

            GLTextViewWrapper appName = (GLTextViewWrapper) view.findViewById(R.id.app_name);
            appName.setSingleLine();
            appName.showTextShadow();
            appName.setText(item.title);
            appName.setTextColor(style.color);
            appName.setTextBackgroundDrawable(style.getBackground(mContext));
            appName.setBold(style.bold);
            appName.setTextColor(style.color);

            ((IconView) view).setGravity(Gravity.CENTER);
            ((IconView) view).setTitleShown(useFadeIn);

        } else if (item instanceof UserFolderInfo) {
            UserFolderInfo userFolderInfo = (UserFolderInfo) ItemInfoFactory.copyItemInfo(item,
                    false);
            view = new FolderViewContainer(mContext, 3, userFolderInfo);
            ((FolderViewContainer) view).setMode(0);
            ((FolderViewContainer) view).showTitleShadow();
            ((FolderViewContainer) view).setTitle((CharSequence) userFolderInfo.title);
            ((FolderViewContainer) view).setTitleMaxLines(1);
            ((FolderViewContainer) view).setTitleShown(useFadeIn);
            ((FolderViewContainer) view).setGravity(Gravity.CENTER);
            ((FolderViewContainer) view).getTitleView().setTextColor(style.color);
            ((FolderViewContainer) view).getTitleView()
                    .setTextBackgroundDrawable(style.getBackground(mContext));
            ((FolderViewContainer) view).getTitleView().setBold(style.bold);
        }
        view.setTag(item);
        return view;
    }

    /**
     * Drag and pinch state is dropped, then the cell size and the centred bounds are taken again
     * from the new metrics. The current frame keeps its size and position but is clamped while the
     * layer is visible: first each size is capped at the work area's size, then the frame is
     * pushed so top and left are not negative and bottom and right stay within the work area.
     */
    public void onScreenSizeChanged() {
        resetTouchState();
        endPinch();
        WorkspaceMetrics metrics = WorkspaceMetrics.getInstance(mContext);
        iconWidth = metrics.iconTotalWidth;
        iconHeight = metrics.iconTotalHeight;
        computeCenterLayout();
        if (isVisible() && background != null) {
            if (currentWidth > workArea.width()) {
                currentWidth = workArea.width();
            }

            if (currentHeight > workArea.height()) {
                currentHeight = workArea.height();
            }

            if (currentTop < 0) {
                currentTop = 0;
            }

            if (currentTop + currentHeight > workArea.bottom) {
                currentTop = workArea.bottom - currentHeight;
            }

            if (currentLeft < 0) {
                currentLeft = 0;
            }

            if (currentLeft + currentWidth > workArea.right) {
                currentLeft = workArea.right - currentWidth;
            }

            // Installing the listener before requestLayout means onLayout reports the clamped
            // frame to it.
            callback = new LayoutResetListener(this);

            requestLayout();
        }
    }

	/**
	 * A child placed at left and top with its own size.
	 */
	public static class LayoutParams extends TopGlContainer.LayoutParams {
		/**
		 * Used in onLayout for absolute placement; callers here set width, height, left and top
		 * after construction.
		 */
		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
}
