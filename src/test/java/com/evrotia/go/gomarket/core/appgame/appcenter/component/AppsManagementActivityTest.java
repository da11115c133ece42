/*
 * Exercises the store's management tab and its pages, starting from the intents the launcher and
 * the update notification build. setUp serves two top tabs, Apps of type 11 and Manage of type 6,
 * and proxies through the server. open and openManagementPage start the activity and wait for its
 * three management pages, and menu picks items. tap sends real touches at a view's visible centre,
 * and waitFor runs the looper and draws frames until a condition holds. The tests cover updates
 * and their downloads, ignored updates, my apps with sorting, popup and search, offline retry,
 * batch uninstall, the advanced grid, and package management's install and delete.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrilia.nextlauncher.market.MarketLauncher;
import com.evrotia.R;
import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.appcenter.appmigration.AppMigrationManagerView;
import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppInfo;
import com.evrotia.go.gomarket.core.appgame.appcenter.manager.AppsManager;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameMenuListener;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameTabsBar;
import com.evrotia.go.gomarket.core.appgame.base.component.AppInstallActivity;
import com.evrotia.go.gomarket.core.appgame.base.component.AppsManagementSearchView;
import com.evrotia.go.gomarket.core.appgame.base.component.ContainerSummaryView;
import com.evrotia.go.gomarket.core.appgame.base.component.TabManageView;
import com.evrotia.go.gomarket.core.appgame.base.data.AppCache;
import com.evrotia.go.gomarket.core.appgame.base.downloadmanager.AppsDownloadActivity;
import com.evrotia.go.gomarket.core.appgame.base.utils.SearchDataHelper;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.go.gomarket.core.server.StoreServer;
import com.evrotia.res.IdRes;
import com.evrotia.res.ResString;
import com.evrotia.resources.Ids;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The store's management tab (top tab of type 6) and its local pages, each job from the store's intent as the
 * launcher fires it, against the store stand-in with a catalogue of its own: the top tabs, updates for installed
 * apps, and apps to search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppsManagementActivityTest {

	/**
	 * Set per test in setUp.
	 */
	private Application app;
	private StoreServer server;
	/**
	 * Set by open and read by root, badge, menu, nextStarted and the waits; null until a test
	 * opens the activity.
	 */
	private AppsManagementActivity activity;
	/**
	 * The AppsManageView inside the activity's window, found again by every open.
	 */
	private AppsManageView shell;

	@Before
	public void setUp() throws Exception {
		// Every test runs in landscape, which also decides where rows and popups fall on the
		// screen.
		RuntimeEnvironment.setQualifiers("+land"); // a fresh install's launcher turns the display
		app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		AppCache.clear();
		Field hotApps = SearchDataHelper.class.getDeclaredField("sRecommendations"); // a fresh process has none
		hotApps.setAccessible(true);
		// The static hot-app list is reset to null, so each search loads the hot apps from the
		// server again.
		hotApps.set(null, null);
		// Storage is reported as mounted, because downloads and the APK files checked below live
		// on external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new StoreServer();
		server.setEntranceKey("YOUR_ENCRYPTION_KEY");
		// Type id 0 with view type 19 lists the top tabs. Manage, at index 1, is the tab
		// openManagementPage and badge use.
		server.addType(new JSONObject().put("typeid", 0).put("viewtype", 19).put("items", new JSONArray()
				.put(new JSONObject().put("typeid", 5).put("name", "Apps").put("type", 11).put("kind", 1))
				.put(new JSONObject().put("typeid", 9).put("name", "Manage").put("type", 6).put("kind", 1))));
		// The Apps tab's own page, served with no apps.
		server.addType(new JSONObject().put("typeid", 5).put("viewtype", 11).put("title", "Apps").put("apps", new JSONArray()));
		// Tests that add apps to the server do so after this, but before the activity is opened.
		server.useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The update notification's intent opens the management tab on its updates, counted on the tab's badge; one update downloads and its file goes to the installer; update all starts the rest. */
	@Test
	public void notificationOpensUpdatesWhichDownloadAndInstall() throws Exception {
		// The download service is bound with this action and package. Robolectric does not start
		// services on bind, so the shadow is told to return the binder of a service created here.
		Intent bind = new Intent("com.evrotia.go.gomarket.core.appgame.download.DownloadService").setPackage(app.getPackageName());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, DownloadService.class),
				Robolectric.buildService(DownloadService.class).create().get().onBind(bind));
		// The two APKs differ in size, 20000 and 10000 bytes, so the installer check can tell
		// which file was downloaded.
		server.addFile("/apk/ready_2.apk", new byte[20000]);
		server.addFile("/apk/extra_2.apk", new byte[10000]);
		// update() installs version 1 locally and serves version 2 with the given extra fields.
		update("42", "com.example.ready", "Ready", new JSONObject().put("downloadurl", "http://market.example/apk/ready_2.apk"));
		update("46", "com.example.extra", "Extra", new JSONObject().put("downloadurl", "http://market.example/apk/extra_2.apk"));
		// as MainViewGroup.showUpdateNotification builds it
		open(new Intent(app, AppsManagementActivity.class).putExtra("APPS_MANAGEMENT_START_TYPE_KEY", 1)
				.putExtra("APPS_MANAGEMENT_ENTRANCE_KEY", 8));
		// Opened with start type 1 and entrance 8, as the notification does, so page 0, the
		// updates page, is expected.
		final AppsUpdateViewContainer updates = (AppsUpdateViewContainer) waitForPage(0);
		// Both updates must be listed and the badge must be showing.
		waitFor(() -> updates.updateList.getAdapter().getCount() == 2 && badge().getVisibility() == View.VISIBLE);
		assertEquals("2", badge().getText().toString());
		// Extra is listed before Ready, although Ready was added to the server first.
		assertEquals("[Extra, Ready]", names(updates.updateList.getAdapter()));

		// Row 1 is Ready. The first tap on its action button starts the download, and status 3 is
		// awaited as its finished state.
		tap(row(updates.updateList, 1).findViewById(IdRes.action_button));
		waitFor(() -> ((AppBean) updates.updateList.getAdapter().getItem(1)).getStatus() == 3);
		// A second tap on the finished row must start the installer.
		tap(row(updates.updateList, 1).findViewById(IdRes.action_button));
		ShadowLooper.idleMainLooper();
		// nextStarted skips starts with other actions until it reaches the ACTION_VIEW.
		Intent install = nextStarted(Intent.ACTION_VIEW);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer gets the APK mime type and a file of 20000 bytes, the size served for
		// ready_2.apk.
		assertEquals(20000, new File(install.getData().getPath()).length());

		// Child 0 of the updates container is the update-all control. After its dialog is
		// confirmed, the remaining update, Extra at position 0, must also reach status 3.
		updates.getChildAt(0).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ((AppBean) updates.updateList.getAdapter().getItem(0)).getStatus() == 3);
	}

	/** Ignoring an update (Ignore, under the row its tap opens) takes it off the list; the page's menu item 4 opens the ignored list (13013), where a row's popup launches the app and the row's button moves it back: the list empties and the page's button closes it, and reopened it lists nothing; its update then downloads. */
	@Test
	public void ignoredUpdateGoesToTheIgnoredListAndBack() throws Exception {
		// Quiet is served with a patch URL plus its delta and full sizes; Strong has no extra
		// fields.
		update("44", "com.example.quiet", "Quiet", new JSONObject().put("xdeltaurl", "http://market.example/apk/quiet_1_2.patch")
				.put("deltasize", "1MB").put("size", "5MB"));
		update("45", "com.example.strong", "Strong", new JSONObject());
		// Page 0 of the management tab is the updates page.
		final AppsUpdateViewContainer updates = (AppsUpdateViewContainer) openManagementPage(0);
		waitFor(() -> updates.updateList.getAdapter().getCount() == 2);

		// the row's tap opens its log and Ignore
		tap(row(updates.updateList, 0).findViewById(IdRes.content_layout));
		// The tap on the content row opens its detail, where detail_layout acts as Ignore.
		tap(row(updates.updateList, 0).findViewById(IdRes.detail_layout));
		// Ignoring takes Quiet off the list, leaving only Strong.
		waitFor(() -> updates.updateList.getAdapter().getCount() == 1);
		assertEquals("[Strong]", names(updates.updateList.getAdapter()));

		// Menu item 4 shows the ignored list, screen 13013.
		menu(AppGameMenuListener.MENU_ITEM_4);
		AppsNoUpdateViewContainer ignored = find(root(), AppsNoUpdateViewContainer.class);
		ListView list = (ListView) ignored.findViewById(IdRes.no_update_list);
		assertEquals("[Quiet]", names(list.getAdapter()));
		// The row's badge opens a popup whose top "open" item must launch the app. This is checked
		// by the package of the started component.
		tap(row(list, 0).findViewById(Ids.noUpdateAppBadge));
		tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(IdRes.popup_top_open));
		assertEquals("com.example.quiet", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
		// The row's action moves the app back: both updates return and the manager's ignored set
		// empties.
		tap(row(list, 0).findViewById(Ids.noUpdateAppAction));
		waitFor(() -> updates.updateList.getAdapter().getCount() == 2);
		assertEquals(0, AppsManagementActivity.getAppsManager().getIgnoredApps().size());
		// the ignored list empties, its button then closes it, and reopened it lists nothing
		ignored = find(root(), AppsNoUpdateViewContainer.class);
		assertEquals(0, ((ListView) ignored.findViewById(IdRes.no_update_list)).getAdapter().getCount());
		Button close = (Button) ignored.findViewById(IdRes.no_update_action_button);
		// Once the list is empty, the button reads "Back" and closes the view.
		assertEquals("Back", close.getText().toString());
		tap(close);
		assertNull(find(root(), AppsNoUpdateViewContainer.class));
		// Reopened from the menu, the list must still be empty, and its button closes it again.
		menu(AppGameMenuListener.MENU_ITEM_4);
		ignored = find(root(), AppsNoUpdateViewContainer.class);
		assertEquals(0, ((ListView) ignored.findViewById(IdRes.no_update_list)).getAdapter().getCount());
		tap(ignored.findViewById(IdRes.no_update_action_button));
		assertNull(find(root(), AppsNoUpdateViewContainer.class));

		// back on the list, one update starts its patch download and tells what it saves (read from the row tapped:
		// a reload of the list puts new beans in it)
		View quiet = row(updates.updateList, 0);
		// Quiet is row 0 again, the action tap starts its download, and status 1 is read from that
		// row's own tag.
		tap(quiet.findViewById(IdRes.action_button));
		assertEquals(1, ((AppBean) quiet.getTag()).getStatus());
		// A download served with a patch shows a toast starting "Data saved: ".
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Data saved: "));
	}

	/** My apps lists the user apps A-Z; the time tab re-sorts them; a row's popup opens App-Info, launches and opens more like it; the page's search button opens search with the hot apps, which a search with no match ranks under its no-result line, and finds. */
	@Test
	public void myAppsSortOpenAndSearch() throws Exception {
		// Beta has a last-modified time of 2000 and a 200-byte file; Alpha has 1000 and 300 bytes.
		// So Beta is the newer of the two.
		install(app, "com.example.beta", "Beta", 2000L, 200);
		install(app, "com.example.alpha", "Alpha", 1000L, 300);
		// Chess exists only on the server and is served as the one hot app.
		server.addApp(new JSONObject().put("appid", "100").put("packname", "com.example.chess").put("name", "Chess"));
		// Page 1 of the management tab is my apps.
		MyAppsContainer page = (MyAppsContainer) openManagementPage(1);
		final MyAppsView list = (MyAppsView) page.findViewById(IdRes.my_apps_list);
		// Six entries in all: the headers [A], [B] and [N] with Alpha, Beta, and the launcher's
		// own package under N.
		waitFor(() -> list.adapter.getCount() == 6);
		assertEquals("[A], Alpha, [B], Beta, [N], Next Launcher", titles(list));

		// The time tab sorts by date, newest first, and drops the letter headers, so Beta (2000)
		// comes before Alpha (1000).
		page.findViewById(IdRes.tab_time).performClick();
		waitFor(() -> titles(list).indexOf("Beta") < titles(list).indexOf("Alpha") && !titles(list).contains("["));
		// The chosen order is stored as orderType 1 in the "apps_order_type" preferences.
		assertEquals(1, app.getSharedPreferences("apps_order_type", 0).getInt("orderType", 0));
		// The row is found by Beta's position in the new titles, since the sort moved it.
		View row = row(list, Arrays.asList(titles(list).split(", ")).indexOf("Beta"));
		// Each item_layout tap opens the row's popup. popupItem then takes the top-panel or
		// bottom-panel item, whichever is showing.
		tap(row.findViewById(IdRes.item_layout));
		tap(popupItem(list, IdRes.details_top, IdRes.details_bottom));
		Intent info = nextStarted(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		assertEquals("package:com.example.beta", info.getDataString());
		tap(row.findViewById(IdRes.item_layout));
		tap(popupItem(list, IdRes.launch_top, IdRes.launch_bottom));
		assertEquals("com.example.beta", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
		tap(row.findViewById(IdRes.item_layout));
		tap(popupItem(list, IdRes.more_top, IdRes.more_bottom));
		// "More like it" starts an activity with the row's package in its package_name extra.
		assertEquals("com.example.beta", shadowOf(activity).getNextStartedActivity().getStringExtra("package_name"));

		// On this page the shell's reportButton serves as the search button, read by reflection.
		View search = field(TabManageView.class, "reportButton", shell);
		assertEquals(View.VISIBLE, search.getVisibility());
		tap(search);
		final AppsManagementSearchView searchView = find(root(), AppsManagementSearchView.class);
		final ListView hotList = (ListView) searchView.findViewById(R.id.search_recommend_list);
		final ListView foundList = (ListView) searchView.findViewById(R.id.search_result_list);
		// the two headers, then the one hot app
		waitFor(() -> hotList.getAdapter().getCount() == 3);
		// no match: the no-result line over the hot apps, ranked
		search(searchView, "zebrafinch");
		// The no-result summary is searched for inside the hot list itself.
		final ContainerSummaryView summary = find(hotList, ContainerSummaryView.class);
		waitFor(() -> summary.getVisibility() == View.VISIBLE && hotList.getChildCount() == 3);
		assertEquals("No results found", ((TextView) summary.getChildAt(0)).getText().toString());
		// Child 2, after the list's two leading children, must be the top-ranked hot app, with
		// rank "1".
		View first = hotList.getChildAt(2);
		assertEquals("1", ((TextView) first.findViewById(R.id.rank_number)).getText().toString());
		assertEquals("Chess", ((TextView) first.findViewById(R.id.rank_name)).getText().toString());
		// A query matching the served name must give exactly one result row.
		search(searchView, "chess");
		waitFor(() -> foundList.getChildCount() == 1);
		assertEquals("Chess", ((TextView) row(foundList, 0).findViewById(IdRes.app_name)).getText().toString());
		// the header's back button, clear of the edit box's clear mark, closes the search, back on my apps
		Rect back = new Rect();
		Rect clearMark = new Rect();
		searchView.findViewById(R.id.search_back_btn).getGlobalVisibleRect(back);
		searchView.findViewById(R.id.search_clear_button).getGlobalVisibleRect(clearMark);
		// tap presses at the back button's centre, so the two rectangles must not overlap, or the
		// press could land on the clear mark.
		assertFalse(Rect.intersects(back, clearMark));
		tap(searchView.findViewById(R.id.search_back_btn));
		assertNull(find(root(), AppsManagementSearchView.class));
		// Closing the search must show my apps again.
		assertTrue(list.isShown());
	}

	/** Offline: the search opened without a network shows its error with a retry button; once the network is back the retry loads the hot apps. */
	@Test
	public void offlineSearchRetriesForTheHotApps() throws Exception {
		server.addApp(new JSONObject().put("appid", "100").put("packname", "com.example.chess").put("name", "Chess"));
		openManagementPage(1);
		ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the app sees no connection.
		shadowOf(net).setActiveNetworkInfo(null);
		System.setProperty("http.proxyPort", "1"); // nothing answers
		tap(field(TabManageView.class, "reportButton", shell));
		final AppsManagementSearchView searchView = find(root(), AppsManagementSearchView.class);
		final ListView hotList = (ListView) searchView.findViewById(R.id.search_recommend_list);
		Button retry = (Button) searchView.findViewById(IdRes.error_retry_btn);
		// Must be drawn on screen, not only flagged visible.
		assertTrue(retry.isShown() && retry.getGlobalVisibleRect(new Rect()));
		assertEquals(activity.getString(ResString.retry), retry.getText().toString());
		assertEquals(2, hotList.getAdapter().getCount()); // its two headers only

		// A connected Wi-Fi network is restored. useAsProxy is then called again, so the proxy
		// settings point at the server once more after the port was set to 1.
		shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		server.useAsProxy();
		tap(retry);
		// Three entries: the two headers plus Chess, which is row 2.
		waitFor(() -> hotList.getAdapter().getCount() == 3);
		assertEquals("Chess", ((TextView) row(hotList, 2).findViewById(R.id.rank_name)).getText().toString());
	}

	/** My apps' menu item 5 opens the batch uninstall (13015); select all and confirm opens the system uninstall per app (13012). */
	@Test
	public void batchUninstallOpensSystemUninstallPerApp() throws Exception {
		// Both apps get the same 10-byte size; only their names and times differ.
		install(app, "com.example.beta", "Beta", 2000L, 10);
		install(app, "com.example.alpha", "Alpha", 1000L, 10);
		openManagementPage(1);
		// Menu item 5 opens the batch uninstall, screen 13015.
		menu(AppGameMenuListener.MENU_ITEM_5);
		final AppsUninstallContainer container = find(root(), AppsUninstallContainer.class);
		// At least three entries: Alpha, Beta and the launcher's own package. The wait allows for
		// more.
		waitFor(() -> container.appsView.adapter.getCount() >= 3);
		View primary = container.findViewById(IdRes.uninstall_primary_button);
		// Confirm starts disabled, since nothing is selected yet.
		assertEquals(false, primary.isEnabled());

		tap(container.findViewById(IdRes.uninstall_select_icon));
		// Idling lets the selection enable the confirm button before it is clicked.
		ShadowLooper.idleMainLooper();
		primary.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		List<String> uninstalled = new ArrayList<String>();
		// Drains every recorded start and keeps only the ACTION_DELETE ones, one for each selected
		// app.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null;) {
			if (Intent.ACTION_DELETE.equals(started.getAction())) {
				uninstalled.add(started.getDataString());
			}
		}
		// Sorted, because only the set of uninstalls is checked, not their order.
		Collections.sort(uninstalled);
		// The launcher's own package is included, since select all also picked it.
		assertEquals("[package:com.elrilia.nextlauncher.os, package:com.example.alpha, package:com.example.beta]",
				uninstalled.toString());
	}

	/** The advanced grid's cells, tapped, open the download manager, package management (13029; the Back key closes it) and the migration view (13027). */
	@Test
	public void advancedGridOpensItsScreens() throws Exception {
		// Page 2 is the advanced page, whose grid has three cells.
		final GridView grid = (GridView) openManagementPage(2).findViewById(R.id.advanced_management_grid);
		waitFor(() -> grid.getChildCount() == 3);
		tap(grid.getChildAt(0));
		// The first cell starts the download manager as a separate activity.
		assertEquals(AppsDownloadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		tap(grid.getChildAt(1));
		PackageManagementView packages = find(root(), PackageManagementView.class);
		assertTrue(packages.isShown());
		// the Back key closes it over the grid
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertNull(find(root(), PackageManagementView.class));
		// The third cell shows the migration view inside this window.
		tap(grid.getChildAt(2));
		assertNotNull(find(root(), AppMigrationManagerView.class));
	}

	/** Package management (13029, the advanced grid's second item) lists the APK files on storage; a tap on the row offers its download in a popup, which installs the file; the row's remove button deletes it and drops the row. */
	@Test
	public void packageManagementInstallsAndDeletesApkFiles() throws Exception {
		// A zero-length APK under the download folder, described as version 1 of a package also
		// installed at version 1.
		final File apk = apkOnStorage();
		final ListView list = openPackageManagement();
		// Row 1 is the file's row, after the section header at position 0.
		View row = row(list, 1);
		assertEquals("ApkDemo", ((TextView) row.findViewById(IdRes.itemTitle)).getText().toString());

		// the row lies in the screen's upper half: the popup shows under it with its top row's button only
		tap(row.findViewById(IdRes.itemRoot));
		View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		Button download = (Button) popup.findViewById(IdRes.popupTopButton);
		// Only the top panel's button may show, since the row sits in the screen's upper half.
		assertFalse(popup.findViewById(IdRes.popupBottomButton).isShown());
		assertEquals("Install", download.getText().toString());
		tap(download);
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(AppInstallActivity.class.getName(), installer.getComponent().getClassName());
		// The installer activity gets the path of the file on storage.
		assertEquals(apk.getAbsolutePath(), installer.getData().getPath());

		// The row's own action is Delete. Its button removes the file, and the adapter count drops
		// from 3 to 1.
		assertEquals("Delete", ((TextView) row.findViewById(IdRes.itemActionLabel)).getText().toString());
		tap(row.findViewById(IdRes.itemActionButton));
		waitFor(() -> !apk.exists() && list.getAdapter().getCount() == 1);
	}

	/** In package management a tap on the title starts the edit mode; select all, remove and the dialog's confirm delete the files, and the edit mode ends on the empty list. */
	@Test
	public void packageManagementEditModeDeletesSelectedFiles() throws Exception {
		final File apk = apkOnStorage();
		openPackageManagement();
		final PackageManagementView packages = find(root(), PackageManagementView.class);
		// A tap on the title bar starts edit mode: the manager bar shows and the header hides.
		tap(packages.findViewById(IdRes.title_bar));
		final View bar = packages.findViewById(IdRes.manager_layout);
		assertTrue(bar.isShown() && bar.getGlobalVisibleRect(new Rect()));
		assertFalse(packages.findViewById(IdRes.management_header).isShown());

		tap(packages.findViewById(IdRes.select_all_icon));
		TextView count = (TextView) packages.findViewById(IdRes.selected_count_text);
		// Select all counts the one file.
		assertEquals("1 selected", count.getText().toString());
		tap(packages.findViewById(IdRes.uninstall_button));
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The confirm dialog's footer repeats the count, in singular form.
		assertEquals("Selected: 1 app", ((TextView) confirm.findViewById(IdRes.footer_text)).getText().toString());
		tap(confirm.findViewById(IdRes.footer_uninstall_button));
		// After the delete, edit mode ends by itself on the empty list. The bar hides and the
		// header and tips come back.
		waitFor(() -> !apk.exists() && !bar.isShown());
		assertTrue(packages.findViewById(IdRes.management_header).isShown());
		assertTrue(packages.findViewById(IdRes.tips_container).isShown());
	}

	// ---------------------------------------------------------------- the user's steps

	/** A downloaded APK on storage of an app installed at the same version. */
	private File apkOnStorage() throws Exception {
		// The file lies under external storage, in the store's download folder. It is created
		// empty, so its parent folders are made first.
		File apk = new File(Environment.getExternalStorageDirectory(), "GoStore/download/demo.apk");
		apk.getParentFile().mkdirs();
		apk.createNewFile();
		PackageInfo archive = new PackageInfo();
		archive.packageName = "com.example.apkdemo";
		archive.versionCode = 1;
		archive.applicationInfo = new ApplicationInfo();
		archive.applicationInfo.nonLocalizedLabel = "ApkDemo";
		// The file holds no real APK, so the archive info for its path is set on the package
		// manager shadow: com.example.apkdemo at version 1.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
		// Installed at the same version 1 as the archive.
		install(app, "com.example.apkdemo", "ApkDemo", 1000L, 10);
		return apk;
	}

	/** Package management (13029), opened by a tap on the advanced grid's second cell, once it lists the file. */
	private ListView openPackageManagement() throws Exception {
		// The same path a user takes: page 2, then the grid's second cell.
		final GridView grid = (GridView) openManagementPage(2).findViewById(R.id.advanced_management_grid);
		waitFor(() -> grid.getChildCount() == 3);
		tap(grid.getChildAt(1));
		final ListView list = (ListView) find(root(), PackageManagementView.class).findViewById(IdRes.management_list);
		// the section's header, then the file's row
		waitFor(() -> list.getAdapter().getCount() == 3 && list.getChildCount() >= 2);
		return list;
	}

	/** An update on the server for an installed app (version 1 installed, 2 on the server). */
	private void update(String id, String pkg, String label, JSONObject extra) throws Exception {
		// Puts the id, the package, version code 2 and version "2.0" into the given object itself,
		// then serves it.
		server.addApp(extra.put("appid", id).put("packname", pkg).put("versioncode", 2).put("version", "2.0"));
		// install gives version code 1, so the server is exactly one version ahead.
		install(app, pkg, label, 1000L, 10);
	}

	/**
	 * Starts the activity and stores it and the shell for the other helpers.
	 */
	private void open(Intent intent) throws Exception {
		activity = Robolectric.buildActivity(AppsManagementActivity.class, intent).setup().get();
		shell = find(root(), AppsManageView.class);
		// Waits for the title bar's two tabs, Apps and Manage, and for the shell to show.
		waitFor(() -> shell.getTitleBar().getChildCount() == 2 && shell.isShown()); // the splash gone
	}

	/** Opens the store as the launcher's store button does, taps the management tab, then the sub-tab of the page. */
	private View openManagementPage(final int index) throws Exception {
		// A bare activity takes the launcher's place. openAppsCenter starts the store's intent
		// from it, and that recorded intent is then opened.
		Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
		MarketLauncher.openAppsCenter(launcher);
		open(shadowOf(launcher).getNextStartedActivity());
		// Title bar child 1 is the Manage tab.
		shell.getTitleBar().getChildAt(1).performClick();
		View page = waitForPage(index);
		if (index > 0) {
			ViewGroup tabs = (ViewGroup) find(shell, AppGameTabsBar.class).getChildAt(0);
			// Sub-tabs are reached as children at index * 2, so page 1 is child 2 and page 2 is
			// child 4.
			tabs.getChildAt(index * 2).performClick();
			// The page came from position index of views, so this waits until TabManageView's
			// selectedPosition equals index.
			waitFor(() -> pages().indexOf(page) == field(TabManageView.class, "selectedPosition", shell, Integer.class));
			ShadowLooper.idleMainLooper();
		}
		return page;
	}

	/**
	 * Waits for all three management pages (updates, my apps, advanced), then returns the one at
	 * the index.
	 */
	private View waitForPage(final int index) throws Exception {
		waitFor(() -> pages().size() == 3);
		return (View) pages().get(index);
	}

	/**
	 * TabManageView's private views list, read by reflection.
	 */
	private List<?> pages() throws Exception {
		return field(TabManageView.class, "views", shell, List.class);
	}

	/**
	 * Opens the menu with a key-up and clicks the item whose built view has the given id. Unlike a
	 * silent miss, an absent id fails the test with that id.
	 */
	private void menu(int item) {
		activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			View view = menu.getAdapter().getView(i, null, menu);
			if (view.getId() == item) {
				menu.performItemClick(view, i, i);
				// Idles, so the screen the item opens is attached before the caller looks for it.
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no menu item " + item);
	}

	/** A finger's tap at the middle of a view as its window shows it, which must leave a finger's room. */
	public static void tap(View view) {
		// Idles 20 ms first, so pending layout lands before the view's rectangle is read.
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		Rect shown = new Rect();
		assertTrue(view + " has no finger's room: " + shown,
				view.isShown() && view.getGlobalVisibleRect(shown) && shown.width() >= 24 && shown.height() >= 24);
		float x = shown.exactCenterX();
		float y = shown.exactCenterY();
		long now = SystemClock.uptimeMillis();
		// Down and up, 50 ms apart at the rect's exact centre, sent through the root view, so the
		// touch goes through the same hit testing as a finger.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	/** Types a word into the search screen's edit box (clear, a tap, then the keys) and taps its search button. */
	private void search(View searchView, String word) {
		EditText edit = (EditText) searchView.findViewById(R.id.search_edit);
		// Cleared first, so an earlier query does not stay in front of the new word.
		tap(searchView.findViewById(R.id.search_clear_btn));
		tap(edit);
		// The word's characters become key events from the virtual keyboard map and are sent to
		// the activity.
		for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(word.toCharArray())) {
			activity.dispatchKeyEvent(key);
		}
		// Checked before the search, so a lost key fails here rather than as a wrong result.
		assertEquals(word, edit.getText().toString());
		tap(searchView.findViewById(R.id.search_btn));
	}

	/** A my-apps row popup's item: in its top panel when it opens under the row, else in its bottom panel. */
	private static View popupItem(MyAppsView list, int top, int bottom) {
		// Only one of the two panels shows, depending on whether the popup opened under or over
		// the row.
		View item = list.adapter.popupWindow.getContentView().findViewById(top);
		return item.isShown() ? item : list.adapter.popupWindow.getContentView().findViewById(bottom);
	}

	private TextView badge() {
		// The badge of the Manage tab, title bar child 1.
		return (TextView) shell.getTitleBar().getChildAt(1).findViewById(IdRes.grid_title_badge);
	}

	/**
	 * Consumes recorded starts until one has the given action. Skipped starts are lost, and the
	 * result is null if none is left.
	 */
	private Intent nextStarted(String action) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		while (started != null && !action.equals(started.getAction())) {
			started = shadowOf(activity).getNextStartedActivity();
		}
		return started;
	}

	private View root() {
		// The decor view, root of every search in these tests.
		return activity.getWindow().getDecorView();
	}

	/** A list's row as the list shows it. */
	private static View row(ListView list, int position) {
		// Idles first, so the list has laid out its rows.
		ShadowLooper.idleMainLooper();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// The shown child is found by offset from the first visible position. A row off screen is
		// built from the adapter instead, and such a row is not attached, so tap would fail its
		// shown check.
		return row != null ? row : list.getAdapter().getView(position, null, list);
	}

	private static String names(ListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each bean's name is read through the package manager, so it comes from the installed
			// labels.
			names.add(((AppBean) adapter.getItem(i)).getAppName(RuntimeEnvironment.getApplication().getPackageManager()));
		}
		return names.toString();
	}

	private static String titles(MyAppsView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.adapter.getCount(); i++) {
			AppInfo info = (AppInfo) list.adapter.getItem(i);
			// appType 1 marks a letter header and is bracketed.
			titles.add(info.appType == 1 ? "[" + info.title + "]" : info.title);
		}
		return String.join(", ", titles);
	}

	/** Waits, letting the clock run and drawing the window's frames (Robolectric draws none; paging runs on them). */
	private void waitFor(Callable<Boolean> condition) throws Exception {
		// One 320x480 ARGB canvas is reused for every frame drawn during the wait.
		Canvas frame = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		// Up to 500 rounds of a 10 ms sleep and a 20 ms looper run, about 5 s real and 10 s fake.
		// Frames are drawn only once an activity exists.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			if (activity != null) {
				root().draw(frame);
			}
		}
		// The condition is called once more, so a timeout fails here rather than in the caller.
		assertTrue("condition not met in time", condition.call());
	}

	private static View field(Class<?> owner, String name, Object of) throws Exception {
		return field(owner, name, of, View.class);
	}

	/**
	 * Reads a private field by reflection; a value of another type throws ClassCastException from
	 * the cast.
	 */
	private static <T> T field(Class<?> owner, String name, Object of, Class<T> type) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return type.cast(field.get(of));
	}

	/**
	 * Depth-first search, self first, returning the first view of the type or null. It is
	 * package-visible so AppsManageViewTest can use it.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A user app whose APK file has the given modification time and size, with a launcher activity. */
	static void install(Context context, String pkg, String label, long time, int size) throws Exception {
		// The APK file is written into the cache directory with the given number of zero bytes, so
		// its length equals size.
		File apk = new File(context.getCacheDir(), pkg + ".apk");
		FileOutputStream out = new FileOutputStream(apk);
		out.write(new byte[size]);
		out.close();
		// Sets the file's last-modified time to the given milliseconds, which the time sort reads
		// back.
		apk.setLastModified(time);
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = 1;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		// Points the package at the written file, so its size and time can be read from that path.
		info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
		shadowOf(context.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
		// A MAIN/LAUNCHER filter on a .Main activity makes the app launchable and counts it as a
		// user app with a launcher entry.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
	}
}
