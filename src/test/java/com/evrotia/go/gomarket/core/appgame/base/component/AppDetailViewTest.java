/*
 * Covers the app detail screen from two ends: opening it from a store row and moving on to the
 * screenshot pager, and starting downloads from its button through a real DownloadService bound by
 * Robolectric. Each test registers apps as JSON with the store server, builds
 * AppsThemeDetailActivity from the intent under test, and polls the main looper until views filled
 * from the server's answer appear. The server is stopped in finally, so a failed assertion does
 * not leave it running for the next test.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrotia.R;
import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService2;
import com.evrotia.go.gomarket.core.appgame.download.DownloadServiceStub;
import com.evrotia.go.gomarket.core.appgame.gostore.base.component.AppsThemeDetailActivity;
import com.evrotia.go.gomarket.core.server.StoreServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDetailViewTest {

	/** A store row opens the detail screen, which shows the app from the store server; a screenshot opens the pager. */
	@Test
	public void opensAnAppsDetailFromTheStoreServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		StoreServer server = new StoreServer();
		server.useAsProxy();
		try {
			server.addApp(new JSONObject().put("appid", "42").put("packname", "com.example.notes").put("name", "Notes")
					.put("version", "1.0").put("versioncode", "1").put("downloadtype", 1)
					.put("pics", new JSONArray().put("http://store.example/pic/s1.png"))
					.put("bigpics", new JSONArray().put("http://store.example/pic/b1.png")));
			// The row carries only the id and the package; the name, pictures and version come
			// from the server's JSON for appid 42 once the detail screen loads.
			BoutiqueApp row = new BoutiqueApp();
			row.acttype = 4;
			row.info.appid = "42";
			row.info.packname = "com.example.notes";

			// The navigator is given the application as its context, so the intent it starts is
			// read from the application's shadow rather than from an activity's.
			AppDetailNavigator.openBoutiqueApp(app, row, 2, 0, false);
			Intent detail = shadowOf(app).getNextStartedActivity();
			assertEquals(AppsThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
			// The string appid "42" arrives as the int extra 42; the default 0 is what a missing
			// extra would give.
			assertEquals(42, detail.getIntExtra("downloading_app_id", 0));

			Activity screen = Robolectric.buildActivity(AppsThemeDetailActivity.class, detail).setup().get();
			// The app_name view is looked up again on each pass because it is only found once the
			// server's answer has been handled on the main looper.
			for (int i = 0; i < 100 && screen.findViewById(R.id.app_name) == null; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
			assertEquals("Notes", ((TextView) screen.findViewById(R.id.app_name)).getText().toString());

			((GoStoreDetailScrollViewGroup) screen.findViewById(R.id.pic_gallery)).getChildAt(0).performClick();
			// The tap on the gallery's first child opened this intent, whose list carries the
			// bigpics URL b1, not the pics URL s1.
			Intent shots = shadowOf(app).getNextStartedActivity();
			assertEquals(AppDetailImageActivity.class.getName(), shots.getComponent().getClassName());
			assertEquals(Arrays.asList("http://store.example/pic/b1.png"), shots.getStringArrayListExtra("scanImageIds"));
		} finally {
			server.stop();
		}
	}

	/** On the detail screen a free app's download button hands it to the download service and the view follows its progress; a paid app waits for payment, which the billing stand-in leaves unpaid. */
	@Test
	public void downloadButtonStartsAFreeDownload() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		// MODE is written with commit before the service or the screen exists, so the download
		// button's click handling finds it already stored.
		app.getSharedPreferences("WrapOnClickListener", Context.MODE_PRIVATE).edit().putInt("MODE", 1).commit();
		// The service is created directly and its binder is registered with the shadow
		// application, so a bindService for this action and package connects at once to this
		// instance. The same binder, wrapped by DownloadServiceStub.asInterface, lets the test
		// query tasks.
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		Intent bind = new Intent("com.evrotia.go.gomarket.core.appgame.download.DownloadService").setPackage(app.getPackageName());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, DownloadService.class),
				service.onBind(bind));
		DownloadService2 downloads = DownloadServiceStub.asInterface(service.onBind(bind));
		StoreServer server = new StoreServer();
		// The per-block delay on a 40000-byte file slows the transfer, so the task is still in
		// progress while the progress view is checked.
		server.setDelayPerBlock(1000);
		server.addFile("/apk/notes.apk", new byte[40000]);
		server.useAsProxy();
		try {
			// Appid 42 is free and has a download URL. Appid 43 is not free and carries a pay type
			// and a price, so its button is expected to create no task.
			server.addApp(new JSONObject().put("appid", "42").put("packname", "com.example.notes").put("name", "Notes")
					.put("version", "1.0").put("versioncode", "1").put("downloadtype", 1).put("isfree", 1)
					.put("downloadurl", "http://market.example/apk/notes.apk"));
			server.addApp(new JSONObject().put("appid", "43").put("packname", "com.example.paid").put("name", "Paid")
					.put("version", "1.0").put("versioncode", "1").put("downloadtype", 1).put("isfree", 0)
					.put("paytype", new JSONArray().put(1)).put("price", "$1")
					.put("downloadurl", "http://market.example/apk/paid.apk"));

			Activity free = openDetail(app, 42);
			free.findViewById(R.id.button_layout).performClick();
			// Polls up to 100 times, 20 ms apart, until the service holds a task for id 42;
			// getTask returns null until then.
			for (int i = 0; i < 100 && downloads.getTask(42) == null; i++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
			assertEquals("http://market.example/apk/notes.apk", downloads.getTask(42).getUrl());

			// the running download's progress reaches the view through the Action_Download broadcast
			TextView progress = (TextView) free.findViewById(R.id.progress_text);
			// The expected text is rebuilt from the task's current progress on every pass because
			// the progress keeps moving. The loop ends once the view shows the same percentage as
			// the task.
			for (int i = 0; i < 100 && !progress.getText().toString().equals(downloads.getTask(42).getProgress() + "%"); i++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
			assertEquals(View.VISIBLE, free.findViewById(R.id.progress_layout).getVisibility());
			assertEquals(downloads.getTask(42).getProgress() + "%", progress.getText().toString());

			// A second detail screen is built for the paid app while the first download may still
			// be running; tasks are looked up by app id, so 43 is checked on its own.
			Activity paid = openDetail(app, 43);
			paid.findViewById(R.id.button_layout).performClick();
			// With no condition to wait for, ten fixed passes of 20 ms give any task a chance to
			// appear before its absence is asserted.
			for (int i = 0; i < 10; i++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
			assertNull(downloads.getTask(43));
		} finally {
			server.stop();
		}
	}

	/**
	 * Builds the detail screen straight from an intent with the app id extra, bypassing the
	 * navigator, and waits up to 100 passes of 50 ms for button_layout to exist. It returns the
	 * screen even if the button never appeared, so the caller's findViewById then fails.
	 */
	private static Activity openDetail(Application app, int appId) throws InterruptedException {
		Activity screen = Robolectric.buildActivity(AppsThemeDetailActivity.class,
				new Intent(app, AppsThemeDetailActivity.class).putExtra("downloading_app_id", appId)).setup().get();
		for (int i = 0; i < 100 && screen.findViewById(R.id.button_layout) == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return screen;
	}
}
