/*
 * Drives the theme detail screen against a local StoreServer set up as the proxy. Each test seeds
 * the server with theme records, builds AppsThemeDetailActivity through Robolectric, and drains
 * the main looper until the detail fetched from the server has been inflated into detailView. One
 * test checks how the action button spends points or leaves a paid theme unbought. The other
 * checks the screen's text, the request it sent and the uninstall action. The server is stopped in
 * finally so that a failed assertion never leaves the proxy running.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import static com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.component.AppDetailNavigator;
import com.evrotia.go.gomarket.core.appgame.gostore.pay.PayHelper;
import com.evrotia.go.gomarket.core.appgame.points.PointsHelper;
import com.evrotia.go.gomarket.core.server.StoreServer;
import com.evrotia.res.IdRes;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppsThemeDetailActivityTest {

	/**
	 * Pressing the detail's action button pays a points-priced theme from the balance; a paid-only theme goes
	 * to payment, which the billing stand-in answers unpaid, so nothing is bought.
	 */
	@Test
	public void buyingWithPointsAndWithPayment() throws Exception {
		// The landscape qualifier is set before any activity is built, so every screen in this
		// test inflates with it.
		RuntimeEnvironment.setQualifiers("+land");
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		// Starting the balance at 100 makes the later check of 70 show that exactly the 30 points
		// priced on theme 7 were taken: 100 − 30 = 70.
		PointsHelper.savePointsValue(PointsHelper.pointsKey, 100);
		StoreServer server = new StoreServer();
		// The two themes differ only in their pay fields, points (jf 30) against a price of 0.99,
		// and these fields decide which path the action button takes.
		server.addApp(theme("7", "com.example.pointstheme").put("paytype", "9").put("jftype", 2).put("jf", 30));
		server.addApp(theme("8", "com.example.paidtheme").put("paytype", "1").put("price", "0.99"));
		server.useAsProxy();
		try {
			// Each press happens only after its detail has loaded, because open returns only once
			// detailView is set.
			pressAction(open(7));
			pressAction(open(8));
		} finally {
			server.stop();
		}
		assertEquals(70, PointsHelper.getPoints());
		assertNotNull(PayHelper.getPurchase(app, "com.example.pointstheme"));
		assertNull(PayHelper.getPurchase(app, "com.example.paidtheme"));
	}

	/**
	 * Fills the fields both priced themes share, with isfree 0; callers chain their own pay fields
	 * with put, which returns the same JSONObject.
	 */
	private static JSONObject theme(String id, String pkg) throws Exception {
		return new JSONObject().put("appid", id).put("packname", pkg).put("name", pkg).put("version", "1.0")
				.put("versioncode", 1).put("isfree", 0).put("tag", 21)
				.put("downloadurl", "http://store.example/themes/" + pkg + ".go");
	}

	/** The detail screen as a theme list opens it (detail style 1), once its detail has come from the server. */
	private static AppsThemeDetailActivity open(int appId) throws Exception {
		// Carries the extras a theme list would send: the app id to fetch, start type 2 and detail
		// style 1.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsThemeDetailActivity.class)
				.putExtra("downloading_app_id", appId).putExtra("start_gostore_type", 2).putExtra("detail_style", 1);
		AppsThemeDetailActivity activity = Robolectric.buildActivity(AppsThemeDetailActivity.class, intent).setup().get();
		// The detail arrives off the main thread and is posted back, so the loop alternates a 20
		// ms sleep with draining the looper, up to 300 rounds, about six seconds.
		for (int i = 0; i < 300 && activity.detailView == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertNotNull(activity.detailView);
		return activity;
	}

	private static void pressAction(AppsThemeDetailActivity activity) {
		// Taps the action button inside the loaded detail, using the shared tap helper from
		// AppsManagementActivityTest.
		tap(activity.detailView.findViewById(IdRes.detail_action_button));
	}

	/** The navigator's intent opens the detail, which loads from the server; its actions open the system screens. */
	@Test
	public void detailLoadsAndActs() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		StoreServer server = new StoreServer();
		server.addApp(new JSONObject().put("appid", "7").put("packname", "com.example.blue").put("name", "Blue Theme")
				.put("version", "1.0").put("versioncode", 1).put("isfree", 1)
				.put("downloadurl", "http://store.example/apk/blue.apk"));
		server.useAsProxy();
		try {
			// The navigator only queues an intent. Building the activity from that recorded intent
			// checks that the navigator's extras are the ones the screen reads.
			AppDetailNavigator.startThemeDetailById(app, 2, 7, "com.example.blue", null);
			Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
			AppsThemeDetailActivity activity = Robolectric.buildActivity(AppsThemeDetailActivity.class, intent)
					.setup().get();
			for (int i = 0; i < 300 && activity.detailView == null; i++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
			assertNotNull(activity.detailView);
			// One child in the container means a single detail view was added.
			assertEquals(1, activity.detailContainer.getChildCount());
			assertEquals("Blue Theme", ((TextView) activity.detailView.findViewById(IdRes.app_name)).getText().toString());
			assertEquals("Version: 1.0", ((TextView) activity.detailView.findViewById(IdRes.app_version)).getText().toString());
			// The first request the server saw is the detail fetch: funid=2 in its URI, and app id
			// "7" in its UTF-8 JSON body.
			StoreServer.Seen request = server.getSeen().get(0);
			assertTrue(request.uri.contains("funid=2"));
			assertEquals("7", new JSONObject(new String(request.body, "UTF-8")).getString("appid"));

			// Message 230 carrying a package name, sent straight to the activity's handler, is
			// expected to start the system uninstall screen for that package.
			activity.handler.obtainMessage(230, "com.example.blue").sendToTarget();
			ShadowLooper.idleMainLooper();
			Intent uninstall = Shadows.shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
			assertEquals("package:com.example.blue", uninstall.getDataString());
		} finally {
			server.stop();
		}
	}
}
