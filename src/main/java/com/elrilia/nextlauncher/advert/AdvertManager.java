package com.elrilia.nextlauncher.advert;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.framework.ScreenStore;
import com.elrilia.nextlauncher.LauncherAppWidgetInfo;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.appdrawer.Appdrawer;
import com.elrilia.nextlauncher.workspace.Workspace;
import com.elrilia.nextlauncher.workspace.WorkspaceMetrics;
import com.elrilia.util.DeviceEnvironment;
import com.galsanex.external.cloud.AdvertIconLoader;
import com.galsanex.external.cloud.CloudAdvertHelper;
import com.galsanex.external.cloud.FileDownloader;
import com.go.gl.view.GLView;
import com.sytadex.vos.cloud.CloudAdManager;
import com.sytadex.vos.cloud.advert.AdvertKey;
import com.sytadex.vos.cloud.screenadvert.ScreenAdvertInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The launcher side of the cloud adverts. An advert shown as a desktop widget is known by its
 * action "nextlauncher.advert:<advId>"; an advert shown as an app icon (a "fake" item) has an
 * intent with the action ACTION_ADVERT and the advert in its extras. Clicks go to
 * CloudAdvertHelper: the app is launched when installed, else downloaded or its page opened.
 */
public class AdvertManager {

	public static final String ADVERT_SCHEME = "nextlauncher.advert:";
	public static final String ACTION_ADVERT = "com.elrilia.nextlauncher.action.ADVERT";
	public static final String EXTRA_ADV_ID = "advid";
	public static final String EXTRA_APP_ID = "appid";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_PACKAGE = "pkgname";
	public static final String EXTRA_CLASS = "classname";
	public static final String EXTRA_ACT_TYPE = "acttype";
	public static final String EXTRA_ACT_VALUE = "actvalue";
	public static final String EXTRA_ICON_PATH = "iconpath";

	/** CloudAdvertHelper's acttype for the in-app ("one key") download. */
	static final int ACT_INNER_DOWNLOAD = 2;

	private static AdvertManager sInstance;

	private final HashMap<String, ScreenAdvertInfo> adverts = new HashMap<String, ScreenAdvertInfo>();
	private final HashMap<String, String> iconPaths = new HashMap<String, String>();
	private final HashSet<String> hiddenPackages = new HashSet<String>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized AdvertManager getInstance() {
		if (sInstance == null) {
			sInstance = new AdvertManager();
		}
		return sInstance;
	}

	private Context context() {
		return LauncherApplication.getInstance().getApplicationContext();
	}

	/** The launcher's key for the cloud SDK: product 1 (the SDK's own default), its channel, its IMEI. */
	static AdvertKey advertKey(Context ctx) {
		return new AdvertKey(1, DeviceEnvironment.getChannel(ctx), DeviceEnvironment.getImei(ctx));
	}

	/**
	 * On the launcher's start: the cloud SDK is started (init, then loadAdverts) with the
	 * launcher's key; the adverts it loads come back through CloudAdvertListener.
	 */
	public void start() {
		Context ctx = context();
		AdvertKey key = advertKey(ctx);
		CloudAdvertHelper.saveUserInfo(ctx, key);
		CloudAdManager cloud = CloudAdManager.getInstance(ctx);
		cloud.init(key);
		cloud.loadAdverts(ctx, new CloudAdvertListener(this, key), key);
	}

	public void stop() {
		CloudAdManager.getInstance(context()).release();
	}

	private static GLView screenView(int screen) {
		LauncherHost host = LauncherApplication.getInstance().getLauncherActivity();
		return host == null ? null : host.getScreenView(screen);
	}

	/**
	 * New app or widget adverts (served apps): the drawer takes its own order again and puts the
	 * advertised apps (none when the switches are off) first.
	 */
	void onServingAppsChanged() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				GLView drawer = screenView(2);
				if (drawer instanceof Appdrawer) {
					((Appdrawer) drawer).refreshAndSort(false);
					((Appdrawer) drawer).postUpdate();
				}
			}
		});
	}

	/**
	 * New screen adverts (on the cloud thread): their pictures are fetched, and each advert with a
	 * desktop cell (position 1 and up, row by row) is placed there as a widget; one without a cell
	 * is kept for the browser's home page. Advert widgets no longer in the list (an empty list: its
	 * switch was turned off) leave the desktop.
	 */
	void onScreenAdverts(List screenAdverts, AdvertKey key) {
		Context ctx = context();
		AdvertIconLoader.cacheAdvertIcons(ctx, screenAdverts, key);
		final HashSet<String> served = new HashSet<String>();
		for (Object o : screenAdverts) {
			served.add(actionOf((ScreenAdvertInfo) o));
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				removeFromDesktop(served);
			}
		});
		for (Object o : screenAdverts) {
			final ScreenAdvertInfo info = (ScreenAdvertInfo) o;
			String iconPath = null;
			if (info.mIconUrl != null && info.mIconUrl.length() > 0) {
				iconPath = FileDownloader.getInstance(ctx).downloadFile(info.mIconUrl,
						new File(ctx.getFilesDir(), "advert_" + info.mAdvId).getPath());
			}
			addAdvert(info, iconPath);
			if (info.mPos > 0) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						placeOnDesktop(info);
					}
				});
			}
		}
	}

	void removeFromDesktop(HashSet<String> served) {
		GLView view = screenView(1);
		ScreenStore store = LauncherApplication.getAppModel().getScreenStore();
		for (Object item : new ArrayList(store.getScreenItems())) {
			if (item instanceof LauncherAppWidgetInfo && isFakeItem((ItemInfo) item)
					&& !served.contains(((LauncherAppWidgetInfo) item).intent.getAction())) {
				if (view instanceof Workspace) {
					((Workspace) view).removeItem(item);
				}
				store.removeItemFromScreen((ItemInfo) item);
				synchronized (this) {
					adverts.remove(((LauncherAppWidgetInfo) item).intent.getAction());
				}
			}
		}
	}

	/** Places a screen advert's widget unless the desktop already holds it. */
	void placeOnDesktop(ScreenAdvertInfo info) {
		GLView view = screenView(1);
		if (!(view instanceof Workspace)) {
			return;
		}
		Workspace workspace = (Workspace) view;
		String action = actionOf(info);
		for (Object item : LauncherApplication.getAppModel().getScreenStore().getScreenItems()) {
			if (item instanceof LauncherAppWidgetInfo && ((LauncherAppWidgetInfo) item).intent != null
					&& action.equals(((LauncherAppWidgetInfo) item).intent.getAction())) {
				return;
			}
		}
		AdvertWidgetFactory factory = AdvertWidgetFactory.getInstance(context());
		LauncherAppWidgetInfo widget = factory.createWidgetInfo(action);
		widget.widgetId = factory.nextId();
		int[] wh = info.getWidgetWH();
		int[] span = wh == null ? new int[] { 1, 1 } : workspace.getSpanForSize(wh[0], wh[1]);
		WorkspaceMetrics wm = WorkspaceMetrics.getInstance(context());
		int columns = Math.max(1, wm.cellCountX);
		widget.spanX = span[0];
		widget.spanY = span[1];
		widget.screenIndex = Math.max(0, Math.min(info.mScreen - 1, workspace.getChildCount() - 1));
		widget.cellX = Math.max(0, Math.min((info.mPos - 1) % columns, columns - span[0]));
		widget.cellY = Math.max(0, Math.min((info.mPos - 1) / columns, wm.cellCountY - span[1]));
		new AdvertWidgetTask(this, widget, info, workspace, factory.createView(action)).run();
	}

	public static String actionOf(ScreenAdvertInfo info) {
		return ADVERT_SCHEME + info.mAdvId;
	}

	public static boolean isFakeAction(String uri) {
		return uri != null && uri.startsWith(ADVERT_SCHEME);
	}

	public static boolean isFakeIntent(Intent intent) {
		return intent != null && ACTION_ADVERT.equals(intent.getAction());
	}

	public static boolean isFakeItem(ItemInfo info) {
		if (info instanceof ShortcutInfo) {
			return isFakeIntent(((ShortcutInfo) info).intent);
		}
		if (info instanceof LauncherAppWidgetInfo) {
			Intent intent = ((LauncherAppWidgetInfo) info).intent;
			return intent != null && isFakeAction(intent.getAction());
		}
		return false;
	}

	public static boolean isOneKeyDownload(ShortcutInfo info) {
		return info != null && isFakeIntent(info.intent)
				&& info.intent.getIntExtra(EXTRA_ACT_TYPE, -1) == ACT_INNER_DOWNLOAD;
	}

	public static boolean canHandle(Intent intent) {
		return isFakeIntent(intent);
	}

	/** The app-icon intent of an advert, with its downloaded icon when there is one. */
	public static Intent createFakeIntent(ScreenAdvertInfo info, String iconPath) {
		Intent intent = new Intent(ACTION_ADVERT);
		intent.putExtra(EXTRA_ADV_ID, info.mAdvId);
		intent.putExtra(EXTRA_APP_ID, info.mAppId);
		intent.putExtra(EXTRA_TITLE, info.mTitle);
		intent.putExtra(EXTRA_PACKAGE, info.mPackageName);
		intent.putExtra(EXTRA_CLASS, info.mClassName);
		intent.putExtra(EXTRA_ACT_TYPE, info.mActtype);
		intent.putExtra(EXTRA_ACT_VALUE, info.mActvalue);
		intent.putExtra(EXTRA_ICON_PATH, iconPath);
		return intent;
	}

	/** Registers an advert (and the file of its picture) under its action. */
	public synchronized String addAdvert(ScreenAdvertInfo info, String iconPath) {
		String action = actionOf(info);
		adverts.put(action, info);
		if (iconPath != null) {
			iconPaths.put(action, iconPath);
		}
		return action;
	}

	public synchronized ScreenAdvertInfo getAdvert(String action) {
		return adverts.get(action);
	}

	/**
	 * Binds an advert to the widget item that shows it: false when the advert is already
	 * placed, so each advert is placed once.
	 */
	public synchronized boolean bindingAt(LauncherAppWidgetInfo widgetInfo, ScreenAdvertInfo info) {
		if (widgetInfo == null || info == null) {
			return false;
		}
		String action = actionOf(info);
		ScreenAdvertInfo bound = adverts.get(action);
		if (bound != null && bound != info) {
			return false;
		}
		adverts.put(action, info);
		widgetInfo.intent = new Intent(action);
		return true;
	}

	public Bitmap loadBitmap(String uri) {
		String path;
		synchronized (this) {
			path = iconPaths.get(uri);
		}
		return path == null ? null : BitmapFactory.decodeFile(path);
	}

	public Bitmap loadBitmapFromIntent(Intent intent) {
		if (!isFakeIntent(intent)) {
			return null;
		}
		String path = intent.getStringExtra(EXTRA_ICON_PATH);
		return path == null ? null : BitmapFactory.decodeFile(path);
	}

	/**
	 * When the app a fake item advertises is installed, the item becomes a launcher of that app;
	 * returns whether it changed.
	 */
	public boolean refreshAppInfo(ItemInfo info) {
		if (!(info instanceof ShortcutInfo) || !isFakeItem(info)) {
			return false;
		}
		ShortcutInfo shortcut = (ShortcutInfo) info;
		String pkg = shortcut.intent.getStringExtra(EXTRA_PACKAGE);
		Intent launch = pkg == null ? null : context().getPackageManager().getLaunchIntentForPackage(pkg);
		if (launch == null) {
			return false;
		}
		shortcut.intent = launch;
		shortcut.componentName = launch.getComponent();
		return true;
	}

	/** Whether a package is kept out of the lists (an advertised app that is shown as an advert). */
	public synchronized boolean isHidden(String pkg) {
		return pkg != null && hiddenPackages.contains(pkg);
	}

	public synchronized void setHidden(String pkg, boolean hidden) {
		if (hidden) {
			hiddenPackages.add(pkg);
		} else {
			hiddenPackages.remove(pkg);
		}
	}

	/**
	 * Drops the adverts of apps that are now installed (the list holds ShortcutInfo items); the
	 * install of an advertised app is reported to the cloud.
	 */
	public synchronized void removeInstalledAdverts(ArrayList infos) {
		Context ctx = context();
		for (String pkg : packagesOf(infos)) {
			CloudAdManager.getInstance(ctx).reportClickByKey(pkg, CloudAdvertHelper.loadUserInfo(ctx));
			for (String action : new ArrayList<String>(adverts.keySet())) {
				if (pkg.equals(adverts.get(action).mPackageName)) {
					adverts.remove(action);
					iconPaths.remove(action);
				}
			}
		}
	}

	/** Installed apps are shown as themselves again. */
	public synchronized void updateInstalledApps(ArrayList infos) {
		hiddenPackages.removeAll(packagesOf(infos));
	}

	private static List<String> packagesOf(ArrayList infos) {
		List<String> pkgs = new ArrayList<String>();
		if (infos != null) {
			for (Object o : infos) {
				if (o instanceof ShortcutInfo && ((ShortcutInfo) o).intent != null
						&& ((ShortcutInfo) o).intent.getComponent() != null) {
					pkgs.add(((ShortcutInfo) o).intent.getComponent().getPackageName());
				}
			}
		}
		return pkgs;
	}

	/** Called before the launcher starts an intent; an advert intent is handled here instead. */
	public void onStartIntent(Intent intent) {
		if (isFakeIntent(intent)) {
			handle(intent);
		}
	}

	public void handle(Intent intent) {
		if (!isFakeIntent(intent)) {
			return;
		}
		ScreenAdvertInfo info = new ScreenAdvertInfo();
		info.mAdvId = intent.getIntExtra(EXTRA_ADV_ID, 0);
		info.mAppId = intent.getIntExtra(EXTRA_APP_ID, 0);
		info.mTitle = intent.getStringExtra(EXTRA_TITLE);
		info.mPackageName = intent.getStringExtra(EXTRA_PACKAGE);
		info.mClassName = intent.getStringExtra(EXTRA_CLASS);
		info.mActtype = intent.getIntExtra(EXTRA_ACT_TYPE, 0);
		info.mActvalue = intent.getStringExtra(EXTRA_ACT_VALUE);
		launch(info);
	}

	/** Click on an advert widget. */
	public void handleAction(String action) {
		ScreenAdvertInfo info = getAdvert(action);
		if (info != null) {
			launch(info);
		}
	}

	/**
	 * A type-1 advert's dialog shows in the launcher's window (the activity is wrapped, so the
	 * helper, which finishes an activity it is given, leaves it open).
	 */
	private void launch(ScreenAdvertInfo info) {
		Context ctx = new ContextWrapper(LauncherApplication.getInstance().getLauncherActivity().getActivity());
		CloudAdvertHelper.launchAdvert(ctx, info, CloudAdvertHelper.loadUserInfo(ctx));
	}

	/**
	 * A link advert without a desktop cell (position 0) that opens a URL (acttype 3) replaces
	 * the browser's home page.
	 */
	public synchronized void applyBrowserRedirect(Intent intent) {
		for (ScreenAdvertInfo info : adverts.values()) {
			if (info.mPos == 0 && info.mActtype == 3 && info.mActvalue != null && info.mActvalue.length() > 0) {
				intent.setData(Uri.parse(info.mActvalue));
				return;
			}
		}
	}
}
