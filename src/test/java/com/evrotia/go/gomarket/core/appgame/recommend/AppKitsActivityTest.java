/*
 * Walks from a plain launcher activity into the store, taps the featured banner of action 5 and
 * follows the started intent into AppKitsActivity, all against a local StoreServer used as a
 * proxy. setUp serves three kit apps with APKs of 1000, 2000 and 3000 bytes, a banner entry listed
 * by featured type 0 through type 5, and a Tools section (type 311 under 301) listing all three
 * apps. k3 is installed, so the kits screen shows only k1 and k2. The server is held while the
 * kits screen is built so the spinner can be seen, then released so the list appears. Two picked
 * apps are then batch-downloaded through the real DownloadService, whose AIDL interface lets the
 * test look up each task.
 */
package com.evrotia.go.gomarket.core.appgame.recommend;

import static com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrilia.nextlauncher.market.MarketLauncher;
import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.go.gomarket.core.appgame.base.component.CommonProgress;
import com.evrotia.go.gomarket.core.appgame.base.component.FeatureHeaderView;
import com.evrotia.go.gomarket.core.appgame.base.component.GalleryView;
import com.evrotia.go.gomarket.core.appgame.base.data.AppCache;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService2;
import com.evrotia.go.gomarket.core.appgame.download.DownloadServiceStub;
import com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader;
import com.evrotia.go.gomarket.core.server.StoreServer;
import com.evrotia.res.IdRes;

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

import java.io.File;
import java.util.concurrent.Callable;

/** The app kits, opened from a store banner, show a spinner while they load, then list the store's uninstalled kit apps under their section's title and download the picked ones together. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppKitsActivityTest {

	private StoreServer server;
	private DownloadService2 downloads;

	@Before
	public void setUp() throws Exception {
		RuntimeEnvironment.setQualifiers("+land"); // a fresh install's launcher turns the display
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		// AppCache is emptied so the screens show this server's data rather than entries left by
		// another test.
		AppCache.clear();
		server = new StoreServer();
		for (int i = 1; i <= 3; i++) {
			// The ids become "201" to "203" and the packages com.example.k1 to k3, matching the
			// section list and the download task ids checked later.
			server.addApp(new JSONObject().put("appid", "20" + i).put("packname", "com.example.k" + i)
					.put("name", "Kit " + i).put("version", "1.0").put("detailtype", 1)
					.put("downloadurl", "http://market.example/apk/k" + i + ".apk"));
			// Sizes grow with i: k1 is 1000 bytes and k2 2000, the length the k2 download is
			// waited for.
			server.addFile("/apk/k" + i + ".apk", new byte[1000 * i]);
		}
		// The banner has an empty app id and acttype 5, the action the test's own comment ties to
		// app kits; type 5 lists it by that empty id.
		server.addApp(new JSONObject().put("appid", "").put("name", "Kits").put("pic", "http://market.example/kits.png")
				.put("acttype", 5));
		server.addType(new JSONObject().put("typeid", 0).put("viewtype", 19).put("items", new JSONArray()
				.put(new JSONObject().put("typeid", 5).put("name", "Picks").put("type", 11))));
		server.addType(new JSONObject().put("typeid", 5).put("viewtype", 11).put("title", "Picks")
				.put("apps", new JSONArray().put("")));
		// The Tools heading and the three app ids shown on the kits screen come from type 301 and
		// its section 311.
		server.addType(new JSONObject().put("typeid", 301).put("viewtype", 19).put("items",
				new JSONArray().put(new JSONObject().put("typeid", 311).put("name", "Tools"))));
		server.addType(new JSONObject().put("typeid", 311).put("viewtype", 20).put("title", "Tools")
				.put("apps", new JSONArray().put("201").put("202").put("203")));
		server.useAsProxy();
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.k3";
		// With k3 installed, only k1 and k2 should be listed, which is why the third item slot is
		// expected to be hidden.
		Shadows.shadowOf(app.getPackageManager()).installPackage(installed);
		// External storage is reported mounted for the downloader that writes the APKs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		Intent bind = new Intent("com.evrotia.go.gomarket.core.appgame.download.DownloadService")
				.setPackage(app.getPackageName());
		Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, DownloadService.class), service.onBind(bind));
		// A second handle on the same service's binder, used only to look up the download tasks
		// the batch button creates.
		downloads = DownloadServiceStub.asInterface(service.onBind(bind));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Depth-first search that returns the first view of the given type, checking a view itself
	 * before its children; returns null when no view in the tree matches.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		// The instanceof test sits in the loop condition, so a view that is not a ViewGroup ends
		// the search of that branch at once.
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Same polling as elsewhere: up to 300 rounds of idling the main looper and sleeping 20 ms,
	 * then a hard assert.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	/** The featured tab's banner of action 5 (app kits), tapped in the store the store button opens. */
	@Test
	public void listsUninstalledKitAppsAndBatchDownloads() throws Exception {
		Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
		// openAppsCenter starts the store from the launcher; the started intent is then used to
		// build the store activity itself.
		MarketLauncher.openAppsCenter(launcher);
		AppsManagementActivity store = Robolectric.buildActivity(AppsManagementActivity.class,
				Shadows.shadowOf(launcher).getNextStartedActivity()).setup().get();
		View root = store.getWindow().getDecorView();
		// The banner can only be tapped once the header is on screen and the gallery has a
		// selected view, both of which appear after the featured data loads.
		waitFor(() -> find(root, FeatureHeaderView.class) != null && find(root, FeatureHeaderView.class).isShown()
				&& find(root, GalleryView.class).getSelectedView() != null);
		GalleryView banners = find(root, GalleryView.class);
		tap(banners.getSelectedView());
		Intent intent = Shadows.shadowOf(store).getNextStartedActivity();
		assertEquals(new ComponentName(store, AppKitsActivity.class), intent.getComponent());
		// while the kit list loads, its strip turns a spinner the user sees
		server.hold();
		// Built while the server holds its responses, so the kit list cannot finish loading yet.
		final AppKitsActivity activity = Robolectric.buildActivity(AppKitsActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		final View spinner = find(find(activity.getWindow().getDecorView(), CommonProgress.class), ProgressBar.class);
		// Both checks are needed: isShown alone would pass for a spinner drawn entirely off
		// screen.
		assertTrue(spinner.isShown() && spinner.getGlobalVisibleRect(new Rect()));
		// Releasing lets the held response through, after which the list replaces the spinner.
		server.release();
		// a title section and one apps section, without the installed k3
		waitFor(() -> activity.listView.isShown() && activity.listView.getChildCount() == 2);
		assertFalse(spinner.isShown());
		// Row 0 is the section heading and row 1 one row of app items, giving the two children
		// waited for above.
		TextView section = (TextView) activity.listView.getChildAt(0).findViewById(IdRes.header_title);
		assertEquals("Tools", section.getText().toString());
		assertTrue(section.getGlobalVisibleRect(new Rect()));
		View apps = activity.listView.getChildAt(1);
		assertEquals("Kit 1", ((TextView) apps.findViewById(IdRes.item_title_0)).getText().toString());
		assertEquals("Kit 2", ((TextView) apps.findViewById(IdRes.item_title_1)).getText().toString());
		// Only two of the three item slots are filled, so the third is hidden rather than left
		// empty.
		assertEquals(View.GONE, apps.findViewById(IdRes.item_layout_2).getVisibility());

		// both apps picked, then "batch download"
		tap(apps.findViewById(IdRes.item_layout_0));
		tap(apps.findViewById(IdRes.item_layout_1));
		// A tapped item shows its check mark, which marks it for the batch download.
		assertEquals(View.VISIBLE, apps.findViewById(IdRes.item_check_1).getVisibility());
		tap(activity.findViewById(IdRes.batch_download_button));
		// Download tasks are keyed by app id, so the two picked apps appear as tasks 201 and 202.
		assertNotNull(downloads.getTask(201L));
		assertNotNull(downloads.getTask(202L));
		// Downloaded APKs are named package_version.apk under GoStoreDownloader.DOWNLOAD_DIR; k2
		// is complete when it holds all 2000 served bytes.
		final File k2 = new File(GoStoreDownloader.DOWNLOAD_DIR + "com.example.k2_1.0.apk");
		waitFor(() -> k2.length() == 2000);
	}
}
