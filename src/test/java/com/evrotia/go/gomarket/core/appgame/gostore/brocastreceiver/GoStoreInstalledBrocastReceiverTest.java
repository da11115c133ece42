/*
 * Checks what happens after a package is installed. The receiver declared in the manifest answers
 * ACTION_PACKAGE_ADDED by starting GoStoreUpdateInstallService with the package name and action.
 * InstallResultNotifier, given a bound download service as its callback, then marks the matching
 * task finished and clears its notification. The second test calls run directly, with the callback
 * set beforehand.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.brocastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService2;
import com.evrotia.go.gomarket.core.appgame.download.DownloadServiceStub;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.services.GoStoreUpdateInstallService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The manifest receiver hears an installed package and starts the update-install service for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoStoreInstalledBrocastReceiverTest {

	@Test
	public void packageAddedStartsUpdateInstallService() {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		// the system hands its package broadcast to the receiver the manifest registers for it
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
		List<BroadcastReceiver> receivers = Shadows.shadowOf(app).getReceiversForIntent(added);
		// Exactly one receiver must match the intent, so the one found is the receiver the
		// manifest declares.
		assertEquals(1, receivers.size());
		// onReceive is called directly, then the looper is drained so that anything the receiver
		// posted has run before the started service is read.
		receivers.get(0).onReceive(app, added);
		ShadowLooper.idleMainLooper();

		Intent started = Shadows.shadowOf(app).getNextStartedService();
		assertNotNull(started);
		assertEquals(GoStoreUpdateInstallService.class.getName(), started.getComponent().getClassName());
		assertEquals("com.example.game", started.getStringExtra("packageName"));
		assertEquals(Intent.ACTION_PACKAGE_ADDED, started.getStringExtra("packageAction"));
	}

	/** Once the download service is bound, the installed package is recorded and its download notification cleared. */
	@Test
	public void installResultIsRecordedAndNotificationCleared() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		// The binder from onBind is wrapped through DownloadServiceStub to get the
		// DownloadService2 interface the notifier takes.
		DownloadService2 callback = DownloadServiceStub.asInterface(service.onBind(new Intent()));
		// Task id 77 for com.example.game matches the id of the notification posted below.
		callback.addTask(new DownloadTask(77L, "http://store.example/apk/game.apk", "Game",
				app.getCacheDir() + "/game.apk", "com.example.game", 101, "", 2));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The tag and id 77 match the task, so a count of zero below shows this notification was
		// cancelled.
		nm.notify("AppDownloadListener notify tag", 77, new Notification());

		InstallResultNotifier notifier = new InstallResultNotifier(new GoStoreInstalledBrocastReceiver(),
				Intent.ACTION_PACKAGE_ADDED, "com.example.game");
		// The callback is set before run, and run records the install through it.
		notifier.setCallback(callback);
		notifier.run();

		// The finished tasks are looked up by package name.
		assertTrue(callback.getFinishedTasks().contains("com.example.game"));
		assertEquals(0, Shadows.shadowOf(nm).size());
	}
}
