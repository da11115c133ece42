/*
 * Runs a GL overlay above the dock that lets the user add apps and shortcuts to the dock, using a
 * menu panel with three icons and two picker grids. The state field tracks which panel is active,
 * and the scale animations move between panels. Tapping a menu icon starts its 3D effect and
 * records the icon, and onIconPicked then opens the matching panel if the dock has room. When a
 * show animation ends, onAnimationEnd reveals the panel and starts a DockIconLoadThread; when a
 * hide animation ends, it posts a DockAddIconUpdater. buildView must run before clicks, keys or
 * animations, because clearViews nulls every view field those handlers use.
 */
package com.elrilia.nextlauncher.dock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.go.gl.animation.AlphaAnimation;
import com.go.gl.animation.Animation;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLLinearLayout;
import com.go.gl.view.GLRelativeLayout;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.go.gl.widget.GLAdapterView;
import com.go.gl.widget.GLArrayAdapter;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.data.ItemInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.gl.widget.ext.IconViewListener;
import com.elrilia.nextlauncher.indicator.LineSliderIndicator;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.progressbar.AppProgressBar;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.theme.bean.FolderSelectBean;
import com.elrilia.nextlauncher.theme.bean.ScreenThemeSections;
import com.elrilia.util.DensityUtil;

import java.util.ArrayList;

/**
 * Listens to its own scale animations, button and icon clicks, grid item clicks, icon effects and
 * grid page changes, so every transition runs through this one object.
 */
public class DockAddIconLayer extends GLFrameLayout implements
		Animation.AnimationListener, GLView.OnClickListener,
		GLAdapterView.OnItemClickListener, IconViewListener, DockIndexListener2 {
	private GLViewGroup contentView;

	/**
	 * Values of state; onIconPicked sets each add state from the menu icon that was tapped, and
	 * every return to the menu sets STATE_EDIT.
	 */
	final static int STATE_EDIT = 1;
	final static int STATE_ADD_APPS = 2;
	final static int STATE_ADD_SHORTCUTS = 3;
	final static int STATE_ADD_NEXT_SHORTCUTS = 4;
	/**
	 * Current panel, read by handleBack, onAnimationEnd and loadAddItems to choose which view to
	 * act on.
	 */
	int state;

	private GLView addElementsRoot;
	private GLView addAppsRoot;
	private GLView addShortcutsRoot;
	private IconView addAppIcon;
	private IconView addShortcutIcon;
	private IconView addNextShortcutIcon;
	private GLTextViewWrapper cancelAddElements;
	private GLTextViewWrapper backAddApps;
	private GLTextViewWrapper exitAddApps;
	private GLTextViewWrapper backAddNextShortcuts;
	private GLTextViewWrapper exitAddNextShortcuts;
	DockSliderGridView appGrid;
	DockSliderGridView nextShortcutsGrid;
	LineSliderIndicator indicator;
	ArrayList addAppsItems; // items for application selection
	GLArrayAdapter appAdapter;
	GLArrayAdapter nextShortcutAdapter;
	AppProgressBar progressBar;

	ArrayList nextShortcutList;
	private GLLayoutInflater layoutInflater;

	/**
	 * Bounds reported by the dock; onTouchEvent leaves touches inside them unhandled.
	 */
	private Rect dockHitRect;

	private Animation showScaleAnim;
	private Animation hideScaleAnim;
	private Animation showAlphaAnim;
	private Animation hideAlphaAnim;
	/**
	 * Set between onAnimationStart and onAnimationEnd; only the two scale animations have this
	 * listener, so only they change it, and handleBack ignores back presses while it is set.
	 */
	private boolean animating = false;
	/**
	 * While true, onKeyDown still consumes every key but does not handle back.
	 */
	boolean inputLocked = false;

	/**
	 * Menu icon whose effect onClick started; onIconPicked acts on it and then clears it, so a
	 * second callback with no new tap does nothing.
	 */
	private GLView pendingItemView = null;

	Handler handler = new DockAddIconHandler(this);

	public DockAddIconLayer(Context context) {
		super(context);
		initAnimations(context);
	}

	public DockAddIconLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimations(context);
	}

	public DockAddIconLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAnimations(context);
	}

	/**
	 * Shared by all constructors; show animations last 300 ms and hide animations 200 ms, and the
	 * alpha animations get no listener, so they never change animating or state.
	 */
	private void initAnimations(Context context) {
		layoutInflater = GLLayoutInflater.from(context);

		showScaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				1, 0.5f, 1,
				0.5f);
		showScaleAnim.setDuration(300);
		showScaleAnim.setAnimationListener(this);
		showAlphaAnim = new AlphaAnimation(0.0f, 1.0f);
		showAlphaAnim.setDuration(300);

		hideScaleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				1, 0.5f, 1,
				0.5f);
		hideScaleAnim.setDuration(200);
		hideScaleAnim.setAnimationListener(this);
		hideAlphaAnim = new AlphaAnimation(1.0f, 0.0f);
		hideAlphaAnim.setDuration(200);
	}

	/**
	 * Discards any old children and inflates the layout again, so it also serves orientation
	 * changes; it ends on the menu panel, which the scale-in reveals when it ends.
	 */
	public void buildView() {
		removeAllViews();

		contentView = (GLViewGroup) layoutInflater.inflate(
				R.layout.dock_add_icon, null);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		int height = (int) getResources().getDimension(
				R.dimen.dock_layout_height);
		// A bottom margin of the dock's height keeps the content above the dock, leaving the dock
		// area free.
		params.setMargins(0, 0, 0, height);
		addView(contentView, params);

		ScreenThemeSections themeBean = ThemeManager.getInstance().shareTheme;
		FolderSelectBean bean = themeBean.folderSelectBean;

		addElementsRoot = contentView.findViewById(R.id.add_elements_root);
		// Each panel gets visibility 4 here and is set to 0 only in onAnimationEnd, after its show
		// animation ends.
		addElementsRoot.setVisibility(4);
		addElementsRoot.setBackgroundDrawable(bean.getSelectDialogBackground().getDrawable());

		addAppsRoot = contentView.findViewById(R.id.add_apps_root);
		addAppsRoot.setVisibility(4);
		addAppsRoot.setClipRect2DEnabled(true);
		addAppsRoot.setBackgroundDrawable(bean.getSelectDialogBackground().getDrawable());

		addShortcutsRoot = contentView.findViewById(R.id.add_next_shortcuts_root);
		addShortcutsRoot.setVisibility(4);
		addShortcutsRoot.setClipRect2DEnabled(true);
		addShortcutsRoot.setBackgroundDrawable(bean.getSelectDialogBackground().getDrawable());
		
		// Theme values come boxed in a TypedValueBean; the Integer cast throws ClassCastException
		// if the theme holds another type.
		int lineColor = (Integer) ((com.elrilia.theme.bean.TypedValueBean) bean.getSelectLineColor()).value;

		contentView.findViewById(R.id.dividing_line1).setBackgroundColor(
				lineColor);
		contentView.findViewById(R.id.dividing_line2).setBackgroundColor(
				lineColor);
		contentView.findViewById(R.id.dividing_line3).setBackgroundColor(
				lineColor);
		contentView.findViewById(R.id.dividing_line4).setBackgroundColor(
				lineColor);
		contentView.findViewById(R.id.dividing_line5).setBackgroundColor(
				lineColor);
		contentView.findViewById(R.id.dividing_line6).setBackgroundColor(
				lineColor);
		contentView.findViewById(R.id.dividing_line7).setBackgroundColor(
				lineColor);
		contentView.findViewById(R.id.dividing_line8).setBackgroundColor(
				lineColor);

		GLLinearLayout editLayout = (GLLinearLayout) contentView
				.findViewById(R.id.add_layout);

		// createIcon uses the drawable resource id both as the view id and as the bitmap cache
		// key.
		addAppIcon = createIcon(R.drawable.dock_add_app, "dock_add_app",
				R.string.dock_edit_app);
		GLRelativeLayout container = (GLRelativeLayout) editLayout
				.findViewById(R.id.add_apps);
		container.addView(addAppIcon);

		addShortcutIcon = createIcon(R.drawable.dock_add_shortcut,
				"dock_add_shortcut", R.string.dock_edit_shortcut);
		container = (GLRelativeLayout) editLayout
				.findViewById(R.id.add_shortcuts);
		container.addView(addShortcutIcon);

		addNextShortcutIcon = createIcon(R.drawable.dock_add_next_shortcut,
				"dock_add_next_shortcut", R.string.dock_edit_nextshortcut);
		container = (GLRelativeLayout) editLayout
				.findViewById(R.id.add_next_shortcuts);
		container.addView(addNextShortcutIcon);

		int textColor = (Integer) ((com.elrilia.theme.bean.TypedValueBean) bean.getButtonFontColor()).value;

		GLTextViewWrapper textView = (GLTextViewWrapper) contentView
				.findViewById(R.id.add_elements_title);
		textView.setTextColor(textColor);

		cancelAddElements = (GLTextViewWrapper) contentView
				.findViewById(R.id.cancel_add_elements);
		cancelAddElements.setOnClickListener(this);
		cancelAddElements.setTextColor(textColor);
		cancelAddElements.setBackgroundDrawable(bean.getEnterSelector().getDrawable());

		textView = (GLTextViewWrapper) contentView
				.findViewById(R.id.add_app_title);
		textView.setTextColor(textColor);
		backAddApps = (GLTextViewWrapper) contentView
				.findViewById(R.id.back_add_apps);
		backAddApps.setOnClickListener(this);
		backAddApps.setTextColor(textColor);
		backAddApps.setBackgroundDrawable(bean.getEnterSelector().getDrawable());
		exitAddApps = (GLTextViewWrapper) contentView
				.findViewById(R.id.exit_add_apps);
		exitAddApps.setOnClickListener(this);
		exitAddApps.setTextColor(textColor);
		exitAddApps.setBackgroundDrawable(bean.getEnterSelector().getDrawable());

		textView = (GLTextViewWrapper) contentView
				.findViewById(R.id.add_nextshortcut_title);
		textView.setTextColor(textColor);
		backAddNextShortcuts = (GLTextViewWrapper) contentView
				.findViewById(R.id.back_add_next_shortcuts);
		backAddNextShortcuts.setOnClickListener(this);
		backAddNextShortcuts.setTextColor(textColor);
		backAddNextShortcuts.setBackgroundDrawable(bean.getEnterSelector().getDrawable());
		exitAddNextShortcuts = (GLTextViewWrapper) contentView
				.findViewById(R.id.exit_add_next_shortcuts);
		exitAddNextShortcuts.setOnClickListener(this);
		exitAddNextShortcuts.setTextColor(textColor);
		exitAddNextShortcuts.setBackgroundDrawable(bean.getEnterSelector().getDrawable());

		appGrid = (DockSliderGridView) contentView.findViewById(R.id.app_grid);
		appGrid.setSelectListener(this);
		appGrid.setOnItemClickListener(this);

		indicator = (LineSliderIndicator) findViewById(R.id.folder_select_app_indicator);
		indicator.setDrawables(bean.getIndicatorLine().getGLDrawable(), bean.getIndicatorLine2().getGLDrawable());

		nextShortcutsGrid = (DockSliderGridView) contentView
				.findViewById(R.id.next_shortcuts_grid);
		nextShortcutsGrid.setOnItemClickListener(this);

		progressBar = (AppProgressBar) findViewById(R.id.folder_load);
		progressBar.setDrawable(bean.getProgressBar().getDrawable());

		// The dock bounds are read once per build, so onTouchEvent uses the bounds from the latest
		// buildView.
		dockHitRect = ((Dock) LauncherApplication.getInstance()
				.getLauncherActivity().getScreenView(5)).getDockBounds();

		state = STATE_EDIT;

		contentView.setHasPixelOverlayed(false);
		contentView.startAnimation(showAlphaAnim);
		addElementsRoot.startAnimation(showScaleAnim);
		setVisibility(0);
	}

	/**
	 * Inflates a model icon whose first child is the 3D model and second the label; viewIcon names
	 * the theme image, and the icon resource id serves as both cache key and view id.
	 */
	private IconView createIcon(int icon, String viewIcon, int text) {
		ScreenThemeSections themeBean = ThemeManager.getInstance().shareTheme;
		IconView icon2 = (IconView) layoutInflater.inflate(R.layout.model_icon,
				null);
		icon2.setEffectEnabled(false);

		GLModel3DView model = (GLModel3DView) icon2.getChildAt(0);
		model.setFocusEffectEnabled(false);
		model.setModelType(1);
		
		// bitmaps are cached by their drawable resource id
		Bitmap bitmap = LauncherApplication.getDockModel().getBitmap(String.valueOf(icon));
		// On a cache miss the theme image is loaded and stored, so later builds, such as after
		// rotation, reuse the same bitmap.
		if (null == bitmap) {
			bitmap = themeBean.dockBean.getDockImage(viewIcon).getBitmap();
			LauncherApplication.getDockModel().putBitmap(String.valueOf(icon), bitmap);
		}
		model.setIcon(viewIcon, bitmap);

		GLTextViewWrapper tv = (GLTextViewWrapper) icon2.getChildAt(1);
		tv.setSingleLine();
		tv.setTextSize(11f);
		int w = DensityUtil.dipToPx(78f);
		tv.setMaxWidth(w);
		tv.setText(getResources().getString(text));

		tv.setTextColor((Integer) ((com.elrilia.theme.bean.TypedValueBean) themeBean.folderSelectBean.getFontColor()).value);

		icon2.setId(icon);
		// onClick identifies the icon by comparing it with the stored icon fields, so these fields
		// must hold the views created here.
		icon2.setOnClickListener(this);
		return icon2;
	}

	public void resetState() {
		state = STATE_EDIT;
	}

	/**
	 * Opens the layer on its edit menu (a long press on empty dock space).
	 */
	public void show() {
		resetState();
		buildView();
		setVisibility(VISIBLE);
	}

	/**
	 * The system shortcut picker returned: the layer is back on its edit menu, and the picked
	 * shortcut goes to the dock while the layer shows.
	 */
	public void onShortcutPicked() {
		resetState();
	}

	/**
	 * Rebuilding recreates every panel on the menu, so an open picker closes on rotation.
	 */
	public void onOrientationChanged() {
		buildView();
	}

	/**
	 * The spinner shows only while the current picker's list is still null, meaning its first
	 * load; a new load thread starts on every call.
	 */
	public void loadAddItems(boolean loadData, ArrayList data) {
		if ((state == STATE_ADD_APPS && addAppsItems == null)
				|| (state == STATE_ADD_NEXT_SHORTCUTS && nextShortcutList == null)) {
			progressBar.startSpinning();
			progressBar.setVisibility(0);
		}
		DockIconLoadThread loadThread = new DockIconLoadThread(this);
		loadThread.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes touches outside the dock bounds and reports touches inside them as unhandled.
		return !dockHitRect.contains((int) event.getX(), (int) event.getY());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!inputLocked) {
			if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
				handleBack();
			}
		}
		return true;
	}

	/**
	 * Back presses map to the current panel's cancel or back button through performClick, so they
	 * take the same path as a tap; in STATE_ADD_SHORTCUTS no case matches and back does nothing
	 * here.
	 */
	public void handleBack() {
		if (animating) {
			return;
		}
		switch (state) {
		case STATE_EDIT:
			cancelAddElements.performClick();
			break;
		case STATE_ADD_APPS:
			backAddApps.performClick();
			break;
		case STATE_ADD_NEXT_SHORTCUTS:
			backAddNextShortcuts.performClick();
			break;
		}
	}

	public void release() {
		clearViews();
	}

	/**
	 * Cleans up each child and grid cell, empties the adapters and lists, drops every view
	 * reference and removes all children; buildView must run again before any handler that uses
	 * these fields.
	 */
	final void clearViews() {
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (getChildAt(i) != null)
				getChildAt(i).cleanup();
		}

		contentView = null;
		addElementsRoot = null;
		addAppsRoot = null;
		addShortcutsRoot = null;
		addAppIcon = null;
		addShortcutIcon = null;
		addNextShortcutIcon = null;
		cancelAddElements = null;
		backAddApps = null;
		exitAddApps = null;
		backAddNextShortcuts = null;
		exitAddNextShortcuts = null;
		if (appGrid != null) {
			final int count = appGrid.getChildCount();
			for (int i = 0; i < count; i++) {
				appGrid.getChildAt(i).cleanup();
			}
			appGrid.removeAllViewsInLayout();
			appGrid = null;
		}
		if (appAdapter != null) {
			appAdapter.clear();
			appAdapter = null;
		}

		if (addAppsItems != null) {
			addAppsItems.clear();
			addAppsItems = null;
		}

		if (nextShortcutsGrid != null) {
			final int count = nextShortcutsGrid.getChildCount();
			for (int i = 0; i < count; i++) {
				nextShortcutsGrid.getChildAt(i).cleanup();
			}
			nextShortcutsGrid.removeAllViewsInLayout();
			nextShortcutsGrid = null;
		}
		if (nextShortcutAdapter != null) {
			nextShortcutAdapter.clear();
			nextShortcutAdapter = null;
		}

		if (nextShortcutList != null) {
			nextShortcutList.clear();
			nextShortcutList = null;
		}
		indicator = null;
		progressBar = null;
		pendingItemView = null;

		removeAllViews();
		setVisibility(8);

	}

	/**
	 * Menu icons only start the model effect and record the icon, and the panel switch happens in
	 * onIconPicked; cancel and the exit buttons start the hide animations, whose end posts the
	 * updater.
	 */
	@Override
	public void onClick(GLView v) {
		if (v == addAppIcon) {
			GLModel3DView model = (GLModel3DView) addAppIcon
					.findViewById(R.id.model);
			model.startEffect(this);

			pendingItemView = addAppIcon;
		} else if (v == addShortcutIcon) {
			GLModel3DView model = (GLModel3DView) addShortcutIcon
					.findViewById(R.id.model);
			model.startEffect(this);

			pendingItemView = addShortcutIcon;
		} else if (v == addNextShortcutIcon) {
			GLModel3DView model = (GLModel3DView) addNextShortcutIcon
					.findViewById(R.id.model);
			model.startEffect(this);

			pendingItemView = addNextShortcutIcon;
		} else if (v == cancelAddElements) {
			addElementsRoot.setVisibility(4);
			addElementsRoot.startAnimation(hideScaleAnim);
			contentView.setHasPixelOverlayed(false);
			contentView.startAnimation(hideAlphaAnim);
		} else if (v == exitAddApps) {
			addAppsRoot.startAnimation(hideScaleAnim);
			contentView.setHasPixelOverlayed(false);
			contentView.startAnimation(hideAlphaAnim);
		} else if (v == exitAddNextShortcuts) {
			addShortcutsRoot.startAnimation(hideScaleAnim);
			contentView.setHasPixelOverlayed(false);
			contentView.startAnimation(hideAlphaAnim);
		} else if (v == backAddApps || v == backAddNextShortcuts) {
			GLView animView = null;
			if (v == backAddApps) {
				state = STATE_EDIT;

				addAppsRoot.setVisibility(4);
				animView = addAppsRoot;
				// The app grid reopens on its first page next time.
				appGrid.resetToFirstScreen();
			} else if (v == backAddNextShortcuts) {
				state = STATE_EDIT;

				addShortcutsRoot.setVisibility(4);
				animView = addShortcutsRoot;
			}

			Dock dock = (Dock) LauncherApplication.getInstance()
					.getLauncherActivity().getScreenView(5);
			if (dock.isDockFull(false)) {
				animView.startAnimation(hideScaleAnim);
				contentView.setHasPixelOverlayed(false);
				contentView.startAnimation(hideAlphaAnim);
			} else {
				// The menu becomes visible when this animation ends, because state is already
				// STATE_EDIT.
				addElementsRoot.startAnimation(showScaleAnim);
			}
		}

	}

	@Override
	public void onAnimationStart(Animation animation) {
		animating = true;
	}

	/**
	 * showScaleAnim is shared by all panels, so state decides which one just appeared; the pickers
	 * start loading items only after their panel is fully shown.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		animating = false;
		if (animation == showScaleAnim) {
			switch (state) {
			case STATE_EDIT:
				addElementsRoot.clearAnimation();
				addElementsRoot.setVisibility(0);
				break;
			case STATE_ADD_APPS:
				addAppsRoot.clearAnimation();
				addAppsRoot.setVisibility(0);
				loadAddItems(true, null);
				break;
			case STATE_ADD_NEXT_SHORTCUTS:
				addShortcutsRoot.clearAnimation();
				addShortcutsRoot.setVisibility(0);
				loadAddItems(true, null);
				break;
			}

		} else if (animation == hideScaleAnim) {
			contentView.clearAnimation();
			addElementsRoot.clearAnimation();
			addShortcutsRoot.clearAnimation();
			addAppsRoot.clearAnimation();

			post(new DockAddIconUpdater(this));
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onIndexChanged(int currentSnap, int maxSnap) {
		// indicator is null after clearViews, so a late page change does nothing.
		if (indicator != null) {
			indicator.setCurrentIndexAndInvalidate(currentSnap, maxSnap);
		}
	}

	@Override
	public void onItemClick(GLAdapterView parent, GLView view, int position,
			long id) {
		// Each grid cell carries its ItemInfo as its tag; the item goes straight into the dock and
		// the picker stays open, so several items can be added in a row.
		ItemInfo item = (ItemInfo) view.getTag();
		Dock dock = (Dock) LauncherApplication.getInstance()
				.getLauncherActivity().getScreenView(5);

		dock.addItemToDock(item, false);

	}

	public void destroy() {
		clearViews();
	}

	/**
	 * Each branch goes on only if isDockFull(true) reports room; the shortcut branch dispatches an
	 * event instead of opening a panel, so state stays STATE_ADD_SHORTCUTS until resetState runs.
	 */
	@Override
	public void onIconPicked() {
		if (pendingItemView != null) {
			Dock dock = (Dock) LauncherApplication.getInstance()
					.getLauncherActivity().getScreenView(5);
			if (pendingItemView == addAppIcon) {
				if (!dock.isDockFull(true)) {
					state = STATE_ADD_APPS;
					addElementsRoot.setVisibility(4);
					addAppsRoot.startAnimation(showScaleAnim);
				}
			} else if (pendingItemView == addShortcutIcon) {
				if (!dock.isDockFull(true)) {
					state = STATE_ADD_SHORTCUTS;

					LauncherApplication.dispatchEventWithArgs(0,
							DockAddIconLayer.this,
							2002, 0,
							new Object[]{(Object) null});
				}
			} else if (pendingItemView == addNextShortcutIcon) {
				if (!dock.isDockFull(true)) {
					state = STATE_ADD_NEXT_SHORTCUTS;
					addElementsRoot.setVisibility(4);
					addShortcutsRoot.startAnimation(showScaleAnim);
				}
			}
			pendingItemView = null;
		}
	}
}
