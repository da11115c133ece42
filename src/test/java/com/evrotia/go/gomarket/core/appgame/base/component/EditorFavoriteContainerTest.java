package com.evrotia.go.gomarket.core.appgame.base.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.data.AppCache;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService2;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader;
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

/** J2 and J6: a store list page shows in its container, pages on from the server, and a row's button starts a download. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditorFavoriteContainerTest {

	private StoreServer server;

	private Application app;

	private EditorFavoriteContainer container;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		AppCache.clear();
		server = new StoreServer();
		server.setPageSize(2);
		JSONArray ids = new JSONArray();
		for (int i = 1; i <= 3; i++) {
			server.addApp(new JSONObject().put("appid", "20" + i).put("packname", "com.example.e" + i)
					.put("name", "Pick " + i).put("version", "1").put("isfree", 0).put("downloadtype", 1)
					.put("type", 2).put("detailtype", 1)
					.put("downloadurl", "http://market.example/apk/e" + i + ".apk"));
			ids.put("20" + i);
		}
		server.addType(new JSONObject().put("typeid", 7).put("viewtype", 20).put("title", "Picks").put("apps", ids));
		server.useAsProxy();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new EditorFavoriteContainer(activity);
		activity.setContentView(container);
		container.showPageData(AppListRequests.loadPage(7, 1), false);
		layout();
	}

	private void layout() {
		container.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		container.layout(0, 0, 480, 800);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250 && !done.call(); i++) {
			ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
			layout();
			Thread.sleep(20);
		}
	}

	@Test
	public void firstPageShowsAndNextPageLoadsAtTheEnd() throws Exception {
		assertEquals(2, container.adapter.getCount());
		// the short list does not fill the screen, so the second page is asked for at once
		waitFor(() -> container.appList.size() == 3);
		assertEquals(2, container.currentPage);
		assertEquals(3, container.adapter.getCount());
		assertEquals("Pick 3", ((com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp) container.adapter
				.getItem(2)).info.name);
		JSONObject body = new JSONObject(new String(server.getSeen().get(server.getSeen().size() - 1).body, "UTF-8"));
		assertEquals(2, body.getInt("pageid"));
	}

	@Test
	public void pageFromAnOldLoaderIsDropped() throws Exception {
		waitFor(() -> container.appList.size() == 3);
		AppListResult stale = AppListRequests.loadPage(7, 2);
		stale.requestTag = new Object();
		stale.pageId = container.currentPage + 1;
		container.handler.postMessageWithArgs(2005, -1, -1, stale);
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		assertEquals(3, container.appList.size());
	}

	@Test
	public void rowTapOpensTheAppDetail() {
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		View row = container.summaryView.getChildAt(1);
		container.summaryView.performItemClick(row, 1, 1);
		Intent started = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(202, started.getIntExtra("downloading_app_id", -1));
	}

	@Test
	public void rowButtonStartsDownload() throws Exception {
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		Intent bind = new Intent("com.evrotia.go.gomarket.core.appgame.download.DownloadService")
				.setPackage(app.getPackageName());
		DownloadService2 binder = (DownloadService2) service.onBind(bind);
		Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, DownloadService.class), (android.os.IBinder) binder);
		// the internal downloader was chosen earlier
		app.getSharedPreferences("WrapOnClickListener", Context.MODE_PRIVATE).edit().putInt("MODE", 1).commit();
		View row = container.summaryView.getChildAt(0);
		row.findViewById(IdRes.boutique_app_button).performClick();
		waitFor(() -> binder.getTask(201) != null);
		DownloadTask task = binder.getTask(201);
		assertEquals("http://market.example/apk/e1.apk", task.getUrl());
		assertEquals(GoStoreDownloader.DOWNLOAD_DIR + "com.example.e1_1.apk", task.getFileName());
	}
}
