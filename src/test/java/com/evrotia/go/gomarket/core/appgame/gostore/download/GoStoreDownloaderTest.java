/*
 * Follows one download from GoStoreDownloader.startDownload through DownloadService to the install
 * screen. A local StoreServer, used as the proxy, serves a 20000-byte APK. The service is bound
 * under the action the downloader uses. The test then polls for the next started activity, which
 * must be AppInstallActivity pointing at the saved file. Finally it checks the file's bytes and
 * that exactly one notification is left.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.component.AppInstallActivity;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppDownloadListener;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService;
import com.evrotia.go.gomarket.core.server.StoreServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

/** A download started from a row goes through the service to an APK and on to the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoStoreDownloaderTest {

	private StoreServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void rowDownloadEndsInInstaller() throws Exception {
		byte[] apk = new byte[20000];
		// One non-zero byte makes an all-zero file of the right size fail the byte comparison.
		apk[7] = 7;
		server = new StoreServer();
		// The file is registered by path alone; the download URL's market.example host reaches it
		// through the proxy.
		server.addFile("/apk/demo_3.apk", apk);
		server.useAsProxy();
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		Intent bind = new Intent("com.evrotia.go.gomarket.core.appgame.download.DownloadService")
				.setPackage(app.getPackageName());
		// Robolectric hands back this service's binder for a bind with this action and package.
		Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, DownloadService.class), service.onBind(bind));

		// The arguments include the task id 4242 and the file name, which is saved under
		// DOWNLOAD_DIR.
		GoStoreDownloader.startDownload(app, "Demo", "http://market.example/apk/demo_3.apk", 4242L, "com.example.demo",
				new Class[] { AppDownloadListener.class }, "com.example.demo_3.apk", 101, "", 2, false);
		File out = new File(GoStoreDownloader.DOWNLOAD_DIR + "com.example.demo_3.apk");
		Intent started = null;
		// Up to 500 rounds of draining the looper and checking for a started activity, sleeping 20
		// ms only when none has appeared yet, about ten seconds in all.
		for (int i = 0; i < 500 && started == null; i++) {
			ShadowLooper.idleMainLooper();
			started = Shadows.shadowOf(app).getNextStartedActivity();
			if (started == null) {
				Thread.sleep(20);
			}
		}
		assertNotNull(started);
		assertEquals(new ComponentName(app, AppInstallActivity.class), started.getComponent());
		// The install intent's data path is the downloaded file.
		assertEquals(out.getPath(), started.getData().getPath());
		assertArrayEquals(apk, Files.readAllBytes(out.toPath()));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification remains after the download.
		assertEquals(1, Shadows.shadowOf(nm).size());
	}
}
