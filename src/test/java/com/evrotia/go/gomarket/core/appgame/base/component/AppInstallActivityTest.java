/*
 * Exercises AppInstallActivity with a VIEW intent that points at an APK file in the cache
 * directory. When the file exists, the activity forwards it to the package installer for a result
 * and records its path as pending in DownloadStore. When the file is gone, either at start or on
 * return from the installer, the activity finishes and the store's install state reads 0. The
 * files are created empty, which is enough for the activity to hand them on.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.download.DownloadStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** A downloaded APK is handed to the system installer, and a missing one is not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInstallActivityTest {

	private Application app;

	/**
	 * Every test needs AppContext pointed at the fresh Robolectric application before the activity
	 * or DownloadStore is used.
	 */
	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
	}

	@Test
	public void apkGoesToTheInstaller() throws Exception {
		File apk = new File(app.getCacheDir(), "demo_3.apk");
		// Opening and closing the stream leaves an empty file on disk.
		new FileOutputStream(apk).close();
		AppInstallActivity activity = Robolectric.buildActivity(AppInstallActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.fromFile(apk))).create().get();
		// The installer is started for a result, so the intent and its request code are read from
		// the activity's shadow, not from the application's.
		ShadowActivity.IntentForResult sent = Shadows.shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1001, sent.requestCode);
		assertEquals(Intent.ACTION_VIEW, sent.intent.getAction());
		assertEquals("application/vnd.android.package-archive", sent.intent.getType());
		assertEquals(apk.getPath(), sent.intent.getData().getPath());
		// DownloadStore keeps the same path that the installer intent carries.
		assertEquals(apk.getPath(), DownloadStore.getInstance(app).getPendingApkPath());
	}

	/** The user leaves the installer after the APK was removed meanwhile: the blank install screen closes. */
	@Test
	public void installerLeftAfterApkRemovedFinishes() throws Exception {
		File apk = new File(app.getCacheDir(), "demo_4.apk");
		new FileOutputStream(apk).close();
		AppInstallActivity activity = Robolectric.buildActivity(AppInstallActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.fromFile(apk))).create().get();
		ShadowActivity.IntentForResult sent = Shadows.shadowOf(activity).getNextStartedActivityForResult();
		// Deleting the file after the launch and before the result reproduces it vanishing while
		// the installer is open.
		assertTrue(apk.delete());
		// receiveResult delivers a cancel for the recorded intent, which drives the activity's
		// result handling directly.
		Shadows.shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
		assertEquals(0, DownloadStore.getInstance(app).getInstallState());
	}

	@Test
	public void missingApkFinishes() {
		// No file is created, so the activity meets the missing case while it is created.
		File apk = new File(app.getCacheDir(), "gone.apk");
		AppInstallActivity activity = Robolectric.buildActivity(AppInstallActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.fromFile(apk))).create().get();
		assertTrue(activity.isFinishing());
		assertEquals(0, DownloadStore.getInstance(app).getInstallState());
	}
}
