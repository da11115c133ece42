/*
 * Starts advert APK downloads through UpdateDownloader with a DownloadNotifier as the listener,
 * and follows what happens when each one ends. download() finds the UnionService start intent the
 * call produced and runs the service's start command, and await() polls until the outcome is
 * visible. The first download checks the installer activity started on the file; the second
 * removes that activity so that starting it fails, and expects a notification instead.
 */
package com.elrilia.nextlauncher.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.elrilia.nextlauncher.UnionService;
import com.elrilia.nextlauncher.update.DownloadTask2;
import com.elrilia.nextlauncher.update.UpdateDownloader;
import com.elrilia.stubserver.StandInServer;
import com.evrotia.go.gomarket.core.appgame.base.component.AppInstallActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * An advert APK downloaded through the union service (UpdateDownloader,
 * DownloadStartTask) is handed to the installer when it finishes; when no installer can be
 * started, DownloadNotifier posts a notification that opens the file instead.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadNotifierTest {
	private final StandInServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	public DownloadNotifierTest() throws Exception {
		server = new StandInServer().start();
		// Each APK is 5000 zero bytes, the length the first test checks on disk.
		server.answer("dl.example/ad.apk", 200, new byte[5000]);
		server.answer("dl.example/ad2.apk", 200, new byte[5000]);
		server.proxyThisJvm();
	}

	@After
	public void tearDown() {
		StandInServer.unproxyThisJvm();
		server.stop();
	}

	private DownloadTask2 download(int id, String name) throws Exception {
		// The listener is a DownloadNotifier built with the same id as the download, which ties
		// the pending state and the notification to that id.
		DownloadTask2 task = UpdateDownloader.startDownload(app, name, "http://dl.example/" + name, id,
				"com.example.ad", new DownloadNotifier(app, id));
		Intent started = shadowOf(app).getNextStartedService();
		while (!UnionService.class.getName().equals(started.getComponent().getClassName())) {
			started = shadowOf(app).getNextStartedService();
		}
		// The service is built from the intent that startDownload issued and is given start id 1.
		Robolectric.buildService(UnionService.class, started).create().startCommand(0, 1);
		return task;
	}

	/** Waits until the download has ended and its listener has acted. */
	private static <T> T await(java.util.concurrent.Callable<T> result) throws Exception {
		T value = result.call();
		// Polls up to 200 times, 50 ms apart (about 10 s); on timeout it returns null, so the
		// caller's assert fails.
		for (int i = 0; i < 200 && value == null; i++) {
			Thread.sleep(50);
			value = result.call();
		}
		return value;
	}

	@Test
	public void finishedDownloadInstallsOrNotifies() throws Exception {
		DownloadTask2 task = download(31, "ad.apk");
		Intent install = await(() -> shadowOf(app).getNextStartedActivity());
		assertFalse(DownloadNotifier.isPending(31));
		assertEquals(5000, new File(task.getFilePath()).length());
		assertEquals(AppInstallActivity.class.getName(), install.getComponent().getClassName());
		assertEquals(Uri.fromFile(new File(task.getFilePath())), install.getData());

		// With activity checks on and the installer's component removed, starting the installer
		// fails, which sends the second download down the notification path.
		shadowOf(app).checkActivities(true);
		shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, AppInstallActivity.class));
		download(32, "ad2.apk");
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		// Both the tag's last part and the notification id are 32, the second download's id.
		assertNotNull(await(() -> shadowOf(nm).getNotification("com.elrilia.nextlauncher.inner.adv.download.NOTYFY_TAG32", 32)));
	}
}
