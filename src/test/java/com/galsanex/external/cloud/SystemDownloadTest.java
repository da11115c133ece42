/*
 * Checks that an advert APK is handed to the system DownloadManager and that its completion
 * broadcast leads to the installer. enqueueSystemDownload records the request and saves the
 * planned file path under the download id; SystemDownloadReceiver later looks that id up and
 * starts AppInstallActivity on the saved path. FakeDownloadManager replaces the system service,
 * always returning id 7 and a one-row cursor with named columns. The test creates the file itself
 * before delivering the completion intent directly to the receiver.
 */
package com.galsanex.external.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;

import com.evrotia.go.gomarket.core.appgame.base.component.AppInstallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** An advert APK goes to the system DownloadManager; its completion broadcast leads to the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemDownloadTest {

	/** Robolectric's DownloadManager cursor cannot list its columns, which the receiver does. */
	static class FakeDownloadManager extends DownloadManager {
		/**
		 * Every enqueued request is kept so the test can count them.
		 */
		final List<Request> requests = new ArrayList<Request>();

		FakeDownloadManager(Context context) {
			super(context);
		}

		@Override
		public long enqueue(Request request) {
			requests.add(request);
			// The fixed id 7 is what the path is saved under and what the completion intent later
			// carries.
			return 7;
		}

		@Override
		public Cursor query(Query query) {
			// The row's local_uri points elsewhere, and the install is still expected on the saved
			// path, so the path must come from the saved preference rather than the cursor.
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "title", "local_uri" });
			c.addRow(new Object[] { 7, "Chess", "file:///ignored" });
			return c;
		}
	}

	@Test
	public void completedDownloadIsInstalledFromSavedPath() throws Exception {
		Application ctx = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FakeDownloadManager dm = new FakeDownloadManager(ctx);
		// Registered before the enqueue, so CloudAdvertHelper and the receiver both get the fake
		// from getSystemService.
		shadowOf(ctx).setSystemService(Context.DOWNLOAD_SERVICE, dm);
		SDKAdvertInfo info = new SDKAdvertInfo();
		info.mTitle = "Chess";
		info.mPkgName = "com.example.chess";
		info.mDownloadUrl = "http://files.example/chess.apk";
		CloudAdvertHelper.enqueueSystemDownload(ctx, info);

		assertEquals(1, dm.requests.size());
		String path = CloudAdvertHelper.getPreference(ctx, "7");
		// The name is the package plus the download URL's hashCode, so different URLs for one
		// package get different files.
		assertTrue(path, path.endsWith("/Download/com.example.chess_" + info.mDownloadUrl.hashCode() + ".apk"));

		File apk = new File(path);
		// The file is created at the saved path before the completion broadcast, as a finished
		// download would leave it.
		apk.getParentFile().mkdirs();
		apk.createNewFile();
		Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L);
		// Called directly with id 7, so no broadcast registration is needed.
		new SystemDownloadReceiver().onReceive(ctx, done);

		Intent install = shadowOf(ctx).getNextStartedActivity();
		assertEquals(AppInstallActivity.class.getName(), install.getComponent().getClassName());
		assertEquals(path, install.getData().getPath());
	}
}
