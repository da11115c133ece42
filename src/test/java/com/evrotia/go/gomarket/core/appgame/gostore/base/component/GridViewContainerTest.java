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
import android.widget.ListView;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;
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

/** J9: the theme-store grid shows a page three to a row, loads the next page from the server, and a tap opens the theme detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GridViewContainerTest {

	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		server = new StoreServer();
		server.setPageSize(4);
		JSONArray ids = new JSONArray();
		for (int i = 1; i <= 6; i++) {
			server.addApp(new JSONObject().put("appid", "20" + i).put("packname", "com.example.theme" + i)
					.put("name", "Theme " + i).put("icon", "http://store.example/icon/20" + i + ".png")
					.put("isfree", 1).put("detailtype", 1));
			ids.put("20" + i);
		}
		server.addType(new JSONObject().put("typeid", 8).put("viewtype", 26).put("title", "Themes").put("apps", ids));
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

	/** The page handler runs when the main looper goes idle: let it pass through an idle point. */
	private static void idle() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
			}
		});
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void gridPagesAndOpensDetail() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GridViewContainer grid = new GridViewContainer(activity);
		FrameLayout empty = new FrameLayout(activity);
		empty.setId(IdRes.emptyContainer);
		grid.addView(empty);
		ListView list = new ListView(activity);
		list.setId(IdRes.appList);
		grid.addView(list);
		grid.onFinishInflate();
		activity.setContentView(grid);

		grid.showPageData(AppListRequests.loadPage(8, 1), false);
		grid.onVisibilityChanged(true);
		assertEquals(4, grid.apps.size());
		assertEquals(2, grid.adapter.getCount());

		grid.loadNextPage();
		for (int i = 0; i < 300 && grid.pageId < 2; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(2, grid.pageId);
		assertEquals(6, grid.apps.size());
		assertEquals(2, grid.adapter.getCount());

		GridItemHolder row = (GridItemHolder) grid.adapter.getView(1, null, list).getTag();
		row.cell2Layout.performClick();
		Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
		assertNotNull(detail);
		assertEquals(new ComponentName(activity, AppsThemeDetailActivity.class), detail.getComponent());
		assertEquals(205, detail.getIntExtra("downloading_app_id", 0));
	}
}
