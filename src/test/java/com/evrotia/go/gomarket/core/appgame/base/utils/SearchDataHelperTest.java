/*
 * Tests SearchDataHelper and SearchUtils. Keyword hints and recommended apps come from a
 * StoreServer holding two Chess apps and Mail, and the search history lives in a file. setUp
 * points SearchUtils.historyFile into the cache directory and clears it, because that field is
 * static and the history is file-backed, so it would otherwise carry over between tests. The two
 * async requests deliver into one queue and are read back in the order they were made.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.callback.DataCallback;
import com.evrotia.go.gomarket.core.server.StoreServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The search screen's data: keyword hints and recommended apps from the stand-in server, and the history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchDataHelperTest {

	private StoreServer server;
	private final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(4);

	@Before
	public void setUp() throws Exception {
		AppContext.setApplication(RuntimeEnvironment.getApplication());
		// historyFile is a static field, so this redirect also affects any later test in the same
		// run that does not reset it.
		SearchUtils.historyFile = RuntimeEnvironment.getApplication().getCacheDir() + "/search_history.txt";
		SearchUtils.clearSearchHistory();
		server = new StoreServer();
		for (int i = 1; i <= 2; i++) {
			server.addApp(new JSONObject().put("appid", "10" + i).put("packname", "com.example.chess" + i)
					.put("name", "Chess " + i).put("detailtype", 1));
		}
		server.addApp(new JSONObject().put("appid", "200").put("packname", "com.example.mail").put("name", "Mail"));
		server.useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void hintsAndRecommendations() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// The hints map echoes the keyword under "key" and lists the matching app names under
		// "keys", Chess 1 then Chess 2, while Mail does not match.
		SearchDataHelper.searchApps(ctx, "chess", 0, 1, new DataCallback() {
			@Override
			public void onResult(Object result) {
				results.add(result);
			}
		});
		Map<String, Object> hints = (Map<String, Object>) results.poll(10, TimeUnit.SECONDS);
		assertEquals("chess", hints.get("key"));
		assertEquals(Arrays.asList("Chess 1", "Chess 2"), hints.get("keys"));

		// The callback gets raw JSON, which parseHotApps turns into BoutiqueApp entries: all three
		// seeded apps, the first with acttype 4 since it was seeded with detailtype 1.
		SearchDataHelper.requestRecommendations(ctx, 1, new RequestCallback() {
			@Override
			public void onResult(Object result) {
				results.add(result);
			}
		});
		List<BoutiqueApp> hot = SearchUtils.parseHotApps((JSONObject) results.poll(10, TimeUnit.SECONDS));
		assertEquals(3, hot.size());
		assertEquals(4, hot.get(0).acttype);
		// The same three apps are available from getCachedRecommendations once the request has
		// finished.
		assertEquals(3, SearchDataHelper.getCachedRecommendations(ctx).size());
	}

	@Test
	public void historyKeepsNewestFirstWithoutRepeats() {
		Context ctx = RuntimeEnvironment.getApplication();
		SearchUtils.saveSearchHistory(ctx, "chess");
		SearchUtils.saveSearchHistory(ctx, "mail");
		// Trace: after "chess" the history is [chess], after "mail" it is [mail, chess], and "
		// chess " is trimmed to the existing entry, which moves to the front: [chess, mail].
		SearchUtils.saveSearchHistory(ctx, " chess ");
		assertEquals(Arrays.asList("chess", "mail"), SearchDataHelper.getSearchHistory(ctx, ""));
		// Filtering by "ma" leaves only mail.
		assertEquals(Arrays.asList("mail"), SearchDataHelper.getSearchHistory(ctx, "ma"));
		SearchUtils.clearSearchHistory();
		// After clearing, the history comes back as an empty list, not null.
		assertTrue(SearchDataHelper.getSearchHistory(ctx, "").isEmpty());
	}
}
