package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.evrotia.go.gomarket.core.AppContext;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** J10: the wallpaper list loads page by page from the server, and a tap opens the wallpaper's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WallpaperGridContainerTest {

	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		server = new StoreServer();
		server.setPageSize(3);
		JSONArray ids = new JSONArray();
		for (int i = 1; i <= 4; i++) {
			server.addApp(new JSONObject().put("appid", "30" + i).put("name", "Wall " + i)
					.put("icon", "http://store.example/icon/30" + i + ".png")
					.put("pics", "http://store.example/pre/30" + i + ".png")
					.put("downloadurl", "http://store.example/wallpaper/30" + i + ".jpg"));
			ids.put("30" + i);
		}
		server.addType(new JSONObject().put("typeid", 40).put("viewtype", 26).put("title", "Wallpapers").put("apps", ids));
		server.useAsProxy();
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void pagesLoadAndTapOpensDetail() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WallpaperGridContainer grid = new WallpaperGridContainer(activity, 40);
		activity.setContentView(grid);
		waitForPage(grid, 1);
		assertEquals(3, grid.wallpapers.size());
		assertEquals(2, grid.totalPages);
		assertEquals(1, grid.adapter.getCount());

		grid.loadNextPage();
		waitForPage(grid, 2);
		assertEquals(4, grid.wallpapers.size());
		assertEquals(2, grid.adapter.getCount());

		FrameLayout parent = new FrameLayout(activity);
		grid.adapter.getView(0, null, parent).findViewById(IdRes.app_cell_2).performClick();
		Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
		assertNotNull(detail);
		assertEquals(new ComponentName(activity, WallpaperDetailActivity.class), detail.getComponent());
		assertEquals("302", detail.getStringExtra("app_id"));
		assertEquals(4, detail.getStringArrayListExtra("app_id_list").size());
	}

	/** The page handler runs when the main looper goes idle: let it pass through an idle point. */
	private static void idle() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
			}
		});
		ShadowLooper.idleMainLooper();
	}

	private static void waitForPage(WallpaperGridContainer grid, int page) throws InterruptedException {
		for (int i = 0; i < 300 && grid.currentPage < page; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(page, grid.currentPage);
	}
}
