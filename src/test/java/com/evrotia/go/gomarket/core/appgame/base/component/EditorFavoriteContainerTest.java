/*
 * Reaches the editor's picks page the way a user would. A plain launcher activity calls
 * MarketLauncher.openAppsCenter, the intent it started builds AppsManagementActivity, and the
 * first page view of the MainViewGroup found in its window is the EditorFavoriteContainer under
 * test. The store server holds three apps in pages of two, under a root type 0 whose one item
 * points at type 7. Tests share setUp's state through the fields and wait on the main looper with
 * waitFor, while the requests recorded by the server show which pages were asked for.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import static com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elrilia.nextlauncher.market.MarketLauncher;
import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.go.gomarket.core.appgame.base.data.AppCache;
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

import java.util.concurrent.TimeUnit;

/** The store's editor's picks tab (view type 21), in the store the store button opens, pages on from the server, a row's tap opens the app's detail and its button starts a download. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditorFavoriteContainerTest {

	private StoreServer server;

	private Application app;

	/**
	 * The page view taken in setUp; every test reads its summaryView list.
	 */
	private EditorFavoriteContainer container;

	@Before
	public void setUp() throws Exception {
		RuntimeEnvironment.setQualifiers("+land"); // a fresh install's launcher turns the display
		app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		// AppCache.clear is static, so it resets state that would otherwise survive from earlier
		// tests in the same run.
		AppCache.clear();
		server = new StoreServer();
		// Pages of two over three apps give two pages: 201 and 202 on page 1, 203 on page 2.
		server.setPageSize(2);
		JSONArray ids = new JSONArray();
		for (int i = 1; i <= 3; i++) {
			// The ids are built by string concatenation, so i from 1 to 3 gives "201", "202" and
			// "203".
			server.addApp(new JSONObject().put("appid", "20" + i).put("packname", "com.example.e" + i)
					.put("name", "Pick " + i).put("version", "1").put("isfree", 0).put("downloadtype", 1)
					.put("type", 2).put("detailtype", 1)
					.put("downloadurl", "http://market.example/apk/e" + i + ".apk"));
			ids.put("20" + i);
		}
		server.addType(new JSONObject().put("typeid", 0).put("viewtype", 19).put("items", new JSONArray()
				.put(new JSONObject().put("typeid", 7).put("name", "Picks").put("kind", 1))));
		server.addType(new JSONObject().put("typeid", 7).put("viewtype", 21).put("title", "Picks").put("apps", ids));
		server.useAsProxy();
		Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
		MarketLauncher.openAppsCenter(launcher);
		AppsManagementActivity store = Robolectric.buildActivity(AppsManagementActivity.class,
				Shadows.shadowOf(launcher).getNextStartedActivity()).setup().get();
		final MainViewGroup group = MainViewGroupTest.find(store.getWindow().getDecorView(), MainViewGroup.class);
		// The page view exists only after the server's type answer is handled, so setUp waits for
		// it before casting.
		waitFor(() -> !group.manageView.views.isEmpty());
		container = (EditorFavoriteContainer) group.manageView.views.get(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Lets the clock run while the server answers, until the condition holds; fails when it never does. */
	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Up to 300 passes, each sleeping 10 ms of real time for the server thread and advancing
		// the looper clock 20 ms, about 3 s in all.
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		assertTrue("condition not met in time", done.call());
	}

	/** The name on the list's row at a position, as the list shows it. */
	private String name(int position) {
		// getChildAt counts only the attached rows, so the adapter position is shifted by the
		// first visible one; with the list at its top the offset is 0.
		View row = container.summaryView.getChildAt(position - container.summaryView.getFirstVisiblePosition());
		return ((TextView) row.findViewById(IdRes.boutique_app_name)).getText().toString();
	}

	@Test
	public void firstPageShowsAndNextPageLoadsAtTheEnd() throws Exception {
		// the short first page does not fill the screen, so the second page is asked for at once;
		// the list's "loading" footer is a child too: three rows and it make four
		waitFor(() -> container.summaryView.getChildCount() >= 4);
		assertEquals("Pick 1", name(0));
		assertEquals("Pick 3", name(2));
		// Scans every recorded request body for the picks type and keeps the highest pageid seen,
		// which must be 2 for two pages.
		int asked = 0;
		for (StoreServer.Seen seen : server.getSeen()) {
			String body = new String(seen.body, "UTF-8");
			// The match is on the serialized text, so it depends on the body writing the array
			// without spaces.
			if (body.contains("\"typeids\":[7]")) {
				asked = Math.max(asked, new JSONObject(body).getInt("pageid"));
			}
		}
		assertEquals(2, asked);
	}

	@Test
	public void rowTapOpensTheAppDetail() throws Exception {
		waitFor(() -> container.summaryView.getChildCount() >= 2);
		tap(container.summaryView.getChildAt(1));
		// the list clicks its row once the press has shown
		waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
		Intent started = Shadows.shadowOf(app).getNextStartedActivity();
		// Child 1 is the second row, whose app id is 202.
		assertEquals(202, started.getIntExtra("downloading_app_id", -1));
	}

	@Test
	public void rowButtonStartsDownload() throws Exception {
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		Intent bind = new Intent("com.evrotia.go.gomarket.core.appgame.download.DownloadService")
				.setPackage(app.getPackageName());
		// The cast shows that the service's binder implements DownloadService2, so the test
		// queries tasks on the same object that the app's bind receives.
		DownloadService2 binder = (DownloadService2) service.onBind(bind);
		Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, DownloadService.class), (android.os.IBinder) binder);
		// the internal downloader was chosen earlier
		app.getSharedPreferences("WrapOnClickListener", Context.MODE_PRIVATE).edit().putInt("MODE", 1).commit();
		waitFor(() -> container.summaryView.getChildCount() >= 1);
		tap(container.summaryView.getChildAt(0).findViewById(IdRes.boutique_app_button));
		// The task appears only after the click has reached the service, so the test waits on the
		// service rather than on a view.
		waitFor(() -> binder.getTask(201) != null);
		DownloadTask task = binder.getTask(201);
		assertEquals("http://market.example/apk/e1.apk", task.getUrl());
		// The file name joins the package and the version with an underscore under DOWNLOAD_DIR:
		// com.example.e1 and version "1" give com.example.e1_1.apk.
		assertEquals(GoStoreDownloader.DOWNLOAD_DIR + "com.example.e1_1.apk", task.getFileName());
	}
}
