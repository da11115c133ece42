/*
 * Exercises LoadManager with a static TabManageView and a LoadHandler that both push every
 * LoadResult into one blocking queue. Results arrive on other threads, so the test thread waits on
 * the queue with a timeout. The server holds root type 0 with two tabs and category 5 with one
 * app. The root load must come first, because onTabSelected takes the root result and a tab
 * position and loads that tab's type, 5 for position 0. Loading the unknown type 77 still delivers
 * a result, marked as failed.
 */
package com.evrotia.go.gomarket.core.appgame.base.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppInfo2;
import com.evrotia.go.gomarket.core.appgame.base.bean.LoadResult;
import com.evrotia.go.gomarket.core.appgame.base.component.TabManageView;
import com.evrotia.go.gomarket.core.appgame.base.data.AppCache;
import com.evrotia.go.gomarket.core.server.StoreServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Store tabs and a category load through LoadManager from the stand-in store server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadManagerTest {

	private StoreServer server;
	/**
	 * Capacity is 4 and add throws IllegalStateException when the queue is full, so more than four
	 * undrained results would make the delivering thread throw.
	 */
	private final BlockingQueue<LoadResult> results = new ArrayBlockingQueue<LoadResult>(4);
	/**
	 * Receives the results of the loadData and load calls made with this handler.
	 */
	private final LoadHandler handler = new LoadHandler() {
		@Override
		public void onLoaded(LoadResult result, int position, int count) {
			results.add(result);
		}
	};

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		AppCache.clear();
		// the view the store root hands to LoadManager; results for its tabs come back to it
		LoadManager.setTabManageView(new TabManageView(app, 1) {
			@Override
			public void onDataLoaded(LoadResult result, int position, int count, boolean refresh) {
				results.add(result);
			}
		});
		server = new StoreServer();
		server.addApp(new JSONObject().put("appid", "101").put("packname", "com.example.g1")
				.put("name", "Game 1").put("isfree", 0).put("detailtype", 1));
		server.addType(new JSONObject().put("typeid", 0).put("viewtype", 19).put("items", new JSONArray()
				.put(new JSONObject().put("typeid", 5).put("name", "Games").put("kind", 1))
				.put(new JSONObject().put("typeid", 6).put("name", "Tools").put("kind", 1))));
		server.addType(new JSONObject().put("typeid", 5).put("viewtype", 20).put("title", "Games")
				.put("apps", new JSONArray().put("101")));
		server.useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void rootTabsThenCategory() throws Exception {
		// Type 0, page 1 requests the root. poll waits at most 20 seconds and returns null on
		// timeout, which the next assert turns into a failure.
		LoadManager.loadData(0, "", 1, false, -1, -1, handler);
		LoadResult root = results.poll(20, TimeUnit.SECONDS);
		assertNotNull(root);
		assertTrue(root.success);
		assertEquals(2, root.items.size());
		assertEquals("Games", ((AppInfo2) root.items.get(0)).name);
		// One sub-result per tab item: two for Games and Tools.
		assertEquals(2, root.subResults.size());

		// Position 0 is the Games item, so the next result carries typeId 5 and the single app
		// seeded under it.
		LoadManager.onTabSelected(root, 0, -1);
		LoadResult games = results.poll(20, TimeUnit.SECONDS);
		assertNotNull(games);
		assertEquals(5, games.typeId);
		assertEquals("com.example.g1", games.listResult.apps.get(0).info.packname);
	}

	@Test
	public void unknownCategoryDeliversFailure() throws Exception {
		// Type 77 is not on the server, yet a result still comes back, with success false.
		LoadManager.load(77, "none", -1, false, 3, 10, handler);
		LoadResult none = results.poll(20, TimeUnit.SECONDS);
		assertNotNull(none);
		assertFalse(none.success);
	}
}
