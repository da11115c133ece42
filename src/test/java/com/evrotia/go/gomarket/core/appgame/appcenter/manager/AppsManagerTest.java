/*
 * Checks how AppsManager sets an update's status from what is on disk and in its URL map. It also
 * checks that an installed-package event removes the entry and deletes its file. A package file is
 * made ahead of time at the path AppsManager derives for one bean, so addApp can find it. A second
 * bean with an empty URL map is added and its download started.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppsManagerTest {

	/** An update whose package is already downloaded is offered for install; one without a download URL fails. */
	@Test
	public void updateStatusFollowsDownloadedFile() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppsManager manager = AppsManager.getInstance(app);
		AppsBean apps = new AppsBean();
		AppsBean.AppBean downloaded = apps.new AppBean();
		downloaded.mAppId = 1;
		downloaded.mPkgName = "com.example.one";
		downloaded.mVersionName = "2.0";
		// The file is built from the manager's own directory and file name, so its path matches
		// the one addApp looks up. mkdirs is needed because the directory may not yet exist.
		File dir = new File(AppsManager.getDownloadDir());
		dir.mkdirs();
		File apk = new File(dir, AppsManager.getFileName(downloaded));
		apk.createNewFile();
		AppsBean.AppBean noUrl = apps.new AppBean();
		noUrl.mAppId = 2;
		noUrl.mPkgName = "com.example.two";
		// An empty map gives this bean no download URL, so startDownload cannot fetch anything for
		// it.
		noUrl.mUrlMap = new HashMap<Integer, String>();

		manager.addApp(app, downloaded);
		manager.addApp(app, noUrl);
		manager.startDownload(app, noUrl);

		// Status 3 comes from the existing file alone, since this bean was never passed to
		// startDownload.
		assertEquals(3, downloaded.getStatus());
		assertEquals(apk.getAbsolutePath(), downloaded.getFilePath());
		assertEquals(4, noUrl.getStatus());
		assertTrue(manager.containsApp(downloaded));

		// Once installed, the update is dropped and its package file deleted
		manager.onPackageInstalled("com.example.one");
		assertFalse(manager.containsApp(downloaded));
		assertFalse(apk.exists());
	}
}
