package com.evrotia.go.gomarket.core.appgame.base.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListAdapter;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.data.AppCache;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;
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

/** J2: each kind of store list page shows what the server sent for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoreListContainersTest {

	private StoreServer server;

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		AppContext.setApplication((Application) RuntimeEnvironment.getApplication());
		AppCache.clear();
		server = new StoreServer();
		for (int i = 1; i <= 3; i++) {
			server.addApp(new JSONObject().put("appid", "30" + i).put("packname", "com.example.s" + i)
					.put("name", "Store " + i).put("isfree", 0));
		}
		server.addApp(new JSONObject().put("appid", "").put("changetime", "Today"));
		server.addApp(new JSONObject().put("appid", "399").put("name", "Banner").put("pic",
				"http://market.example/banner.png"));
		server.useAsProxy();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private AppListResult page(int typeId, int viewType, String... appIds) throws Exception {
		server.addType(new JSONObject().put("typeid", typeId).put("viewtype", viewType)
				.put("apps", new JSONArray(appIds)));
		return AppListRequests.loadPage(typeId, 1);
	}

	private void show(View container) {
		activity.setContentView(container);
		container.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		container.layout(0, 0, 480, 800);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void featuredSplitsBannerFromGridAndDropsRepeats() throws Exception {
		FeaturedContainer c = new FeaturedContainer(activity);
		c.showPageData(page(11, 11, "399", "301", "302", "301"), false);
		show(c);
		assertEquals(3, c.apps.size());
		assertEquals(View.VISIBLE, c.bannerView.getVisibility());
		assertEquals("Banner", ((BoutiqueApp) c.bannerView.getTag()).name);
		// two grid apps make one row of two cells
		assertEquals(1, c.gridAdapter.getCount());
	}

	@Test
	public void newExtraGroupsUnderDateHeaders() throws Exception {
		NewExtraContainer c = new NewExtraContainer(activity);
		c.showPageData(page(21, 21, "", "301", "302"), false);
		show(c);
		assertEquals(3, c.mAdapter.getCount());
		assertEquals(0, c.mAdapter.getItemViewType(0));
		assertEquals(1, c.mAdapter.getItemViewType(1));
	}

	@Test
	public void priceAlertAndSubjectListsShowTheirApps() throws Exception {
		PriceAlertContainer price = new PriceAlertContainer(activity);
		price.showPageData(page(27, 27, "301", "302", "303"), false);
		show(price);
		assertEquals(3, price.adapter.getCount());
		ExtraContainer subject = new ExtraContainer(activity);
		subject.showPageData(page(28, 28, "301", "302", "303"), false);
		show(subject);
		ListAdapter rows = subject.contentView.getAdapter();
		// three apps in two columns, plus the footer row
		assertEquals(3, rows.getCount());
	}

	@Test
	public void categoriesShowTheTypeItemsAndEmptyPageShowsTip() throws Exception {
		server.addType(new JSONObject().put("typeid", 14).put("viewtype", 14).put("items", new JSONArray()
				.put(new JSONObject().put("typeid", 5).put("name", "Games"))
				.put(new JSONObject().put("typeid", 6).put("name", "Tools"))));
		CategoriesContainer c = new CategoriesContainer(activity);
		AppListResult categories = AppListRequests.loadPage(14, 1);
		c.showPageData(categories, false);
		show(c);
		assertSame(categories.items, c.categories);
		c.showPageData(null, false);
		assertEquals(View.GONE, c.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, c.getChildAt(1).getVisibility());
	}

	@Test
	public void failedNextPageOffersRetry() throws Exception {
		server.setPageSize(2);
		ExtraContainer c = new ExtraContainer(activity);
		c.showPageData(page(29, 28, "301", "302", "303"), false);
		show(c);
		// the server can no longer be reached
		System.setProperty("http.proxyPort", "1");
		c.loadNextPage();
		for (int i = 0; i < 250 && c.loading; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		show(c);
		assertEquals(1, c.currentPage);
		assertEquals(2, c.appList.size());
		assertEquals(View.VISIBLE, c.contentView.findViewById(com.evrotia.R.id.footer_retry).getVisibility());
	}
}
