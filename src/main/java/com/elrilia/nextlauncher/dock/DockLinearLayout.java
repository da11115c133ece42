/*
 * Lays its children out in one row split into screens of cellsPerScreen cells, and pages between
 * those screens with a ScreenScroller that uses a GridScreenEffector. onLayout places the children
 * and sets screenCount. When bounds are enabled, it also builds one hit rect per cell.
 * updateScreens then passes the count and a clamped current screen to the scroller. With two or
 * more screens, a drag past the touch slop is intercepted and fed to the scroller. Drawing goes
 * through the scroller; drawScreen and drawScreenCell are the container callbacks that draw one
 * screen's slice of children.
 */
package com.elrilia.nextlauncher.dock;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.scroller.ScreenScroller;
import com.go.gl.scroller.ScreenScrollerListener;
import com.go.gl.scroller.effector.gridscreeneffector.GridScreenContainer;
import com.go.gl.scroller.effector.gridscreeneffector.GridScreenEffector;
import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLLinearLayout;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewParent;
import com.elrilia.nextlauncher.dock.addlayer.subtab.NormalLayout;
import com.elrilia.nextlauncher.os.R;

import java.util.ArrayList;

/**
 * 线性grid
 */
public class DockLinearLayout extends GLLinearLayout implements ScreenScrollerListener, GridScreenContainer {
	/**
	 * onLayout and computeCellBounds divide by this value, so it must be positive before layout
	 * runs.
	 */
	private int cellsPerScreen = 5;
	/**
	 * When true, cells are packed at rawwidth steps from x 0. When false, the row's width is
	 * shared by all children and each cell is centred in its share.
	 */
	private boolean fixedCellCount = false;
	/**
	 * Recomputed at each layout that has children; an empty row leaves the last value.
	 */
	protected int screenCount = 1;
	// 0: rest, 1: scrolling
	public int touchState = 0;
	/**
	 * Gates both the DockCellPosition tag written on each child and computeCellBounds.
	 */
	private boolean boundsEnabled = false;
	/**
	 * When false, onLayout returns at once, so child frames, screenCount and cellBounds keep their
	 * previous values.
	 */
	private boolean layoutEnabled = true;
	private boolean animationEnabled = true;
	protected GLLayoutInflater layoutInflater;
	private float downX;
	private float downY;
	protected ScreenScroller screenScroller;
	protected int currentScreen = 0;
	private int pendingIndex;
	private int pendingScreen;

	// 当前选中该tab页所对应的index
	private int screenIndex;
	protected int layerFlags;
	/**
	 * Holds one DockHitRects per child, rebuilt by computeCellBounds.
	 */
	private ArrayList cellBounds = new ArrayList();
	private GridScreenEffector gridEffector;

	public DockLinearLayout(Context context) {
		super(context);
		layoutInflater = GLLayoutInflater.from(mContext);
		screenScroller = new ScreenScroller(mContext, this);
		initEffector();

	}

	/**
	 * Runs from the constructor, so an override runs before a subclass's own field initialisers.
	 */
	protected void initEffector() {
		gridEffector = new GridScreenEffector(screenScroller);
		gridEffector.setType(4);
		screenScroller.setEffector(gridEffector);
	}

	/**
	 * 设置是否需要layout
	 */
	public void setChildrenEnabled(boolean enabled) {
		// Only the children present now are changed; children added later keep their own enabled
		// state.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setEnabled(enabled);
		}
	}

	public void setLayoutEnabled(boolean enable) {
		layoutEnabled = enable;
	}

	/**
	 * 设置是否需要动画，指各种view和view group的Animation动画
	 */
	public void setAnimationEnabled(boolean enable) {
		animationEnabled = enable;
	}

	/**
	 * Values of zero or less are ignored. Once set, fixed mode stays on.
	 */
	public void setFixedCellsPerScreen(int cells) {
		if (cells > 0) {
			cellsPerScreen = cells;
			fixedCellCount = true;
		}
	}

	/**
	 * 设置是否需要保存单元格的边界
	 */
	public void setBoundsEnabled(boolean enable) {
		boundsEnabled = enable;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (!layoutEnabled) {
			return;
		}
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		// Ceiling division: 7 children at 5 per screen give 7/5 + 1 = 2 screens, and 10 children
		// give exactly 2.
		if (count % cellsPerScreen == 0) {
			screenCount = count / cellsPerScreen;
		} else {
			screenCount = count / cellsPerScreen + 1;
		}
		// Example: width 1000 at 5 per screen gives rawwidth 200. With 4 children, realChildWidth
		// is 250 and offset is 25, so child 0 spans 25..225. With 7 children, realChildWidth is
		// 142 and offset is -29, so 200-wide cells sit 142 apart.
		int width = right - left;
		int rawwidth = width / cellsPerScreen;
		int realChildWidth = width / count;
		int offset = (realChildWidth - rawwidth) / 2;
		for (int index = 0; index < count; index++) {
			GLView view = getChildAt(index);
			if (animationEnabled) {
				view.clearAnimation();
			}
			int childLeft;
			int childRight;
			if (!fixedCellCount) {
				childLeft = index * realChildWidth + offset;
				childRight = childLeft + rawwidth;
			} else {
				// Fixed mode ignores the child count. With width 1000 and 5 per screen, child 5
				// starts at 1000, which is the start of the second screen.
				childLeft = index * rawwidth;
				childRight = childLeft + rawwidth;
			}

			// 居中
			int layoutTop;
			int layoutBottom;
			int h = view.getMeasuredHeight();
			// A child shorter than the layout is centred vertically. One that is as tall or taller
			// gets the full height of the layout.
			int cha = bottom - top - h;
			if (cha > 0) {
				layoutTop = cha / 2;
				layoutBottom = layoutTop + h;
			} else {
				layoutTop = 0;
				layoutBottom = bottom - top;
			}

			// Frames are relative to this view, so the vertical range is 0..(bottom - top) and not
			// top..bottom.
			view.layout(childLeft, layoutTop, childRight, layoutBottom);
			// The tag is created once per child and then reused; all three fields receive the
			// child's left edge.
			if (boundsEnabled) {
				DockCellPosition positionRects = (DockCellPosition) view.getTag(R.integer.dock_view_left);

				if (positionRects == null) {
					positionRects = new DockCellPosition();
					view.setTag(R.integer.dock_view_left, positionRects);
				}
				positionRects.spanX = childLeft;
				positionRects.spanY = childLeft;
				positionRects.position = childLeft;
			}

		}
		// Clearing the list on a changed frame makes computeCellBounds rebuild it even when the
		// child count equals the old size.
		if (changed) {
			cellBounds.clear();
		}
		computeCellBounds(count);
		updateScreens();
	}

	/**
	 * The base class does not draw the children here; all drawing goes through the scroller's
	 * onDraw, after invalidateScroll.
	 */
	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		screenScroller.invalidateScroll();
		screenScroller.onDraw(canvas);
	}

	@Override
	protected void onDraw(GLCanvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Linear search for the first child whose dock_index tag is an Integer equal to index. Returns
	 * null when no child matches, and untagged children never match.
	 */
	public GLView findChildByIndex(int index) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			GLView view = getChildAt(i);
			Object objIndex = view.getTag(R.integer.dock_index);
			if (objIndex != null && objIndex instanceof Integer && ((Integer) objIndex).intValue() == index) {
				return view;
			}
		}
		return null;
	}

	/**
	 * 设置位置信息
	 * 
	 * @param screen
	 */
	public void setPendingScreen(int screen) {
		pendingScreen = screen;
	}

	/**
	 * 设置当前屏信息
	 * 
	 * @param pendingIndex
	 */
	public void setPendingIndex(int pendingIndex) {
		this.pendingIndex = pendingIndex;
	}

	/**
	 * 设置当前屏index
	 * 
	 * @param index
	 */
	public void setScreenIndex(int index) {
		this.screenIndex = index;
	}

	/**
	 * 获取当前屏的index
	 */
	public int getScreenIndex() {
		return screenIndex;
	}

	/**
	 * The page index shown by this row; containers pass it on to their rows.
	 */
	public void updatePageIndex(int pageIndex) {
		setScreenIndex(pageIndex);
	}

	/**
	 * Layer flags given by the edit layer to each of its pages.
	 */
	public void setLayerFlags(int flags) {
		layerFlags = flags;
	}

	/**
	 * 返回单元格边界
	 */
	/**
	 * Top of the icon cells inside this row.
	 */
	public int getContentTop() {
		return getPaddingTop();
	}

	/**
	 * Returns the live list, not a copy. It stays empty until computeCellBounds runs with bounds
	 * enabled.
	 */
	public ArrayList getCellBounds() {
		return cellBounds;
	}

	/**
	 * Builds one hit rect per child. endRect is unscaled; startRect applies the NormalLayout
	 * parent's scale and offset horizontally. Skipped when bounds are off, there are no children,
	 * or a list of the same size already exists.
	 */
	public void computeCellBounds(int childCount) {
		// A list that already has one entry per child is kept, so only a change in count or a
		// cleared list triggers a rebuild.
		if (!boundsEnabled || childCount == 0 || childCount == cellBounds.size()) {
			return;
		}
		cellBounds.clear();
		int width = getWidth();
		int[] location = new int[2];
		// Vertical edges are in window coordinates: top is this view's window y, and the bottom
		// adds mHeight. Horizontal edges repeat the non-fixed cell arithmetic of onLayout.
		getLocationInWindow(location);
		int height = location[1] + mHeight;
		int top = location[1];
		int realChildWidth = width / childCount;
		int rawwidth = width / cellsPerScreen;
		int offset = (realChildWidth - rawwidth) / 2;
		GLViewParent glParent = getGLParent();
		float scale = 0, translate = 0;
		if (glParent instanceof NormalLayout) {
			NormalLayout normalLayout = (NormalLayout) glParent;
			scale = normalLayout.getLayoutScale();
			translate = normalLayout.getLayoutOffset();
		}
		for (int index = 0; index < childCount; index++) {
			int rawleft = index * realChildWidth + offset;
			int rawright = rawleft + rawwidth;

			DockHitRects hitrect = new DockHitRects(this);
			hitrect.endRect = new Rect(rawleft, top, rawright, height);

			// startRect maps each edge through the parent's scale and offset. For example, rawleft
			// 25 with scale 0.8 and translate 40 gives round(60.0) = 60. Without a NormalLayout
			// parent, both factors stay 0.
			int left = Math.round(rawleft * scale + translate);
			int right = Math.round(rawright * scale + translate);
			hitrect.startRect = new Rect(left, top, right, height);
			cellBounds.add(hitrect);
		}
	}

	/**
	 * Clamps currentScreen into 0..screenCount-1 before handing it to the scroller. For example,
	 * screen 2 becomes 1 after the row shrinks to 2 screens.
	 */
	private void updateScreens() {
		screenScroller.setScreenCount(screenCount);
		if (currentScreen >= screenCount) {
			currentScreen = screenCount - 1;
		}
		currentScreen = Math.max(currentScreen, 0);
		screenScroller.setCurrentScreen(currentScreen);
	}

	@Override
	public boolean requestChildRectangleOnScreen(GLView child, Rect rect, boolean immediate) {
		// Treats the child's index as a screen number. Starts a 400 ms scroll when the scroller is
		// on another screen or still moving, and returns true only then.
		if (isFocusable()) {
			int sourceScreen = indexOfChild(child);
			if (sourceScreen != screenScroller.getCurrentScreen() || !screenScroller.isFinished()) {
				screenScroller.gotoScreen(sourceScreen, 400, false);
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public ScreenScroller getScreenScroller() {
		return screenScroller;
	}

	@Override
	public void setScreenScroller(ScreenScroller scroller) {
		screenScroller = scroller;
	}

	@Override
	public void onFlingIntercepted() {

	}

	/**
	 * Keeps currentScreen in step with the scroller, so the next updateScreens clamps from the
	 * right screen.
	 */
	@Override
	public void onScreenChanged(int newScreen, int oldScreen) {
		currentScreen = newScreen;
	}

	@Override
	public void onScrollChanged(int scrollX, int scrollY) {

	}

	@Override
	public void onScrollFinish(int currentScreen) {

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		screenScroller.setScreenSize(w, h);
	}

	@Override
	public void computeScroll() {
		screenScroller.computeScrollOffset();
	}

	@Override
	public void onScrollStart() {

	}

	@Override
	public void onFlingStart() {

	}

	/**
	 * Each child is measured again with this layout's own specs, and its measured height feeds the
	 * vertical centring in onLayout.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			GLView child = getChildAt(i);
			if (child != null) {
				child.measure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (screenCount < 2) {
			return super.onInterceptTouchEvent(ev);
		} else {
			final int action = ev.getAction();
			final float x = ev.getX();
			final float y = ev.getY();
			final int acceleratedAction = action & MotionEvent.ACTION_MASK;
			final int touchSlop = getTouchSlop();
			switch (acceleratedAction) {
				// A down while the scroller is still moving sets state 1 and intercepts at once.
				// Otherwise the down passes to the children.
				case MotionEvent.ACTION_DOWN :
					// Remember location of down touch
					touchState = screenScroller.isFinished() ? 0 : 1;
					downX = x;
					downY = y;
					break;
				// Once a move leaves the slop square on either axis, the scroller gets this event
				// as a DOWN to start its drag. From then on the gesture is intercepted and goes to
				// onTouchEvent.
				case MotionEvent.ACTION_MOVE :
					// Locked the direction
					if (touchState != 1 && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
						touchState = 1;
						screenScroller.onTouchEvent(ev, MotionEvent.ACTION_DOWN);
					}
					break;

				// Resets touchState so the next gesture starts again from the down check.
				case MotionEvent.ACTION_CANCEL :
				case MotionEvent.ACTION_UP :
					// Let the upper layer to receive the UP events
					// Reset the state of scrolling.
					touchState = 0;
					break;

				default :
					break;
			}

			return touchState != 0;
		}
	}

	/**
	 * With two or more screens, every event is forwarded to the scroller and consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (screenCount < 2) {
			return super.onTouchEvent(ev);
		} else {
			final int action = ev.getAction();
			int acceleratedAction = action & MotionEvent.ACTION_MASK;
			switch (acceleratedAction) {
				case MotionEvent.ACTION_DOWN :
					screenScroller.onTouchEvent(ev, acceleratedAction);
					break;

				case MotionEvent.ACTION_MOVE :
					screenScroller.onTouchEvent(ev, acceleratedAction);
					break;
				case MotionEvent.ACTION_UP :
				case MotionEvent.ACTION_CANCEL :
					screenScroller.onTouchEvent(ev, acceleratedAction);
					touchState = 0;
					break;

				default :
					break;
			}
			return true;
		}
	}

	@Override
	protected boolean addViewInLayout(GLView child, final int index, final ViewGroup.LayoutParams params, boolean preventRequestLayout) {
		return super.addViewInLayout(child, index, params, preventRequestLayout);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cleanup();
	}

	/**
	 * The canvas is shifted left by screen * screenWidth because later screens are laid out past
	 * the first width. With 5 per screen, screen 1 draws children 5..9, trimmed to the child
	 * count, and draws only visible ones.
	 */
	@Override
	public void drawScreen(GLCanvas canvas, int screen) {
		final long drawingTime = getDrawingTime();
		final int screenWidth = screenScroller.getScreenWidth();
		canvas.translate(-(screen * screenWidth), 0);
		// Draw the content of this screen.
		int startIndex = screen * cellsPerScreen;
		int endIndex = startIndex + cellsPerScreen;
		if (endIndex > getChildCount()) {
			endIndex = getChildCount();
		}
		for (int i = startIndex; i < endIndex; ++i) {
			final GLView child = getChildAt(i);
			if (null != child) {
				if (child.getVisibility() == GLView.VISIBLE) {
					drawChild(canvas, child, drawingTime);
				}
			}
		}
	}

	/**
	 * cell is a child index across the whole row; screen is not used.
	 */
	@Override
	public void drawScreenCell(GLCanvas canvas, int screen, int cell) {
		final long drawingTime = getDrawingTime();
		final GLView child = getChildAt(cell);
		if (null != child) {
			if (child.getVisibility() == GLView.VISIBLE) {
				drawChild(canvas, child, drawingTime);
			}
		}
	}

	@Override
	public void drawScreenBackground(GLCanvas canvas, int screen) {
	}

	@Override
	public void drawScreenCell(GLCanvas canvas, int screen, int row, int col) {
	}

	/**
	 * For the effector, the grid is one row of cellsPerScreen columns, while the cell count spans
	 * all screens.
	 */
	@Override
	public int getCellRow() {
		return 1;
	}

	@Override
	public int getCellCol() {
		return cellsPerScreen;
	}

	@Override
	public int getCellCount() {
		return getChildCount();
	}

	/**
	 * Read from the first child's laid-out width, so it is 0 before the first layout and with no
	 * children.
	 */
	@Override
	public int getCellWidth() {
		if (getChildCount() > 0) {
			return getChildAt(0).getWidth();
		}
		return 0;
	}

	@Override
	public int getCellHeight() {
		if (getChildCount() > 0) {
			return getChildAt(0).getHeight();
		}
		return 0;
	}

	/**
	 * Unlike setFixedCellsPerScreen, this takes any value and leaves the fixed flag unchanged.
	 */
	public void setCellsPerScreen(int i) {
		cellsPerScreen = i;
	}
}
