/*
 * Covers the app-center shell, AppsManageView, against a StoreServer. The first test serves top
 * tabs of types 11 and 6 plus one update for an installed app, and opens the activity with
 * entrance 6. It waits for a "1" badge in the title bar, then checks that refresh sends at least
 * one more request. It also checks that the menu's items 3 and 6 open settings and feedback. The
 * second test builds a GridTitleBar twice from the same tabs, to check that a badge count set
 * between the builds survives.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppInfo2;
import com.evrotia.go.gomarket.core.appgame.base.bean.LoadResult;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameMenuListener;
import com.evrotia.go.gomarket.core.appgame.base.component.GridTitleBar;
import com.evrotia.go.gomarket.core.appgame.base.component.TabManageView;
import com.evrotia.go.gomarket.core.appgame.base.data.AppCache;
import com.evrotia.go.gomarket.core.appgame.base.feedback.AppFeedbackActivity;
import com.evrotia.go.gomarket.core.appgame.base.setting.AppGameSettingActivity;
import com.evrotia.go.gomarket.core.server.StoreServer;
import com.evrotia.res.IdRes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppsManageViewTest {

	/**
	 * Made inside each test and stopped after it.
	 */
	private StoreServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	/** The app-center shell loads its tabs from the server, shows the update check's count on the update tab, refreshes, and its menu opens settings and feedback. */
	@Test
	public void shellTabsBadgeRefreshAndMenu() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		// The cache is cleared, so data left by an earlier test in the same JVM cannot answer in
		// place of the server.
		AppCache.clear();
		server = new StoreServer();
		// Type id 0, view type 19, lists the top tabs: Apps of type 11 and Updates of type 6. Type
		// 6 is the tab that carries the update badge.
		server.addType(new JSONObject().put("typeid", 0).put("viewtype", 19).put("items", new JSONArray()
				.put(new JSONObject().put("typeid", 5).put("name", "Apps").put("type", 11))
				.put(new JSONObject().put("typeid", 6).put("name", "Updates").put("type", 6))));
		server.addType(new JSONObject().put("typeid", 5).put("viewtype", 11).put("title", "Apps").put("apps", new JSONArray()));
		// one installed app has an update on the server
		server.setEntranceKey("YOUR_ENCRYPTION_KEY");
		// Served at version code 2 while the install below gives version code 1, so exactly one
		// update is counted.
		server.addApp(new JSONObject().put("appid", "42").put("packname", "com.example.ready").put("versioncode", 2));
		// Installed with a last-modified time of 1000 ms and a 10-byte APK file.
		AppsManagementActivityTest.install(app, "com.example.ready", "Ready", 1000L, 10);
		// Proxied only after all data is in place, so the activity's first requests already see
		// it.
		server.useAsProxy();
		// the theme store's title opens the app center with entrance 6 (ThemeTitleTouchListener)
		AppsManagementActivity activity = Robolectric.buildActivity(AppsManagementActivity.class,
				new Intent(app, AppsManagementActivity.class).putExtra(AppsManagementActivity.ENTRANCE_KEY, 6)
						.putExtra(AppsManagementActivity.SPLASH_KEY, false)).setup().get();
		// The shell is found inside the window, and the helper is shared with
		// AppsManagementActivityTest.
		AppsManageView shell = AppsManagementActivityTest.find(activity.getWindow().getDecorView(), AppsManageView.class);
		TextView badge = null;
		// Up to 500 rounds of a 20 ms sleep and a looper idle, about 10 s of real time, until a
		// badge reading "1" appears. If none appears, badge stays null and the next line fails.
		for (int i = 0; i < 500 && badge == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			badge = findBadge(shell, "1");
		}
		assertEquals(View.VISIBLE, badge.getVisibility());

		// The count of requests seen before the refresh; the refresh must add at least one.
		int requests = server.getSeen().size();
		// refreshButton is private to TabManageView, so it is read by reflection from the shell.
		Field refresh = TabManageView.class.getDeclaredField("refreshButton");
		refresh.setAccessible(true);
		View refreshButton = (View) refresh.get(shell);
		assertEquals(View.VISIBLE, refreshButton.getVisibility());
		refreshButton.performClick();
		// Same bounded polling, this time until the server has seen a new request.
		for (int i = 0; i < 500 && server.getSeen().size() == requests; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(server.getSeen().size() > requests);

		// A menu key-up opens the popup menu, which clickMenuItem reads. It is opened once for
		// each item clicked.
		activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		clickMenuItem(AppGameMenuListener.MENU_ITEM_3);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppGameSettingActivity.class.getName(), settings.getComponent().getClassName());
		activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		clickMenuItem(AppGameMenuListener.MENU_ITEM_6);
		Intent feedback = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
		// The feedback screen gets entrance 1, although the activity itself was opened with
		// entrance 6.
		assertEquals(1, feedback.getIntExtra("entrance", 0));
	}

	/** The title bar built again from new tabs keeps the update count last set on the type-6 tab. */
	@Test
	public void titleBarBuiltAgainKeepsTheBadge() throws Exception {
		server = new StoreServer();
		GridTitleBar bar = new GridTitleBar(RuntimeEnvironment.getApplication());
		LoadResult tabs = new LoadResult();
		tabs.success = true;
		tabs.items = new ArrayList();
		// Two tabs, type 11 then type 6. subResults gets a null for each item so it stays as long
		// as items.
		for (int type : new int[] { 11, 6 }) {
			AppInfo2 tab = new AppInfo2();
			tab.type = type;
			tab.name = "Tab " + type;
			tabs.items.add(tab);
			tabs.subResults.add(null);
		}
		bar.setData(tabs, -1);
		// The count is set between the two builds, so only a bar that keeps it across setData
		// shows "2".
		bar.setBadgeCount(2);
		// A second setData with the same tabs rebuilds the bar; the badge must survive the
		// rebuild.
		bar.setData(tabs, -1);
		assertEquals(View.VISIBLE, findBadge(bar, "2").getVisibility());
	}

	/**
	 * Depth-first search for the badge view showing the given text. The id test runs first, so the
	 * cast to TextView happens only for views with the badge id.
	 */
	private static TextView findBadge(View view, String text) {
		if (view.getId() == IdRes.grid_title_badge && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = findBadge(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Clicks the item, in the latest popup's list, whose built view has the given id. If none
	 * matches it returns without clicking, and the caller's next started activity is then null.
	 */
	private static void clickMenuItem(int id) {
		// The menu is the content view of the most recent popup window the application shadow
		// recorded.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			View item = menu.getAdapter().getView(i, null, menu);
			if (item.getId() == id) {
				menu.performItemClick(item, i, i);
				return;
			}
		}
	}
}
