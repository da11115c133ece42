/*
 * Full-screen FrameLayout that holds the app-management tab view and stacks overlay screens above
 * it: splash, ignored-updates list, uninstall, search, migration and package management.
 * Dispatched messages reach handle(), where each flag shows or hides an overlay, passes a string
 * action to the host Handler, or posts numbered events through eventDispatcher. The update list
 * from AppsLoader comes back through loadCallback, is marked against AppsManager's ignored apps,
 * and can become a status-bar notification. The constructor builds the tab view and requests the
 * first data. setHandler must come before any flag that sends through mHandler, and
 * registerReceivers must come before onDestroy, which unregisters the receivers, posts a download
 * notification and unbinds the download service.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evrotia.core.dispatch.MessageReceiver;
import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.appcenter.appmigration.AppMigrationManagerView;
import com.evrotia.go.gomarket.core.appgame.appcenter.bean.IntentHolder;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManageView;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsNoUpdateViewContainer;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsUninstallView;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.PackageManagementView;
import com.evrotia.go.gomarket.core.appgame.appcenter.manager.AppsLoader;
import com.evrotia.go.gomarket.core.appgame.appcenter.manager.AppsManager;
import com.evrotia.go.gomarket.core.appgame.base.downloadmanager.AppsDownloadActivity;
import com.evrotia.go.gomarket.core.appgame.base.loader.LoadManager;
import com.evrotia.go.gomarket.core.appgame.base.menu.MenuBuilder;
import com.evrotia.go.gomarket.core.appgame.base.utils.EntranceLauncher;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.go.gomarket.core.utils.AppLauncher;
import com.evrotia.go.gomarket.core.utils.MessageHandler;
import com.evrotia.go.gomarket.core.utils.SharedPrefs;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;

import java.util.ArrayList;
import java.util.List;

public class MainViewGroup extends FrameLayout implements MessageReceiver {
	Context context;
	private int entranceType;
	private LayoutInflater inflater;

	TabManageView manageView;
	private AppsLoader dataLoader;
	/**
	 * Read only when flag 13022 arrives: if true, it is cleared and event 3429 is posted that one
	 * time.
	 */
	private boolean hasPendingTask = false;
	Handler mHandler = null;
	/**
	 * Posts numbered events that a handler bound to this view processes later, not inline inside
	 * handle().
	 */
	MessageHandler eventDispatcher = new MainViewHandler(this);

	AppMigrationManagerView migrationView = null;
	PackageManagementView packageManagementView = null;
	private AppsUninstallView uninstallView;
	private boolean uninstallShowing = false;

	boolean isAvailable = true;
	boolean canLoad = true;
	Object lock = new Object();

	private RelativeLayout bottomBar = null;

	boolean serviceBound = false;

	View splashView = null;
	private boolean showSplash = false;
	private boolean hasLoaded = false;
	/**
	 * Set to null when no splash view could be created, so code that posts or removes it must
	 * check for null first.
	 */
	Runnable splashRunnable = new MainViewFadeOutRunnable(this);

	private LoadListener loadCallback = new AppsDataCallback(this);
	Runnable refreshRunnable = new MainViewSlideRunnable(this);
	View contentView;
	boolean needsRefresh = false;
	/**
	 * -1 until refreshApps first runs without forcing; after that it is 0, so the loader is not
	 * started again for the same tab.
	 */
	int currentTab = -1;

	AppsNoUpdateViewContainer noUpdateContainer;
	AppsManagementSearchView searchView;

	/**
	 * serviceBound records whether this connection is bound, so onDestroy unbinds only once.
	 */
	ServiceConnection serviceConnection = new DownloadServiceConnection(this);

	private final BroadcastReceiver mediaReceiver = new MediaStateReceiver(this);

	private final BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);

	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

	private BroadcastReceiver downloadReceiver = new DownloadUpdateReceiver(this);

	Object unusedObject;

	/** 应用更新列表（AppsLoader）最近一次的结果及其请求方式 */
	Object appsData = null;
	int requestMode = -1;
	/** 应用中心需要两路结果都到达后才显示；等待应用数据的一方在数据到达时收到3427 */
	boolean appCenterReady = false;
	boolean waitingForApps = false;
	/** 关心下载进度和安装变化的视图 */
	AppGameView downloadObserver = null;
	/**
	 * Filled by setDownloadTasks; when it is still null at onDestroy, no download notification is
	 * built.
	 */
	private ArrayList downloadTasks = null;

	public MainViewGroup(Context context, int entranceType, boolean showSplash) {
		super(context);
		init(context, entranceType, showSplash);
	}

	/**
	 * Sets mIsIngore on the first bean whose package matches each ignored holder's component
	 * package, and returns how many holders found a match. Example: ignored {a, b, c} and beans
	 * {a, c, d} mark a and c and return 2. The flag is only ever set here, never cleared, and two
	 * holders naming the same package each add to the count.
	 */
	int markIgnoredApps(ArrayList _apps) {
		int ignoreCount = 0;

		if (_apps != null && _apps.size() > 0) {
			ArrayList apps = AppsManager.getInstance(getContext()).getIgnoredApps();
			if (apps != null && apps.size() > 0) {
				for (IntentHolder holder : (ArrayList<IntentHolder>) apps) {
					String pkgName = getPackageNameFromIntent(holder.getIntent());
					if (pkgName != null) {
						for (AppBean bean : (ArrayList<AppBean>) _apps) {
							if (pkgName.equals(bean.mPkgName)) {
								bean.mIsIngore = true;
								ignoreCount++;
								break;
							}
						}
					}
				}
			}
		}

		return ignoreCount;
	}

	/**
	 * Only explicit intents give a package; a null intent or one without a component returns null,
	 * and the caller skips that holder.
	 */
	private String getPackageNameFromIntent(Intent intent) {
		if (intent != null) {
			ComponentName cn = intent.getComponent();
			if (cn != null) {
				return cn.getPackageName();
			}
		}

		return null;
	}

	/**
	 * The activity gets this instance before the tab view is built, so it already holds it while
	 * loading starts.
	 */
	private void init(Context context, int entranceType, boolean showSplash) {
		this.context = context;
		this.entranceType = entranceType;
		this.showSplash = showSplash;

		inflater = LayoutInflater.from(context);

		AppsManagementActivity.setMainViewGroup(this);
		initManageView(entranceType);
	}

	/**
	 * The tab view is added first so every overlay added later draws above it; it stays GONE until
	 * other code shows it. The splash is added before data is requested, so it is already covering
	 * the screen while loading runs.
	 */
	private void initManageView(int entranceType) {
		manageView = new AppsManageView(context, entranceType);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(manageView, params);
		LoadManager.setTabManageView(manageView);
		manageView.setVisibility(GONE);
		String pkgName = context.getPackageName();
		int status = AppLauncher.getVersionCode(context, pkgName);
		String value = String.valueOf(status);

		if (this.showSplash) {
			showSplash();
		}

		requestInitialData();
	}

	/**
	 * The same fixed arguments are used again when flag 13036 restarts loading.
	 */
	void requestInitialData() {
		LoadManager.loadData(0, "", entranceType, true, -1, -1, null);
	}

	@SuppressWarnings("deprecation")
	void showUpdateNotification(AppsBean response) {
		if (response != null && !response.mListBeans.isEmpty()) {
			// A control value of 0 under key 1 turns the notification off
			byte controlDefault = 1;
			if (response.mControlcontrolMap != null && !response.mControlcontrolMap.isEmpty()) {
				// A null or empty map, or one without key 1, keeps the default of 1.
				Object control = response.mControlcontrolMap.get(Integer.valueOf(1));
				if (control != null) {
					// The map value must be a Byte, since it is cast without a check.
					controlDefault = ((Byte)control).byteValue();
				}
			}
			if (controlDefault != 0) {
				List<AppBean> beans = response.mListBeans;
				Resources resources = context.getResources();
				NotificationManager notifManager = (NotificationManager)context.getSystemService("notification");

				notifManager.cancel("Application Update Notification Tag", 10000);
				Intent intent = new Intent(context, AppsManagementActivity.class);
				intent.putExtra("APPS_MANAGEMENT_START_TYPE_KEY", 1);
				intent.putExtra("APPS_MANAGEMENT_ENTRANCE_KEY", 8);
				// FLAG_CANCEL_CURRENT replaces any earlier pending intent, so the extras above are
				// always the ones delivered.
				PendingIntent content = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

				PackageManager pm = context.getPackageManager();
				int count = 0;
				StringBuilder sb = new StringBuilder();
				// Ignored apps are left out of both the count and the name list. Example: A
				// ignored, B and C not, gives count 2 and text "B, C".
				for (AppBean bean : beans) {
					if (!bean.mIsIngore) {
						count++;
						sb.append(bean.getAppName(pm)).append(", ");
					}
				}

				if (count > 0) {
					// Removes the trailing ", " left by the loop; it is reached only when count >
					// 0, so a comma is always present.
					sb.delete(sb.lastIndexOf(","), sb.length());
					String title = new StringBuilder(String.valueOf(count)).append(" ")
							.append(resources.getString(ResString.apps_update_title)).toString();
					Notification notif = new Notification(DrawableIds2.notification_icon, title, System.currentTimeMillis());
					notif.flags = Notification.FLAG_AUTO_CANCEL;
					notif.setLatestEventInfo(context, title, sb.toString(), content);
					notifManager.notify("Application Update Notification Tag", 10000, notif);
				}
			}
		}
	}

    public void initDeskSettings(byte currency, byte showToolbar, byte showHistory) {
        SharedPrefs prefs = new SharedPrefs(getContext(), "desk", 0);
    }

	final void reserved(int currency) {

	}

	/**
	 * Creates the loader lazily on first use. Without forcing, data loads only when tab 0 is not
	 * already current, and the tab UI is updated on every call. Forcing always reloads but leaves
	 * currentTab and the UI as they are. Example: currentTab -1 and force false loads, sets
	 * currentTab to 0 and updates tab 0; a second unforced call only updates the UI.
	 */
	void refreshApps(boolean forceRefresh) {
		if (dataLoader == null) {
			dataLoader = new AppsLoader(getContext(), loadCallback);
		}

		if (currentTab != 0 || forceRefresh) {
			dataLoader.runAsync(0, null);

			if (!forceRefresh) {
				currentTab = 0;
			}
		}

		if (!forceRefresh) {
			manageView.updateTab(null, currentTab, true);
		}
	}

	/**
	 * The splash fades out through splashRunnable after 4000 ms, unless flag 13022 runs it sooner.
	 */
	private void showSplash() {
		splashView = com.evrotia.go.gomarket.core.appgame.base.utils.SplashViewFactory.create(getContext());
		if (splashView != null) {
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			addView(splashView, params);
			postDelayed(splashRunnable, 4000);
		} else {
			splashRunnable = null;
		}
	}

	final void openMainEntry() {
		EntranceLauncher.start(getContext(), 1, null);
	}

	/**
	 * Sends message 11 with the action string as obj; a null or empty action sends nothing.
	 * mHandler must already be set through setHandler.
	 */
	private void sendPrimaryMessage(String action) {
		if (action != null && !"".equals(action)) {
			Message msg = mHandler.obtainMessage(11);
			msg.obj = action;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Same as sendPrimaryMessage but with message 12, so the handler can tell the two actions
	 * apart.
	 */
	private void sendSecondaryMessage(String action) {
		if (action != null && !"".equals(action)) {
			Message msg = mHandler.obtainMessage(12);
			msg.obj = action;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Forwards start to each view that exists right now; only the tab view receives onStop.
	 */
	public void onStart() {
		if (manageView != null) {
			manageView.onStart();
		}

		if (migrationView != null) {
			migrationView.onStart();
		}

		if (packageManagementView != null) {
			packageManagementView.onStart();
		}
	}

	public void onStop() {
		if (manageView != null) {
			manageView.onStop();
		}
	}

	/**
	 * Receivers are unregistered before anything else. manageView is not null-checked because the
	 * constructor always creates it.
	 */
	public void onDestroy() {
		unregisterReceivers();
		manageView.onDestroy();
		// Downloads left paused get a notification that opens the download manager.
		if (downloadTasks != null) {
			showDownloadNotification(downloadTasks);
		}
		if (serviceBound) {
			AppContext.getContext().unbindService(serviceConnection);
			serviceBound = false;
		}

		if (packageManagementView != null) {
			packageManagementView.release();
		}
	}

	/**
	 * Registers four receivers that onDestroy unregisters, so call it once before onDestroy.
	 */
	final void registerReceivers() {
		registerMediaReceiver();
		registerPackageReceiver();
		registerDownloadReceiver();
		registerNetworkReceiver();
	}

	/**
	 * One try covers all four calls, so an exception from any one skips those after it; it is
	 * printed, not rethrown.
	 */
	private void unregisterReceivers() {
		try {
			unregisterMediaReceiver();
			unregisterPackageReceiver();
			unregisterDownloadReceiver();
			unregisterNetworkReceiver();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when there is no tab view, leaving the menu item unhandled.
	 */
	public boolean handleMenuItem(MenuBuilder builder) {
		boolean handled = false;
		if (manageView != null) {
			handled = manageView.handleMenuItem(builder);
		}
		return handled;
	}

	public boolean onMenuKey(int from) {
		boolean handled = false;
		if (manageView != null) {
			handled = manageView.onMenuKey(from);
		}
		return handled;
	}

	/**
	 * Fixed id under which this receiver is addressed by the dispatcher.
	 */
	@Override
	public int getId() {
		return 26001;
	}

	@Override
	public boolean handle(Object obj, int from, int flag, int size, Object data, List extras) {
		switch (flag) {
			case 13013: {
				showNoUpdateView();
				break;
			}

			case 13014: {
				hideNoUpdateView();
				break;
			}

			case 13015: {
				showUninstallView();
				break;
			}

			case 13016: {
				hideUninstallView();
				break;
			}

			case 13017: {
				showSearchView();
				break;
			}

			case 13018: {
				hideSearchView();
				break;
			}

			case 13011: {
				String action = (String)data;
				sendPrimaryMessage(action);
				break;
			}

			case 13012: {
				String action = (String)data;
				sendSecondaryMessage(action);
				break;
			}

			case 13021: {
				if (data != null && data instanceof int[]) {
					int[] indexes = (int[])data;
					if (indexes.length == 2) {
						GridTitleBar bar = manageView.getTitleBar();
						if (bar != null) {
							bar.selectTab(indexes[0], indexes[1]);
						}
					}
				}
				break;
			}

			case 13022: {
				// Data has arrived: any pending delayed fade-out is removed and run at once, so
				// the splash does not wait the full 4000 ms.
				if (splashRunnable != null) {
					removeCallbacks(splashRunnable);
					post(splashRunnable);
				}
				eventDispatcher.postMessage(3432);
				eventDispatcher.postMessage(3433);
				eventDispatcher.postMessage(3426);
				eventDispatcher.postMessage(3431);

				// Set before any pending work is posted; once set, it stays true.
				hasLoaded = true;

				if (hasPendingTask) {
					hasPendingTask = false;
					eventDispatcher.postMessage(3429);
				}
				break;
			}

			case 13023: {
				refreshApps(false);
				break;
			}

			case 13024: {
				needsRefresh = true;
				break;
			}

			case 13025: {
				if (manageView != null) {
					manageView.showInstallTab();
				}
				break;
			}

			case 13026: {
				if (manageView != null) {
					manageView.showAllAppsTab();
				}
				break;
			}

			case 13027: {
				showMigrationView();
				break;
			}

			case 13028: {
				hideMigrationView();
				break;
			}

			case 13029: {
				showPackageManagement();
				break;
			}

			case 13030: {
				hidePackageManagement();
				break;
			}

			case 13031: {
				eventDispatcher.postMessageWithArgs(3428, 0, 0, data);
				break;
			}

			case 13035: {
				if (size == 1) {
					setBottomBarVisibility(View.VISIBLE);
				} else {
					setBottomBarVisibility(View.GONE);
				}
				break;
			}

			case 13036: {
				post(splashRunnable);
				LoadManager.loadData(0, "", entranceType, true, -1, -1, null);
				break;
			}
		}

		return false;
	}

	/**
	 * The container is built once and reused, but its items are rebuilt on every call by
	 * re-marking the latest update result. When appsData is not an AppsBean, the list is empty.
	 */
	private void showNoUpdateView() {
		if (noUpdateContainer == null) {
			noUpdateContainer = new AppsNoUpdateViewContainer(context);
			noUpdateContainer.setClickable(true);
			noUpdateContainer.setHandler(mHandler);
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			addView(noUpdateContainer, params);
			noUpdateContainer.setListener(new MainViewListener(this));
		}
		// 忽略更新的应用：最近一次更新结果中被markIgnoredApps标记的项
		ArrayList ignored = new ArrayList();
		if (appsData instanceof AppsBean && ((AppsBean) appsData).mListBeans != null) {
			markIgnoredApps(((AppsBean) appsData).mListBeans);
			for (AppBean bean : ((AppsBean) appsData).mListBeans) {
				if (bean.mIsIngore) {
					ignored.add(bean);
				}
			}
		}
		noUpdateContainer.setItems(ignored);
	}

	private void hideNoUpdateView() {
        if(noUpdateContainer != null){
            removeView(noUpdateContainer);
            noUpdateContainer.release();
			noUpdateContainer = null;
        }
	}

	/**
	 * Any existing search view is removed first, so there is never more than one, and each call
	 * inflates a fresh one.
	 */
	private void showSearchView() {
		if (searchView != null) {
			hideSearchView();
		}
		
		searchView = (AppsManagementSearchView)inflater.inflate(LayoutIds2.apps_management_search_view, null);

		searchView.setFromType(entranceType);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(searchView, params);
		searchView.setClickable(true);
		searchView.setBackListener(new AppsManagementEntryClickListener(this));
		searchView.setVisibility(View.VISIBLE);
		searchView.loadRecommendApps();
		EditText editor = (EditText)searchView.findViewById(IdRes.search_edit);
		searchView.setKeyboardVisible(true);
		// Take focus without notifying the listener
		if (!editor.isFocused()) {
			OnFocusChangeListener l = editor.getOnFocusChangeListener();
			editor.setOnFocusChangeListener(null);
			editor.requestFocus();
			editor.setOnFocusChangeListener(l);
		}
	}

	private void hideSearchView() {
        if(searchView != null){
            removeView(searchView);
			searchView = null;
        }
	}

	private void setBottomBarVisibility(int visibility) {
		if (bottomBar != null) {
			bottomBar.setVisibility(visibility);
		}
	}

	/**
	 * uninstallShowing stops the view from being added twice. hide releases the view and drops it,
	 * so the next show builds a new one.
	 */
	private void showUninstallView() {
		if (!uninstallShowing) {
			uninstallShowing = true;
			if (uninstallView == null) {
				uninstallView = new AppsUninstallView(context);
			}
			uninstallView.setClickable(true);
			LayoutParams langs = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			addView(uninstallView, langs);
			uninstallView.setFocusable(true);
			uninstallView.requestFocus();
		}
	}

	private void hideUninstallView() {
        if(uninstallView != null){
            removeView(uninstallView);
            uninstallView.release();
			uninstallView = null;
        }
		uninstallShowing = false;
	}

	/**
	 * Any existing view is disposed first, so the null check that follows always passes and a
	 * fresh view is built each time.
	 */
	private void showMigrationView() {
		if (migrationView != null) {
			hideMigrationView();
		}
		
		if (migrationView == null) {
			migrationView = new AppMigrationManagerView(context);
			migrationView.setBackClickListener(new AppsManagementSettingsClickListener(this));
		}
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(migrationView, params);
		migrationView.setClickable(true);
		migrationView.setFocusable(true);
		migrationView.setFocusableInTouchMode(true);
		migrationView.requestFocus();
	}

	private void hideMigrationView() {
		if (migrationView != null) {
			removeView(migrationView);
			migrationView.dispose();
			migrationView = null;
		}
	}

	/**
	 * The view is kept after inflation. If it is already attached it is only raised to the front;
	 * otherwise it is added and takes focus.
	 */
	private void showPackageManagement() {
		if (packageManagementView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			packageManagementView = (PackageManagementView)inflater.inflate(LayoutIds2.package_management_view, null);
		}

		ViewGroup parent = (ViewGroup)packageManagementView.getParent();
		if (parent != null) {
			parent.bringChildToFront(packageManagementView);
		} else {
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			addView(packageManagementView, params);
			packageManagementView.setClickable(true);
			packageManagementView.setFocusable(true);
			packageManagementView.setFocusableInTouchMode(true);
			packageManagementView.requestFocus();
		}
	}

	/**
	 * Drops the reference without calling release, so the release in onDestroy reaches only a view
	 * that is still showing.
	 */
	private void hidePackageManagement() {
		if (packageManagementView != null) {
			removeView(packageManagementView);
			packageManagementView = null;
		}
	}

	private void registerMediaReceiver() {
		// Media broadcasts carry a file: URI, so without the file data scheme this filter would
		// match none of them.
		IntentFilter iFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		iFilter.addAction("android.intent.action.MEDIA_SCANNER_STARTED");
		iFilter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
		iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		iFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		iFilter.addDataScheme("file");
		context.registerReceiver(mediaReceiver, iFilter);
	}

	private void registerPackageReceiver() {
		IntentFilter pkgFilter = new IntentFilter();
		pkgFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		pkgFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		pkgFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		// Package broadcasts carry a package: URI, so the scheme is required for the filter to
		// match.
		pkgFilter.addDataScheme("package");
		context.registerReceiver(packageReceiver, pkgFilter);
	}

	private void registerDownloadReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("Action_Download");
		context.registerReceiver(downloadReceiver, filter);
	}

	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(networkReceiver, filter);
	}

	private void unregisterMediaReceiver() {
		context.unregisterReceiver(mediaReceiver);
	}

	private void unregisterPackageReceiver() {
		context.unregisterReceiver(packageReceiver);
	}

	private void unregisterDownloadReceiver() {
		context.unregisterReceiver(downloadReceiver);
	}

	private void unregisterNetworkReceiver() {
		context.unregisterReceiver(networkReceiver);
	}

	/** 可更新的应用数，显示在标题栏的更新标签上 */
	void setUpdateCount(int count) {
		GridTitleBar bar = manageView.getTitleBar();
		if (bar != null) {
			bar.setBadgeCount(count);
		}
	}

	/** 下载服务连接后取到的全部任务 */
	void setDownloadTasks(ArrayList tasks) {
		downloadTasks = tasks;
	}

	/**
	 * Also passes the handler to the tab view; call this before any handle() flag that sends
	 * through mHandler.
	 */
	public void setHandler(Handler handler) {
		mHandler = handler;
		if (manageView != null) {
			manageView.setHandler(mHandler);
		}
	}

	/**
	 * Counts tasks whose state is 7 and posts nothing when none are. The title is the count
	 * followed directly by the title string, with no space between them.
	 */
	public void showDownloadNotification(ArrayList tasks) {
		int count = 0;
		for (int i = 0; i < tasks.size(); i++) {
			if (((DownloadTask)tasks.get(i)).getState() == 7) {
				count++;
			}
		}
		if (count != 0) {
			NotificationManager notifManager = (NotificationManager)context.getSystemService("notification");
			Intent intent = new Intent();
			// The notification starts the activity from outside any activity task, so a new task
			// is required.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(context, AppsDownloadActivity.class);
			intent.putExtra("quit", 0);
			PendingIntent content = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			String title = new StringBuilder(String.valueOf(count)).append(context.getString(ResString.download_notification_title))
					.toString();
			Notification notif = new Notification(DrawableIds2.notification_icon, title, System.currentTimeMillis());
			String msg = context.getString(ResString.download_notification_text);
			notif.setLatestEventInfo(context, title, msg, content);
			notif.flags = Notification.FLAG_AUTO_CANCEL;
			notifManager.notify("WifiTimerTaskTags", android.R.attr.cacheColorHint, notif);
		}
	}
}
