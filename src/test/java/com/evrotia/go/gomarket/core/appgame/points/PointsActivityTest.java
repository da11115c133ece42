package com.evrotia.go.gomarket.core.appgame.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService;
import com.evrotia.go.gomarket.core.appgame.gostore.pay.PurchaseRecords;
import com.evrotia.go.gomarket.core.server.StoreServer;
import com.evrotia.go.gomarket.core.utils.CacheDirs;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.concurrent.Callable;

/** The points screen shows the balance and both lists, keeps an earned reward pending and pays an exchange from the balance. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PointsActivityTest {

	private StoreServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		server = new StoreServer();
		server.addApp(new JSONObject().put("appid", "401").put("packname", "com.example.earn").put("name", "Earn app")
				.put("jftype", 1).put("jf", 15).put("detailtype", 1));
		server.addApp(new JSONObject().put("appid", "402").put("packname", "com.example.theme").put("name", "Theme")
				.put("jftype", 2).put("jf", 40).put("detailtype", 1));
		server.addType(new JSONObject().put("typeid", 303).put("viewtype", 20).put("title", "Earn")
				.put("items", new JSONArray()).put("apps", new JSONArray().put("401")));
		server.addType(new JSONObject().put("typeid", 304).put("viewtype", 20).put("title", "Exchange")
				.put("items", new JSONArray()).put("apps", new JSONArray().put("402")));
		server.addFile("/go/theme.go", new byte[] { 1, 2, 3 });
		server.useAsProxy();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		Intent bind = new Intent("com.evrotia.go.gomarket.core.appgame.download.DownloadService")
				.setPackage(app.getPackageName());
		Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, DownloadService.class), service.onBind(bind));
		PointsHelper.savePointsValue(PointsHelper.pointsKey, 100);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	private PointsActivity start(int access, AppDetailInfoBean bean) {
		Bundle bundle = new Bundle();
		bundle.putInt("access", access);
		bundle.putSerializable("infoBean", bean);
		return Robolectric.buildActivity(PointsActivity.class,
				new Intent(app, PointsActivity.class).putExtra("bundle", bundle)).setup().get();
	}

	private static AppDetailInfoBean bean(int id, String pkg, int jfType, int jf) {
		AppDetailInfoBean bean = new AppDetailInfoBean();
		bean.mAppId = id;
		bean.mPkgName = pkg;
		bean.mName = pkg;
		bean.mVersion = "1.0";
		bean.mPrice = "$1";
		bean.mJFType = jfType;
		bean.mJF = jf;
		bean.mResourceUrl = "http://market.example/go/theme.go";
		return bean;
	}

	@Test
	public void balanceAndBothLists() throws Exception {
		final PointsActivity activity = start(11, null);
		assertEquals("100", ((TextView) activity.manager.findViewById(IdRes.points_value)).getText().toString());
		waitFor(() -> activity.manager.scrollerView != null && activity.manager.scrollerView.getChildCount() == 2);
		boolean earn = false, exchange = false;
		for (int i = 0; i < 2; i++) {
			earn |= activity.manager.scrollerView.getChildAt(i) instanceof PointsContainer;
			exchange |= activity.manager.scrollerView.getChildAt(i) instanceof ExchangePointsContainer;
		}
		assertTrue(earn && exchange);
	}

	/** Leaving the points screen and coming back turns the exchange list's icon loading back on. */
	@Test
	public void returningToTheScreenLoadsExchangeIcons() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putInt("access", 11);
		ActivityController<PointsActivity> controller = Robolectric.buildActivity(PointsActivity.class,
				new Intent(app, PointsActivity.class).putExtra("bundle", bundle)).setup();
		final PointsActivity activity = controller.get();
		waitFor(() -> activity.manager.scrollerView != null && activity.manager.scrollerView.getChildCount() == 2);
		controller.pause().stop().restart().start().resume();
		ExchangePointsContainer exchange = null;
		for (int i = 0; i < 2; i++) {
			if (activity.manager.scrollerView.getChildAt(i) instanceof ExchangePointsContainer) {
				exchange = (ExchangePointsContainer) activity.manager.scrollerView.getChildAt(i);
			}
		}
		assertTrue(exchange.adapter.loadImages);
	}

	@Test
	public void exchangePaysFromBalanceAndEarningStaysPending() throws Exception {
		PointsActivity activity = start(13, bean(402, "com.example.theme", 2, 40));
		final TextView info = (TextView) activity.manager.findViewById(IdRes.points_info);
		assertTrue(info.getText().toString().contains("100"));
		activity.manager.findViewById(IdRes.action_button).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(60, PointsHelper.getPoints());
		assertNotNull(PurchaseRecords.getRecord(app, "com.example.theme"));
		assertTrue(info.getText().toString().contains("60"));
		final File go = new File(CacheDirs.GO_FILE_DIR + "com.example.theme.go");
		waitFor(() -> go.length() == 3);

		PointsActivity earn = start(13, bean(401, "com.example.earn", 1, 15));
		earn.manager.findViewById(IdRes.action_button).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(15, app.getSharedPreferences("personal_points_preferences", 0).getInt("com.example.earn", 0));
		assertEquals(60, PointsHelper.getPoints());
		assertNotNull(Shadows.shadowOf(earn).getNextStartedActivity());
	}

	@Test
	public void shortBalanceCannotExchange() {
		PointsActivity activity = start(13, bean(403, "com.example.dear", 2, 150));
		assertTrue(!activity.manager.findViewById(IdRes.action_button).isClickable());
		assertTrue(((TextView) activity.manager.findViewById(IdRes.points_info)).getText().toString().contains("50"));
		assertEquals(100, PointsHelper.getPoints());
	}
}
