package com.evrotia.go.gomarket.core.appgame.base.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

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

/** J1: the store root view built by its activity loads the tabs and shows them. */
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
		server.addType(new JSONObject().put("typeid", 5).put("viewtype", 14).put("title", "Picks")
				.put("items", new JSONArray().put(new JSONObject().put("typeid", 7).put("name", "Puzzle").put("kind", 1))));
		server.useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
	}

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
		for (int i = 0; i < 300 && group.manageView.tabsBean == null; i++) {
			Thread.sleep(20);
			ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		}
		// the first load (13022) shows the manage view; the title bar holds the root tabs
		assertEquals(View.VISIBLE, group.manageView.getVisibility());
		assertEquals(2, group.manageView.getTitleBar().data.items.size());
		// the first tab is selected and loaded; its category list (type 14) gets its page view
		assertEquals(5, group.manageView.tabsBean.typeId);
		assertEquals(1, group.manageView.views.size());
		assertEquals(CategoriesContainer.class, group.manageView.views.get(0).getClass());
	}
}
