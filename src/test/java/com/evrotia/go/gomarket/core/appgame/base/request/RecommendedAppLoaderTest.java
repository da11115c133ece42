/*
 * Drives RecommendedAppLoader.requestApps against a StoreServer holding three Chess apps and one
 * Mail app, with a page size of 2. The loader answers asynchronously through ResultCallback, which
 * feeds a queue. The paging fields totalNum, pageCount and pageId are read off the loader between
 * calls, so the second request depends on the first having set pageId. The last test changes the
 * HTTP proxy port so requests get no answer, and checks the failure path.
 */
package com.evrotia.go.gomarket.core.appgame.base.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.server.StoreServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Search finds apps by keyword on the store server and pages on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecommendedAppLoaderTest {

	private StoreServer server;
	private final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(4);
	private final ResultCallback callback = new ResultCallback() {
		@Override
		public void onResult(Object result) {
			// ArrayBlockingQueue.add throws NullPointerException on null, so a null result is
			// queued as the string "null".
			results.add(result == null ? "null" : result);
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new StoreServer();
		server.setPageSize(2);
		for (int i = 1; i <= 3; i++) {
			// These apps use detailtype 2 with a detailurl, which the first test expects back as
			// acttype 2 with that URL as actvalue.
			server.addApp(new JSONObject().put("appid", "10" + i).put("packname", "com.example.chess" + i)
					.put("name", "Chess " + i).put("detailtype", 2).put("detailurl", "http://market.example/apk/c" + i + ".apk"));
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
	public void searchPagesThroughMatches() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		RecommendedAppLoader loader = new RecommendedAppLoader();
		// "chess" matches the three Chess apps but not Mail. At two per page this gives totalNum
		// 3, pageCount 2 (3 / 2 rounded up) and a first page of two apps.
		loader.requestApps(ctx, "chess", 0, 2, 1, callback, 0);
		List<BoutiqueApp> first = (List<BoutiqueApp>) results.poll(10, TimeUnit.SECONDS);
		assertEquals(2, first.size());
		assertEquals("com.example.chess1", first.get(0).info.packname);
		assertEquals(2, first.get(0).acttype);
		assertEquals("http://market.example/apk/c1.apk", first.get(0).actvalue);
		assertEquals(3, loader.totalNum);
		assertEquals(2, loader.pageCount);

		// pageId + 1 is 2, the last page, which holds only Chess 3.
		loader.requestApps(ctx, "chess", 0, 2, loader.pageId + 1, callback, 0);
		List<BoutiqueApp> second = (List<BoutiqueApp>) results.poll(10, TimeUnit.SECONDS);
		assertEquals(1, second.size());
		assertEquals("Chess 3", second.get(0).info.name);

		// Request 0 is the first search: a URI carrying funid=3 and an rd parameter, and a JSON
		// body carrying the keyword as key, feety 2 and phead.pversion "3.2".
		StoreServer.Seen seen = server.getSeen().get(0);
		assertTrue(seen.uri, seen.uri.startsWith("http://market.example/recommendedapp/common.do?funid=3&rd="));
		JSONObject body = new JSONObject(new String(seen.body, "UTF-8"));
		assertEquals("chess", body.getString("key"));
		assertEquals(2, body.getInt("feety"));
		assertEquals("3.2", body.getJSONObject("phead").getString("pversion"));
	}

	@Test
	public void unreachableServerReportsNull() throws Exception {
		// neither the host nor its backup answers: the callback gets null and paging stays unset
		System.setProperty("http.proxyPort", "1");
		RecommendedAppLoader loader = new RecommendedAppLoader();
		loader.requestApps(RuntimeEnvironment.getApplication(), "x", 0, 2, 1, callback, 0);
		// The poll allows 40 seconds, since the loader reports only after both attempts fail.
		// Afterwards pageCount is still -1 and isLoading is false.
		assertEquals("null", results.poll(40, TimeUnit.SECONDS));
		assertEquals(-1, loader.pageCount);
		assertTrue(!loader.isLoading());
	}
}
