/*
 * Checks the store's root view after AppsManagementActivity is built, either from a plain intent
 * with an entrance extra or through MarketLauncher, as the store button opens it. setUp registers
 * one app and a root type 0 with two tab items; the first, type 5, is a category list. The second
 * test registers type 5 again as a featured list of twelve apps. The class also holds find and
 * drag, which other tests in the package reuse to locate a view by its class and to pull a list up
 * with touch events.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elrilia.nextlauncher.market.MarketLauncher;
import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.go.gomarket.core.appgame.base.data.AppCache;
import com.evrotia.go.gomarket.core.server.StoreServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The store root view built by its activity loads the tabs and shows them; a featured tab pages to its end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainViewGroupTest {

	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		AppContext.setApplication(RuntimeEnvironment.getApplication());
		AppCache.clear();
		server = new StoreServer();
		server.addApp(new JSONObject().put("appid", "101").put("packname", "com.example.g1")
				.put("name", "Game 1").put("isfree", 0).put("detailtype", 1));
		server.addType(new JSONObject().put("typeid", 0).put("viewtype", 19).put("items", new JSONArray()
				.put(new JSONObject().put("typeid", 5).put("name", "Picks").put("kind", 1))
				.put(new JSONObject().put("typeid", 6).put("name", "Tools").put("kind", 1))));
		// Type 5's items make it a category list with one entry, which the first test expects to
		// get a CategoriesContainer.
		server.addType(new JSONObject().put("typeid", 5).put("viewtype", 14).put("title", "Picks")
				.put("items", new JSONArray().put(new JSONObject().put("typeid", 7).put("name", "Puzzle").put("kind", 1))));
		server.useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Searches depth-first in child order and returns the first view that is an instance of the
	 * class, the root itself included. It returns null when none is found.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void rootViewShowsTabsAndFirstPage() throws Exception {
		AppsManagementActivity activity = Robolectric.buildActivity(AppsManagementActivity.class,
				new Intent().putExtra(AppsManagementActivity.ENTRANCE_KEY, 1)).setup().get();
		MainViewGroup group = find(activity.getWindow().getDecorView(), MainViewGroup.class);
		assertNotNull(group);
		// Up to 300 passes of 20 ms, running all posted and delayed UI tasks each time, until
		// tabsBean is set.
		for (int i = 0; i < 300 && group.manageView.tabsBean == null; i++) {
			Thread.sleep(20);
			ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		}
		// the first load (13022) shows the manage view; the title bar holds the root tabs
		assertEquals(View.VISIBLE, group.manageView.getVisibility());
		// Two root items were registered, so the title bar holds two.
		assertEquals(2, group.manageView.getTitleBar().data.items.size());
		// the first tab is selected and loaded; its category list (type 14) gets its page view
		assertEquals(5, group.manageView.tabsBean.typeId);
		assertEquals(1, group.manageView.views.size());
		assertEquals(CategoriesContainer.class, group.manageView.views.get(0).getClass());
	}

	/** The store opened as the launcher's store button does; its first tab, a featured list whose server pages hold 3 apps, is pulled up by the finger page by page to its end. */
	@Test
	public void featuredListOfThreeAPagePagesToItsEnd() throws Exception {
		RuntimeEnvironment.setQualifiers("+land"); // a fresh install's launcher turns the display
		// Pages of three over twelve apps give four pages, the totalPage asserted below.
		server.setPageSize(3);
		JSONArray ids = new JSONArray();
		for (int i = 1; i <= 12; i++) {
			server.addApp(new JSONObject().put("appid", "20" + i).put("packname", "com.example.f" + i).put("name", "Featured " + i));
			ids.put("20" + i);
		}
		// Type 5 is registered again, now as a featured list; the cast to FeaturedContainer below
		// relies on this later entry being the one served.
		server.addType(new JSONObject().put("typeid", 5).put("viewtype", 11).put("title", "Picks").put("apps", ids));
		Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
		MarketLauncher.openAppsCenter(launcher);
		AppsManagementActivity activity = Robolectric.buildActivity(AppsManagementActivity.class,
				shadowOf(launcher).getNextStartedActivity()).setup().get();
		View root = activity.getWindow().getDecorView();
		MainViewGroup group = find(root, MainViewGroup.class);
		// Waits for both the page view and its first page's answer, which sets totalPage.
		for (int i = 0; i < 300 && (group.manageView.views.isEmpty()
				|| ((FeaturedContainer) group.manageView.views.get(0)).totalPage == 0); i++) {
			settle();
		}
		FeaturedContainer featured = (FeaturedContainer) group.manageView.views.get(0);
		assertEquals(4, featured.totalPage);
		// Each pull waits for refreshing and loadingMore to clear before the next one; ten pulls
		// leave room for the three that load pages 2 to 4.
		for (int pull = 0; pull < 10 && featured.currentPage < 4; pull++) {
			drag(root, featured.listView);
			for (int i = 0; i < 100 && (featured.refreshing || featured.loadingMore); i++) {
				settle();
			}
		}
		assertEquals(4, featured.currentPage);
		assertEquals(12, featured.apps.size());
		// Twelve apps at two to a row make six rows in the grid adapter.
		assertEquals(6, featured.gridAdapter.getCount());
	}

	/** Lets the clock run a frame while the server answers. */
	private static void settle() throws InterruptedException {
		Thread.sleep(10);
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
	}

	/** A finger pulling a list up, slowly, from near its bottom to near its top. */
	public static void drag(View root, View list) throws InterruptedException {
		settle();
		int[] at = new int[2];
		list.getLocationInWindow(at);
		// The gesture starts at the list's horizontal centre, 90% of the way down its height, in
		// window coordinates taken from getLocationInWindow.
		float x = at[0] + list.getWidth() / 2f;
		float y = at[1] + list.getHeight() * 0.9f;
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Eight moves, 100 ms apart on the event clock, each 10% of the height above the previous
		// one; the eighth ends 0.9 - 0.8 = 10% from the list's top.
		for (int step = 1; step <= 8; step++) {
			root.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 100, MotionEvent.ACTION_MOVE, x,
					y - step * list.getHeight() * 0.1f, 0));
		}
		// The up event comes at 900 ms, at the same height as the last move.
		root.dispatchTouchEvent(MotionEvent.obtain(down, down + 900, MotionEvent.ACTION_UP, x, y - list.getHeight() * 0.8f, 0));
		// The closing settle lets the list handle the release before the caller checks it.
		settle();
	}
}
