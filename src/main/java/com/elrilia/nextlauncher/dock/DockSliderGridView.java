/*
 * Shows apps as paged screens of numRows × numColumns cells and lets the user tick them. A tap
 * toggles an item in selectedItems and shows or hides its tick image. An optional limit refuses
 * further ticks and shows a tip instead. The AttributeSet constructor and rebuildEffector size the
 * grid from screen and resource dimensions, install the sub-screen effector and derive
 * cellsPerScreen, which drawScreen uses to pick each screen's children. Screen changes go to an
 * optional DockIndexListener2, and detaching releases the cached views and the selection.
 */
package com.elrilia.nextlauncher.dock;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.scroller.ScreenScroller;
import com.go.gl.scroller.ScreenScrollerEffector;
import com.go.gl.scroller.effector.subscreeneffector.SubScreenContainer;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLAdapterView;
import com.go.gl.widget.GLImageView;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.scroller.effector.subscreen.SubScreenEffector;
import com.elrilia.gl.widget.ext.GLModel3DMultiView;
import com.elrilia.gl.widget.ext.GLSlideGridView;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.util.DensityUtil;
import com.elrilia.util.ToastHelper;

import java.util.ArrayList;
import java.util.Set;

/**
 * Sub slide grid view
 */
public class DockSliderGridView extends GLSlideGridView implements SubScreenContainer, GLAdapterView.OnItemClickListener,
		GLAdapterView.OnItemLongClickListener {

	private int defaultColumns = 1;
	/**
	 * Null until the first tap, setSelectedItems or addItems, and null again after detach.
	 */
	private ArrayList selectedItems;
	/**
	 * Enforced only while limitEnabled is true. setMaxSelectCount turns the limit on and
	 * clearSelection turns it off.
	 */
	private int maxSelectCount = 16;
	private int sourceType;
	private boolean limitEnabled = false;
	private DockIndexListener2 selectListener;
	/**
	 * Set only by the AttributeSet constructor and rebuildEffector; otherwise it stays 0, and
	 * drawScreen then draws no children.
	 */
	private int cellsPerScreen;

	ScreenScrollerEffector scrollEffector;

	public DockSliderGridView(Context context) {
		super(context);
	}

	/**
	 * initLayoutMetrics runs before cellsPerScreen is taken, so numRows and numColumns already
	 * reflect the current screen.
	 */
	public DockSliderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 设置循环滚屏
		ScreenScroller.setCycleMode(this, true);
		initLayoutMetrics();
		// initialize effect.
		scrollEffector = new SubScreenEffector(screenScroller, 2);
		scrollEffector.setType(31);
		screenScroller.setEffector(scrollEffector);
		cellsPerScreen = numRows * numColumns;

	}

	/**
	 * Repeats the constructor's setup, so rows, columns and cellsPerScreen follow the current
	 * orientation and dimensions.
	 */
	public void rebuildEffector() {
		initLayoutMetrics();
		scrollEffector = new SubScreenEffector(screenScroller, 2);
		scrollEffector.setType(31);
		screenScroller.setEffector(scrollEffector);
		cellsPerScreen = numRows * numColumns;

	}

	/**
	 * Taps on views whose tag is not a ShortcutInfo are ignored. Each item view must hold
	 * R.id.multmodel with R.id.imge inside, which serves as the tick.
	 */
	public void onItemClick(GLAdapterView parent, GLView view, int position, long id) {
		if (selectedItems == null) {
			selectedItems = new ArrayList();
		}
		Object objTag = view.getTag();
		if (objTag == null || !(objTag instanceof ShortcutInfo)) {
			return;
		}
		ShortcutInfo info = (ShortcutInfo) objTag;
		// Removing a selection is always allowed. Adding is refused at the limit, and a tip is
		// shown instead. The selection may hold copies (a folder's items), so it is matched by
		// intent, as the adapter ticks it.
		Object ticked = findSelected(info);
		if (ticked != null) {
			GLModel3DMultiView glModel3DMultiView = (GLModel3DMultiView) view.findViewById(R.id.multmodel);
			GLImageView imgView = (GLImageView) glModel3DMultiView.findViewById(R.id.imge);
			imgView.setVisibility(GLView.INVISIBLE);
			glModel3DMultiView.invalidate();
			selectedItems.remove(ticked);
		} else {
			// The limit counts entries already held: with a maximum of 16, the seventeenth tick is
			// refused, and with 0 every tick is refused. When sourceType is 1004 the screen-full
			// tip is shown; any other value shows the folder limit tip.
			if (limitEnabled && selectedItems != null && selectedItems.size() >= maxSelectCount) {

				ToastHelper.showTip((sourceType == 1004) ? R.string.tips_current_screen_full : R.string.folder_upper_limit);

			} else {
				GLModel3DMultiView glModel3DMultiView = (GLModel3DMultiView) view.findViewById(R.id.multmodel);
				GLImageView imgView = (GLImageView) glModel3DMultiView.findViewById(R.id.imge);
				imgView.setVisibility(GLView.VISIBLE);
				glModel3DMultiView.invalidate();
				selectedItems.add(info);
			}
		}
	}

	/**
	 * Matches by identity, or by Intent.filterEquals when both have an intent; that compares the
	 * intent-resolution fields but not extras. An item without an intent matches only itself.
	 * Every entry is cast to ShortcutInfo, so the list must hold only those.
	 */
	private Object findSelected(ShortcutInfo info) {
		for (Object o : selectedItems) {
			if (o == info || info.intent != null && ((ShortcutInfo) o).intent != null
					&& ((ShortcutInfo) o).intent.filterEquals(info.intent)) {
				return o;
			}
		}
		return null;
	}

	@Override
	public boolean onItemLongClick(GLAdapterView parent, GLView view, int position, long id) {
		return false;
	}

	/**
	 * currentScreen is updated before the listener runs, so a listener that reads it sees the new
	 * screen.
	 */
	@Override
	public void onScreenChanged(int newScreen, int oldScreen) {
		currentScreen = newScreen;
		if (selectListener != null) {
			selectListener.onIndexChanged(newScreen, oldScreen);
		}
	}

	/**
	 * Negative values are ignored and leave the previous limit. Zero turns on a limit that refuses
	 * every new tick.
	 */
	public void setMaxSelectCount(int maxSelectCount) {
		if (maxSelectCount >= 0) {
			limitEnabled = true;
			this.maxSelectCount = maxSelectCount;
		}
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void setSelectListener(DockIndexListener2 selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * Keeps a copy, so later changes to the caller's list are not seen. A null argument leaves the
	 * current selection in place.
	 */
	public void setSelectedItems(ArrayList selectedInfos) {
		if (selectedInfos != null) {
			selectedItems = new ArrayList(selectedInfos);
		}
	}

	/**
	 * Ticks the given items as well (apps installed while the picker is open).
	 */
	public void addItems(ArrayList items) {
		// Duplicates are skipped by equals(), not by the intent match used on tap. items must not
		// be null.
		if (selectedItems == null) {
			selectedItems = new ArrayList();
		}
		for (Object o : items) {
			if (!selectedItems.contains(o)) {
				selectedItems.add(o);
			}
		}
	}

	/**
	 * Returns the live list, or null before anything creates it and after detach.
	 */
	public ArrayList getSelectedItems() {
		return selectedItems;
	}

	/**
	 * Also restores the limit to 16 with the limit off and sourceType to 0. The limit and source
	 * must be set again before the next use.
	 */
	public void clearSelection() {
		if (selectedItems != null) {
			selectedItems.clear();
		}
		maxSelectCount = 16;
		limitEnabled = false;
		sourceType = 0;
	}

	public int currentScreenIndex() {
		return screenScroller.getCurrentScreen();
	}

	public void scrollToScreen(int screen) {
		screenScroller.setCurrentScreen(screen);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// 释放资源
		releaseResources();
	}

	/**
	 * Each cached list is cleared before the map is dropped. A later tap or addItems starts a new,
	 * empty selection.
	 */
	private void releaseResources() {
		if (cachedViews != null) {
			Set<Integer> keySet = cachedViews.keySet();
			for (int layer : keySet) {
				ArrayList sparseArray = cachedViews.get(layer);
				if (sparseArray != null) {
					sparseArray.clear();
				}
			}
			cachedViews.clear();
			cachedViews = null;
		}
		if (selectedItems != null) {
			selectedItems.clear();
			selectedItems = null;
		}
		cleanup();
	}

	public void resetToFirstScreen() {
		screenScroller.setCurrentScreen(0);
	}

	@Override
	public void handleChildView(GLView child) {
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		screenScroller.invalidateScroll();
		screenScroller.onDraw(canvas);
	}

	/**
	 * Screens sit side by side at multiples of the screen width, hence the translate. With
	 * cellsPerScreen 12, screen 2 draws children 24..35 and stops early at the child count.
	 */
	@Override
	public void drawScreen(GLCanvas canvas, int screen) {
		final long drawingTime = getDrawingTime();
		final int screenWidth = screenScroller.getScreenWidth();
		canvas.translate(-(screen * screenWidth), 0);
		// Draw the content of this screen.
		final int n = getChildCount();
		final int per = cellsPerScreen * (screen + 1);
		for (int i = cellsPerScreen * screen; i < per && i < n; i++) {
			GLView child = getChildAt(i);
			if (child.getVisibility() == GLView.VISIBLE) {
				drawChild(canvas, child, drawingTime);
			}
		}
	}

	/**
	 * The cell argument is not used; the whole screen is drawn as in the two-argument form.
	 */
	@Override
	public void drawScreen(GLCanvas canvas, int screen, int cell) {
		final long drawingTime = getDrawingTime();
		final int screenWidth = screenScroller.getScreenWidth();
		canvas.translate(-(screen * screenWidth), 0);
		// Draw the content of this screen.
		final int n = getChildCount();
		final int per = cellsPerScreen * (screen + 1);
		for (int i = cellsPerScreen * screen; i < per && i < n; i++) {
			GLView child = getChildAt(i);
			if (child.getVisibility() == GLView.VISIBLE) {
				drawChild(canvas, child, drawingTime);
			}
		}
	}

	/**
	 * Orientation is read from the application context's configuration. Landscape swaps in its own
	 * top and bottom margins.
	 */
	private void initLayoutMetrics() {
		Context context = getContext();
		// Initialize the DensityUtil for density transit
		DensityUtil.init(context);
		Context appContext = LauncherApplication.getInstance().getApplicationContext();
		int orientation = appContext.getResources().getConfiguration().orientation;
		int marginTop = getResources().getDimensionPixelSize(R.dimen.folder_select_app_margin_top);
		int marginBottom = getResources().getDimensionPixelSize(R.dimen.folder_select_app_margin_bottom);
		int textHeight = getResources().getDimensionPixelSize(R.dimen.folder_select_app_text_height);
		int gridViewMarginTop = getResources().getDimensionPixelSize(R.dimen.folder_select_app_grid_view_margin_top);
		int bottomHeight = getResources().getDimensionPixelSize(R.dimen.folder_select_app_bottom_height);

		int indicatorHeight = getResources().getDimensionPixelSize(R.dimen.folder_select_app_indicator_height);
		int rowMinSpace, baseHeight;
		if (!DensityUtil.isPad) {
			rowMinSpace = getResources().getDimensionPixelSize(R.dimen.app_icon_row_min_space);
			baseHeight = getResources().getDimensionPixelSize(R.dimen.app_icon_total_height);
		} else {
			rowMinSpace = getResources().getDimensionPixelSize(R.dimen.app_icon_row_min_space_pad);
			baseHeight = getResources().getDimensionPixelSize(R.dimen.appdrawer_icon_total_height_pad);
		}

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			marginTop = getResources().getDimensionPixelSize(R.dimen.folder_select_app_margin_top_landscape);
			marginBottom = getResources().getDimensionPixelSize(R.dimen.folder_select_app_margin_bottom_landscape);
		}
		int stateBarHeight = getResources().getDimensionPixelSize(R.dimen.state_bar_height);
		// Height left for rows: screen height less the margins, text, grid margin, bottom bar,
		// indicator, twice 1dp, the status bar and 3dp.
		int screenHeight = DensityUtil.screenHeight - marginTop - marginBottom - textHeight - gridViewMarginTop - bottomHeight - indicatorHeight
				- DensityUtil.dipToPx(1.0F) * 2 - stateBarHeight - DensityUtil.dipToPx(3.0F);
		// Rows are whole fits of one row: 1200 px left with a 200 px icon height and 40 px spacing
		// give 1200 / 240 = 5 rows.
		int rowCount = screenHeight / (baseHeight + rowMinSpace);

		// A floor of 3 rows applies to phones in portrait and pads in landscape. Other cases get
		// only the floor of 1 below.
		if (!DensityUtil.isPad) {
			// 竖屏模式，最少为3行
			if (orientation == Configuration.ORIENTATION_PORTRAIT && rowCount < 3) {
				rowCount = 3;
			}
		} else {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE && rowCount < 3) {
				rowCount = 3;
			}
		}

		rowCount = Math.max(1, rowCount);
		setNumRows(rowCount);

		// 单屏时在indicator下方留多点空间
		if (rowCount == 1) {
			// With one row, the leftover height is split in half, for example 400 px left minus a
			// 240 px row gives 80. The padding applies only when that half reaches the indicator
			// height. The bottom then adds the indicator height, so a 30 px indicator gives 80 on
			// top and 110 below.
			int paddingTopBottom = (screenHeight - rowCount * (baseHeight + rowMinSpace)) / 2;
			if (paddingTopBottom >= indicatorHeight) {
				int paddingTop = paddingTopBottom;
				int paddingBottom = paddingTopBottom + indicatorHeight;
				setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
			}

		} else {
			// 恢复默认
			setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
		}

		int paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.folder_select_app_margin_left_right);
		int paddingLeftRight2 = getResources().getDimensionPixelSize(R.dimen.folder_select_app_margin_left_right);
		// The same margin resource is read for both sides.
		int iconWidth = DensityUtil.screenWidth - paddingLeftRight - paddingLeftRight2;
		int columnsSpace, baseWidth;
		if (!DensityUtil.isPad) {
			columnsSpace = getResources().getDimensionPixelSize(R.dimen.folder_app_icon_columns_space);
			baseWidth = getResources().getDimensionPixelSize(R.dimen.app_icon_total_width);
		} else {
			columnsSpace = getResources().getDimensionPixelSize(R.dimen.folder_app_icon_columns_space_pad);
			baseWidth = getResources().getDimensionPixelSize(R.dimen.appdrawer_icon_total_width_pad);
		}
		// Columns fit the same way: 1080 px less two 40 px margins leaves 1000, and 1000 / (200 +
		// 50) gives 4. Phones in portrait get at least 4 columns.
		int columnCount = iconWidth / (baseWidth + columnsSpace);
		// 竖屏模式，最少为4列
		setNumColumns(!DensityUtil.isPad && orientation == Configuration.ORIENTATION_PORTRAIT && columnCount < 4 ? 4 : columnCount);

	}

	/**
	 * Removal uses equals(), not the intent match used on tap.
	 */
	public void removeSelectedItems(ArrayList items) {
		if (selectedItems != null) {
			selectedItems.removeAll(items);
		}
	}

	public int getSourceType() {
		return sourceType;
	}
}
