/*
 * Drives the store switch through MarketStateCheck. A local StoreServer acts as the proxy and
 * holds one app, com.example.demo at version code 3, while the installed package is at version
 * code 1. With the switch at 1, the desktop gains an entry whose intent action is the market
 * action. The recommender's list names the demo app, the drawer adapter reports it as a market
 * app, and tapping the entry starts the store's management activity. With the switch at 2, the
 * entry is removed, isMarketShown turns false and SettingsHelper is off.
 */
package com.elrilia.nextlauncher.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.elrilia.data.ShortcutInfo;
import com.elrilia.nextlauncher.Launched;
import com.elrilia.nextlauncher.appdrawer.AppDrawerAdapter;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean;
import com.evrotia.go.gomarket.core.server.StoreServer;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The store switch is_display_market shows the launcher's app-store entry (event
 * 227) and loads the store's recommendations of installed apps, which the drawer badges (3040/0);
 * switching it off removes the entry and turns the union service off (227, 3040/103).
 */
@RunWith(RobolectricTestRunner.class)
public class MarketSwitchTest {
	private final StoreServer server;

	public MarketSwitchTest() throws Exception {
		// The server is built and made the proxy here, so each test instance gets its own server,
		// and tearDown stops it.
		server = new StoreServer();
		server.setEntranceKey("YOUR_ENCRYPTION_KEY");
		server.addApp(new JSONObject().put("appid", "42").put("packname", "com.example.demo")
				.put("versioncode", 3).put("version", "3.0"));
		server.useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** MarketStateCheck as startCheck runs it; an interrupt cuts its 30 s wait short, as the code allows. */
	private static void switchMarket(Application app, int state) {
		// The switch value is committed synchronously before the check runs, so the check reads
		// the new state.
		app.getSharedPreferences("is_display_market", 0).edit().putInt("is_display_market", state).commit();
		// The interrupt flag is set on the test thread because run is called directly below, not
		// on a new thread. A sleep or wait there throws at once and clears the flag.
		Thread.currentThread().interrupt();
		new MarketStateCheck(DeskSettingsManager.getInstance(app), SettingsHelper.getInstance(app)).run();
		// settle lets the changes posted by the check be applied before callers look at the
		// workspace.
		Launched.settle();
	}

	/**
	 * Scans every workspace screen for a ShortcutInfo whose intent action is the market action.
	 * Items with no intent are skipped. It returns null when there is no match, which the test
	 * uses to assert that the entry is absent.
	 */
	private static GLView marketIcon(Launched l) {
		for (int i = 0; i < l.workspace.getChildCount(); i++) {
			GLViewGroup screen = (GLViewGroup) l.workspace.getChildAt(i);
			for (int j = 0; j < screen.getChildCount(); j++) {
				Object tag = screen.getChildAt(j).getTag();
				if (tag instanceof ShortcutInfo && ((ShortcutInfo) tag).intent != null
						&& "com.evrotia.intent.action.APP_MARKET".equals(((ShortcutInfo) tag).intent.getAction())) {
					return screen.getChildAt(j);
				}
			}
		}
		return null;
	}

	/** Cuts short the recommender's 30 s wait before it publishes (its interrupt only shortens it). */
	private static void interruptRecommenderWait() throws InterruptedException {
		// Makes up to 200 scans 50 ms apart, about 10 s in all. Each scan walks every live
		// thread's stack, looking for an AppRecommenderCallback frame on a thread in
		// TIMED_WAITING, and interrupts the first such thread once. If none turns up in time, the
		// method simply returns.
		for (int i = 0; i < 200; i++) {
			for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
				for (StackTraceElement frame : e.getValue()) {
					if (frame.getClassName().equals(AppRecommenderCallback.class.getName())
							&& e.getKey().getState() == Thread.State.TIMED_WAITING) {
						e.getKey().interrupt();
						return;
					}
				}
			}
			Thread.sleep(50);
		}
	}

	@Test
	public void switchShowsStoreEntryBadgesRecommendedAppsAndHidesIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo demo = new PackageInfo();
		demo.packageName = "com.example.demo";
		demo.versionCode = 1;
		demo.applicationInfo = new ApplicationInfo();
		demo.applicationInfo.packageName = demo.packageName;
		// sourceDir names a newly created, empty temp file.
		demo.applicationInfo.sourceDir = java.io.File.createTempFile("demo", ".apk").getPath();
		shadowOf(app.getPackageManager()).installPackage(demo);
		Launched.install("com.example.demo");
		Launched l = new Launched();
		// The drawer takes its size once shown (a device lays it out, hidden, at start).
		l.activity.handleCommand(2, false, (Object[]) null);
		Launched.settle();
		DeskSettingsManager manager = DeskSettingsManager.getInstance(app);
		// The entry must be absent before the switch is set, so the later checks show that the
		// switch added it.
		assertFalse(manager.isMarketShown());
		assertNull(marketIcon(l));

		switchMarket(app, 1);
		assertTrue(manager.isMarketShown());
		GLView entry = marketIcon(l);
		assertNotNull(entry);
		interruptRecommenderWait();
		// Waits up to 100 × 50 ms = 5 s for the recommended list to be published once the wait has
		// been cut short.
		for (int i = 0; i < 100 && manager.getMarketApps() == null; i++) {
			Thread.sleep(50);
		}
		Launched.settle();
		List apps = manager.getMarketApps();
		assertEquals(1, apps.size());
		assertEquals("com.example.demo", ((AppsBean.AppBean) apps.get(0)).mPkgName);
		// A ShortcutInfo for the installed app's Main component is built by hand, to ask the
		// drawer adapter whether it badges that app.
		ShortcutInfo installed = new ShortcutInfo();
		installed.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.example.demo", "com.example.demo.Main"));
		AppDrawerAdapter drawer = (AppDrawerAdapter) Launched.field(l.part("appDrawer"), "adapter");
		assertTrue(drawer.isMarketApp(installed));

		shadowOf(app).checkActivities(true); // as on a device, the entry's own action names no activity
		entry.performClick();
		Launched.idle();
		Intent store = shadowOf(l.activity).getNextStartedActivity();
		assertEquals("com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity",
				store.getComponent().getClassName());

		// With the switch at 2, the check must remove the entry and turn SettingsHelper off.
		switchMarket(app, 2);
		assertFalse(manager.isMarketShown());
		assertNull(marketIcon(l));
		assertFalse(SettingsHelper.getInstance(app).isEnabled());
	}
}
