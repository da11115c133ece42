/*
 * Tests the theme grid tab through the whole store UI. setUp fills a local StoreServer with six
 * free themes, a root type 0 with two tabs, and the two tab types, then fakes a connected Wi‑Fi
 * network. The static helpers are also imported by WallpaperGridContainerTest. They open the store
 * from a bare launcher activity, switch to the second tab, and find views by class while pumping
 * the UI thread. waitFor, find and tapTheme form the shared path: each test reaches a loaded
 * detail activity through them before making its own checks.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import static com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.evrotia.go.gomarket.core.appgame.download.DownloadService;
import com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader;
import com.evrotia.res.IdRes;
import com.evrotia.res.ResString;

import java.io.File;

import com.elrilia.nextlauncher.market.MarketLauncher;
import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManageView;
import com.evrotia.go.gomarket.core.appgame.base.component.MainViewGroupTest;
import com.evrotia.go.gomarket.core.appgame.base.data.AppCache;
import com.evrotia.go.gomarket.core.server.StoreServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

/** The store's theme tab (type 26) lists the themes three to a row, page after page, and a tap opens the theme's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GridViewContainerTest {

	/**
	 * A new server is created in each setUp and stopped in tearDown, so no test sees another
	 * test's apps or requests.
	 */
	StoreServer server;

	@Before
	public void setUp() throws Exception {
		RuntimeEnvironment.setQualifiers("+land"); // a fresh install's launcher turns the display
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		// Clearing AppCache stops records cached by an earlier test from filling the grid in place
		// of this server's data.
		AppCache.clear();
		server = new StoreServer();
		// A page size of 4 against six themes gives two pages, 4 + 2, which is why the grid is
		// expected to have fetched page 2.
		server.setPageSize(4);
		JSONArray ids = new JSONArray();
		for (int i = 1; i <= 6; i++) {
			// The ids run from 201 to 206 by string concatenation. Versioncode 2 matters to the
			// update test, which installs version 1.
			server.addApp(new JSONObject().put("appid", "20" + i).put("packname", "com.example.theme" + i)
					.put("name", "Theme " + i).put("version", "2.0").put("versioncode", 2).put("isfree", 1).put("downloadtype", 1)
					.put("detailtype", 1).put("downloadurl", "http://store.example/apk/theme" + i + ".apk"));
			ids.put("20" + i);
		}
		// Type 0 (viewtype 19) lists the top tabs in order: Apps first, Themes second. Tapping the
		// second title-bar child therefore opens type 8.
		server.addType(new JSONObject().put("typeid", 0).put("viewtype", 19).put("items", new JSONArray()
				.put(new JSONObject().put("typeid", 5).put("name", "Apps").put("type", 11))
				.put(new JSONObject().put("typeid", 8).put("name", "Themes").put("type", 26))));
		server.addType(new JSONObject().put("typeid", 5).put("viewtype", 11).put("title", "Apps").put("apps", new JSONArray()));
		server.addType(new JSONObject().put("typeid", 8).put("viewtype", 26).put("title", "Themes").put("apps", ids));
		server.useAsProxy();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Polls the condition up to 300 times, each round a 20 ms sleep followed by running every
	 * UI-thread task including delayed ones, about six seconds in all. The final call is asserted,
	 * so a timeout fails the test instead of returning quietly.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(20);
			ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		}
		assertTrue(done.call());
	}

	/**
	 * Searches depth-first from view, the view itself included, and returns the first view of the
	 * given class, or null when none is found.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		// Because instanceof is tested in the loop condition, a leaf view ends the loop at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The store as the store button opens it, with its second top tab tapped; returns the store's window. */
	static View openSecondTab() throws Exception {
		// A plain activity acts as the launcher. openAppsCenter only queues an intent, which is
		// then used to build the store activity.
		Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
		MarketLauncher.openAppsCenter(launcher);
		AppsManagementActivity store = Robolectric.buildActivity(AppsManagementActivity.class,
				Shadows.shadowOf(launcher).getNextStartedActivity()).setup().get();
		View root = store.getWindow().getDecorView();
		AppsManageView shell = find(root, AppsManageView.class);
		// Two title-bar children mean the top tabs from type 0 have arrived and the shell is
		// showing.
		waitFor(() -> shell.getTitleBar().getChildCount() == 2 && shell.isShown()); // the splash gone
		// Child 1 is the second tab: Themes here, and Wallpapers in the wallpaper test's type 0.
		tap(shell.getTitleBar().getChildAt(1));
		return root;
	}

	/** The "Themes" tab; the grid once it holds all themes. */
	static GridViewContainer openThemeTab() throws Exception {
		View root = openSecondTab();
		// Waits for all six themes, since the list requests its second page by itself after the
		// first page.
		waitFor(() -> find(root, GridViewContainer.class) != null && find(root, GridViewContainer.class).apps.size() == 6);
		GridViewContainer grid = find(root, GridViewContainer.class);
		assertEquals(View.VISIBLE, grid.listView.getVisibility());
		return grid;
	}

	/** Taps the theme in the given row and cell, the list first pulled up by a finger until it shows the row whole; returns the detail screen the tap opens, once loaded. */
	static AppsThemeDetailActivity tapTheme(GridViewContainer grid, int row, int cell) throws Exception {
		waitFor(() -> grid.listView.getChildCount() > 0 && grid.listView.getCount() > row);
		// Drags at most five times. If the row is still not wholly in view, the assertion below
		// fails.
		for (int pull = 0; pull < 5 && !showsWhole(grid.listView, row); pull++) {
			MainViewGroupTest.drag(grid.getRootView(), grid.listView);
		}
		assertTrue(showsWhole(grid.listView, row));
		// A ListView keeps children only for visible rows, so the adapter row is shifted by the
		// first visible position to get the child index. The holder sits in that row view's tag.
		GridItemHolder holder = (GridItemHolder) grid.listView.getChildAt(row - grid.listView.getFirstVisiblePosition()).getTag();
		tap(cell == 0 ? holder.cell1Layout : cell == 1 ? holder.cell2Layout : holder.cell3Layout);
		Intent detail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(detail);
		assertEquals(new ComponentName(grid.getContext(), AppsThemeDetailActivity.class), detail.getComponent());
		AppsThemeDetailActivity activity = Robolectric.buildActivity(AppsThemeDetailActivity.class, detail).setup().get();
		waitFor(() -> activity.detailView != null);
		return activity;
	}

	/**
	 * True only when the row has a child view lying wholly within the list's height. A null child
	 * means the row is scrolled out of view.
	 */
	private static boolean showsWhole(ListView list, int row) {
		View shown = list.getChildAt(row - list.getFirstVisiblePosition());
		return shown != null && shown.getTop() >= 0 && shown.getBottom() <= list.getHeight();
	}

	@Test
	public void themeTabListsThemesAndOpensDetail() throws Exception {
		GridViewContainer grid = openThemeTab();
		// six themes, three to a row; the short list asked for the second page by itself
		assertEquals(2, grid.pageId);
		// Six themes at three per row give two adapter rows.
		assertEquals(2, grid.adapter.getCount());
		AppsThemeDetailActivity detail = tapTheme(grid, 1, 1);
		// Row 1, cell 1 is index 3 × 1 + 1 = 4 in the list, the fifth theme, id 205.
		assertEquals(205, detail.getIntent().getIntExtra("downloading_app_id", 0));
	}

	/** A theme installed in an older version shows Update on its detail; the tap downloads the new version. */
	@Test
	public void detailUpdateDownloadsNewVersion() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// These 5000 zero bytes are served as the new APK; only the file length is compared at the
		// end.
		byte[] apk = new byte[5000];
		server.addFile("/apk/theme2.apk", apk);
		PackageInfo old = new PackageInfo();
		old.packageName = "com.example.theme2";
		old.versionCode = 1;
		// Installing version 1 against the server's versioncode 2 is what makes the detail offer
		// Update.
		Shadows.shadowOf(app.getPackageManager()).installPackage(old);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the built-in downloader was chosen earlier
		app.getSharedPreferences("WrapOnClickListener", Context.MODE_PRIVATE).edit().putInt("MODE", 1).commit();
		// The service is built directly and registered as the binder for this bind intent, so a
		// bindService with that action and package reaches this instance.
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		Intent bind = new Intent("com.evrotia.go.gomarket.core.appgame.download.DownloadService").setPackage(app.getPackageName());
		Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, DownloadService.class), service.onBind(bind));

		AppsThemeDetailActivity detail = tapTheme(openThemeTab(), 0, 1);
		View update = detail.detailView.findViewById(IdRes.button_layout);
		// The price text shows the update string in place of a price.
		assertEquals(app.getString(ResString.update), ((TextView) detail.detailView.findViewById(IdRes.price_text)).getText().toString());
		tap(update);
		// The saved name joins the package name and the version name 2.0.
		File file = new File(GoStoreDownloader.DOWNLOAD_DIR + "com.example.theme2_2.0.apk");
		// Waits until all 5000 bytes are on disk.
		waitFor(() -> file.length() == apk.length);
	}
}
