/*
 * Checks AppListRequests against a local StoreServer seeded with three apps and two types: root
 * type 0, whose items name the tabs 5 and 6, and category 5, which lists the three apps. Because
 * AppCache is static, setUp clears it first. The main test loads the root, then page 1 and page 2
 * of type 5, and then reads the third request the server recorded. The second test shows that an
 * unknown type yields null and leaves no cache entry.
 */
package com.evrotia.go.gomarket.core.appgame.base.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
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

import java.util.Arrays;

/** The store's tabs, a category and its pages load from the server and are cached. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppListRequestsTest {

	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		AppContext.setApplication((Application) RuntimeEnvironment.getApplication());
		// AppCache is shared static state, so clearing it here keeps one test's cached tabs and
		// pages out of the other.
		AppCache.clear();
		server = new StoreServer();
		// With two apps per page, the three apps split into pages of 2 and 1, which gives the
		// totalPage of 2 asserted below.
		server.setPageSize(2);
		for (int i = 1; i <= 3; i++) {
			server.addApp(new JSONObject().put("appid", "10" + i).put("packname", "com.example.g" + i)
					.put("name", "Game " + i).put("isfree", 0).put("detailtype", 1));
		}
		server.addType(new JSONObject().put("typeid", 0).put("viewtype", 19).put("items", new JSONArray()
				.put(new JSONObject().put("typeid", 5).put("name", "Games").put("kind", 1))
				.put(new JSONObject().put("typeid", 6).put("name", "Tools").put("kind", 1))));
		server.addType(new JSONObject().put("typeid", 5).put("viewtype", 20).put("title", "Games")
				.put("apps", new JSONArray().put("101").put("102").put("103")));
		// Called only after all seeding, so the first request the code makes already finds the
		// apps and types in place.
		server.useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void tabsCategoryAndPages() throws Exception {
		// Type 0, page 1 is the root: its two items become the tabs, AppIdMapper records 5 and 6
		// as the sub ids of 0, and AppCache counts two tabs.
		AppListResult root = AppListRequests.loadPage(0, 1);
		assertEquals(19, root.type);
		assertEquals(2, root.items.size());
		assertEquals("Games", root.items.get(0).name);
		assertEquals(Arrays.asList(5, 6), AppIdMapper.getSubIds(0));
		assertEquals(2, AppCache.getTabCount());

		AppListResult page1 = AppListRequests.loadPage(5, 1);
		assertEquals(2, page1.apps.size());
		assertEquals(2, page1.totalPage);
		assertEquals("com.example.g1", page1.apps.get(0).info.packname);
		assertEquals(4, page1.apps.get(0).acttype);

		// page1.pageId + 1 is 2, the last page, which holds only the third app.
		AppListResult page2 = AppListRequests.loadPage(5, page1.pageId + 1);
		assertEquals(1, page2.apps.size());
		assertEquals("Game 3", page2.apps.get(0).info.name);
		// After page 2 has loaded, the cached entry for type 5 still reports page 1.
		assertEquals(1, AppCache.get(5).pageId);

		// The server saw three requests in order: root, page 1, page 2. Index 2 is page 2, whose
		// UTF-8 JSON body carries the type id in a typeids array and the page number as pageid.
		JSONObject body = new JSONObject(new String(server.getSeen().get(2).body, "UTF-8"));
		assertEquals(5, body.getJSONArray("typeids").getInt(0));
		assertEquals(2, body.getInt("pageid"));
		assertTrue(AppListRequests.checkPHead(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void unknownCategoryAndNoCachedHeader() {
		// No load has run yet in this test and the cache was cleared, so checkPHead reports false
		// here, whereas it returned true after the loads in the other test.
		assertFalse(AppListRequests.checkPHead(RuntimeEnvironment.getApplication()));
		// Type 77 is not on the server, so loadPage returns null and nothing is cached under 77.
		AppListResult none = AppListRequests.loadPage(77, 1);
		assertNull(none);
		assertNull(AppCache.get(77));
	}
}
