/*
 * Runs the wallpaper tab through the same store UI path as the theme grid, reusing that test's
 * openSecondTab, find and waitFor. The single test builds its own server with four wallpapers, and
 * a type 0 whose second tab is wallpaper type 40. It then follows a tap into
 * WallpaperDetailActivity, toggles the favourite state twice, and downloads one wallpaper through
 * a DownloadService bound in place.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import static com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivityTest.tap;
import static com.evrotia.go.gomarket.core.appgame.gostore.base.component.GridViewContainerTest.find;
import static com.evrotia.go.gomarket.core.appgame.gostore.base.component.GridViewContainerTest.openSecondTab;
import static com.evrotia.go.gomarket.core.appgame.gostore.base.component.GridViewContainerTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.data.AppCache;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService;
import com.evrotia.go.gomarket.core.server.StoreServer;
import com.evrotia.res.IdRes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The store's wallpaper tab (type 27) lists the wallpapers page after page; a tap opens the wallpaper's
 * detail, which is made favourite and back, and downloads the wallpaper through the download service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WallpaperGridContainerTest {

	/**
	 * Assigned inside the test itself and stopped in tearDown.
	 */
	private StoreServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void wallpaperTabListsAndDetailDownloads() throws Exception {
		RuntimeEnvironment.setQualifiers("+land"); // a fresh install's launcher turns the display
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		AppCache.clear();
		server = new StoreServer();
		// Three per page against four wallpapers: page 1 holds three and page 2 holds the last
		// one.
		server.setPageSize(3);
		JSONArray ids = new JSONArray();
		for (int i = 1; i <= 4; i++) {
			// The ids run from 301 to 304, and each record carries its own icon, preview and
			// download URL on the server's host.
			server.addApp(new JSONObject().put("appid", "30" + i).put("name", "Wall " + i).put("icon", "http://store.example/icon/30" + i + ".png")
					.put("pics", "http://store.example/pre/30" + i + ".png")
					.put("downloadurl", "http://store.example/wallpaper/30" + i + ".jpg"));
			ids.put("30" + i);
		}
		// Ten kilobytes of the byte 7, so the final comparison catches both a short file and wrong
		// content.
		byte[] jpg = new byte[10 * 1024];
		Arrays.fill(jpg, (byte) 7);
		// Only wallpaper 302 has a file to serve, and it is the one the test taps.
		server.addFile("/wallpaper/302.jpg", jpg);
		server.addType(new JSONObject().put("typeid", 0).put("viewtype", 19).put("items", new JSONArray()
				.put(new JSONObject().put("typeid", 5).put("name", "Apps").put("type", 11))
				.put(new JSONObject().put("typeid", 40).put("name", "Wallpapers").put("type", 27))));
		server.addType(new JSONObject().put("typeid", 5).put("viewtype", 11).put("title", "Apps").put("apps", new JSONArray()));
		server.addType(new JSONObject().put("typeid", 40).put("viewtype", 27).put("title", "Wallpapers").put("apps", ids));
		server.useAsProxy();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		// Any bind to the DownloadService component gets this instance's binder, so the detail
		// screen's downloads run in this service.
		Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				service.onBind(new Intent()));

		View root = openSecondTab();
		// the first page of three, then the second (the short list asks for it by itself)
		waitFor(() -> find(root, WallpaperGridContainer.class) != null && find(root, WallpaperGridContainer.class).currentPage == 2);
		WallpaperGridContainer grid = find(root, WallpaperGridContainer.class);
		// All four wallpapers are held once page 2 has arrived.
		assertEquals(4, grid.wallpapers.size());
		// Four wallpapers fill two adapter rows.
		assertEquals(2, grid.adapter.getCount());

		waitFor(() -> grid.listView.getChildCount() == 2);
		// The second cell of the first row is the second wallpaper, id 302.
		tap(grid.listView.getChildAt(0).findViewById(IdRes.app_cell_2));
		Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName(app, WallpaperDetailActivity.class), intent.getComponent());
		// The detail receives the tapped id plus the ids of every listed wallpaper, four here.
		assertEquals("302", intent.getStringExtra("app_id"));
		assertEquals(4, intent.getStringArrayListExtra("app_id_list").size());
		WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup().get();
		// Runs the tasks posted during setup before the buttons are tapped.
		ShadowLooper.idleMainLooper();
		tap(detail.favoriteButton);
		// Each tap flips isFavorite, so the second tap brings it back to false.
		assertTrue(detail.isFavorite);
		tap(detail.favoriteButton);
		assertFalse(detail.isFavorite);

		tap(detail.downloadButton);
		// The button is disabled as soon as it is tapped, before the download finishes.
		assertFalse(detail.downloadButton.isEnabled());
		// The wallpaper is saved under GoStore/wallpaper on external storage, named by its id.
		File out = new File(Environment.getExternalStorageDirectory(), "GoStore/wallpaper/302.jpg");
		// Waits until the service holds a task for the numeric id 302 and that task reports state
		// 5.
		waitFor(() -> detail.downloadService.getTask(302) != null && detail.downloadService.getTask(302).getState() == 5);
		assertArrayEquals(jpg, Files.readAllBytes(out.toPath()));
	}
}
