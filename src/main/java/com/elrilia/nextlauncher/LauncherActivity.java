/*
 * Runs the launcher's single home-screen activity. It builds a GL view tree (workspace, app
 * drawer, dock, screen preview, folder dialogs and several overlay layers) inside a GLContentView,
 * registers drag sources, drop targets and multi-select containers, and receives model callbacks
 * (bindItems, bindItemsTriFlags, removeItems and the like) that it forwards to those views. Moving
 * between workspace, drawer and preview goes through handleCommand, integer-coded events arrive
 * through dispatch, and preference changes arrive through onSettingChanged. Adding a widget takes
 * several steps that share the pending* fields: a placement step fills them, a no-room dialog may
 * answer through dispatch code 103, and finishAddWidget or finishAddGoWidget consumes and clears
 * them. Most methods dereference views found in initViews, and releaseViews nulls them in
 * onDestroy, so later callbacks depend on their null checks.
 */
package com.elrilia.nextlauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.sytadex.statistics.manager.StatisticsManager;
import com.go.gl.GLActivity;
import com.go.gl.animation.Animation;
import com.go.gl.animation.TranslateAnimation;
import com.go.gl.scroller.Scroller;
import com.go.gl.view.GLContentView;
import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLView;
import com.go.gowidget.core.IGoWidget3D;
import com.go.gowidget.core.WidgetCallback;
import com.elrilia.cache.ImageCache;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.DockShortcutManager;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.framework.ItemDataCallback;
import com.elrilia.framework.ScreenStore;
import com.elrilia.framework.LanguageResources;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.framework.LauncherModel;
import com.elrilia.framework.LauncherModel2;
import com.elrilia.framework.LauncherShellProvider;
import com.elrilia.framework.EventDispatcher;
import com.elrilia.framework.LanguageManager;
import com.elrilia.framework.SettingsListener;
import com.elrilia.framework.ThemeManager;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.GLWidgetView;
import com.elrilia.nextlauncher.advert.AdvertManager;
import com.elrilia.nextlauncher.advert.AdvertWidgetFactory;
import com.elrilia.nextlauncher.appdrawer.NewAppdrawer3D;
import com.elrilia.nextlauncher.appdrawer.animation.AppDrawerTransition;
import com.elrilia.nextlauncher.appdrawer.search.AppSearchView;
import com.elrilia.nextlauncher.deletezone.DeleteZone;
import com.elrilia.nextlauncher.dock.Dock;
import com.elrilia.nextlauncher.dock.DockAddIconLayer;
import com.elrilia.nextlauncher.dock.DockItemModel;
import com.elrilia.nextlauncher.drag.DragController;
import com.elrilia.nextlauncher.drag.DragScroller;
import com.elrilia.nextlauncher.drag.DropTarget;
import com.elrilia.nextlauncher.folder.FolderDataManager;
import com.elrilia.nextlauncher.folder.FolderListener;
import com.elrilia.nextlauncher.folder.FolderSelectAppView;
import com.elrilia.nextlauncher.folder.FolderStateListener;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.folder.SelectCallback;
import com.elrilia.nextlauncher.folder.UserFolderDialog;
import com.elrilia.nextlauncher.gowidget.GoWidgetBaseInfo;
import com.elrilia.nextlauncher.gowidget.GoWidgetManager;
import com.elrilia.nextlauncher.gowidget.GoWidgetInfoStore;
import com.elrilia.nextlauncher.gowidget.GoWidgetEntry;
import com.elrilia.nextlauncher.gowidget.GoWidgetItemEntry;
import com.elrilia.nextlauncher.iconedit.IconEditLayer;
import com.elrilia.nextlauncher.iconedit.IconEditResources;
import com.elrilia.nextlauncher.iconreplace.IconReplaceHelper;
import com.elrilia.nextlauncher.iconreplace.IconReplaceView;
import com.elrilia.nextlauncher.indicator.SliderIndicator;
import com.elrilia.nextlauncher.indicator.SmartIndicator;
import com.elrilia.nextlauncher.multiselect.MultiSelectController;
import com.elrilia.nextlauncher.multiselect.MultiSelectContainer;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.plugin.notification.NotificationControler;
import com.elrilia.nextlauncher.popupmenu.PopupMenuContainer;
import com.elrilia.nextlauncher.popupmenu.PopupMenuResources;
import com.elrilia.nextlauncher.pref.glmenu.MenuContainer;
import com.elrilia.nextlauncher.pref.screen.DesktopPrefs;
import com.elrilia.nextlauncher.pref.screen.GesturePrefs;
import com.elrilia.nextlauncher.pref.screen.MemoryPrefs;
import com.elrilia.nextlauncher.pref.screen.ScreenSettings;
import com.elrilia.nextlauncher.preference.activity.DeskSettingMainActivity;
import com.elrilia.nextlauncher.preview.Preview;
import com.elrilia.nextlauncher.preview.PreviewController;
import com.elrilia.nextlauncher.progressbar.ComingSoonDialog;
import com.elrilia.nextlauncher.progressbar.LoadingDialog;
import com.elrilia.nextlauncher.rocker.RockerContainer;
import com.elrilia.nextlauncher.rocker.RockerResources;
import com.elrilia.nextlauncher.templateLayer.TemplateLayer;
import com.elrilia.nextlauncher.theme.mix.ThemeMixController;
import com.elrilia.nextlauncher.theme.mix.ThemeMixTipsLayer;
import com.elrilia.nextlauncher.themeManager.ThemeOperationReceiver;
import com.elrilia.nextlauncher.unread.count.UnreadCountManager;
import com.elrilia.nextlauncher.update.UsageLogUploader;
import com.elrilia.nextlauncher.update.VersionCheckTask;
import com.elrilia.nextlauncher.wallpaper.live.WallpaperCommandSender;
import com.elrilia.nextlauncher.workspace.AutoLayoutLayer;
import com.elrilia.nextlauncher.workspace.CellLayout;
import com.elrilia.nextlauncher.workspace.GLWidgetLayer;
import com.elrilia.nextlauncher.workspace.GestureArrangeLayer;
import com.elrilia.nextlauncher.workspace.ScreenTransition;
import com.elrilia.nextlauncher.workspace.WidgetZoomLayer;
import com.elrilia.nextlauncher.workspace.Workspace;
import com.elrilia.nextlauncher.workspace.WorkspaceConfig;
import com.elrilia.nextlauncher.workspace.ScreenModel;
import com.elrilia.nextlauncher.workspace.WorkspaceMetrics;
import com.elrilia.nextlauncher.workspace.WorkspaceRemapper;
import com.elrilia.util.AppUtils;
import com.elrilia.util.DeviceUtils;
import com.elrilia.utils.DrawUtils;
import com.elrilia.util.IconBitmaps;
import com.elrilia.utils.LaunchTracker;
import com.elrilia.util.MemoryHelper;
import com.elrilia.utils.OrientationUtils;
import com.elrilia.util.ConfigManager;
import com.elrilia.utils.ScreenLocker;
import com.elrilia.utils.StatusBarUtils;
import com.elrilia.utils.SystemUiUtils;
import com.elrilia.util.ToastHelper;
import com.elrilia.util.WallpaperUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class LauncherActivity extends GLActivity
		implements WidgetCallback, EventDispatcher, SettingsListener,
		ItemDataCallback, LauncherHost, FolderStateListener {

	/**
	 * Static, so every instance and other classes share it; it is recomputed by setFullScreen,
	 * dispatch code 205, performAction case 6 and onWindowFocusChanged, and set directly by
	 * onGetStatusBarStaticHeight.
	 */
	public static int statusBarHeight = 0;

	private static int restoreStateCode = 2;

	public static boolean isRestarting = false;
	public static boolean settingsActive = false;

	/**
	 * Value held in pendingActionState when completeAddAppWidget finds no screens yet; onRefresh
	 * tests for it, runs addPendingWidget and resets the state to -1.
	 */
	private static final int PENDING_ADD_APPWIDGET = 0;

	/**
	 * Delay in milliseconds before delayedSaveTask runs after setWorkspaceEnabled(true).
	 */
	private static final int DELAYED_SAVE_SCREEN_SIZE = 100;

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. The shortcut
	 * flow chains 7 into 1, the system widget flow chains 9 into 5, and icon replacement chains
	 * 200 into 201.
	 */
	private static final int REQUEST_SHORTCUT_BROADCAST = 1;
	private static final int REQUEST_CREATE_APPWIDGET = 5;
	private static final int REQUEST_PICK_SHORTCUT = 7;
	private static final int REQUEST_PICK_APPWIDGET = 9;
	private static final int REQUEST_THEME_BROADCAST = 13;
	private static final int REQUEST_ICON_REPLACE = 200;
	private static final int REQUEST_CROP_REPLACE = 201;

	private SliderIndicator sliderIndicator;

	private SmartIndicator smartIndicator;

	private LoadingDialog loadingDialog;

	private ComingSoonDialog badgeController;

	/**
	 * Created by showAppSearch and nulled by hideAppSearch; onKeyDown reads null as "search not
	 * open" before it toggles the drawer menu or opens a new search view.
	 */
	private AppSearchView appSearchView;

	private TopGlContainer topGlContainer;

	private GLContentView glContentView;

	Dock dock;

	/**
	 * Read by isDockHidden; performAction case 9 toggles the hide-dock setting only while this is
	 * false.
	 */
	boolean dockHidden;

	private PopupMenuContainer popupMenuContainer;

	private RockerContainer rockerContainer;

	private GestureArrangeLayer gestureArrangeLayer;

	private DockAddIconLayer dockAddIconLayer;

	private FolderSelectAppView folderSelectAppView;

	private UserFolderDialog userFolderDialog;

	/**
	 * Created in handleEvent and removed and nulled in onIconReplaceClosed, so it is non-null only
	 * while an icon replacement session exists.
	 */
	IconReplaceView iconReplaceView;

	private MenuContainer menuContainer;

	/**
	 * Set by switchToOpaqueSurface once it has switched the surface to an opaque format;
	 * restoreSurface acts only while it is set and clears it, so a second restoreSurface does
	 * nothing.
	 */
	private boolean isTranslucentMode;

	private Handler mainHandler;

	/**
	 * Pending widget state shared by addWidgetAtScreen, addGoWidgetAtScreen, completeAddAppWidget,
	 * addPendingWidget, the two finish methods and dispatch code 103. It is filled before the room
	 * check so that a later dialog reply can still finish the add.
	 */
	private AppWidgetProviderInfo pendingWidgetProviderInfo;
	private boolean pendingAddToScreen;
	int pendingAppWidgetId;
	private int[] pendingPosition;
	private LauncherAppWidgetInfo pendingWidgetInfo;
	private Bundle pendingWidgetBundle;
	private GoWidgetBaseInfo pendingGoWidgetInfo;

	/**
	 * Screen that a system widget is added to. onSaveInstanceState sets it to the current screen
	 * and saves it, onCreate restores it, and completeAddAppWidget and addPendingWidget read it.
	 */
	private int addItemScreenIndex;

	private GLWidgetLayer glWidgetLayer;

	private UnreadCountManager unreadCounter;

	private VersionCheckTask updateTask;

	private AlertDialogHelper alertDialogHelper;

	/**
	 * lastLocale and lastOrientation are snapshotted in onPause and updated in
	 * onConfigurationChanged; comparing lastOrientation with the new configuration decides between
	 * a full relayout and a drawer refresh.
	 */
	private Locale lastLocale;
	private int lastOrientation;

	private boolean isLayoutUpdating;

	private NotificationControler notificationControler;

	private ContextMenuData homeKeyReceiver;

	/**
	 * The handler returned by registerItemObserver; it loads items in onCreate and supplies the GO
	 * widget list in notifyIfNoMusicWidget.
	 */
	private LauncherModel2 iconCacheManager;

	private ScreenSettings settingsA;

	private DesktopPrefs desktopPrefs;

	private MemoryPrefs memoryPrefs;

	boolean isFullScreen;

	private GesturePrefs gesturePrefs;

	private AppWidgetManager appWidgetManager;

	private GoWidgetManager goWidgetManager;

	/**
	 * Used as the app widget host: widget ids are allocated, views are created and ids are deleted
	 * through it, and onDestroy nulls it after cleanup.
	 */
	private PointsAdapter appWidgetHost;

	/**
	 * Content observer on LauncherShellProvider.APP_WIDGET_RESET_URI, kept so that
	 * unregisterSettingsObserver can remove it.
	 */
	private ContentObserver launcherSettingsObserver;

	/**
	 * The three receivers registered in registerReceivers; unregisterReceivers unregisters each
	 * non-null one and nulls it, so a second call does nothing.
	 */
	private ItemClickListener closeDialogsReceiver;

	private PostRunnable goWidgetReceiver;

	private summaryView localeReceiver;

	/**
	 * Collects keys typed on the home screen through TextKeyListener in onKeyDown; startSearch
	 * uses the text as its query when none is given and then clears it.
	 */
	private SpannableStringBuilder searchBuilder = null;

	private GLLayoutInflater glLayoutInflater = null;

	private ViewGroup overlayContainer = null;

	private TopContainer topContainer = null;

	private DragController dragController = null;

	private MultiSelectController multiSelectController = null;

	private PreviewController previewController = null;

	private FolderDataManager folderDataManager = null;

	Workspace workspace = null;

	private NewAppdrawer3D appDrawer = null;

	private Preview preview = null;

	private DeleteZone deleteZone = null;

	private TemplateLayer templateLayer = null;

	private AutoLayoutLayer autoLayoutLayer = null;

	private WidgetZoomLayer widgetZoomLayer = null;

	private PopupDialogLayer popupDialogLayer = null;

	private RenameDialogLayer renameDialogLayer = null;

	private ThemeMixTipsLayer themeMixTipsLayer = null;

	private IconEditLayer iconEditLayer = null;

	/**
	 * -1 means no pending action; the only other value used is PENDING_ADD_APPWIDGET.
	 */
	private int pendingActionState = -1;

	/**
	 * 0 means no add is waiting, 1 means a system widget and 2 means a GO widget waiting for the
	 * no-room dialog reply; dispatch code 103 picks the finish method from it and resets it to 0.
	 */
	private int widgetAddState = 0;

	/**
	 * The GO widget currently shown in glWidgetLayer; onHideFullWidget ignores any other widget,
	 * and closeFullWidget asks this one to deactivate.
	 */
	private IGoWidget3D activeGoWidget = null;

	/**
	 * Set by onNewIntent for a MAIN intent carrying the HOME category; onResume then runs
	 * resumeDialogs and clears it, so pressing Home while the launcher is open closes its
	 * overlays.
	 */
	boolean isHomeIntentPending = false;

	/**
	 * -1 until setPreviewEffector or setPreviewEffectorType sets it; onSaveInstanceState saves it
	 * and onCreate applies it to the preview again.
	 */
	private int previewEffectorType = -1;

	private AdvertManager advertManager = AdvertManager.getInstance();

	private Handler handler = new Handler();
	/**
	 * Posted on handler by setWorkspaceEnabled(true) and removed by setWorkspaceEnabled(false).
	 */
	private DelayedSaveTask delayedSaveTask = new DelayedSaveTask(this);

	private boolean loadingWasShown = false;

	private boolean surfaceReady = false;

	/**
	 * Must be set through setPendingGoWidgetEntry before addGoWidget runs, since addGoWidget takes
	 * the provider info and the 3D flag from here and not from its argument.
	 */
	private GoWidgetEntry pendingGoWidgetEntry = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LaunchTracker.start();
		// The GL base class is created first; everything below needs the window and context it
		// sets up.
		super.onCreate(savedInstanceState, true, true);

		ThemeManager.getInstance().restoreCurrentTheme();

		setContentView(R.layout.launcher);

		// The loading dialog appears only when one of these application flags is set;
		// setLoadingState dismisses it and clears both flags, so later creations show no dialog.
		if (LauncherApplication.isReady || LauncherApplication.isDebugMode) {
			loadingDialog = new LoadingDialog(this);
			if (LauncherApplication.isDebugMode) {
			}
			loadingDialog.show();
		}

		// On large screens the touch slop of GL views and scrollers is scaled by 2.5 before any
		// view is built.
		if (DeviceUtils.isLargeScreen()) {
			GLView.setTouchSlopScale(2.5f);
			Scroller.setTouchSlopScale(2.5f);
		}

		DeviceUtils.setupWindow(getWindow());

		StatisticsManager.getInstance(this);
		DrawUtils.init(this);
		LauncherApplication application = (LauncherApplication) getApplication();
		LauncherApplication.registerCallback((EventDispatcher) this);

		// Registers this activity for item callbacks; the returned handler starts loading at the
		// end of onCreate, once the views exist.
		iconCacheManager = application.registerItemObserver((ItemDataCallback) this);

		GoWidgetInfoStore goWidgetModel = LauncherApplication.getAppModel()
				.getGoWidgetManager();

		goWidgetManager = new GoWidgetManager(goWidgetModel);
		goWidgetManager.setCallback(this);

		// The host is created with the application context and the number 1023. A failure in
		// startListening is swallowed so that startup goes on; startListeningWidgets can call it
		// again later.
		appWidgetHost = new PointsAdapter(application, 1023);
		try {
			appWidgetHost.startListening();
		} catch (Throwable e) {

		}
		settingsA = LauncherApplication.getPrefs().getScreenSettings();
		desktopPrefs = LauncherApplication.getPrefs().getDesktopPrefs();
		memoryPrefs = LauncherApplication.getPrefs().getDrawerSettings();

		// The orientation setting is resolved to a concrete orientation for lastOrientation and
		// applied to the activity; setting value 2 also triggers the style reset below.
		int orientation = settingsA.getOrientation();
		lastOrientation = OrientationUtils.resolveOrientation(this, orientation);
		OrientationUtils.applyOrientation(this, orientation);

		// isStatusBar true means full screen, with the status bar hidden, as onSettingChanged
		// "status_bar" passes the same value to setFullScreen.
		isFullScreen = settingsA.isStatusBar();

		// GL-side setup is posted to the GL thread, which runs it apart from this UI-thread code.
		GLContentView.postToGLThread(new GlInitRunnable(this));
		setFullScreen(isFullScreen);

		previewController = new PreviewController();
		folderDataManager = new FolderDataManager();

		LauncherApplication.getInstance().setLauncherActivity((LauncherHost) this);

		// The cursor is placed at 0 before any key reaches onKeyDown, which TextKeyListener needs
		// in order to edit the builder.
		searchBuilder = new SpannableStringBuilder();
		Selection.setSelection(searchBuilder, 0);

		WallpaperUtils.suggestWallpaperSize(this);

		notificationControler = new NotificationControler(
				getApplicationContext());

		// Observers, receivers and notifications are registered before the views exist, so
		// callbacks that arrive before initViews finds the views must handle null fields.
		registerSettingsObserver();
		registerReceivers();
		startNotifications();

		// Must run before the workspace.refreshLayout call below and before loadItems, whose bind
		// callbacks skip any view that is still null.
		initViews();

		// With orientation setting 2 the screen style is reset and the workspace laid out again,
		// the same step onConfigurationChanged takes.
		if (orientation == 2) {
			settingsA.resetStyle();
			workspace.refreshLayout(false);
		}
		mainHandler = new Handler();

		// LauncherApplication has no task manager (none is in the tree), so none is started here.
		advertManager.start();
		// Starts loading items; results come back through bindItems, bindItem, addItems and the
		// other ItemDataCallback methods.
		iconCacheManager.loadItems(this, true);

		alertDialogHelper = new AlertDialogHelper(this);

		LauncherApplication.getInstance().startUnionService();

		// Reads back the two values that onSaveInstanceState wrote, so the preview effect and the
		// target screen for widget adds survive recreation.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("preview_effector")) {
				setPreviewEffector(savedInstanceState.getInt("preview_effector"));
			}
			if (savedInstanceState.containsKey("add_item_screen_index")) {
				addItemScreenIndex = savedInstanceState
						.getInt("add_item_screen_index");
			}
		}

		// The result is not used here; the call only prompts a new home choice when another
		// launcher is the default.
		ensureDefaultHome();

		// Listens for the launcher's own home-key broadcast action; onDestroy unregisters it.
		homeKeyReceiver = new ContextMenuData(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.elrilia.nextlauncher.homekeypressed");
		registerReceiver(homeKeyReceiver, intentFilter);

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Pending workspace actions are cancelled so none run while the activity is not visible.
		workspace.cancelPendingActions();

		// The application configuration is snapshotted so that onConfigurationChanged can tell
		// whether the orientation or locale changed while the activity was paused.
		Configuration configuration = LauncherApplication.getInstance()
				.getApplicationContext().getResources().getConfiguration();
		lastLocale = configuration.locale;
		lastOrientation = configuration.orientation;

		// Tells the live wallpaper that the launcher is invisible; setLoadingState sends the
		// matching "launcher_visible" command.
		WallpaperCommandSender.send(this, "launcher_invisible", -1, -1, -1, -1);

		if (appSearchView != null) {
			appSearchView.setKeyboardVisible(false);
		}
	}

	/**
	 * Created on first use and cached; every widget lookup in this class goes through it, except
	 * doBindSystemWidget, which reads provider info from a fresh AppWidgetManager instance.
	 */
	private AppWidgetManager getAppWidgetManager() {
		if (appWidgetManager == null) {
			appWidgetManager = AppWidgetManager.getInstance(getApplication());
		}
		return appWidgetManager;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		try {
			Resources resources = getResources();
			// When getResources returns the language manager's resources, they are first refreshed
			// from the system configuration that super.getResources holds, so they pick up the new
			// screen state.
			if (resources instanceof LanguageResources) {
				resources.updateConfiguration(
						super.getResources().getConfiguration(),
						super.getResources().getDisplayMetrics());
			}
			Configuration configuration = resources.getConfiguration();
			DisplayMetrics dm = resources.getDisplayMetrics();
			ConfigManager preferences = ConfigManager.getInstance();
			// A stored "current_language" of five characters, for example "pt_BR", gives language
			// "pt" from indexes 0-1 and country "BR" from indexes 3-4, skipping the separator; any
			// other non-empty value is used whole as the language. An empty or missing value keeps
			// the system locale.
			preferences.init(this, Context.MODE_PRIVATE, "desk");
			String locale = preferences.getString("current_language", "");
			if (locale != null && !locale.equals("")) {
				if (locale.length() == 5) {
					String language = locale.substring(0, 2);
					String country = locale.substring(3, 5);
					configuration.locale = new Locale(language, country);
				} else {
					configuration.locale = new Locale(locale);
				}
				resources.updateConfiguration(configuration, dm);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (lastLocale != null) {
			if (!newConfig.locale.equals(lastLocale)) {

			}
		}
		// Drawing metrics are read again because the configuration change can alter the display
		// size and density.
		DrawUtils.init(this);

		if (multiSelectController != null) {
			multiSelectController.refreshCellSize();
		}

		// Compares the orientation saved in onCreate, onPause or the last change with the new one;
		// only a real change triggers the full relayout below.
		boolean orientationChanged = lastOrientation != newConfig.orientation;
		if (orientationChanged) {
			lastOrientation = newConfig.orientation;
			// Metrics and the remapper are refreshed before any view is laid out again, since the
			// workspace, preview and dock size their cells from them.
			WorkspaceMetrics.getInstance(this).refresh(this);
			WorkspaceRemapper.getInstance(this).refresh();

			if (glContentView != null) {
				glContentView
						.onOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
			}
			// Marks the workspace as changing configuration until onResume clears the flag.
			workspace.setConfigChanging(true);
			if (DeviceUtils.needsWallpaperResize()) {
				WallpaperUtils.suggestWallpaperSize(this);
			}

			if (settingsA.getOrientation() == 2) {
				settingsA.resetStyle();
			}

			if (menuContainer != null) {
				menuContainer.onOrientationChanged();
			}

			// Views are laid out again in order: workspace, preview, drawer, dock, then the
			// optional layers that are open. Transient layers such as the widget zoom and the
			// rename dialog are closed without animation, not reflowed.
			workspace.refreshLayout(false);
			workspace.onOrientationChanged();
			preview.onOrientationChanged();
			appDrawer.requestLayout();

			dock.onOrientationChanged();

			if (autoLayoutLayer != null) {
				autoLayoutLayer.onScreenSizeChanged();
			}
			if (rockerContainer != null) {
				rockerContainer.onOrientationChanged();
			}
			if (gestureArrangeLayer != null) {
				gestureArrangeLayer.onOrientationChanged();
			}
			if (widgetZoomLayer != null) {
				widgetZoomLayer.finishZoom(false);
			}
			if (renameDialogLayer != null
					&& renameDialogLayer.getVisibility() == View.VISIBLE) {
				renameDialogLayer.dismissLayer(false);
			}
			if (dockAddIconLayer != null && dockAddIconLayer.isVisible()) {
				dockAddIconLayer.onOrientationChanged();
			}
			if (iconReplaceView != null
					&& iconReplaceView.getVisibility() == View.VISIBLE) {
				iconReplaceView.onOrientationChanged();
			}
			if (appSearchView != null
					&& appSearchView.getVisibility() == View.VISIBLE) {
				appSearchView.requestLayout();
			}
			if (themeMixTipsLayer != null
					&& themeMixTipsLayer.getVisibility() == View.VISIBLE) {
				themeMixTipsLayer.onOrientationChanged();
			}
			if (smartIndicator != null) {
				smartIndicator.resetMenu();
			}

		} else {
			appDrawer.refresh();
		}
		// The folder dialog and the app select view are told in both cases, whether or not the
		// orientation changed.
		if (userFolderDialog != null) {
			userFolderDialog.onOrientationChanged();
		}
		if (folderSelectAppView != null) {
			folderSelectAppView.onOrientationChanged();
		}

		lastLocale = newConfig.locale;
	}

	@Override
	protected void setFullScreen(boolean on) {
		isFullScreen = on;
		super.setFullScreen(on);
		// Read after super.setFullScreen so the height reflects the new status bar state.
		statusBarHeight = getStatusBarHeight();
	}

	private void initViews() {

		// The Android layers come from the activity layout, and the GL layers are found later
		// inside the inflated topGlContainer.
		topContainer = (TopContainer) findViewById(R.id.top_layer);
		overlayContainer = (FrameLayout) findViewById(R.id.overlayed_view);
		popupDialogLayer = (PopupDialogLayer) findViewById(R.id.dialog_layer);
		renameDialogLayer = (RenameDialogLayer) findViewById(R.id.rename_dialog_layer);
		themeMixTipsLayer = (ThemeMixTipsLayer) findViewById(R.id.theme_mix_tips_layer);

		dragController = new DragController(this);
		multiSelectController = new MultiSelectController(this);

		boolean translucent = WorkspaceConfig.getInstance(this).isTranslucent();
		// The GL surface is translucent or opaque according to WorkspaceConfig. It is inserted at
		// index 0 so that later children of the FrameLayout draw above it.
		glContentView = new GLContentView(getApplicationContext(), translucent);
		topContainer.addView(glContentView, 0, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		glContentView.setOverlayedViewGroup(overlayContainer);
		setSurfaceView(glContentView, false);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		glLayoutInflater = GLLayoutInflater.from(this);
		// Every GL layer below is looked up inside this container; the drag controller becomes its
		// touch handler so drags can start anywhere in the GL tree.
		topGlContainer = (TopGlContainer) glLayoutInflater.inflate(
				R.layout.topglcontainer, null);
		topGlContainer.setTouchHandler(dragController);

		templateLayer = (TemplateLayer) topGlContainer
				.findViewById(R.id.multiGather);
		multiSelectController.setTemplateLayer(templateLayer);

		appDrawer = (NewAppdrawer3D) topGlContainer.findViewById(R.id.appdrawer);
		appDrawer.setDragController(dragController);
		dragController.setAppDrawer(appDrawer);
		appDrawer.setLauncher(this);
		appDrawer.setBackgroundFromPackageDock(multiSelectController);

		workspace = (Workspace) topGlContainer.findViewById(R.id.workspace);
		workspace.setDragController(dragController);
		workspace.setMultiSelectController(multiSelectController);
		workspace.setLauncher((LauncherHost) this);

		dock = (Dock) topGlContainer.findViewById(R.id.dock);
		dock.setLauncher(this);
		// A hidden dock is made INVISIBLE here, not GONE, while the later code paths use GONE.
		if (settingsA.isHideDock()) {
			dock.setVisibility(View.INVISIBLE);
		}
		dock.setDragController(dragController);
		dock.setLooping(settingsA.isDockLoop());
		workspace.setShowAppName(settingsA.isShowAppName());

		menuContainer = (MenuContainer) topGlContainer
				.findViewById(R.id.menu_container);
		// The menu icon comes from the dock, so the dock must be found before the menu container.
		menuContainer.setMenuIcon(dock.getMenuIcon());

		previewController.bindActivity(this);
		preview = (Preview) topGlContainer.findViewById(R.id.preview);
		preview.setLauncher(this);
		preview.setPreviewController(previewController);
		dock.setPreview(preview);

		popupMenuContainer = (PopupMenuContainer) topGlContainer
				.findViewById(R.id.popup_menu);
		popupMenuContainer.setVisibility(View.GONE);
		popupMenuContainer.setEffect(settingsA.getIconMenuEffectorType());

		rockerContainer = (RockerContainer) topGlContainer
				.findViewById(R.id.rocker);
		rockerContainer.setVisibility(View.GONE);

		gestureArrangeLayer = (GestureArrangeLayer) topGlContainer
				.findViewById(R.id.gesture_arrange);
		gestureArrangeLayer.setVisibility(View.GONE);

		dockAddIconLayer = (DockAddIconLayer) topGlContainer
				.findViewById(R.id.dock_add_icon_layer);
		dockAddIconLayer.setVisibility(View.GONE);

		userFolderDialog = (UserFolderDialog) topGlContainer
				.findViewById(R.id.folder_dialog);
		userFolderDialog.setDragController(dragController);
		userFolderDialog.setDataManager(folderDataManager);
		userFolderDialog.setLauncher(this);

		// The app select view is inflated on its own, attached to the top GL container and kept
		// hidden until showAppList.
		folderSelectAppView = (FolderSelectAppView) glLayoutInflater.inflate(
				R.layout.folder_select_app, null);
		getTopGlContainer().addView(folderSelectAppView);

		folderSelectAppView.setVisibility(View.GONE);

		deleteZone = (DeleteZone) topGlContainer.findViewById(R.id.deletezone);
		deleteZone.setDragController(dragController);

		autoLayoutLayer = (AutoLayoutLayer) topGlContainer
				.findViewById(R.id.workspace_autoLayoutLayer);
		workspace.setAutoLayoutLayer(autoLayoutLayer);

		widgetZoomLayer = (WidgetZoomLayer) topGlContainer
				.findViewById(R.id.workspace_widgetZoomLayer);
		workspace.setWidgetZoomLayer(widgetZoomLayer);

		iconEditLayer = (IconEditLayer) topGlContainer
				.findViewById(R.id.icon_edit_layer);

		glWidgetLayer = (GLWidgetLayer) topGlContainer
				.findViewById(R.id.workspace_glwidgetLayer);

		// Drag source ids: workspace 1, drawer grid and drawer preview 2, preview 3, dock 5 and
		// delete zone 8 match the page ids of isPageVisible and getScreenView. The folder grid is
		// registered as 6, the id those methods give the folder dialog itself.
		dragController.addDragSource(workspace, 1);
		dragController.addDragSource(appDrawer.allAppsView, 2);
		dragController.addDragSource(appDrawer.preview, 2);
		dragController.addDragSource(dock, 5);
		dragController.addDragSource(preview, 3);
		dragController.addDragSource(deleteZone, 8);
		dragController.addDragSource(userFolderDialog.gridView, 6);

		// The workspace scrolls pages during a drag; the workspace, delete zone, dock and folder
		// grid accept drops.
		dragController.setDragScroller((DragScroller) workspace);
		dragController.addDropTarget((DropTarget) workspace);
		dragController.addDropTarget((DropTarget) deleteZone);
		dragController.addDropTarget((DropTarget) dock);
		// Preview takes no drops yet (it implements no DropTarget), so it is not registered as one.
		dragController.addDropTarget((DropTarget) userFolderDialog.gridView);

		// The workspace and the drawer grid take part in multi-select, each with the starting
		// state passed here.
		multiSelectController.addContainer((MultiSelectContainer) workspace, 1);
		// The drawer's setState is its own touch state (0 idle, 2 gathering): it takes part idle.
		multiSelectController.addContainer((MultiSelectContainer) appDrawer.allAppsView, 0);

		sliderIndicator = (SliderIndicator) topGlContainer
				.findViewById(R.id.workspace_indicator);
		workspace.setSliderIndicator(sliderIndicator);

		smartIndicator = (SmartIndicator) topGlContainer
				.findViewById(R.id.smartindicator);
		workspace.setSmartIndicator(smartIndicator);

		// The workspace gets the indicator style from desktop prefs; handleCommand case 1 later
		// shows the slider indicator only when the style is 0.
		int type = desktopPrefs.getIndicatorStyle();
		workspace.setIndicatorStyle(type);

		userFolderDialog.setAnimMode(settingsA.getFolderEffectorType());

		badgeController = new ComingSoonDialog(getContext());

		// The finished GL tree is installed as content last, after all wiring is done.
		setContentGlView(topGlContainer);

	}

	@Override
	public GLView getContentGlView() {
		return topGlContainer;
	}

	@Override
	protected void onDestroy() {
		// Observers and receivers go first, so no callback reaches views that are being torn down.
		unregisterSettingsObserver();
		unregisterReceivers();
		stopNotifications();

		StatisticsManager statisticsManager = StatisticsManager.getInstance(this);
		statisticsManager.destroy();

		// The widget host is cleaned up and nulled; completeAddAppWidget, finishAddWidget and
		// onActivityResult check it for null.
		appWidgetHost.cleanup();
		appWidgetHost = null;

		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		LauncherApplication.unregisterCallback(this);

		// GO widgets are stopped and removed before the static caches they may use are released
		// below.
		goWidgetManager.stopAndRemoveAll();
		goWidgetManager.cleanup();

		if (unreadCounter != null) {
			unreadCounter.release();
			unreadCounter = null;
		}
		if (updateTask != null) {
			updateTask.cancel(true);
		}
		if (alertDialogHelper != null) {
			alertDialogHelper.release();
		}
		topContainer.removeAllViewsInLayout();

		ImageCache.clear();
		PopupMenuResources.release();
		// WorkspaceConfig is saved before its singleton is destroyed; the reverse order would lose
		// the saved state.
		WorkspaceConfig.getInstance(this).save(getBaseContext());
		WorkspaceConfig.destroyInstance();
		RockerResources.release();
		GLModel3DView.releaseAll();
		GLWidgetView.releaseAll();
		CellLayout.releaseDrawables();
		IconEditResources.release();
		// Views are nulled only after everything that uses them has been released.
		releaseViews();
		unregisterReceiver(homeKeyReceiver);
		advertManager.stop();
		super.onDestroy();
	}

	private void releaseViews() {
		// Registering a null observer detaches this activity from item callbacks, and the field
		// takes whatever that call returns.
		iconCacheManager = ((LauncherApplication) getApplication())
				.registerItemObserver((ItemDataCallback) null);

		popupDialogLayer = null;
		appDrawer = null;
		workspace = null;
		dock = null;
		preview = null;
		popupMenuContainer = null;
		dragController = null;
		sliderIndicator = null;
		autoLayoutLayer = null;
		deleteZone = null;
		multiSelectController = null;
		templateLayer = null;
		topGlContainer = null;
		topContainer = null;
		userFolderDialog = null;
		folderSelectAppView = null;
		menuContainer = null;
		widgetZoomLayer = null;
		glWidgetLayer = null;
		rockerContainer = null;
		gestureArrangeLayer = null;
		dockAddIconLayer = null;
		previewController = null;
		badgeController = null;
		folderDataManager = null;
		glContentView = null;
	}

	@Override
	protected void onResume() {
		// Clears the flag that onConfigurationChanged set.
		workspace.setConfigChanging(false);
		if (menuContainer != null) {
			// A menu still opening when the activity paused is cancelled, and the dock's menu icon
			// is reset to match.
			if (menuContainer.isOpening()) {
				menuContainer.cancelOpening(false);
				dock.getMenuIcon().setActive(false);
			}
		}
		workspace.refreshWidgets();
		super.onResume();
		if (alertDialogHelper != null) {

		}
		// After a Home intent, overlays are closed in resumeDialogs, once only.
		if (isHomeIntentPending) {
			resumeDialogs();
			isHomeIntentPending = false;
		}

		// While the application is not yet marked ready, a ThreadRunnable is started on a new
		// thread at each resume.
		if (!LauncherApplication.isReady) {
			new Thread(new ThreadRunnable(this)).start();
		}
	}

	@Override
	public int getPageCount() {
		// -1 tells callers that no workspace exists yet or any more.
		if (workspace == null) {
			return -1;
		}

		return workspace.getPageCount();
	}

	@Override
	public int getCurrentPage() {
		// Always 0, whatever page the workspace shows.
		return 0;
	}

	@Override
	public void onLoadFinished() {
	}

	/**
	 * Only the size of infos is used: each entry creates one empty CellLayout. GO widgets and old
	 * workspace children are removed first, so binding again does not duplicate screens; a null
	 * list throws at size().
	 */
	@Override
	public void bindItems(ArrayList infos) {

		goWidgetManager.removeAllWidgets();

		if (workspace != null) {
			workspace.removeAllViews();
		}

		int N = infos.size();

		if (workspace != null) {
			workspace.setScreenCount(N);
			for (int index = 0; index < N; index++) {
				CellLayout layout = (CellLayout) glLayoutInflater.inflate(
						R.layout.celllayout, null);
				workspace.addView(layout);
			}
		}
	}

	/**
	 * A negative index appends the new screen; any other index inserts it there.
	 */
	public void addScreen(int screenIndex) {
		Workspace workspace = this.workspace;
		CellLayout layout = (CellLayout) glLayoutInflater.inflate(
				R.layout.celllayout, null);
		if (screenIndex < 0) {
			workspace.addView(layout);
		} else {
			workspace.addView(layout, screenIndex);
		}
	}

	/**
	 * An index outside 0 to childCount-1 is ignored.
	 */
	public void removeScreen(int screen) {
		int count = workspace.getChildCount();
		if (screen >= 0 && screen < count) {
			workspace.removeViewAt(screen);
		}
	}

	@Override
	public void bindItem(ItemInfo item) {

		// Widgets go through bindAppWidget to get a host view; every other item is added to the
		// workspace directly.
		if (workspace != null) {
			if (item instanceof LauncherAppWidgetInfo) {
				bindAppWidget((LauncherAppWidgetInfo) item);
			} else {
				workspace.addItem(item, true, null, false);
			}
		}
	}

	/**
	 * The argument is ignored; GO widgets and workspace widgets are refreshed.
	 */
	@Override
	public void onIntUpdate(int param) {
		goWidgetManager.refreshWidgets();
		workspace.refreshWidgets();
	}

	@Override
	public void onRefresh() {
		// Runs the widget add that completeAddAppWidget held back when no screens existed, once
		// only.
		if (pendingActionState == PENDING_ADD_APPWIDGET) {
			addPendingWidget();

			pendingActionState = -1;
		}
	}

	public void bindAppWidget(LauncherAppWidgetInfo widget) {
		int appWidgetId = widget.widgetId;
		// Picks the view source for the widget: GO ids go to goWidgetManager, advert intents to
		// AdvertWidgetFactory, and all other ids to the app widget host.
		boolean isGoWidget = GoWidgetManager.isGoWidgetId(appWidgetId);

		AppWidgetProviderInfo appWidgetInfo = null;
		if (!isGoWidget) {
			try {
				if (widget.intent != null
						&& AdvertWidgetFactory.isAdvertAction(widget.intent
								.getAction())) {

					widget.hostView = AdvertWidgetFactory.getInstance(getContext()).createView(
							widget.intent.getAction());
				} else {

					// System widget: the provider info is looked up by id and the host creates the
					// view, tagged with its info so later code can find the item from the view.
					appWidgetInfo = getAppWidgetManager().getAppWidgetInfo(
							appWidgetId);
					AppWidgetHostView awview = appWidgetHost
							.createView(getApplication(), appWidgetId,
									appWidgetInfo);
					awview.setAppWidget(appWidgetId, appWidgetInfo);
					awview.setTag(widget);

					widget.hostView = awview;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			GoWidgetBaseInfo goWidgetInfo = goWidgetManager
					.getWidgetInfo(appWidgetId);
			if (goWidgetInfo != null) {
				// 3D GO widgets are added to the workspace as GL views right here, and only when
				// they have no GL parent yet, so a view that is already attached is not added
				// twice. They never set hostView, so the generic add below skips them.
				if (goWidgetInfo.is3d) {

					GLView container = goWidgetManager
							.create3DView(appWidgetId);
					if (container != null && container.getGLParent() == null) {
						container.setTag(widget);
						workspace.addGLWidget(container, widget, null, -1);
					}
				} else {

					View view = goWidgetManager.create2DView(appWidgetId);
					if (view != null) {
						view.setTag(widget);
						widget.hostView = view;
					}
				}
			}
		}

		// Adds the host view to the workspace. Only system widgets with provider info get a
		// WidgetBindCallback carrying the id, provider and span; advert and GO views get null.
		if (widget.hostView != null) {
			WidgetBindCallback callback = null;
			if (!isGoWidget && widget.hostView != null && appWidgetInfo != null) {
				final ComponentName provider = appWidgetInfo.provider;
				final int spanX = widget.spanX;
				final int spanY = widget.spanY;
				callback = new WidgetBindCallback(this, appWidgetId, provider, spanX, spanY);
			}
			workspace.addWidgetView(widget.hostView, widget, callback, null);
		}
	}

	void placeWidgetBroadcast(int appWidgetId, ComponentName cn,
			int spanX, int spanY) {
		// Sends an explicit broadcast to the provider component with the widget id, its span and a
		// new-widget flag.
		Intent intent = new Intent(
				"com.motorola.blur.home.ACTION_SET_WIDGET_SIZE");
		intent.setComponent(cn);
		intent.putExtra("appWidgetId", appWidgetId);
		intent.putExtra("spanX", spanX);
		intent.putExtra("spanY", spanY);
		intent.putExtra("com.motorola.blur.home.EXTRA_NEW_WIDGET", true);
		sendBroadcast(intent);
	}

	@Override
	public void bindItemsFlags(ArrayList infos, boolean toFront,
			boolean toGesture) {

		// The drawer gets toFront; the dock and workspace get toGesture as their flag.
		if (appDrawer != null) {
			appDrawer.onItemsChanged(infos, toFront);
		}
		if (dock != null) {
			dock.onItemsChanged(infos, toGesture);
		}
		if (workspace != null) {
			workspace.onItemsChanged(infos, toGesture);
		}
	}

	@Override
	public void bindItemsTriFlags(ArrayList infos, boolean toFront,
			boolean toGesture, boolean smart) {
		// With toGesture and a non-empty list, adverts for apps that are now installed are dropped
		// and the dock's advert item is refreshed.
		if (toGesture && infos != null && infos.size() > 0) {
			AdvertManager.getInstance().removeInstalledAdverts(infos);
			AdvertManager.getInstance().updateInstalledApps(infos);
			if (dock != null) {
				dock.refreshAdvert();
			}
		}
		if (appDrawer != null && infos != null) {
			appDrawer.onItemsAdded(infos, toFront, toGesture);
		}
		// The dock and workspace receive the smart flag, while the drawer received toFront and
		// toGesture.
		if (dock != null) {
			dock.onItemsChanged(infos, smart);
		}
		if (workspace != null) {
			workspace.onItemsChanged(infos, smart);
		}

		// An open select view is refreshed only when it is not loading and the list is non-null,
		// so no refresh runs in the middle of a load.
		if (folderSelectAppView != null && folderSelectAppView.isVisible()) {
			if (!folderSelectAppView.isLoading() && infos != null) {
				folderSelectAppView.refresh(true, null);
			}
		}
		if (appSearchView != null && appSearchView.getVisibility() == View.VISIBLE) {
			appSearchView.refresh();
		}
	}

	@Override
	public void removeItems(ArrayList infos) {
		if (workspace != null) {
			workspace.removeItems(infos);
		}
		if (appDrawer != null) {
			appDrawer.removeShortcuts(infos);
		}

		if (folderSelectAppView != null && folderSelectAppView.isVisible()) {
			if (!folderSelectAppView.isLoading()) {
				folderSelectAppView.refresh(true, null);
			}

		}
		if (appSearchView != null && appSearchView.getVisibility() == View.VISIBLE) {
			appSearchView.refresh();
		}
	}

	@Override
	public void bindItemsWithFlag(ArrayList infos, boolean forceUnInstall) {
		// A forced uninstall removes the items everywhere and refreshes open views; otherwise only
		// the drawer drops them.
		if (forceUnInstall) {
			if (workspace != null) {
				workspace.uninstallItems(infos);
			}
			if (appDrawer != null) {
				appDrawer.removeShortcuts(infos);
			}
			if (dock != null) {
				dock.uninstallItems(infos);
			}
			if (folderSelectAppView != null) {
				if (folderSelectAppView.isVisible()) {
					if (!folderSelectAppView.isLoading()) {
						folderSelectAppView.updateItems(infos);
						folderSelectAppView.refresh(true, infos);
					}
				}

			}

			if (appSearchView != null && appSearchView.getVisibility() == View.VISIBLE) {
				appSearchView.refresh();
			}
		} else {
			if (appDrawer != null) {
				appDrawer.removeShortcuts(infos);
			}
		}
	}

	@Override
	public void updateItems(ArrayList items) {
		if (appDrawer != null) {
			appDrawer.refreshItems(items);
		}
		if (folderSelectAppView != null) {
			if (folderSelectAppView.isVisible()) {
				if (!folderSelectAppView.isLoading()) {
					folderSelectAppView.updateItems(items);
					folderSelectAppView.refresh(true, items);
				}
			}
		}
	}

	@Override
	public void addItems(ArrayList items) {
		// Replaces the dock's whole item list with the one given.
		if (dock != null) {
			dock.setDockItems(items);
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void bindItemMap(HashMap map) {
		if (preview != null) {
			preview.setScreenItems(map);
		}
	}

	@Override
	public boolean isBound() {
		// True only while the app drawer is visible, page id 2.
		return isPageVisible(2);
	}

	@Override
	public void bindItemPairs(ArrayList infos,
			ArrayList gestureInfos, int location) {
		// Locations 1 and 4 set the dock pairs, 3 and 5 remove them, and any other location is
		// ignored.
		if (location != 1 && location != 4) {
			if ((location == 3 || location == 5) && dock != null) {
				dock.removeDockPairs(infos, gestureInfos);
			}
		} else if (dock != null) {
			dock.setDockItemsPair(infos, gestureInfos);
		}
	}

	@Override
	public void bindItemsAtWithFlag(ArrayList infos, int location,
			boolean forceUnInstall) {

		// Locations 1, 3, 4 and 5 apply the icon change to the dock and workspace and refresh a
		// visible icon replace view; any other location does nothing.
		if (location != 1 && location != 4) {
			if (location == 3 || location == 5) {
				if (dock != null) {
					dock.applyIconChange(infos, location);
				}
				if (workspace != null) {
					workspace.updateItemsAt(infos, location);
				}
				if (iconReplaceView != null) {
					iconReplaceView.refreshIfVisible();
				}
			}
		} else {
			if (dock != null) {
				dock.applyIconChange(infos, location);
			}
			if (workspace != null) {
				workspace.updateItemsAt(infos, location);
			}
			if (iconReplaceView != null) {
				iconReplaceView.refreshIfVisible();
			}
			if (location == 1) {
				// At location 1 the first element is cast to String and logged, so the list must
				// hold strings there.
				UsageLogUploader.upload(getContext(), "b000", (String) infos.get(0), "", "");
			}
		}

	}

	@Override
	public void bindItemsAt(ArrayList items, int location) {
		// Every call first dispatches event 214 with the location as argument, whatever the
		// location.
		LauncherApplication.dispatchEventWithArgs(25, this, 214,
				location, new Object[] { null });
		switch (location) {
		case 1:
		case 4:
			// Locations 1 and 4 reload the GO widgets that match the items and refresh the dock's
			// widget items.
			goWidgetManager.reloadMatching(items);
			if (dock != null) {
				dock.onWidgetItemsChanged(items);
			}
			break;
		case 2: {
			// Location 2 holds package names: if any of them provides a GO widget, the union data
			// is refreshed once and the loop stops.
			boolean isThemeChanged = false;
			Iterator iterator = items.iterator();
			while (iterator.hasNext()) {
				String p = (String) iterator.next();
				if (goWidgetManager.hasProvider(p)) {
					isThemeChanged = true;
					break;
				}
			}
			if (isThemeChanged) {
				LauncherApplication.refreshUnion(false);
			}
			break;
		}
		case 3:
		case 5:
			// Location 3 removes the matching GO widget views from the workspace before the dock
			// is told; location 5 only tells the dock.
			if (location == 3) {
				ArrayList views = goWidgetManager
						.getContentViews(items);
				while (views.size() > 0) {
					GLView v = (GLView) views.remove(0);
					if (v != null && workspace != null) {
						workspace.removeWidget((Object) v);
					}
				}
			}
			if (dock != null) {
				dock.onPackagesRemoved(items);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public TopGlContainer getTopGlContainer() {
		return topGlContainer;
	}

	@Override
	public PopupMenuContainer getPopupMenuContainer() {
		return popupMenuContainer;
	}

	@Override
	public RockerContainer getRockerContainer() {
		return rockerContainer;
	}

	@Override
	public GestureArrangeLayer getGestureArrangeLayer() {
		return gestureArrangeLayer;
	}

	@Override
	public DockAddIconLayer getDockAddIconLayer() {
		return dockAddIconLayer;
	}

	@Override
	public boolean isPageVisible(int page) {
		// Page 1 counts as visible when the workspace is in mode 0, not by view visibility.
		// Unlisted ids are looked up as Android views in the activity layout.
		boolean result = false;
		switch (page) {
		case 1:
			result = (workspace.getMode() == 0);
			break;
		case 2:
			if (appDrawer != null)
				result = appDrawer.isVisible();
			break;
		case 3:
			if (preview != null)
				result = preview.isVisible();
			break;
		case 5:
			if (dock != null)
				result = dock.isVisible();
			break;
		case 6:
			if (userFolderDialog != null)
				result = userFolderDialog.isVisible();
			break;
		case 8:
			if (deleteZone != null)
				result = deleteZone.isVisible();
			break;
		case 15:
			if (widgetZoomLayer != null)
				result = widgetZoomLayer.isVisible();
			break;
		case 16:
			if (autoLayoutLayer != null)
				result = autoLayoutLayer.isVisible();
			break;
		default:
			View pageView = findViewById(page);
			if (pageView != null) {
				result = (pageView.getVisibility() == View.VISIBLE);
			}
			break;
		}

		return result;
	}

	@Override
	public GLView getScreenView(int screen) {

		// Ids match isPageVisible, plus 7 for the folder grid, 10 for the template layer and 14
		// for the menu. Other ids are looked up inside the top GL container.
		GLView v = null;
		switch (screen) {
		case 1:
			v = workspace;
			break;
		case 2:
			v = appDrawer;
			break;
		case 3:
			v = preview;
			break;
		case 5:
			v = dock;
			break;
		case 6:
			v = userFolderDialog;
			break;
		case 7:
			v = userFolderDialog.gridView;
			break;
		case 8:
			v = deleteZone;
			break;
		case 10:
			v = templateLayer;
			break;
		case 14:
			v = menuContainer;
			break;

		default:
			v = topGlContainer.findViewById(screen);
			break;
		}

		return v;
	}

	public void onPageChanging(int from, boolean animation) {
	}

	@Override
	public void handleCommand(int command, boolean animation, Object... params) {
		// Command 1 returns to the workspace, 2 opens the drawer, 3 opens the screen preview and
		// 14 toggles the menu; any other command is ignored.
		switch (command) {
		case 1: {
			// The dock comes back unless the hide-dock setting is on, and the workspace leaves
			// edit mode and accepts touches again.
			if (!settingsA.isHideDock()) {
				dock.setVisibility(View.VISIBLE);
			}

			workspace.setVisibleToUser(true);
			workspace.setTouchEnabled(true);
			workspace.setEditMode(false);

			// The fade-out flag is set before setDisplayMode so that the workspace fades in when
			// coming back from the drawer with animation.
			if (appDrawer.getVisibility() == View.VISIBLE) {
				if (animation) {

					workspace.setFadeOut(true);
				}
			}

			workspace.setDisplayMode(0);

			if (appDrawer.getVisibility() == View.VISIBLE) {

				workspace.onShown();

				// With animation the drawer blocks touches and plays its closing transition while
				// the workspace animates in; without it the drawer is hidden and reset at once.
				if (animation) {
					appDrawer.setTouchBlocked(true);
					AppDrawerTransition.getInstance().startWorkspaceAnimation(false, workspace);
					appDrawer.playTransition(true, true);
				} else {
					appDrawer.setVisibility(View.INVISIBLE);
					appDrawer.reset();
					workspace.resetAlpha(0);
				}

				// If params[0] is Boolean true, the dock slides in through animateDock (unless
				// hidden) and notifyShown is skipped; otherwise the dock is only notified.
				boolean isNotify = true;
				if (params != null && params.length > 0) {
					if (params[0] instanceof Boolean) {
						if (((Boolean) params[0]).booleanValue()) {
							if (!settingsA.isHideDock()) {
								animateDock(false);
							}

							isNotify = false;
						}
					}
				}

				if (isNotify) {

					dock.notifyShown();
				}

				appDrawer.onHide();
				// Multi-select goes back to the workspace once the drawer is hidden.
				workspace.setMultiSelectController(multiSelectController);
			}
			if (preview.isVisible()) {
				// leaving the preview: the raised dock (its edit panel) goes back to its icons, and
				// the screens hidden by command 3 show again
				dock.resetDockLayout();
				workspace.setPreviewMode(false);
			}
			preview.setVisibility(View.GONE);
			// The slider indicator returns only for indicator style 0, matching the style chosen
			// in initViews.
			if (desktopPrefs.getIndicatorStyle() == 0) {
				sliderIndicator.setVisibility(View.VISIBLE);
			}
		}
			break;
		case 2:

			// Ignored while the workspace animates or scrolls or the drawer is still closing, so a
			// repeated command does not restart a transition.
			if (workspace.isAnimating() || appDrawer.isClosing()
					|| workspace.isScrolling()) {
				return;
			}
			if (!settingsA.isHideDock()) {
				animateDock(true);
			}

			dock.setVisibility(View.GONE);
			workspace.cancelPendingActions();
			workspace.setTouchEnabled(false);

			appDrawer.setTouchBlocked(true);
			// An open folder is closed and the workspace hidden with its own animation; otherwise
			// the drawer transition animates the workspace away.
			if (userFolderDialog != null && userFolderDialog.isVisible()) {
				userFolderDialog.hideFolder(true);
				workspace.hideWithAnimation(true, true);
			} else {
				AppDrawerTransition.getInstance().startWorkspaceAnimation(true, workspace);
			}
			// The drawer contents are made visible and its opening transition starts before the
			// drawer view itself is made visible below.
			appDrawer.setContentVisible(true);
			appDrawer.playTransition(false, true);
			workspace.setVisibleToUser(false);
			sliderIndicator.setVisibility(View.GONE);
			deleteZone.setVisibility(View.INVISIBLE);
			if (appDrawer.getVisibility() != View.VISIBLE) {
				// shown first: the grid takes the drags only while the drawer is visible
				appDrawer.setVisibility(View.VISIBLE);
				appDrawer.onBeforeShow();
				appDrawer.setBackgroundFromPackageDock(multiSelectController);
			}

			break;
		case 14:
			// An open folder is made visible and set to mode 2 before it is hidden, then the menu
			// is toggled.
			if (userFolderDialog != null && userFolderDialog.isVisible()) {
				FolderViewContainer folder = userFolderDialog.getContainer();
				folder.setVisible(true);
				// The folder's own scroll view (stopScroll, scrollToRow…) is not in the tree.
				if (folder.getMode() != 2) {
					folder.setMode(2);
				}
				userFolderDialog.hideFolder(true);
			}
			toggleMenu();
			break;
		case 3:

			// Preview mode is set and pending actions cancelled before the screen transition
			// plays.
			workspace.setPreviewMode(true);
			workspace.cancelPendingActions();

			ScreenTransition.play(false,
					workspace.getPageCount(), workspace);
			dock.setVisibility(View.VISIBLE);
			// params[0] is the current screen and params[1] the target screen. With exactly two
			// params, event 2006 is dispatched with both; performAction case 4 passes {3, -1} and
			// so takes this path.
			if (params != null && params.length > 1) {
				preview.setCurrentScreen(((Integer) params[0]).intValue());
				preview.setTargetScreen(((Integer) params[1]).intValue());

				if (params.length <= 2) {
					LauncherApplication.dispatchEventWithArgs(5, this, 2006,
							((Integer) params[0]).intValue(), new Object[] { (Integer) params[1] });
				}
			}
			preview.setVisibility(View.VISIBLE);

			if (appDrawer.getVisibility() == View.VISIBLE) {

				appDrawer.onHide();
				workspace.setMultiSelectController(multiSelectController);
			}
			// The drawer is hidden and the workspace switched to display mode 1 while the preview
			// shows.
			appDrawer.setVisibility(View.INVISIBLE);
			workspace.setDisplayMode(1);
			sliderIndicator.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	final boolean startIntentNow(Intent intent, Object tag, Rect spRect) {
		boolean started = false;
		// NEW_TASK is always added; the source bounds, when given, tell the started activity where
		// the launch began.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (spRect != null) {
			intent.setSourceBounds(spRect);
		}

		// The intent is recorded as a recent app before the launch is tried, so it is recorded
		// even when the launch fails.
		LauncherApplication.getModelLoader().saveRecentApp(intent);
		try {
			AdvertManager.getInstance().onStartIntent(intent);
			startActivity(intent);
			started = true;

		} catch (ActivityNotFoundException e) {
			// A missing activity is tried first as a database shortcut by action, then as an
			// advert intent; the toast shows only when neither handles it.
			String action = intent.getAction();
			boolean isStartApp = LauncherApplication.getLauncherDatabase()
					.launchShortcut(action, this);
			if (!isStartApp) {
				isStartApp = AdvertManager.canHandle(intent);
				if (isStartApp) {
					AdvertManager.getInstance().handle(intent);
				}
			}
			if (!isStartApp) {
				Toast.makeText(this, R.string.activity_not_found,
						Toast.LENGTH_SHORT).show();
			}
		} catch (SecurityException | BadParcelableException ex) {
			Toast.makeText(this, R.string.activity_not_found,
					Toast.LENGTH_SHORT).show();
		}

		// launchIntentFromRect disabled GL events; they are enabled again here only when nothing
		// started.
		if (!started) {
			if (glContentView != null) {
				glContentView.setEventsEnabled(true);
			}
		}
		return started;
	}

	@Override
	public void launchIntent(Intent intent, Object tag) {
		launchIntentFromRect(intent, tag, null);
	}

	@Override
	public void launchIntentFromRect(final Intent intent, final Object tag, final Rect spRect) {
		// GL input is disabled and the launch runs after the next rendered frame; with no GL view
		// (after onDestroy) nothing is launched at all.
		if (glContentView != null) {

			glContentView.setEventsEnabled(false);
			glContentView.postOnFrameRendered(new PreviewRunnable(this, intent, spRect));
		}
	}

	public void startActivityForResultSafely(final Intent intent, int requestCode) {

		// The launch is posted as a task on the app model instead of being started here.
		LauncherApplication.getAppModel().postTask(new LaunchRunnable(this, intent, requestCode));
	}

	public void startActivityForResultNow(final Intent intent, final int requestCode) {

		try {
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.activity_not_found,
					Toast.LENGTH_SHORT).show();
		} catch (SecurityException e) {
			Toast.makeText(this, R.string.activity_not_found,
					Toast.LENGTH_SHORT).show();
			Log.d("LauncherActivity",
					"Launcher does not have the permission to launch "
							+ intent
							+ ". Make sure to create a MAIN intent-filter for the corresponding activity "
							+ "or use the exported attribute for this activity.",
					e);
		}
	}

	@Override
	public void openFolderAt(FolderViewContainer folder, PointF start) {
		userFolderDialog.showFolder(folder, start);
	}

	@Override
	public void setLoadingState(boolean loadingState) {
		// Runs on every call, before the loaded state is applied.
		notifyIfNoMusicWidget();
		if (appDrawer != null) {
			appDrawer.setLoaded(loadingState);
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
			// Event 5014 is dispatched only when loadingWasShown is set at the moment the dialog
			// is dismissed.
			if (loadingWasShown) {
				LauncherApplication.dispatchEventWithArgs(28, this,
						5014, 0, new Object[] { null });
			}
		}

		surfaceReady = true;
		// Clearing these flags keeps later onCreate calls from showing the loading dialog.
		LauncherApplication.isReady = false;
		LauncherApplication.isDebugMode = false;

		if (needForceShowSurfaceView()) {
			boolean needAdjustStatusBar = SystemUiUtils.hasTranslucentStatusBar(this);
			// With a translucent status bar the offset is screenDensity times densityScale,
			// truncated to int; otherwise it is 0.
			int offset = needAdjustStatusBar ? (int) (DrawUtils.screenDensity * DrawUtils.densityScale)
					: 0;
			initDefaultStatusBarHeight(offset);
		}

		// Tells the live wallpaper the launcher is visible, the counterpart of the command sent in
		// onPause.
		WallpaperCommandSender.send(this,
				"launcher_visible", -1, -1, -1, -1);
	}

	private void notifyIfNoMusicWidget() {
		Iterator iterator = iconCacheManager.getGoWidgetManager().getWidgets()
				.iterator();
		boolean iSFound = false;
		// Stops at the first GO widget from the music widget package; the broadcast goes out only
		// when none is found.
		while (iterator.hasNext()) {
			GoWidgetBaseInfo info = (GoWidgetBaseInfo) iterator.next();
			if (info != null && info.packageName.equals("com.elrilia.nextlauncher.widget.music")) {
				iSFound = true;
				break;
			}
		}
		if (!iSFound) {
			sendBroadcast(new Intent("com.elrilia.nextlauncher.nofound_nextmusicwidget"));
		}
	}

	final void startListeningWidgets() {
		appWidgetHost.startListening();
	}

	void dismissDialogs() {
		getWindow().closeAllPanels();
		// Each dismissDialog is wrapped because Activity.dismissDialog throws for an id that was
		// never shown, and one failure must not skip the others.
		try {
			dismissDialog(1);
		} catch (Exception e) {
		}
		try {
			dismissDialog(2);
		} catch (Exception e) {
		}
		try {
			dismissDialog(6);
		} catch (Exception e) {
		}
	}

	private void registerReceivers() {
		closeDialogsReceiver = new ItemClickListener(this);
		// The first receiver reacts to ACTION_CLOSE_SYSTEM_DIALOGS, the second to the GO widget
		// config-finish and request-focus actions, the third to locale changes.
		IntentFilter filter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(closeDialogsReceiver, filter);

		goWidgetReceiver = new PostRunnable(this);
		IntentFilter config_filters = new IntentFilter(
				"com.go.launchershell.gowidget_action_config_finish");
		config_filters
				.addAction("com.go.launchershell.gowidget_action_request_focus");
		registerReceiver(goWidgetReceiver, config_filters);

		localeReceiver = new summaryView(this);
		IntentFilter localeFilter = new IntentFilter();
		localeFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
		registerReceiver(localeReceiver, localeFilter);
	}

	private void unregisterReceivers() {
		if (closeDialogsReceiver != null) {
			unregisterReceiver(closeDialogsReceiver);
			closeDialogsReceiver = null;
		}
		if (goWidgetReceiver != null) {
			unregisterReceiver(goWidgetReceiver);
			goWidgetReceiver = null;
		}
		if (localeReceiver != null) {
			unregisterReceiver(localeReceiver);
			localeReceiver = null;
		}
	}

	private void startNotifications() {
		if (notificationControler != null) {
			notificationControler.start();
		}
	}

	private void stopNotifications() {
		if (notificationControler != null) {
			notificationControler.stop();
		}
	}

	private void registerSettingsObserver() {
		// Registers for preference changes, which arrive in onSettingChanged, and observes the
		// widget reset URI including descendants.
		LauncherApplication.getPrefs().registerObserver(this);
		launcherSettingsObserver = new DbItemWriter(this);
		getContentResolver()
				.registerContentObserver(
						LauncherShellProvider.APP_WIDGET_RESET_URI, true,
						launcherSettingsObserver);
	}

	private void unregisterSettingsObserver() {
		LauncherApplication.getPrefs().unregisterObserver(this);
		if (launcherSettingsObserver != null) {
			getContentResolver().unregisterContentObserver(
					launcherSettingsObserver);
			launcherSettingsObserver = null;
		}
	}

	@Override
	public boolean onSettingChanged(String key, Object value) {
		// Each key carries a value of a fixed type (Boolean, Integer, int[], String or HashMap),
		// and the cast fails if a caller sends another type. The method always returns false.
		if ("screen_col_and_row".equals(key)) {
			workspace.onGridSizeChanged();
		} else if ("screen_looping".equals(key)) {
			workspace
					.setLooping(((Boolean) value).booleanValue());
		} else if ("ScreenFlipSpeed".equals(key)) {
			int[] speed = (int[]) value;
			workspace.setScrollSpeed(speed);
		} else if ("WallpaperCutModel".equals(key)) {
			WallpaperUtils.suggestWallpaperSize(this);
			workspace
					.setWallpaperMode(((Integer) value).intValue());
		} else if ("WallpaperScrollDelay".equals(key)) {
			workspace.setWallpaperScrollDelay(
					((Boolean) value).booleanValue());
		} else if (key.equals("funapp_col_and_row")) {

			appDrawer.refresh();

		} else if (key.equals("icon_custom_random_effect")) {
			int[] effects = (int[]) value;
			appDrawer.allAppsView.setEffectParams(effects);
		} else if (key.equals("menu_horizontal_effect")) {
			int effector = ((Integer) value).intValue();

			appDrawer.allAppsView.setEffectType(effector);
		} else if (key.equals("appdrawer_scroll_type")) {
			int type = ((Integer) value).intValue();
			appDrawer.setScrollType(type);
		} else if (key.equals("appdrawer_looping")) {
			boolean loop = ((Boolean) value).booleanValue();
			appDrawer.allAppsView.setCircularScroll(loop);
		} else if (key.equals("appdrawer_vertical")) {
			boolean vertical = ((Boolean) value).booleanValue();
			appDrawer.allAppsView.setVerticalSlide(vertical);
		} else if (key.equals("BlurBackground")) {
			boolean isBlur = ((Boolean) value).booleanValue();

			// Blur goes to the workspace when the drawer background setting is 0; otherwise the
			// drawer's own background is blurred.
			if (LauncherApplication.getPrefs().getDesktopPrefs()
					.getAppDrawerBackground() == 0) {
				workspace.setBlurBackground(isBlur);
			} else {
				appDrawer.updateBlurBackground(isBlur);
			}
		} else if (key.equals("EffectorType")) {
			HashMap options = (HashMap) value;
			int[] customItems = null;
			// The map's "type" selects the screen effect; -2 means custom, using the int[] under
			// "effect_items", which may be null.
			int type = ((Integer) options.get("type")).intValue();
			if (type == -2) {
				if (options.get("effect_items") != null) {
					customItems = (int[]) options.get("effect_items");
				}
				workspace.setCustomEffects(type, customItems);
			} else {
				workspace.setEffect(type);
			}
		} else if (key.equals("status_bar")) {
			boolean status_bar = ((Boolean) value).booleanValue();
			// True hides the status bar; event 203 then carries the new value to other listeners.
			setFullScreen(status_bar);
			LauncherApplication.dispatchEvent(this, 203, 0,
					new Object[] { Boolean.valueOf(status_bar) });
		} else if (key.equals("IndicatorStyle")) {
			int style = ((Integer) value).intValue();
			desktopPrefs.setIndicatorStyle(style);
			workspace.setIndicatorStyle(style);
		} else if (key.equals("show_icon_line")) {
			boolean is = ((Boolean) value).booleanValue();
			workspace.setShowIconLine(is);
		} else if (key.equals("Folder_EffectorType")) {
			if (userFolderDialog != null) {
				int type = ((Integer) value).intValue();
				userFolderDialog.setAnimMode(type);
			}
		} else if (key.equals("show_screen_grid")) {
			boolean isShow = ((Boolean) value).booleanValue();
			workspace.setShowScreenGrid(isShow);
		} else if (key.equals("show_app_name")) {
			boolean isShow = ((Boolean) value).booleanValue();
			workspace.setShowAppName(isShow);
		} else if (key.equals("Iconmenu_EffectorType")) {
			int type = ((Integer) value).intValue();
			popupMenuContainer.setEffect(type);
		} else if (key.equals("dock_line_count")) {
			if (dock != null) {
				int newIconNum = ((Integer) value).intValue();
				dock.setLineCount(newIconNum);
			}
		} else if (key.equals("dock_is_loop")) {
			if (dock != null) {
				boolean isLoop = ((Boolean) value).booleanValue();
				dock.setLooping(isLoop);
			}
		} else if (key.equals("hide_dock")) {
			// The dock slides out or in, its visibility is set afterwards, and the workspace
			// adjusts to the new dock state.
			boolean dockHidden = ((Boolean) value).booleanValue();
			animateDock(dockHidden);
			if (dockHidden) {
				dock.setVisibility(View.GONE);
			} else {
				dock.setVisibility(View.VISIBLE);
			}
			workspace.setDockHidden(dockHidden);
		} else if (key.equals("screen_orientation")) {
			OrientationUtils.applyOrientation(this, (Integer) value);
		} else if (key.equals("appdrawer_up_getsture")) {
			if (appDrawer != null) {
				appDrawer.setUpGestureEnabled(((Boolean) value)
						.booleanValue());
			}
		} else if (key.equals("appdrawer_down_gesture")) {
			if (appDrawer != null) {
				appDrawer.setDownGestureEnabled(((Boolean) value)
						.booleanValue());
			}
		} else if (key.equals("appdrawerdock")) {
			if (appDrawer != null) {
				appDrawer.switchDockMode(
						((Boolean) value).booleanValue(), true, false);
			}
		} else if (key.equals("ScreenLocked")) {
			// Locking calls ScreenLocker; unlocking only shows a tip.
			if (((Boolean) value).booleanValue()) {
				ScreenLocker.lockScreen(getApplicationContext());
			} else {
				ToastHelper.showTip(R.string.advanced_setting_screen_unlocked);
			}
		} else if (key.equals("icon_auto_alignment")) {
			// Alignment runs only when the option is switched on; switching it off leaves icons
			// where they are.
			if (((Boolean) value).booleanValue()) {
				workspace.autoAlignIcons();
			}
		} else if (key.equals("appdrawerName")) {
			if (appDrawer != null) {
				// The drawer's icons read the setting when they are bound again.
				appDrawer.refresh();
			}
		} else if (key.equals("smart_indicator")) {
			workspace.setSmartIndicatorEnabled(
					((Boolean) value).booleanValue());
		} else if (key
				.equals("AppdrawerBackgroundNONE")) {
			// With no drawer background, the blur preference decides whether the workspace is
			// blurred.
			appDrawer.releaseBackground();
			DesktopPrefs appCustomPreference = LauncherApplication
					.getPrefs().getDesktopPrefs();
			boolean isBlur = appCustomPreference.isBlurBackground();
			workspace.setBlurBackground(isBlur);
		} else if (key.equals("AppdrawerBackgroundCustomer")) {
			String fileName = (String) value;
			appDrawer.setBackgroundPath(fileName);
			workspace.setBlurBackground(false);
		} else if (key.equals("AppdrawerBackgroundNext")) {
			DesktopPrefs appCustomPreference = LauncherApplication
					.getPrefs().getDesktopPrefs();
			String pkgName = appCustomPreference.getAppDrawerBackgroundPath();
			int index = appCustomPreference.getAppDrawerBackgroundResId();
			appDrawer.setBackgroundFromPackage(pkgName, index);

		} else if (key.equals("icon_follow_shake")) {
			workspace.setIconFollowShake(
					((Boolean) value).booleanValue());
		} else if (key.equals("strength_effect")) {
			workspace.setStrengthEffect(
					((Boolean) value).booleanValue());
		}

		return false;
	}

	private void startConfigActivity(Bundle bundle, String packgeName, String activityName) {

		try {
			// Starts a configuration activity by explicit component in a new task; any failure is
			// only logged and the widget is not added.
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClassName(packgeName, activityName);
			intent.putExtras(bundle);
			startActivity(intent);

		} catch (Exception e) {
			Log.i("widgetChooser", "startConfigActivity error: " + packgeName
					+ "." + activityName);
		}
	}

	public void addGoWidget(GoWidgetItemEntry entry) {
		GoWidgetInfoStore goWidgetModel = LauncherApplication
				.getAppModel().getGoWidgetManager();
		// The provider info comes from pendingGoWidgetEntry, not from entry, and its minimum size
		// is overwritten with the entry's dp size converted to pixels.
		AppWidgetProviderInfo providerInfo = pendingGoWidgetEntry.providerInfo;

		final String packageName = providerInfo.provider.getPackageName();

		providerInfo.minHeight = DrawUtils.dip2px(entry.minHeight);
		providerInfo.minWidth = DrawUtils.dip2px(entry.minWidth);

		if (workspace != null) {
			workspace.getCurrentScreen();
		}
		Bundle bundle = new Bundle();
		// The bundle holds a temporary GO widget id and the keys that addGoWidgetFromBundle reads
		// back; it has no "gowidget_add_screen", so the current screen is used.
		int gowidgetId = goWidgetModel.nextTempId();
		bundle.putBoolean("gowidget_add_to_screen", true);
		bundle.putInt("gowidget_Id", gowidgetId);
		bundle.putInt("gowidget_default_culumn", entry.defaultColumn);
		bundle.putInt("gowidget_default_row", entry.defaultRow);
		bundle.putInt("gowidget_type", entry.type);
		bundle.putString("gowidget_layout", entry.layout);
		bundle.putParcelable("gowidget_provider", providerInfo);
		bundle.putBoolean("gowidget_is3d", pendingGoWidgetEntry.is3d);
		bundle.putInt("gowidget_prototype", 0);

		// A non-empty configure class becomes the provider's configure component, which
		// addGoWidgetFromBundle later stores as info.config.
		if (!entry.configureClass.equals("")) {
			providerInfo.configure = new ComponentName(packageName, entry.configureClass);
		}
		// When the entry names a config activity, the bundle and host package go to that activity
		// and nothing is added here; otherwise the widget is added at once.
		if (!TextUtils.isEmpty(entry.configActivity)) {
			bundle.putString("gowidget_host", getPackageName());
			startConfigActivity(bundle, packageName, entry.configActivity);
		} else {

			addGoWidgetFromBundle(bundle, true);
		}
	}

	public void setPendingGoWidgetEntry(GoWidgetEntry entry) {
		pendingGoWidgetEntry = entry;
	}

	public boolean addGoWidgetFromBundle(Bundle bundle,
			boolean addToScreen) {
		boolean isAdd = false;
		if (bundle != null) {
			GoWidgetBaseInfo info = new GoWidgetBaseInfo();
			// -1 means no screen was given; the current workspace screen is then used.
			int screenIndex = bundle.getInt("gowidget_add_screen", -1);

			info.widgetId = bundle.getInt("gowidget_Id");
			info.type = bundle.getInt("gowidget_type");
			info.layout = bundle.getString("gowidget_layout");
			info.theme = bundle.getString("gowidget_theme");
			info.themeId = bundle.getInt("gowidget_themeid", -1);
			info.prototype = bundle.getInt("gowidget_prototype",
					0);
			info.is3d = bundle.getBoolean("gowidget_is3d");
			LauncherApplication.getAppModel().getGoWidgetManager();
			AppWidgetProviderInfo defaultProviderInfo = (AppWidgetProviderInfo) bundle
					.getParcelable("gowidget_provider");
			int minSpanX = 0;
			int minSpanY = 0;

			// Minimum width and height in pixels come from the provider info, and package and
			// class name from its provider component.
			if (defaultProviderInfo != null) {
				minSpanX = defaultProviderInfo.minWidth;
				minSpanY = defaultProviderInfo.minHeight;
				if (defaultProviderInfo.provider != null) {
					info.packageName = defaultProviderInfo.provider.getPackageName();
					info.entry = defaultProviderInfo.provider.getClassName();
				}
				if (defaultProviderInfo.configure != null) {
					info.config = defaultProviderInfo.configure.getClassName();
				}

			}
			if (screenIndex == -1) {
				screenIndex = (workspace == null) ? -1
						: workspace.getCurrentScreen();
			}
			// A screen index equal to the child count is one past the last screen: event 4003 is
			// dispatched, and for index 0 to 8 the preview adds a screen before
			// GoWidgetPlaceRunnable continues. With 5 screens, index 5 takes this path; index 9 or
			// more adds nothing.
			if (screenIndex == workspace.getChildCount()) {
				LauncherApplication.dispatchEventWithArgs(3, this,
						4003, 0, new Object[] { null });
				if (screenIndex != -1 && screenIndex < 9) {
					if (preview != null) {
						preview.addScreenThen(new GoWidgetPlaceRunnable(this,
								info, addToScreen, screenIndex, minSpanX,
								minSpanY, bundle, defaultProviderInfo));
					}
				}

			} else {
				addGoWidgetAtScreen(info, addToScreen, screenIndex,
						minSpanX, minSpanY, bundle,
						defaultProviderInfo);
			}
			// Returns true for any non-null bundle, even when no widget could be placed.
			isAdd = true;
		}
		return isAdd;
	}

	void addGoWidgetAtScreen(GoWidgetBaseInfo info,
			boolean addToScreen, final int screenIndex, int minWidth,
			int minHeight, Bundle bundle, AppWidgetProviderInfo providerInfo) {
		// The span in cells is derived from the pixel size.
		final int[] span = workspace.getSpanForSize(minWidth, minHeight);

		int[] position = new int[2];

		LauncherAppWidgetInfo appWidget = new LauncherAppWidgetInfo(info.widgetId);
		appWidget.screenIndex = screenIndex;
		appWidget.cellX = position[0];
		appWidget.cellY = position[1];
		appWidget.spanX = span[0];
		appWidget.spanY = span[1];

		WorkspaceMetrics wm = WorkspaceMetrics.getInstance(this);
		// Pixel size is span times cell size: span 2x2 with 160x180 cells gives 320x360. It is
		// skipped while the metrics have no cell size.
		if ((wm != null) && (wm.cellWidth > 0) && (wm.cellHeight > 0)) {
			appWidget.width = span[0] * wm.cellWidth;
			appWidget.height = wm.cellHeight * span[1];
		}
		// A drop position set by dispatch code 2007 becomes left and top and is consumed, so it
		// applies to one add only; otherwise a free spot is searched on the screen.
		if (pendingPosition == null) {
			position = workspace.getCellFinder().findFreeSpot(
					screenIndex, span[0], span[1], 3);
		} else {
			appWidget.left = pendingPosition[0];
			appWidget.top = pendingPosition[1];
			pendingPosition = null;
		}

		// Pending fields are filled before the room check so that dispatch code 103 can finish the
		// add after the dialog.
		pendingWidgetInfo = appWidget;
		pendingWidgetProviderInfo = providerInfo;
		pendingGoWidgetInfo = info;
		pendingAddToScreen = addToScreen;
		pendingWidgetBundle = bundle;

		// {-1, -1} means no free spot: the widget is put at cell 0,0, state 2 marks a GO widget,
		// and event 21 asks the user with the no-room string and reply code 103.
		boolean noMoreRoom = (position[0] == -1) && (position[1] == -1);
		int warnTitle = R.string.no_room_add_widget;
		if (noMoreRoom) {
			appWidget.cellX = 0;
			appWidget.cellY = 0;
			widgetAddState = 2;
			LauncherApplication.dispatchEventWithArgs(21, this, 1, 0,
					new Object[] { Integer.valueOf(warnTitle), Integer.valueOf(0), Integer.valueOf(103) });

		} else {
			appWidget.cellX = position[0];
			appWidget.cellY = position[1];
			finishAddGoWidget();
		}
	}

	private void finishAddGoWidget() {
		GoWidgetInfoStore goWidgetModel = LauncherApplication
				.getAppModel().getGoWidgetManager();
		// The GO model must accept the widget and the target screen must exist; otherwise the
		// temporary id is removed and the pending state cleared.
		boolean isInsert = goWidgetModel.add(pendingGoWidgetInfo,
				pendingAddToScreen);
		CellLayout cellLayout = (CellLayout) workspace
				.getChildAt(pendingWidgetInfo.screenIndex);

		if (cellLayout == null || !isInsert) {
			goWidgetModel.removeById(pendingWidgetInfo.widgetId);
			pendingWidgetInfo = null;
			pendingWidgetProviderInfo = null;
			pendingGoWidgetInfo = null;
			pendingWidgetBundle = null;
			return;
		}
		// The intent carries the provider component, so the stored item records which provider it
		// came from.
		pendingWidgetInfo.intent = new Intent();
		pendingWidgetInfo.intent.setComponent(pendingWidgetProviderInfo.provider);
		if (pendingGoWidgetInfo.is3d) {

			GLView container = goWidgetManager
					.create3DView(pendingWidgetInfo.widgetId);
			if (container != null) {
				container.setTag(pendingWidgetInfo);
				// The item is saved to the screen store only when it was added to a screen; the
				// view is added with the appear animation and the widget started with the bundle
				// afterwards.
				if (pendingAddToScreen) {
					LauncherApplication.getAppModel().getScreenStore().addItemAt(
							pendingWidgetInfo, pendingWidgetInfo.screenIndex,
							pendingWidgetInfo.cellX,
							pendingWidgetInfo.cellY);
				}

				Animation appearAnimation = workspace.getAppearAnimation();
				workspace.addGLWidget(container, pendingWidgetInfo,
						appearAnimation, -1);

				goWidgetManager.startWidget(pendingWidgetInfo.widgetId,
						pendingWidgetBundle);
			}
		} else {
			View gowidget = goWidgetManager.create2DView(pendingWidgetInfo.widgetId);
			if (gowidget != null) {
				pendingWidgetInfo.hostView = gowidget;
				gowidget.setTag(pendingWidgetInfo);
				if (pendingAddToScreen) {
					LauncherApplication.getAppModel().getScreenStore().addItemAt(
							pendingWidgetInfo, pendingWidgetInfo.screenIndex,
							pendingWidgetInfo.cellX,
							pendingWidgetInfo.cellY);
				}

				Animation appearAnimation = workspace.getAppearAnimation();
				workspace.addWidgetView(pendingWidgetInfo.hostView,
						pendingWidgetInfo, null, appearAnimation);

				goWidgetManager.startWidget(pendingWidgetInfo.widgetId,
						pendingWidgetBundle);
			}
		}

		// Provider, info, GO info and bundle are cleared; pendingAddToScreen keeps its value.
		pendingWidgetInfo = null;
		pendingWidgetProviderInfo = null;
		pendingGoWidgetInfo = null;
		pendingWidgetBundle = null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// An options menu needs at least one item before the system opens it and calls
		// onMenuOpened.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {

		// Returns false so the system menu never shows; the GL menu toggles instead when the
		// workspace is in mode 0, visible and the dock is not animating.
		if (appDrawer.isVisible()) {
			return false;
		}

		if ((workspace.getMode() == 0) && workspace.isVisible()
				&& !dock.isAnimating()) {
			toggleMenu();
		}
		return false;
	}

	private void toggleMenu() {
		// Theme mix mode blocks the menu with a tip; the menu also ignores toggles while it or the
		// dock's menu animation is running.
		if (ThemeMixController.getInstance().isEnabled()) {
			ToastHelper.showTip(R.string.mix_theme_request_exit_tips);
		} else if (!menuContainer.isClosing() && !menuContainer.isOpening()
				&& !dock.isMenuAnimating()) {
			if (!menuContainer.isVisible()) {
				menuContainer.setVisibility(View.VISIBLE);
				dock.onMenuShow();
				menuContainer.animateVisibility(true);
			} else {
				dock.onMenuHide();
				menuContainer.animateVisibility(false);
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		if (REQUEST_PICK_APPWIDGET == requestCode) {
			// A picked widget goes on to configuration; a cancelled pick does nothing here.
			if (resultCode == RESULT_OK) {
				configureWidget(data);
			}
		} else if (REQUEST_CREATE_APPWIDGET == requestCode) {
			if (resultCode == RESULT_OK) {
				onWidgetConfigured(data);
			} else if (data != null && appWidgetHost != null) {
				int appWidgetId = data.getIntExtra(
						AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
				if (appWidgetId != -1) {
					appWidgetHost.deleteAppWidgetId(appWidgetId);
				}
			}
		} else if (REQUEST_PICK_SHORTCUT == requestCode) {
			// The dock add layer is told of every pick result, OK or not; an OK result goes on to
			// addShortcutFromIntent.
			if (dockAddIconLayer.isVisible()) {
				dockAddIconLayer.onShortcutPicked();
			}
			if (resultCode == RESULT_OK) {
				addShortcutFromIntent(data);
			}
		} else if (REQUEST_SHORTCUT_BROADCAST == requestCode) {
			// Handles the result of the shortcut creation activity started by
			// addShortcutFromIntent; installShortcut ignores null data.
			installShortcut(data);
		} else if (REQUEST_THEME_BROADCAST == requestCode) {
			LauncherApplication.dispatchEventWithArgs(11, this,
					3028, 0, new Object[] { Boolean.valueOf(true) });
		} else if (REQUEST_ICON_REPLACE == requestCode) {
			if ((resultCode == RESULT_OK) && (data != null)) {
				// A picked image is passed to a crop activity, whose result comes back as
				// REQUEST_CROP_REPLACE.
				Intent intent = IconReplaceHelper
						.createCropIntent(this, data, 1);
				if (intent != null) {
					startActivityForResult(intent, REQUEST_CROP_REPLACE);
				}
			}

		} else if (REQUEST_CROP_REPLACE == requestCode) {
			if (resultCode == RESULT_OK) {
				String localPath = IconReplaceHelper
						.getImagePath(data.getAction());
				iconReplaceView.setCustomIcon(localPath);
			}
		}
	}

	private void addShortcutFromIntent(Intent data) {
		// The picked activity's intent is started so that it creates the shortcut; its result
		// arrives as REQUEST_SHORTCUT_BROADCAST.
		startActivityForResultSafely(data, REQUEST_SHORTCUT_BROADCAST);
	}

	public void installShortcut(final Intent data) {
		if (data == null)
			return;
		if (workspace == null) {
			return;
		}

		ShortcutInfo info = ShortcutInfo.createFromIntent(
				this, data);

		if (info == null) {

			return;
		}

		if (info.intent != null) {
			ComponentName name = info.intent.getComponent();
			if (name != null) {
				String packageName = name.getPackageName();
				// Shortcuts pointing at this launcher's own package or its theme, language pack,
				// widget or wallpaper packages are dropped silently.
				if ((packageName != null)
						&& ((packageName
								.contains("com.elrilia.nextlauncher.theme"))
								|| (packageName
										.contains("com.elrilia.nextlauncher.langpack"))
								|| (packageName
										.contains("com.elrilia.nextlauncher.widget"))
								|| (packageName
										.contains("com.elrilia.nextlauncher.liverpaper")) || (packageName
									.equals("com.elrilia.nextlauncher.os")))) {

					return;
				}
			}
		}

		// While the dock add layer is open, the shortcut goes to the dock; otherwise to the
		// current workspace screen.
		if (dockAddIconLayer.isVisible()) {
			dock.addItemToDock(info, true);
		} else {
			addShortcut(info);
		}

	}

	public void addShortcut(ShortcutInfo info) {
		// The first entry of the list supplies left and top, while cellX and cellY are set to -1;
		// an empty or null list shows the screen-full tip.
		List occupied = workspace.getCellFinder().findFreeCellsOnPage(workspace.getCurrentScreen(),
				1, 2);

		if ((occupied == null) || (occupied.size() < 1)) {

			ToastHelper.showTip(R.string.tips_current_screen_full);
			return;
		}

		final int screenIndex = (workspace == null) ? -1
				: workspace.getCurrentScreen();
		info.cellX = -1;
		info.cellY = -1;

		info.left = ((int[]) occupied.get(0))[0];
		info.top = ((int[]) occupied.get(0))[1];

		// A missing icon is built from the activity's icon, or from the default activity icon when
		// the component cannot be found.
		if (info.getIcon() == null) {
			try {
				info.setIcon(IconBitmaps.createIconBitmap(
						getPackageManager().getActivityIcon(info.intent.getComponent()), this));
			} catch (PackageManager.NameNotFoundException e) {
				info.setIcon(IconBitmaps.createIconBitmap(
						getPackageManager().getDefaultActivityIcon(), this));
			}
		}

		// The index one past the last screen takes the same new-screen path as widgets, limited to
		// index 0 to 8.
		if (workspace != null && screenIndex == workspace.getChildCount()) {

			LauncherApplication.dispatchEventWithArgs(3, this,
					4003, 0, new Object[] { null });
			if (screenIndex != -1 && screenIndex < 9) {
				if (preview != null) {
					preview.addScreenThen(new ShortcutPlaceRunnable(this, info, screenIndex));
				}
			}

		} else {
			ScreenStore loaderTasks = LauncherApplication
					.getAppModel().getScreenStore();
			if (loaderTasks != null) {
				// The item is saved to the screen store first, then its icon is themed and it is
				// added with the appear animation.
				loaderTasks.addItemAt(info, screenIndex, info.cellX, info.cellY);
				info.setIcon(LauncherApplication.getIconModel()
						.applyThemeIfNeeded(info.getIcon()));
				Animation appearAnimation = workspace.getAppearAnimation();
				workspace.addItem(info, true, appearAnimation, true);
			}
		}

	}

	private void configureWidget(Intent data) {
		if (data != null) {
			final int appWidgetId = data.getIntExtra(
					AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
			AppWidgetProviderInfo appWidgetInfo = getAppWidgetManager()
					.getAppWidgetInfo(appWidgetId);
			// Providers with a configure activity get it started with the widget id; others go
			// straight to the configured step with the same data, so both paths reach
			// onWidgetConfigured.
			if (appWidgetInfo.configure != null) {
				Intent intent = new Intent(
						AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
				intent.setComponent(appWidgetInfo.configure);
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
						appWidgetId);
				startActivityForResultSafely(intent, REQUEST_CREATE_APPWIDGET);
			} else {
				onActivityResult(REQUEST_CREATE_APPWIDGET,
						Activity.RESULT_OK, data);
			}
		}
	}

	private void completeAddAppWidget(int appWidgetId, boolean withDefaultPosition) {
		final AppWidgetManager widgetManager = getAppWidgetManager();
		AppWidgetProviderInfo providerInfo = widgetManager
				.getAppWidgetInfo(appWidgetId);

		// No provider info for the id means the bind failed: the id is deleted and an out-of-space
		// toast shows.
		if (providerInfo == null) {
			if ((appWidgetId != -1) && (appWidgetHost != null)) {
				appWidgetHost.deleteAppWidgetId(appWidgetId);
			}
			Resources res = getResources();
			Toast.makeText(getContext(), res.getString(R.string.out_of_space),
					Toast.LENGTH_SHORT).show();
			return;
		}
		int screenIndex = (workspace == null) ? -1
				: addItemScreenIndex;
		if (screenIndex < 0) {
			return;
		}

		if ((preview == null) || (workspace == null)) {
			return;
		}

		// With no screens yet the add is held in the pending fields until onRefresh. An index past
		// one beyond the last screen is dropped; with 3 screens, index 3 adds a screen first and
		// index 4 adds nothing.
		if (workspace.getChildCount() == 0) {
			pendingWidgetProviderInfo = providerInfo;
			pendingAddToScreen = withDefaultPosition;
			pendingAppWidgetId = appWidgetId;
			pendingActionState = PENDING_ADD_APPWIDGET;
		} else if (screenIndex > workspace.getChildCount()) {
			return;
		} else if (screenIndex == workspace.getChildCount()) {
			LauncherApplication.dispatchEventWithArgs(3, this, 4003, 0, new Object[] { null });
			if (screenIndex != -1 && screenIndex < 9) {
				preview.addScreenThen(new WidgetPlaceRunnable(this, providerInfo, appWidgetId,
						withDefaultPosition, screenIndex));
			}
		} else {
			addWidgetAtScreen(providerInfo, appWidgetId, withDefaultPosition,
					screenIndex);
		}
	}

	void addWidgetAtScreen(AppWidgetProviderInfo providerInfo,
			int appWidgetId, boolean addToScreen, final int screenIndex) {
		final int[] span = workspace.getSpanForSize(providerInfo.minWidth,
				providerInfo.minHeight);
		int[] position = workspace
				.getCellFinder().findFreeSpot(screenIndex, span[0],
						span[1], 3);

		LauncherAppWidgetInfo appWidget = new LauncherAppWidgetInfo(appWidgetId);
		appWidget.screenIndex = screenIndex;
		appWidget.cellX = position[0];
		appWidget.cellY = position[1];
		appWidget.spanX = span[0];
		appWidget.spanY = span[1];

		WorkspaceMetrics wm = WorkspaceMetrics.getInstance(this);
		if ((wm != null) && (wm.cellWidth > 0) && (wm.cellHeight > 0)) {
			appWidget.width = span[0] * wm.cellWidth;
			appWidget.height = span[1] * wm.cellHeight;
		}
		pendingWidgetProviderInfo = providerInfo;
		pendingAddToScreen = addToScreen;
		pendingWidgetInfo = appWidget;
		pendingAppWidgetId = appWidgetId;
		// As in addGoWidgetAtScreen, no free spot places the widget at 0,0 and asks through event
		// 21, here with state 1 for a system widget.
		boolean noMoreRoom = (position[0] == -1) && (position[1] == -1);
		int warnTitle = R.string.no_room_add_widget;
		if (noMoreRoom) {
			appWidget.cellX = 0;
			appWidget.cellY = 0;
			widgetAddState = 1;
			LauncherApplication.dispatchEventWithArgs(21, this, 1, 0,
					new Object[] { Integer.valueOf(warnTitle), Integer.valueOf(0), Integer.valueOf(103) });
		} else {
			finishAddWidget(true);
		}
	}

	private void finishAddWidget(boolean playAnimation) {
		// Does nothing without pending info, so a second call after the pending state was cleared
		// is harmless.
		if (pendingWidgetInfo != null) {
			pendingWidgetInfo.intent = new Intent();
			pendingWidgetInfo.intent
					.setComponent(pendingWidgetProviderInfo.provider);

			// The item is saved to the screen store only when it was meant for a screen.
			if (pendingAddToScreen) {
				LauncherApplication.getAppModel().getScreenStore().addItemAt(
						pendingWidgetInfo, pendingWidgetInfo.screenIndex,
						pendingWidgetInfo.cellX,
						pendingWidgetInfo.cellY);
			}

			// The host view is made only while the host exists; after onDestroy, hostView stays
			// unset and nothing is added.
			if (appWidgetHost != null) {
				AppWidgetHostView awview = appWidgetHost
						.createView(getApplication(),
								pendingWidgetInfo.widgetId,
								pendingWidgetProviderInfo);
				awview.setAppWidget(pendingWidgetInfo.widgetId,
						pendingWidgetProviderInfo);
				awview.setTag(pendingWidgetInfo);

				pendingWidgetInfo.hostView = awview;
			}
			if (pendingWidgetInfo.hostView != null) {
				final int spanX = pendingWidgetInfo.spanX;
				final int spanY = pendingWidgetInfo.spanY;
				final ComponentName provider = pendingWidgetProviderInfo.provider;
				// WidgetBindRunnable gets the provider and span for the workspace to run with the
				// new view; the appear animation plays only when asked.
				WidgetBindRunnable runnable = new WidgetBindRunnable(this,
						provider, spanX, spanY);
				Animation appearAnimation = null;
				if (playAnimation) {
					appearAnimation = workspace.getAppearAnimation();
				}
				workspace.addWidgetView(pendingWidgetInfo.hostView, pendingWidgetInfo,
						runnable, appearAnimation);
			}
			// Only the provider and widget info are cleared; pendingAppWidgetId and
			// pendingAddToScreen keep their values.
			pendingWidgetProviderInfo = null;
			pendingWidgetInfo = null;
		}
	}

	private void addPendingWidget() {
		// Runs only for an index from 0 to the child count and below 9; an index equal to the
		// child count first adds a screen to the store and to the workspace.
		if (addItemScreenIndex >= 0
				&& addItemScreenIndex <= workspace.getChildCount()) {

			if (addItemScreenIndex < 9) {
				if (addItemScreenIndex == workspace.getChildCount()) {

					LauncherApplication.getAppModel().getScreenStore()
							.addScreen(-1);
					addScreen(-1);
				}

				int[] span = workspace.getSpanForSize(
						pendingWidgetProviderInfo.minWidth,
						pendingWidgetProviderInfo.minHeight);

				int[] position = workspace
						.getCellFinder().findFreeSpot(addItemScreenIndex,
								span[0], span[1], 3);
				// Unlike addWidgetAtScreen, no free spot silently places the widget at 0,0 without
				// asking.
				if (position[0] == -1 && position[1] == -1) {
					position[0] = 0;
					position[1] = 0;
				}

				LauncherAppWidgetInfo appWidget = new LauncherAppWidgetInfo(
						pendingAppWidgetId);
				appWidget.screenIndex = addItemScreenIndex;
				appWidget.cellX = position[0];
				appWidget.cellY = position[1];
				appWidget.spanX = span[0];
				appWidget.spanY = span[1];

				WorkspaceMetrics wm = WorkspaceMetrics.getInstance(this);
				if ((wm != null) && (wm.cellWidth > 0) && (wm.cellHeight > 0)) {
					appWidget.width = span[0] * wm.cellWidth;
					appWidget.height = span[1] * wm.cellHeight;
				}
				pendingWidgetInfo = appWidget;
				finishAddWidget(false);
			}
		}
	}

	private void onWidgetConfigured(Intent data) {
		if (data != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				// A missing id gives -1, which completeAddAppWidget reports as out of space.
				int appWidgetId = extras.getInt(
						AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
				completeAddAppWidget(appWidgetId, true);
			}
		}
	}

	private boolean isSoftKeyboardHidden() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// True whenever the input method is not in fullscreen mode; whether a keyboard is showing
		// is not checked.
		return !imm.isFullscreenMode();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Open dialog layers take every key first and the key counts as handled; the layers are
		// checked in this order.
		if (popupDialogLayer.getVisibility() == View.VISIBLE) {
			popupDialogLayer.handleKeyEvent(event);
		} else if (renameDialogLayer.getVisibility() == View.VISIBLE) {
			renameDialogLayer.handleKeyEvent(event);
		} else if (gestureArrangeLayer.isVisible()) {
			gestureArrangeLayer.onKeyDown(keyCode, event);
		} else if (dockAddIconLayer.isVisible()) {
			dockAddIconLayer.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				&& event.getRepeatCount() == 0) {
			// The first press of Menu is passed to the system (handled false), which opens the
			// options menu and reaches onMenuOpened, only when no layer, menu, edit state,
			// animation, drag or zoom is active.
			if (glWidgetLayer.getVisibility() != View.VISIBLE
					&& !popupMenuContainer.isShowing()
					&& !smartIndicator.isMenuShown()
					&& !workspace.isInEditState()
					&& !workspace.isAnimating()
					&& !rockerContainer.isShowing()
					&& userFolderDialog.getVisibility() != View.VISIBLE) {
				if (appDrawer.isVisible() && appSearchView == null) {
					appDrawer.toggleMenu();
				}
				if (!workspace.isMenuBlocked() && !dragController.isDragging()
						&& widgetZoomLayer.getVisibility() != View.VISIBLE) {
					handled = false;
				}
			}
		} else {
			// Unhandled keys are fed to TextKeyListener, which appends to searchBuilder. Typing
			// "c" on the workspace gives length 1, so onSearchRequested runs and startSearch then
			// takes "c" as its query and clears it.
			boolean superHandled = super.onKeyDown(keyCode, event);
			if (!superHandled && isSoftKeyboardHidden()
					&& keyCode != KeyEvent.KEYCODE_ENTER
					&& TextKeyListener.getInstance().onKeyDown(
							overlayContainer, searchBuilder, keyCode, event)
					&& searchBuilder != null
					&& searchBuilder.length() > 0) {
				handled = onSearchRequested();
			} else {
				// The Search key opens the in-drawer search when the drawer is open, openable and
				// has no search view yet; otherwise the system search starts.
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					if (appDrawer.isVisible() && appDrawer.isOpenable()
							&& appSearchView == null) {
						showAppSearch();
						return handled;
					}
					startSearch(null, false, null, true);
				}
				handled = superHandled;
			}
		}

		return handled;
	}

	@Override
	public void startSearch(String initialQuery, boolean selectInitialQuery,
			Bundle appSearchData, boolean globalSearch) {

		onPageChanging(2, true);

		// With no query given, the typed text becomes the query and is cleared, so the next typed
		// key starts a fresh query.
		String query = initialQuery;
		if (query == null) {

			query = getSearchText();
			clearSearchText();
		}

		Bundle data = appSearchData;
		if (data == null) {
			data = new Bundle();
			data.putString("source", "launcher-search");
		}

		// On the plain workspace the search is always made global, whatever the caller passed.
		if (isSearchAllowed()) {
			globalSearch = true;
		}

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		searchManager.startSearch(query, selectInitialQuery,
				getComponentName(), data, globalSearch);
	}

	private String getSearchText() {
		return searchBuilder.toString();
	}

	private void clearSearchText() {
		searchBuilder.clear();
		searchBuilder.clearSpans();
		Selection.setSelection(searchBuilder, 0);
	}

	private boolean isSearchAllowed() {
		return !(appDrawer.isVisible()) && workspace.getMode() == 0
				&& workspace.isVisible();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// shouldSkipRestore always returns false, so the saved state is always restored.
		boolean skipRestore = shouldSkipRestore();

		if (!skipRestore) {
			super.onRestoreInstanceState(savedInstanceState);
		} else {

			saveRestoreDefaultState(false);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The current screen becomes the target for widget adds after recreation and is saved
		// along with the preview effect.
		addItemScreenIndex = workspace.getCurrentScreen();
		outState.putInt("preview_effector", previewEffectorType);
		outState.putInt("add_item_screen_index", workspace.getCurrentScreen());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {

		// An open fullscreen GO widget takes Back first; the other layers are then tried in order
		// and only the first open one handles it.
		if (!closeFullWidget(true)) {
			if (popupDialogLayer.getVisibility() == View.VISIBLE) {
				popupDialogLayer.dismissIfIdle();
			} else if (renameDialogLayer.getVisibility() == View.VISIBLE) {
				renameDialogLayer.dismissIfIdle();
			} else if (menuContainer.isVisible()) {
				toggleMenu();
			} else if (folderSelectAppView.getVisibility() == View.VISIBLE) {
				folderSelectAppView.handleBack();
			} else if (iconReplaceView != null
					&& iconReplaceView.getVisibility() == View.VISIBLE) {
				iconReplaceView.handleBack();
			} else if (appSearchView != null
					&& appSearchView.getVisibility() == View.VISIBLE) {
				appSearchView.dismiss();
			} else if (userFolderDialog.getVisibility() == View.VISIBLE) {
				userFolderDialog.handleBack(true);
			} else if ((iconEditLayer.getVisibility() != View.VISIBLE
					|| !iconEditLayer.handleBack())
					&& (!isPageVisible(5) || !dock.handleBack())) {
				if (isPageVisible(3)) {
					preview.handleBack();
				} else if (isPageVisible(15)) {
					widgetZoomLayer.dismiss();
				} else if (isPageVisible(16)) {
					autoLayoutLayer.confirmLayout();
				} else if (smartIndicator.isMenuShown()) {
					smartIndicator.hideMenu(true);
				} else if (ThemeMixController.getInstance().isEnabled()) {
					ThemeMixController.getInstance().exitMixMode(this);
				} else if (isPageVisible(1) && !isPageVisible(2)) {
					workspace.handleBack();
				} else if (isPageVisible(2)) {
					appDrawer.handleBack(true);
				}
			}
		}

	}

	@Override
	public long getDispatcherId() {
		return 0L;
	}

	@Override
	public boolean dispatch(Object tag, int what, int arg, Object... params) {
		// Always returns false. Codes not listed are ignored.
		switch (what) {
		case 103:
			// params[0] is the no-room dialog's answer: true finishes the add that widgetAddState
			// names, false drops the pending info. The state is reset in both cases.
			if (params != null && params.length > 0) {

				boolean normallyAdd = ((Boolean) params[0]).booleanValue();
				if (normallyAdd) {
					if (widgetAddState == 2) {
						finishAddGoWidget();
					} else if (widgetAddState == 1) {
						finishAddWidget(true);
					}
				} else {

					pendingWidgetProviderInfo = null;
					pendingWidgetInfo = null;
				}
			}
			widgetAddState = 0;
			break;
		case 204:
			if (goWidgetManager != null) {
				goWidgetManager.stopAndRemoveAll();
				goWidgetManager.cleanup();
			}
			finish();
			// falls through to finish() again as the original does
		case 223:
			finish();
			break;
		case 205:
			// Applies only when the activity is not already full screen: params[0] shows or hides
			// the status bar, and the GL content is shifted by the static status bar height.
			if (!isFullScreen) {
				boolean setStatusBarInvisible = (Boolean) params[0];
				super.setFullScreen(setStatusBarInvisible);
				statusBarHeight = getStatusBarHeight();
				getGlContentView().setTranslateY(getStatusBarStaticHeight());
			}
			break;
		case 206:
			// All widget hosts are deleted and the restore-default flag stored as true.
			PointsAdapter.deleteAllHosts();
			saveRestoreDefaultState(true);
			break;
		case 209:
			checkUpdate();
			break;
		case 213:
			dismissPopups();
			break;
		case 215:
			if (params != null && params.length > 0) {
				removeAppWidget(((Integer) params[0]).intValue(),
						((Integer) params[1]).intValue());
			}
			break;
		case 227:
			switch (arg) {
			case 1: {
				// Code 227 with arg 1: the drawer is refreshed, the app market items are bound
				// again, their folders reloaded and their icons refreshed in the matching
				// workspace screen, and the dock items reapplied when items were added or removed.
				appDrawer.refresh();
				ScreenModel workspaceModel = (ScreenModel) LauncherApplication
						.getAppModel().getScreenStore();
				ArrayList items = workspaceModel.getAppMarketItems();
				if (items != null) {
					for (ItemInfo info : (ArrayList<ItemInfo>) items) {
						bindItem(info);
					}
				}
				ArrayList folders = workspaceModel.getAppMarketFolders();
				if (folders != null) {
					for (ItemInfo info : (ArrayList<ItemInfo>) folders) {
						(LauncherApplication.getModel())
								.clearAndLoadFolder((UserFolderInfo) info);
						CellLayout cellLayout = (CellLayout) workspace.getChildAt(info.screenIndex);
						int childCount = cellLayout.getChildCount();
						for (int i = 0; i < childCount; i++) {
							GLView child = cellLayout.getChildAt(i);
							if (child instanceof FolderViewContainer
									&& (ItemInfo) child.getTag() == info) {
								((FolderViewContainer) child).getFolderView().refreshFolderIcons();
							}
						}
					}
				}
				DockItemModel dockModel = (DockItemModel) LauncherApplication
						.getAppModel().getDockStore();
				ArrayList added = dockModel.getAddedItems();
				ArrayList removed = dockModel.getRemovedItems();
				// Read as (added non-empty) or (removed non-empty), since && binds tighter than
				// ||.
				if (added != null && added.size() > 0 || removed != null && removed.size() > 0) {
					addItems(dockModel.getItems());
				}
				break;
			}
			case 2: {
				ArrayList list = new ArrayList<>();
				// Arg 2 removes the app market dock shortcut as a forced uninstall.
				list.add(DockShortcutManager.getInstance(LauncherApplication.getInstance().getApplicationContext())
						.getShortcut("com.evrotia.intent.action.APP_MARKET"));
				bindItemsWithFlag(list, true);
				break;
			}
			default:
				break;
			}
			break;
		case 1131:
			// Gesture codes load the gesture settings of types 2, 3, 4, 5 and 8 and run them
			// without hiding the status bar.
			gesturePrefs = loadGesture(2);
			performGesture(gesturePrefs, false);
			break;
		case 1132:
			gesturePrefs = loadGesture(3);
			performGesture(gesturePrefs, false);
			break;
		case 1133:
			gesturePrefs = loadGesture(4);
			performGesture(gesturePrefs, false);
			break;
		case 1134:
			gesturePrefs = loadGesture(5);
			performGesture(gesturePrefs, false);
			break;
		case 1137: {
			// Opens an image picker; the result arrives as REQUEST_ICON_REPLACE.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			try {
				startActivityForResult(intent, REQUEST_ICON_REPLACE);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getContext(), R.string.activity_not_found,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case 1138:
			gesturePrefs = loadGesture(8);
			performGesture(gesturePrefs, false);
			break;
		case 2002:
			pickShortcut();
			break;
		case 2003:
			pickWidget();
			break;
		case 2007: {
			GoWidgetItemEntry entry = (GoWidgetItemEntry) params[0];
			// An optional params[1] drop point is snapped by auto-alignment when on, then turned
			// into a cell position in pendingPosition, which addGoWidgetAtScreen consumes.
			if (params.length >= 2) {
				int[] pos = (int[]) params[1];

				if (LauncherApplication.getPrefs().getScreenSettings().isIconAutoAlignment()) {
					int[] p = workspace.adjustDropPosition(4, pos[0], pos[1],
							DrawUtils.dip2px(entry.minWidth), DrawUtils.dip2px(entry.minHeight));
					if (p != null) {
						pos[0] = p[0];
						pos[1] = p[1];
					}
				}

				pendingPosition = workspace.getCellPosition(pos[0], pos[1], entry.defaultColumn, entry.defaultRow);
			}

			onGoWidgetSelected(entry);
			break;
		}
		case 2008: {
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			launchIntentFromRect(intent, null, null);
			break;
		}
		case 3034:
			showAppSearch();
			break;
		case 3035:
			hideAppSearch();
			break;
		default:
			break;
		}

		return false;
	}

	private void saveRestoreDefaultState(boolean needReset) {
		// Written with commit, so the flag is stored before the call returns.
		SharedPreferences sp = getSharedPreferences("restore_default",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putBoolean("restore_default_state", needReset);
		e.commit();
	}

	private boolean shouldSkipRestore() {
		return false;
	}

	public void performGesture(GesturePrefs gp, boolean setStatusBarInvisible) {
		runGesture(gp, setStatusBarInvisible, false);
	}

	public void runGesture(GesturePrefs gp,
			boolean setStatusBarInvisible, boolean fromDesktop) {
		// A null gesture does nothing, and theme mix mode blocks every gesture with a tip.
		if (gp == null) {
			return;
		}
		if (ThemeMixController.getInstance().isEnabled()) {
			ToastHelper.showTip(R.string.mix_theme_request_exit_tips);
			return;
		}
		switch (gp.gestureAction) {
		// Action -1 runs a built-in action whose id is in goShortcutItem; 1 launches an intent URI
		// with the full screen as source bounds; 8 launches one without bounds. URIs that cannot
		// be parsed are ignored.
		case -1: {
			performAction(gp.goShortcutItem, setStatusBarInvisible, fromDesktop);
			break;
		}

		case 1: {
			String s = gp.action;
			if (s != null && s.length() > 0) {
				try {
					Intent i = Intent.parseUri(s, 0);
					i.setSourceBounds(new Rect(0, 0, LauncherApplication.getScreenWidth(),
							LauncherApplication.getScreenHeight()));
					launchIntent(i, null);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
			break;
		}

		case 8: {
			String s = gp.action;
			if (s != null && s.length() > 0) {
				try {
					launchIntent(Intent.parseUri(s, 0), null);
				} catch (URISyntaxException e) {
				}
			}
			break;
		}
		default:
			break;
		}
	}

	private void performAction(int actionTypes,
			boolean setStatusBarInvisible, boolean fromDesktop) {
		switch (actionTypes) {
		case 4: {
			// Case 4 opens the preview with params {3, -1}, case 5 opens the drawer, and case 14
			// toggles the menu.
			handleCommand(3, true,
					new Object[] { Integer.valueOf(3), Integer.valueOf(-1) });
			break;
		}
		case 5: {
			handleCommand(2, true, (Object[]) null);
			break;
		}
		case 6: {
			try {
				// The status bar is shown for the pull-down without changing isFullScreen;
				// onWindowFocusChanged hides it again once focus returns.
				if (isFullScreen) {
					super.setFullScreen(false);
					statusBarHeight = getStatusBarHeight();
					getGlContentView().setTranslateY(0);
				}
				StatusBarUtils.expandStatusBar(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 7: {
			boolean isFullScreen = LauncherApplication.getPrefs()
					.getScreenSettings().isStatusBar();
			// The status bar setting is flipped through settingsA, not applied here directly.
			settingsA.setStatusBar(!isFullScreen, true);
			break;
		}
		case 9: {
			// Hiding or showing the dock is toggled according to whether it is visible now.
			if (!dockHidden) {
				if (dock.isVisible()) {
					settingsA.setHideDock(true, true);
				} else {
					settingsA.setHideDock(false, true);
				}
			}
			break;
		}
		case 11: {
			// Dispatches event 2008, the code this class's dispatch handles by opening system
			// settings.
			LauncherApplication.dispatchEventWithArgs(0,
					this, 2008,
					0, new Object[] { null });
			break;
		}
		case 13: {
			Intent intent = new Intent(this, DeskSettingMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		}
		case 14: {
			toggleMenu();
			break;
		}
		case 16: {
			// Rotation on means the orientation follows the sensor (0); off keeps portrait (1).
			settingsA.setOrientation(
					settingsA.getOrientation() != 0 ? 0 : 1);

			break;
		}
		default:
			break;
		}
	}

	public long getStartTime() {
		return 0L;
	}

	@Override
	public DragController getDragController() {
		return dragController;
	}

	@Override
	public void setInputEnabled(boolean enabled) {
		if (glContentView != null) {
			glContentView.setEventsEnabled(enabled);
		}
	}

	@Override
	public void setCurrentScreen(int screenIndex) {
		workspace.setCurrentScreen(screenIndex);
	}

	@Override
	public void refreshWorkspace() {
		workspace.refresh(false);
	}

	@Override
	public void clearSelection() {
		multiSelectController.clearSelected();
	}

	@Override
	public void onClearItems() {
		// The loader calls this once a load has ended (BindCallbacksTask): the bound items stay.
		onLoadFinished();
	}

	private GesturePrefs loadGesture(int type) {
		// Also kept in the gesturePrefs field.
		gesturePrefs = LauncherApplication.getPrefs().getGestureSettings(type);
		return gesturePrefs;
	}

	private void pickShortcut() {
		// The activity picker lists activities that can create shortcuts; the chosen one returns
		// as REQUEST_PICK_SHORTCUT.
		Intent intent = new Intent(Intent.ACTION_PICK_ACTIVITY);
		intent.putExtra(Intent.EXTRA_INTENT, new Intent(
				Intent.ACTION_CREATE_SHORTCUT));
		intent.putExtra(Intent.EXTRA_TITLE,
				getResources().getString(R.string.title_select_shortcut));
		startActivityForResultSafely(intent, REQUEST_PICK_SHORTCUT);
	}

	private void pickWidget() {
		// The id is allocated before the picker runs; the picker binds the chosen provider to it
		// and returns the id in its result data.
		int appWidgetId = appWidgetHost.allocateAppWidgetId();
		Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);

		pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		startActivityForResult(pickIntent, REQUEST_PICK_APPWIDGET);
	}

	public void onGoWidgetSelected(GoWidgetItemEntry entry) {
		addGoWidget(entry);
	}

	@Override
	public GoWidgetManager getGoWidgetManager() {
		return goWidgetManager;
	}

	@Override
	public void showAppList(List data, int replyTarget, int type, SelectCallback po) {
		// Does nothing if the select view is already showing. Type 1004 shows it for the dock, any
		// other type for a folder.
		if (folderSelectAppView.getVisibility() == View.GONE) {
			folderSelectAppView.setVisibility(View.VISIBLE);
			folderSelectAppView.setMode(replyTarget, type);
			if (type != 1004) {
				folderSelectAppView.showForFolder();
			} else {
				folderSelectAppView.showForDock();
			}

			folderSelectAppView.setData(data, po);

			folderSelectAppView.setClipRect2DEnabled(true);
		}

	}

	private void showAppSearch() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// The search view is a plain Android view added to the content frame's first child, and a
		// new one is inflated on each call.
		appSearchView = (AppSearchView) inflater.inflate(
				R.layout.app_search_view, null);

		((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0))
		.addView(appSearchView);

		appSearchView.animateVisibility(true);

		// Drawer touches are blocked and its contents hidden until hideAppSearch.
		appDrawer.setTouchBlocked(true);
		appDrawer.setContentVisible(false);

	}

	private void hideAppSearch() {
		if (appSearchView != null) {
			((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0)).removeViewInLayout(appSearchView);
			appSearchView = null;
		}
		// The drawer is restored even when no search view existed.
		appDrawer.setTouchBlocked(false);
		appDrawer.setContentVisible(true);
	}

	@Override
	public void handleEvent(Object tag2Replace) {
		LayoutInflater inflater = LayoutInflater.from(this);
		// The view is added hidden, set up with the target, and shown 360 ms later by
		// IconReplaceShowRunnable while the workspace and dock animate away.
		iconReplaceView = (IconReplaceView) inflater.inflate(
				R.layout.icon_replace_view, null);
		((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0))
				.addView(iconReplaceView);
		iconReplaceView.setVisibility(View.GONE);
		iconReplaceView.init();
		iconReplaceView.setTarget(tag2Replace);
		iconReplaceView.loadIcons();
		iconReplaceView.postDelayed(new IconReplaceShowRunnable(this), 360L);
		iconReplaceView.setShowing(true);
		AppDrawerTransition.getInstance().animateWorkspace(true, workspace, false, true);
		workspace.setFadeOut(true);

		if (!settingsA.isHideDock()) {
			animateDock(true);
			dock.setVisibility(View.GONE);
		}

	}

	final void hideIconReplace() {
		if (iconReplaceView != null) {
			iconReplaceView.setShowing(false);
		}
	}

	public void onIconReplaceClosed() {
		// Reverses handleEvent: workspace back in display mode 0, the dock slides in unless
		// hidden, and the view is removed and nulled.
		workspace.setDisplayMode(0);
		AppDrawerTransition.getInstance().animateWorkspace(false, workspace, true, true);
		workspace.onShown();
		if (!settingsA.isHideDock()) {
			animateDock(false);
			dock.setVisibility(View.VISIBLE);
		}
		((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0))
		.removeViewInLayout(iconReplaceView);
		iconReplaceView = null;
	}

	@Override
	public void closeFolderSelectAppView() {
		// Selection and state are cleared before hiding, and the folder dialog leaves its
		// selecting state.
		folderSelectAppView.clearSelection();
		folderSelectAppView.reset();
		folderSelectAppView.setVisibility(View.GONE);
		userFolderDialog.setSelecting(false);
	}

	@Override
	public FolderSelectAppView getFolderSelectAppView() {
		return folderSelectAppView;
	}

	public void animateDock(boolean hide) {
		Animation animation;
		// Slides the dock by dockHeight minus visibleHeight over 500 ms: hiding moves down from 0
		// to that offset, showing moves back. Height 200 with 80 visible moves it 120 px.
		if (hide) {
			animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, dock.getDockHeight()
					- dock.getVisibleHeight());
		} else {
			animation = new TranslateAnimation(0.0f, 0.0f, dock.getDockHeight()
					- dock.getVisibleHeight(), 0.0f);
		}

		animation.setDuration(500L);
		// The listener receives the hide flag for when the animation ends.
		animation.setAnimationListener(new AnimationEndListener(this, hide));
		dock.startAnimation(animation);
	}

	public boolean isDockHidden() {
		return dockHidden;
	}

	public void setPreviewEffector(int effect) {
		// Stores the effect and applies it to the preview when one exists; setPreviewEffectorType
		// below only stores it.
		this.previewEffectorType = effect;
		if (preview != null) {
			preview.setEffector(effect);
		}
	}

	public void setPreviewEffectorType(int effect) {
		this.previewEffectorType = effect;
	}

	@Override
	public void onFolderChanged() {

	}

	@Override
	public void onShowFullWidget(int widgetId, IGoWidget3D view,
			Rect insetSrcRect, GLView glView) {
		// The content view's on-screen rect is written into the caller's insetSrcRect, the content
		// is hidden while glView is shown in the widget layer, and the workspace's folder listener
		// is told the widget is shown.
		GLView gLview = view.getContentView();
		if (null != gLview) {
			activeGoWidget = view;

			gLview.getGlobalVisibleRect(insetSrcRect);

			gLview.setVisibility(View.INVISIBLE);

			glWidgetLayer.show(glView);

			FolderListener folderListener = workspace
					.getFolderListener();
			workspace.setFolderStateListener((FolderStateListener) null);
			folderListener.onWidgetShown(gLview);
		}
	}

	@Override
	public void onHideFullWidget(int widgetId, IGoWidget3D view) {

		// Only the widget that is currently shown can hide the layer.
		if (view == null || activeGoWidget != view) {

			return;
		}

		glWidgetLayer.hide();
		GLView oldGLView = view.getContentView();

		if (null != oldGLView) {

			oldGLView.setVisibility(View.VISIBLE);

			FolderListener folderListener = workspace
					.getFolderListener();
			workspace.setFolderStateListener((FolderStateListener) null);
			folderListener.onWidgetHidden(oldGLView);
		}
		activeGoWidget = null;
	}

	private boolean closeFullWidget(boolean animation) {
		boolean processEvent = false;

		// Returns true whenever the widget layer is visible, so Back and Home stop here even when
		// the widget's onDeactivate takes care of closing itself.
		if (glWidgetLayer.getVisibility() == View.VISIBLE) {
			processEvent = true;

			GLView gLview = null;

			boolean b = (activeGoWidget == null) ? false :
				activeGoWidget.onDeactivate(animation, null);
			// When the widget does not handle deactivation, the layer is hidden here and its
			// content shown again; animation chooses onWidgetHidden, otherwise onWidgetClosed.
			if (!b) {

				glWidgetLayer.hide();
				if (activeGoWidget != null) {
					gLview = activeGoWidget.getContentView();
				}
				if (null != gLview) {

					gLview.setVisibility(View.VISIBLE);
				}

				FolderListener folderListener = workspace
						.getFolderListener();
				if (animation) {
					workspace.setFolderStateListener((FolderStateListener) null);
					folderListener.onWidgetHidden(gLview);
				} else {
					workspace.setFolderStateListener((FolderStateListener) null);
					folderListener.onWidgetClosed(gLview);
				}
			}

		}
		return processEvent;
	}

	@Override
	protected void onGetStatusBarStaticHeight(int statusBarStaticHeight) {
		LauncherActivity.statusBarHeight = statusBarStaticHeight;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		String action = intent.getAction();
		// A MAIN intent with the HOME category arrives when Home is pressed while the launcher
		// runs; onResume then closes its overlays.
		if (Intent.ACTION_MAIN.equals(action)) {
			Set<String> categories = intent.getCategories();
			if (categories != null) {
				if (categories.contains(Intent.CATEGORY_HOME)) {
					isHomeIntentPending = true;
				}
			}
		}
		// A "type" extra of 1 with a package name applies that theme.
		int type = intent.getIntExtra("type", -1);
		if (type != -1) {
			String pkgName = intent
					.getStringExtra("pkgname");
			if (pkgName != null && type == 1) {
				ThemeOperationReceiver.applyTheme(getContext(), pkgName);
			}
		}
	}

	private void resumeDialogs() {
		// Does nothing during a drag. Overlays close with animation only while the window is
		// visible, as when Home is pressed inside the launcher.
		if (!dragController.isDragging()) {
			boolean anim = topContainer.getWindowVisibility() == View.VISIBLE;
			if (iconReplaceView != null
					&& iconReplaceView.getVisibility() == View.VISIBLE) {
				iconReplaceView.onHomePressed();
			}
			if (popupDialogLayer.getVisibility() == View.VISIBLE) {
				popupDialogLayer.dismissLayer(anim);
			}
			if (renameDialogLayer.getVisibility() == View.VISIBLE) {
				renameDialogLayer.dismissLayer(anim);
			}
			if (themeMixTipsLayer.getVisibility() == View.VISIBLE) {
				themeMixTipsLayer.dismiss(anim);
			}
			// The search view takes Home first; otherwise the fullscreen widget, and after it the
			// first open layer in this order.
			if (appSearchView != null && appSearchView.getVisibility() == View.VISIBLE) {

				appSearchView.onHomePressed();

			} else if (!closeFullWidget(false)) {
				if (menuContainer.isVisible()) {
					toggleMenu();
				} else if (folderSelectAppView.isVisible()
						&& folderSelectAppView.onHomePressed(anim)) {

				} else if (userFolderDialog.isVisible()
						&& userFolderDialog.onHomePressed(anim)) {
				} else if (iconEditLayer.isVisible()
						&& iconEditLayer.onHomePressed(anim)) {
				} else if (preview.isVisible()) {
					preview.onHomePressed(anim);
				} else if (appDrawer.isVisible()) {
					appDrawer.onHomePressed(anim);
				} else if (smartIndicator.isMenuShown()) {
					smartIndicator.hideMenu(true);
				} else if (workspace.isVisible()) {
					workspace.onHomePressed(anim);
				}
			}
		}
	}

	private void checkUpdate() {
		// An update check needs the network and an SD card; without a network a dialog offers the
		// system settings.
		if (DeviceUtils.isNetworkAvailable(this)) {
			if (!SdCardUtils.isAvailable()) {
				Toast.makeText(this,
						R.string.sdcard_cannot_use,
						Toast.LENGTH_SHORT).show();
			} else {
				updateTask = new VersionCheckTask(this);
				updateTask.execute(new String[0]);
			}
		} else {
			new AlertDialog.Builder(this).setTitle(R.string.cannotconnection)
					.setMessage(R.string.networkunavailible)
					.setPositiveButton(getString(R.string.settings),
							new SettingsClickListener(this))
					.setNegativeButton(getString(R.string.cancel),
							new CancelClickListener(this)).create().show();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On regaining focus, full screen is applied again when the setting asks for it, undoing a
		// temporary status bar reveal such as performAction case 6.
		if (hasFocus) {
			if (settingsA.isStatusBar()) {
				isFullScreen = true;
				super.setFullScreen(true);
				statusBarHeight = getStatusBarHeight();
				getGlContentView().setTranslateY(0);
			}
		}
	}

	@Override
	public void handleGLES20UnsupportedError() {

		Bundle bundle = new Bundle();
		// Message id 204 is the code that dispatch handles by stopping GO widgets and finishing.
		bundle.putInt("viewid", 0);
		bundle.putInt("messageid", 204);
		bundle.putString("alert_message",
				getResources().getString(R.string.unsupport_opengl20));

		Intent intent = new Intent(this, AlertDialogActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private boolean ensureDefaultHome() {
		boolean isDefaultHome = false;
		try {

			// When another launcher is the default and is not one of the listed packages, the home
			// chooser is forced and true returned; no default, or any failure, returns false.
			String defaultHome = AppUtils.getDefaultLauncherPackage(this);

			if ((defaultHome != null)
					&& (!defaultHome.equals("com.elrilia.nextlauncher.os"))
					&& (!defaultHome.equals("com.evrotia.goscreenlock"))

					&& (!defaultHome.equals("com.eikatou0.appspot.home2shortcut"))
					&& (!defaultHome.equals("sg.ruqqq.quickdesk"))
					&& (!defaultHome.equals("com.shisho.taskswitcher"))
					&& (!defaultHome.equals("com.smart.taskswitcher"))
					&& (!defaultHome.equals("org.rabold.android.taskswitcher"))
					&& (!defaultHome.equals("com.esdmobile.taskswitcher"))
					&& (!defaultHome
							.equals("com.tkdtnek23.app.multitaskinglite"))

					&& (!defaultHome.equals("go.launcher.theme.KissMe"))
					&& (!defaultHome
							.equals("com.sytadex.go.launcherex.theme.xiaowanzi"))
					&& (!defaultHome
							.equals("com.sytadex.go.launcherex.theme.valenmm"))
					&& (!defaultHome
							.equals("ccom.gau.go.launcherex.theme.love"))
					&& (!defaultHome
							.equals("com.sytadex.go.launcherex.theme.KissMe"))
					&& (!defaultHome
							.equals("com.sytadex.go.launcherex.theme.autumn"))
					&& (!defaultHome
							.equals("com.sytadex.go.launcherex.theme.kissintnerain"))
					&& (!defaultHome
							.equals("com.sytadex.go.launcherex.theme.glow"))
					&& (!defaultHome
							.equals("com.sytadex.go.launcherex.theme.retropatterns"))
					&& (!defaultHome.equals("com.sytadex.go.launcherex.zh"))
					&& (!defaultHome.equals("com.sytadex.go.launcherex"))

					&& (!defaultHome.equals("com.sytadex.go.launker"))

					&& (!defaultHome
							.equals("com.nextlauncher.defaultlauncherpatch"))) {
				resetHomeLauncher();

				isDefaultHome = true;
			}
		} catch (Throwable e) {

		}

		return isDefaultHome;
	}

	// Temporarily enables a second home component so the system asks the user to choose a launcher again.
	private void resetHomeLauncher() {
		PackageManager pm = getPackageManager();
		// While a second home component is enabled, the HOME intent makes the system show the
		// chooser; the component is then returned to its manifest default state and this activity
		// is started again.
		ComponentName em = new ComponentName(this, FakeHome.class);
		pm.setComponentEnabledSetting(em,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);

		pm.setComponentEnabledSetting(em,
				PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
				PackageManager.DONT_KILL_APP);
		Intent launchhome = new Intent(this, LauncherActivity.class);
		startActivity(launchhome);
	}

	public void switchToOpaqueSurface() {
		GLContentView glSurfaceView = glContentView;
		// Acts only on a translucent surface: GL rendering is paused, window and surface switch to
		// RGB_565, and a loading dialog shows until restoreSurface.
		if (glSurfaceView != null && glSurfaceView.isTranslucent()) {
			if (glSurfaceView.isRunning()) {
				glSurfaceView.onPause();
			}
			getWindow().setFormat(PixelFormat.RGB_565);
			glSurfaceView.changePixelFormat(false);
			isTranslucentMode = true;
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
			}
			loadingDialog.show();
		}
	}

	public void restoreSurface() {
		GLContentView glSurfaceView = glContentView;
		if (isTranslucentMode) {
			isTranslucentMode = false;
			if (glSurfaceView != null) {
				// GL rendering resumes only if it is not already running, and the loading dialog
				// is dismissed.
				if (!glSurfaceView.isRunning()) {
					glSurfaceView.onResume();
				}
			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}
	}

	@Override
	public void reCreateSurfaceView() {
		GLContentView sf = glContentView;
		// The new surface replaces the old one at index 0 of the top container, staying beneath
		// the other children.
		super.reCreateSurfaceView(false);
		glContentView = getGlContentView();
		topContainer.removeViewInLayout(sf);
		topContainer.addView(glContentView, 0, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	private void dismissPopups() {
		if (menuContainer != null) {
			// Releases the menu and folder views and closes the rename, gesture and popup layers
			// without animation.
			menuContainer.release();
		}

		if (userFolderDialog != null) {
			userFolderDialog.release();
		}
		if (folderSelectAppView != null) {
			folderSelectAppView.release();
		}
		if (renameDialogLayer != null) {
			renameDialogLayer.dismissLayer(false);
		}
		if (gestureArrangeLayer != null && gestureArrangeLayer.isVisible()) {
			gestureArrangeLayer.dismiss();
		}
		if (popupDialogLayer != null) {
			popupDialogLayer.dismissLayer(false);
		}
	}

	public void setLayoutUpdating(boolean b) {
		isLayoutUpdating = b;
	}

	public boolean isLayoutUpdating() {
		return isLayoutUpdating;
	}

	@Override
	public int getCurrentOrientation() {
		return lastOrientation;
	}

	@Override
	public void setWorkspaceEnabled(boolean enableWriting) {
		// Only for orientation setting 2. An enable during a drag is treated as a disable; an
		// enable schedules the save after 100 ms, while a disable cancels it and writes at once.
		if (settingsA.getOrientation() == 2) {
			if (enableWriting) {
				enableWriting = !dragController.isDragging();
			}
			if (enableWriting) {
				handler.postDelayed(delayedSaveTask, DELAYED_SAVE_SCREEN_SIZE);
			} else {
				handler.removeCallbacks(delayedSaveTask);
				OrientationUtils.writeScreenSize(enableWriting, this,
						settingsA.getOrientation());
			}
		}
	}

	public void onDeleteStateChanged(boolean onDelete) {
		// Passes the delete state on to lock or unlock the saved screen size for the current
		// orientation setting.
		OrientationUtils.updateScreenSizeLock(onDelete, this,
				settingsA.getOrientation());
	}

	private void removeAppWidget(int first, int second) {
		if (workspace != null) {
			workspace.removeAppWidget(first, second);
		}
	}

	public FolderSelectAppView getSelectAppView() {
		return folderSelectAppView;
	}

	@Override
	public NotificationControler getNotificationControler() {
		return notificationControler;
	}

	@Override
	public LauncherModel2 getFrameworkHandler() {
		return iconCacheManager;
	}

	@Override
	public IconReplaceView getIconReplaceView() {
		return iconReplaceView;
	}

	@Override
	protected void onStart() {
		WallpaperUtils.suggestWallpaperSize(this);
		// When the GL container is not visible at start, event 212 is dispatched before
		// super.onStart.
		if (topGlContainer.getVisibility() != View.VISIBLE) {
			LauncherApplication.dispatchEventWithArgs(0, this, 212, 0, new Object[] { null });
		}
		super.onStart();
	}

	@Override
	public IconEditLayer getIconEditLayer() {
		return iconEditLayer;
	}

	@Override
	public boolean isCellEmpty(int requestId, int textRes) {
		boolean shown;
		// Opens a loading dialog tagged with requestId only when none is open, and returns whether
		// it opened one; scrollToScreen closes it by the same id.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setProgress(requestId);
			loadingDialog.setMessage(textRes);
			loadingDialog.show();
			shown = true;
		} else {
			shown = false;
		}
		return shown;
	}

	@Override
	public void scrollToScreen(int requestId) {
		if (loadingDialog != null) {
			// A negative id always closes the dialog; another id closes it only when it matches
			// the progress set in isCellEmpty. After isCellEmpty(7, ...), scrollToScreen(7) closes
			// it and scrollToScreen(3) does not.
			if (requestId < 0) {
				loadingDialog.dismiss();
				loadingDialog = null;
			} else if (requestId == loadingDialog.getProgress()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}
	}

	@Override
	public ThemeMixTipsLayer getThemeMixTipsLayer() {
		return themeMixTipsLayer;
	}

	@Override
	public Resources getResources() {
		LanguageManager resourcesManager = LanguageManager.getInstance();
		Resources resources;
		// The language manager's resources take precedence whenever it has them;
		// onConfigurationChanged uses super.getResources to read the system configuration.
		if (resourcesManager != null) {
			resources = resourcesManager.getResources();
			if (resources != null) {
				return resources;
			}
		}
		resources = super.getResources();
		return resources;
	}

	@Override
	public void logEvent(String packageName, String className, int screen, int cellX,
			int cellY, int spanX, int spanY, int preferredX, int preferredY, int width, int height) {
		// Failures are only printed, so a failed bind never reaches the caller.
		try {
			doBindSystemWidget(packageName, className, screen, cellX, cellY, spanX, spanY,
					preferredX, preferredY, width, height);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doBindSystemWidget(String packageName, String className, int screen, int cellX,
			int cellY, int spanX, int spanY, int preferredX, int preferredY, int width, int height) {
		if (packageName == null || className == null) {
			return;
		}
		final ComponentName componentName = new ComponentName(packageName, className);
		// A new id is allocated and bound to the provider. bindAppWidgetId needs the bind
		// permission and throws otherwise, which logEvent catches.
		int appWidgetId = appWidgetHost.allocateAppWidgetId();
		getAppWidgetManager().bindAppWidgetId(appWidgetId, componentName);

		LauncherAppWidgetInfo appWidget = new LauncherAppWidgetInfo(
				appWidgetId, componentName);

		// The caller's geometry is copied as given, with no search for free cells.
		appWidget.screenIndex = screen;
		appWidget.cellX = cellX;
		appWidget.cellY = cellY;
		appWidget.spanX = spanX;
		appWidget.spanY = spanY;
		appWidget.left = preferredX;
		appWidget.top = preferredY;
		appWidget.width = width;
		appWidget.height = height;

		boolean isSuccess = true;
		AppWidgetHostView hostView = null;
		AppWidgetProviderInfo providerInfo = AppWidgetManager.getInstance(this)
				.getAppWidgetInfo(appWidgetId);
		try {
			hostView = appWidgetHost.createView(this, appWidgetId,
					providerInfo);
		} catch (OutOfMemoryError e) {

			// Out of memory triggers a memory cleanup and, like any other failure, leaves the
			// widget unadded.
			MemoryHelper.freeMemory();
			isSuccess = false;
		} catch (Throwable tr) {

			isSuccess = false;
		}
		if (hostView != null && isSuccess) {
			appWidget.hostView = hostView;
			hostView.setTag(appWidget);
			// On success the item is saved to the screen store and added without callback or
			// animation.
			LauncherApplication.getAppModel().getScreenStore().addItemAt(appWidget,
					appWidget.screenIndex, appWidget.cellX, appWidget.cellY);
			workspace.addWidgetView(hostView, appWidget, null, null);

		}
	}
}
