/*
 * Builds MoreRecommendedAppsActivity for a package name and checks what its content view shows
 * against the store server's answer. setUp puts three apps in pages of two on the server and binds
 * a real DownloadService through Robolectric's shadow application; lastBody reads the most recent
 * request to see what the activity asked for. One test registers a recommendation type for the
 * package and expects its first page. The other registers none and expects the empty view.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService;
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

import java.util.List;
import java.util.concurrent.Callable;

/** The "more recommended apps" screen ("more like this" in my apps) lists the store's apps like a package. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoreAppsActivityTest {

	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		server = new StoreServer();
		server.setPageSize(2);
		for (int i = 1; i <= 3; i++) {
			server.addApp(new JSONObject().put("appid", "30" + i).put("packname", "com.example.m" + i)
					.put("name", "More " + i).put("detailtype", 1));
		}
		server.useAsProxy();
		// The binding is registered up front, so any bindService the screen makes for this action
		// and package connects to this instance.
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		Intent bind = new Intent("com.evrotia.go.gomarket.core.appgame.download.DownloadService")
				.setPackage(app.getPackageName());
		Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, DownloadService.class), service.onBind(bind));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * This helper idles the looper before it sleeps and asserts without a message; 300 passes of
	 * 20 ms allow about 6 s.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	private JSONObject lastBody() throws Exception {
		List<StoreServer.Seen> seen = server.getSeen();
		// Only the last request is parsed, so it must be the recommendation query; with no
		// requests recorded, the index would be -1 and the call would throw.
		return new JSONObject(new String(seen.get(seen.size() - 1).body, "UTF-8"));
	}

	@Test
	public void moreRecommendedAppsForAPackage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreRecommendedAppsActivity.class)
				.putExtra("package_name", "com.example.m1");
		server.addType(new JSONObject().put("typeid", 302).put("viewtype", 20).put("title", "Like this")
				.put("apps", new JSONArray().put("301").put("302").put("303")));
		final MoreRecommendedAppsActivity activity = Robolectric.buildActivity(MoreRecommendedAppsActivity.class, intent)
				.setup().get();
		// Pages of two mean that only two of the three listed apps arrive at first.
		waitFor(() -> activity.contentView != null && activity.contentView.apps.size() == 2);
		// The first app shown is "More 2" even though 301 heads the type's list, so the app of the
		// queried package com.example.m1 does not lead the result.
		assertEquals("More 2", activity.contentView.apps.get(0).info.name);
		JSONObject body = lastBody();
		assertEquals("com.example.m1", body.getString("pkgname"));
		assertEquals(302, body.getJSONArray("typeids").getInt(0));
	}

	@Test
	public void noRecommendationsShowTheEmptyView() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreRecommendedAppsActivity.class)
				.putExtra("package_name", "com.example.none");
		final MoreRecommendedAppsActivity activity = Robolectric.buildActivity(MoreRecommendedAppsActivity.class, intent)
				.setup().get();
		// The empty state is recognised by the content view having no app_list child; it then
		// holds a single child and no apps.
		waitFor(() -> activity.contentView != null && activity.contentView.findViewById(IdRes.app_list) == null);
		assertEquals(1, activity.contentView.getChildCount());
		assertEquals(0, activity.contentView.apps.size());
	}
}
