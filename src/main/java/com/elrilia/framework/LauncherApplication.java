/*
 * Process-wide application object that builds the shared models and managers in onCreate and hands
 * them out through static getters, several of which return the same object under different names.
 * Background work goes to one loader thread through postToLoader, and waitForLoader blocks until
 * what was queued before it has run. The current launcher host is held only through a weak
 * reference. Events fan out through one static dispatcher, and resources come from the language
 * manager when it provides them.
 */
package com.elrilia.framework;

import android.app.Application;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;

import com.sytadex.statistics.ad.AdStatisticsManager;
import com.elrilia.data.DockShortcutManager;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.UnionService;
import com.elrilia.nextlauncher.market.DeskSettingsManager;
import com.elrilia.nextlauncher.dock.SoftBitmapCache;
import com.elrilia.nextlauncher.gowidget.GoWidgetDataManager;
import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.elrilia.nextlauncher.theme.ThemeManager2;
import com.elrilia.nextlauncher.wallpaper.WallpaperRepository;
import com.elrilia.statistics.Statistics;
import com.elrilia.util.ConfigManager;
import com.elrilia.util.DensityUtil;
import com.elrilia.util.SettingsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;

import org.acra.CrashReport;

public class LauncherApplication extends Application {

	private static PreferenceDataManager prefs;
	private static Statistics statistics;
	private static LauncherApplication instance = null;
	private static RecentAppManager recentAppManager;
	private static CallbackDispatcher callbackDispatcher = new CallbackDispatcher();

	private static boolean useCustomMetrics;

	private static IconCache iconModel;
	private static SoftBitmapCache dockModel;
	private static LauncherModel2 appModel;
	private static GoWidgetDataManager gowidgetManager;
	private WallpaperRepository wallpaperManager;
	private static ThemeManager2 themeManager;
	private static DockShortcutManager launcherDatabase = null;

	private static DeskSettingsManager pluginManager;

	/**
	 * Weak, so the application never keeps a finished launcher host alive; readers get null once
	 * the host is collected.
	 */
	private WeakReference launcherActivityRef;

	public static boolean isTrackingEnabled = false;

	/**
	 * One loader thread for the process, started by the static block at class load; onCreate
	 * replaces it under the conditions noted there.
	 */
	private static HandlerThread loaderThread = new HandlerThread("launcher-loader");

	static {
		loaderThread.start();
	}

	/**
	 * Static initialisers run in textual order, so the thread is already started when this line
	 * asks for its looper.
	 */
	private static Handler loaderHandler = new Handler(loaderThread.getLooper());

	private AppMonitor appMonitor;

	public static boolean isReady = true;

	public static boolean isDebugMode = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// A later application object in the same process (as in tests) starts a loader thread of its
		// own: the first one's may still be running that application's load, which fails (and ends
		// the thread) once its content provider is gone.
		if (instance != null || !loaderThread.isAlive()) {
			loaderThread.quit();
			loaderThread = new HandlerThread("launcher-loader");
			loaderThread.start();
			loaderHandler = new Handler(loaderThread.getLooper());
		}
		copyAssetLibs();
		instance = this;
		// The launch records are read again from this application's database.
		recentAppManager = null;
		LanguageManager.init(this);
		useCustomMetrics = SettingsUtils.isCustomMetricsEnabled(this);
		prefs = PreferenceDataManager.getInstance(this);
		// The icon cache is built first because the app model takes it, and the monitor below
		// forwards app changes to that model.
		iconModel = new IconCache(this);
		dockModel = new SoftBitmapCache();
		appModel = new LauncherModel2(this, iconModel);
		gowidgetManager = new GoWidgetDataManager(this);
		wallpaperManager = new WallpaperRepository(this);
		themeManager = new ThemeManager2(this);
		appMonitor = new AppMonitor();
		// The monitor registers with this context before it is told to report to the app model;
		// onTerminate unregisters it.
		appMonitor.register(this);
		appMonitor.addListener(appModel);
		statistics = new Statistics();
		new CrashReport().start(this);
		launcherDatabase = DockShortcutManager.getInstance(this);
		pluginManager = DeskSettingsManager.getInstance(this);
		pluginManager.init(this);
		new Thread(new DeferredInitTask(this)).run();
	}

	/**
	 * Copies every file under the assets lib folder into the private files directory, skipping any
	 * file already there with more than 10 bytes. An IOException is printed and stops the
	 * remaining copies.
	 */
	public void copyAssetLibs() {
		try {
			AssetManager assMan = getApplicationContext().getAssets();
			String[] libs = assMan.list("lib");
			if (libs != null && libs.length > 0) {
				for (String libName : libs) {
					// 判断是否已经存在,减少不必要的拷贝
					String fileName = getFilesDir() + "/" + libName;
					File file = new File(fileName);
					if (file.exists() && file.length() > 10) { // 表示已经复制过
					} else {
						InputStream in = assMan.open("lib/" + libName);
						FileOutputStream fos = this.openFileOutput(libName, MODE_PRIVATE);
						// Copies in 8 KB chunks until read returns 0 or -1.
						byte[] word = new byte[8192];
						int len;
						while ((len = in.read(word)) > 0) {
							fos.write(word, 0, len);
						}
						fos.flush();
						fos.close();
						in.close();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Catching Throwable keeps a missing or failing tracker class from reaching the caller.
	 */
	final void initAnalytics() {
		try {
			com.evrotia.ggheart.AnalyticsTracker analytics = new com.evrotia.ggheart.AnalyticsTracker(this);
			analytics.setPageName("/NextLauncher");
			analytics.setDispatchPeriod(600);
			analytics.setAccountId("UA-XXXXXXXX-X");
			if (analytics != null) {
				analytics.start();
				analytics.dispatch();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void startUnionService() {
		Intent intent = UnionService.createIntent(LauncherApplication.getInstance().getApplicationContext());
		intent.putExtra("unionServiceType", 1);
		startService(intent);
	}

	public void setLauncherActivity(LauncherHost launcherActivity) {
		launcherActivityRef = new WeakReference(launcherActivity);
	}

	/**
	 * Returns null before setLauncherActivity is called or after the host has been collected.
	 */
	public LauncherHost getLauncherActivity() {
		if (launcherActivityRef == null) {
			return null;
		}
		return (LauncherHost) launcherActivityRef.get();
	}

	/**
	 * Cancels the service alarms first, then queues a ProcessKillTask with the given flag on the
	 * loader thread.
	 */
	public static void refreshUnion(boolean misc) {
		UnionService.cancelAlarms();
		postToLoader(new ProcessKillTask(misc));
	}

	public static void postToLoader(Runnable r) {
		loaderHandler.post(r);
	}

	/** Waits (a few seconds at most) until what was posted to the loader so far has run. */
	public static void waitForLoader() {
		// Waiting from the loader thread itself would stall on a task queued behind the current
		// one until the timeout, so the method returns at once.
		if (android.os.Looper.myLooper() == loaderThread.getLooper()) {
			return;
		}
		java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		// The handler runs posts in order, so the latch falls once every earlier post has run. If
		// posting fails, or after five seconds, the method returns without that guarantee.
		if (loaderHandler.post(done::countDown)) {
			try {
				done.await(5, java.util.concurrent.TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public static PreferenceDataManager getPrefs() {
		return prefs;
	}

	public static GoWidgetDataManager getGowidgetManager() {
		return gowidgetManager;
	}

	public WallpaperRepository getWallpaperManager() {
		return wallpaperManager;
	}

	public static ThemeManager2 getThemeManager() {
		return themeManager;
	}

	/**
	 * Synchronized lazy creation that loads the recent apps once. onCreate clears the field so
	 * that a new application instance builds its own manager.
	 */
	public synchronized static RecentAppManager getRecentAppManager() {
		if (recentAppManager == null) {
			recentAppManager = new RecentAppManager(instance);
			recentAppManager.getRecentApps();
		}
		return recentAppManager;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		appMonitor.unregister(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Clears the icon cache, then broadcasts event 202 with flags 0 and one null parameter
		// through the shared dispatcher.
		iconModel.reset();
		dispatchEvent(this, 202, 0, (Object) null);
	}

	/**
	 * Hands the callback to the shared app model and returns that model to the caller.
	 */
	public LauncherModel2 registerItemObserver(ItemDataCallback callback) {
		appModel.setCallbacks(callback);
		return appModel;
	}

	public static SoftBitmapCache getDockModel() {
		return dockModel;
	}

	public static IconCache getIconModel() {
		return iconModel;
	}

	private final com.elrilia.nextlauncher.gesture.GestureController gestureController = new com.elrilia.nextlauncher.gesture.GestureController();

	public com.elrilia.nextlauncher.gesture.GestureController getGestureController() {
		return gestureController;
	}

	private static IconModelManager modelManager;

	public static IconModelManager getModelManager() {
		if (modelManager == null) {
			modelManager = new IconModelManager(iconModel);
		}
		return modelManager;
	}

	/**
	 * getAppModel and getModel return the same object, typed as LauncherModel and as
	 * LauncherModel2.
	 */
	public static LauncherModel getAppModel() {
		return appModel;
	}

	public static LauncherModel2 getModel() {
		return appModel;
	}

	public static GoWidgetDataManager getGoWidgetLoader() {
		return gowidgetManager;
	}

	/**
	 * The built-in shortcuts (fake apps) of the default desktop and the dock.
	 */
	public static DockShortcutManager getFakeAppManager() {
		// Looks the manager up through DockShortcutManager.getInstance on each call rather than
		// using the field set in onCreate.
		return DockShortcutManager.getInstance(instance);
	}

	/**
	 * getPrefs, getDataManager, getSettings and getPreferences all return the same preference
	 * manager.
	 */
	public static PreferenceDataManager getDataManager() {
		return prefs;
	}

	public static PreferenceDataManager getSettings() {
		return prefs;
	}

	public static PreferenceDataManager getPreferences() {
		return prefs;
	}

	public static RecentAppManager getModelLoader() {
		return getRecentAppManager();
	}

	/**
	 * instance is null until onCreate runs, so calling this earlier throws.
	 */
	public static android.content.Context getAppContext() {
		return instance.getApplicationContext();
	}

	public static LauncherApplication getContext() {
		return instance;
	}

	/**
	 * The application keeps the launcher's frames through the host it was given.
	 */
	public static LauncherApplication getFrameManager() {
		// getContext, getFrameManager and getInstance all return the same application object.
		return instance;
	}

	public LauncherHost getHost() {
		return getLauncherActivity();
	}

	public LauncherHost getLauncher() {
		return getLauncherActivity();
	}

	public static LauncherApplication getInstance() {
		return instance;
	}

	public static DockShortcutManager getLauncherDatabase() {
		return launcherDatabase;
	}

	public static int getScreenWidth() {
		// useCustomMetrics is read once in onCreate and chooses the measured size over the
		// DensityUtil default.
		return useCustomMetrics ? DensityUtil.getScreenWidth(instance) : DensityUtil.defaultScreenWidth;
	}

	public static int getDefaultScreenWidth() {
		return DensityUtil.defaultScreenWidth;
	}

	public static int getScreenHeight() {
		return useCustomMetrics ? DensityUtil.getScreenHeight(instance) : DensityUtil.defaultScreenHeight;
	}

	public static int getDefaultScreenHeight() {
		return DensityUtil.defaultScreenHeight;
	}

	public static void registerCallback(EventDispatcher dispatcher) {
		callbackDispatcher.register(dispatcher);
	}

	public static void unregisterCallback(EventDispatcher dispatcher) {
		callbackDispatcher.unregister(dispatcher);
	}

	/**
	 * dispatchEvent broadcasts through the shared dispatcher; dispatchEventWithArgs passes two int
	 * arguments through dispatchTo.
	 */
	public static boolean dispatchEvent(Object target, int eventType, int flags, Object... params) {
		return callbackDispatcher.broadcast(target, eventType, flags, params);
	}

	public static boolean dispatchEventWithArgs(int eventType, Object target, int arg0, int arg1, Object... param) {
		return callbackDispatcher.dispatchTo(eventType, target, arg0, arg1, param);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			Resources resources = getResources();
			// When the language manager's resources are in use, they first take the platform's new
			// configuration and display metrics.
			if (resources instanceof LanguageResources) {
				Resources res = super.getResources();
				resources.updateConfiguration(res.getConfiguration(), res.getDisplayMetrics());
			}
			Configuration config = resources.getConfiguration();
			DisplayMetrics dm = resources.getDisplayMetrics();
			// 从保存的配置文件中读出当前选中的语言
			ConfigManager cm = ConfigManager.getInstance();
			cm.open(this, 0, "desk");
			String currentLanguage = cm.getString("current_language", "");
			// An empty or missing saved language leaves the configuration unchanged; any exception
			// in this method is ignored.
			if (currentLanguage != null && !currentLanguage.equals("")) {
				// A five-character value is split around its middle character, so "pt_BR" gives
				// language "pt" and country "BR". A value of any other length is used whole as the
				// language.
				if (currentLanguage.length() == 5) {
					String language = currentLanguage.substring(0, 2);
					String country = currentLanguage.substring(3, 5);
					config.locale = new Locale(language, country);
				} else {
					config.locale = new Locale(currentLanguage);
				}
				resources.updateConfiguration(config, dm);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public Resources getResources() {
		// Prefers the language manager's resources and falls back to the platform's when the
		// manager or its resources are null.
		LanguageManager langManager = LanguageManager.getInstance();
		Resources resources = null;
		if (langManager != null) {
			resources = langManager.getResources();
			if (resources != null) {
				return resources;
			}
		}
		return super.getResources();
	}

	public static AdStatisticsManager getUnionClient() {
		return AdStatisticsManager.getInstance(instance);
	}
}
