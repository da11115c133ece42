/*
 * Opens the store the way the launcher's store button does, with a root type 0 whose single tab,
 * type 7, is registered with the view type under test, and checks the page view the store builds
 * for it. setUp adds apps 301 to 303, an entry with an empty appid carrying only a changetime, and
 * a banner app 399 with a picture; each test picks its page's ids from these. The helpers wait on
 * the looper, read the app id from the next started detail intent and read a row's text. The tap
 * helper comes from AppsManagementActivityTest.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import static com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrilia.nextlauncher.market.MarketLauncher;
import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.data.AppCache;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The store's list tabs, each of the view type that builds its page, in the store the store button opens, show what the server sent and open an app's detail by a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoreListContainersTest {

	private StoreServer server;

	private Application app;

	private MainViewGroup group;

	@Before
	public void setUp() throws Exception {
		RuntimeEnvironment.setQualifiers("+land"); // a fresh install's launcher turns the display
		app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		AppCache.clear();
		server = new StoreServer();
		for (int i = 1; i <= 3; i++) {
			server.addApp(new JSONObject().put("appid", "30" + i).put("packname", "com.example.s" + i)
					.put("name", "Store " + i).put("isfree", 0).put("detailtype", 1));
		}
		// The entry with an empty appid is the one the new-apps test lists as "", giving its
		// "Today" header.
		server.addApp(new JSONObject().put("appid", "").put("changetime", "Today"));
		server.addApp(new JSONObject().put("appid", "399").put("name", "Banner").put("detailtype", 1)
				.put("pic", "http://market.example/banner.png"));
		server.useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The store as the store button opens it, its one top tab a list of the given view type; returns the tab's page. */
	private View openTab(int viewType, JSONObject page) throws Exception {
		// The root item also carries the view type as "type", alongside the page's own viewtype.
		server.addType(new JSONObject().put("typeid", 0).put("viewtype", 19).put("items", new JSONArray()
				.put(new JSONObject().put("typeid", 7).put("name", "List").put("type", viewType).put("kind", 1))));
		// The caller's JSON object is given typeid 7 and the view type in place, so each test
		// supplies only its own content.
		server.addType(page.put("typeid", 7).put("viewtype", viewType).put("title", "List"));
		Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
		MarketLauncher.openAppsCenter(launcher);
		AppsManagementActivity store = Robolectric.buildActivity(AppsManagementActivity.class,
				shadowOf(launcher).getNextStartedActivity()).setup().get();
		group = MainViewGroupTest.find(store.getWindow().getDecorView(), MainViewGroup.class);
		waitFor(() -> !group.manageView.views.isEmpty());
		// The first page view is returned as a plain View; each caller casts it to the container
		// class its view type builds.
		return (View) group.manageView.views.get(0);
	}

	private static JSONObject apps(String... ids) throws Exception {
		// The varargs ids become the JSON apps array in the order given, repeats included.
		return new JSONObject().put("apps", new JSONArray(ids));
	}

	/** Lets the clock run while the server answers, until the condition holds; fails when it never does (before the banner's gallery moves on by itself, 5 s on the clock). */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Each pass advances the clock only 10 ms, so 300 passes come to 3000 ms on the looper's
		// clock, short of the 5000 ms.
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		}
		assertTrue("condition not met in time", done.call());
	}

	/** The app whose detail the last tap opened. */
	private int detailOpened() throws Exception {
		// Peeks first, so the intent is taken off only once it has arrived.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent started = shadowOf(app).getNextStartedActivity();
		return started.getIntExtra("downloading_app_id", -1);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Featured (11): the banner app above, the others two to a row without the repeat; a cell's tap opens its app. */
	@Test
	public void featuredShowsBannerAndGridWithoutRepeats() throws Exception {
		// Ids 399, 301, 302, 301: the banner comes first and the repeated 301 is dropped, which
		// leaves two apps for one grid row.
		final FeaturedContainer featured = (FeaturedContainer) openTab(11, apps("399", "301", "302", "301"));
		waitFor(() -> featured.bannerView.isShown() && featured.listView.getChildCount() >= 2);
		assertEquals("Banner", ((BoutiqueApp) featured.bannerView.getTag()).name);
		assertEquals(1, featured.gridAdapter.getCount());
		// The grid row is the list's second child.
		View row = featured.listView.getChildAt(1);
		assertEquals("Store 1", text(row.findViewById(IdRes.first_app_item), IdRes.app_name));
		assertEquals("Store 2", text(row.findViewById(IdRes.second_app_item), IdRes.app_name));
		tap(row.findViewById(IdRes.second_app_item));
		assertEquals(302, detailOpened());
	}

	/** Categories (14): a category's tap loads its list, here a price list (20), whose row's tap opens its app. */
	@Test
	public void categoryTapListsItsAppsWhichOpen() throws Exception {
		// Type 5, the Games category's own list, is registered before the tab opens, so the
		// category tap finds it on the server.
		server.addType(new JSONObject().put("typeid", 5).put("viewtype", 20).put("title", "Games")
				.put("apps", new JSONArray().put("301").put("302").put("303")));
		final CategoriesContainer categories = (CategoriesContainer) openTab(14, new JSONObject().put("items", new JSONArray()
				.put(new JSONObject().put("typeid", 5).put("name", "Games").put("type", 0))
				.put(new JSONObject().put("typeid", 6).put("name", "Tools").put("type", 0))));
		// The category grid is the container's first child, with one cell per item.
		final GridView grid = (GridView) categories.getChildAt(0);
		waitFor(() -> grid.isShown() && grid.getChildCount() == 2);
		tap(grid.getChildAt(0));
		// The tap replaces the page: the store still has one view, now a PriceAlertContainer whose
		// list shows all three apps.
		waitFor(() -> group.manageView.views.size() == 1 && group.manageView.views.get(0) instanceof PriceAlertContainer
				&& ((PriceAlertContainer) group.manageView.views.get(0)).listView.getChildCount() >= 3);
		ListView prices = ((PriceAlertContainer) group.manageView.views.get(0)).listView;
		// Row 1 holds the second app, 302.
		assertEquals("Store 2", text(prices.getChildAt(1), IdRes.name));
		tap(prices.getChildAt(1));
		assertEquals(302, detailOpened());
	}

	/** Subjects (22): the next page, asked for by a finger's pull at the list's end while the server can't be reached, offers a retry; its tap, the server back, loads the page. */
	@Test
	public void subjectListRetriesAFailedNextPage() throws Exception {
		// Pages of two over three apps leave 303 for page 2.
		server.setPageSize(2);
		final ExtraContainer subjects = (ExtraContainer) openTab(22, apps("301", "302", "303"));
		waitFor(() -> subjects.contentView.getChildCount() >= 1 && subjects.appList.size() == 2);
		final View retry = subjects.contentView.findViewById(com.evrotia.R.id.footer_retry_button);
		System.setProperty("http.proxyPort", "1"); // nothing answers
		MainViewGroupTest.drag(subjects.getRootView(), subjects.contentView);
		waitFor(() -> !subjects.loading && retry.isShown());
		// The failed load leaves currentPage at 1.
		assertEquals(1, subjects.currentPage);

		// Calling useAsProxy again replaces the unreachable port, so the retry reaches the server.
		server.useAsProxy();
		tap(retry);
		// The retry loads page 2, which adds 303 to the two apps already held.
		waitFor(() -> subjects.currentPage == 2 && subjects.appList.size() == 3);
	}

	/** Subjects (22): a list whose one page is all there is ends without a loading spinner below its rows. */
	@Test
	public void subjectListOfOnePageShowsNoSpinner() throws Exception {
		final ExtraContainer subjects = (ExtraContainer) openTab(22, apps("301", "302"));
		waitFor(() -> subjects.contentView.getChildCount() >= 1 && subjects.appList.size() == 2);
		// The first answer already holds both apps, since no page size was set, so there is no
		// next page and footer_loading stays hidden.
		assertFalse(subjects.contentView.findViewById(com.evrotia.R.id.footer_loading).isShown());
	}

	/** New apps (28): the apps under their date's header; a row's tap opens its app. */
	@Test
	public void newListGroupsUnderDateHeaders() throws Exception {
		// The id "" picks setUp's entry that has only a changetime, which the list shows as the
		// section header in row 0.
		final NewExtraContainer news = (NewExtraContainer) openTab(28, apps("", "301", "302"));
		waitFor(() -> news.mListView.getChildCount() >= 3);
		assertEquals("Today", text(news.mListView.getChildAt(0), IdRes.section_title));
		// Row 2 holds the second app after the header, 302.
		assertEquals("Store 2", text(news.mListView.getChildAt(2), IdRes.app_name));
		tap(news.mListView.getChildAt(2));
		assertEquals(302, detailOpened());
	}
}
