package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppEntry;
import com.evrotia.res.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackageManagementViewTest {

	/** J4: package management (13029) finds APK files on storage; a row installs its file, or deletes it and drops the row. */
	@Test
	public void apkFilesAreListedInstalledAndDeleted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File apk = new File(Environment.getExternalStorageDirectory(), "GoStore/download/demo.apk");
		apk.getParentFile().mkdirs();
		apk.createNewFile();
		PackageInfo archive = new PackageInfo();
		archive.packageName = "com.example.apkdemo";
		archive.versionCode = 1;
		archive.applicationInfo = new ApplicationInfo();
		archive.applicationInfo.nonLocalizedLabel = "ApkDemo";
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.apkdemo";
		installed.versionCode = 1;
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = "com.example.apkdemo";
		shadowOf(app.getPackageManager()).installPackage(installed);
		AppsManagementActivity activity = Robolectric.buildActivity(AppsManagementActivity.class).setup().get();

		AppsManagementActivity.sendMessage(this, 26001, 13029, 0, null, null);
		PackageManagementView view = AppsManagementActivityTest.find(activity.getWindow().getDecorView(),
				PackageManagementView.class);
		for (int i = 0; i < 200 && !view.loadFinished; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper();
		assertEquals(1, view.updatedList.size());
		AppEntry entry = (AppEntry) view.updatedList.get(0);
		assertEquals(100, entry.state);
		assertEquals(apk.getAbsolutePath(), entry.filePath);

		View row = view.adapter.getView(1, null, view.listView);
		view.addView(row);
		view.adapter.showPopup(row, 1, entry);
		view.adapter.popupWindow.getContentView().findViewById(IdRes.popupTopButton).performClick();
		assertEquals(apk.getAbsolutePath(), shadowOf(app).getNextStartedActivity().getData().getPath());

		view.adapter.showPopup(row, 2, entry);
		view.adapter.popupWindow.getContentView().findViewById(IdRes.popupTopButton).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(apk.exists());
		assertEquals(0, view.updatedList.size());
	}
}
