package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.appcenter.manager.AppsManager;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.go.gomarket.core.server.StoreServer;
import com.evrotia.res.IdRes;
import com.evrotia.res.ResString;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppsUpdateViewContainerTest {

	private StoreServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	/** J6: updates come from the store server, listed by name; a pending update starts its patch download, a downloaded one is installed (13011). */
	@Test
	public void updatesAreListedDownloadedAndInstalled() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setApplication(app);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new StoreServer();
		server.setEntranceKey("YOUR_ENCRYPTION_KEY");
		server.addApp(new JSONObject().put("appid", "42").put("packname", "com.example.ready")
				.put("versioncode", 2).put("version", "2.0").put("downloadurl", "http://market.example/apk/ready_2.apk"));
		server.addApp(new JSONObject().put("appid", "43").put("packname", "com.example.demo")
				.put("versioncode", 3).put("version", "3.0").put("xdeltaurl", "http://market.example/apk/demo_1_3.patch")
				.put("deltasize", "1MB").put("size", "5MB"));
		server.useAsProxy();
		install(app, "com.example.ready", "Ready");
		install(app, "com.example.demo", "Demo");
		File downloaded = new File(AppsManager.getDownloadDir(), "com.example.ready_2.0.apk");
		downloaded.getParentFile().mkdirs();
		downloaded.createNewFile();
		AppsManagementActivity activity = Robolectric.buildActivity(AppsManagementActivity.class).setup().get();

		AppsUpdateViewContainer container = new AppsUpdateViewContainer(activity);
		activity.setContentView(container);
		for (int i = 0; i < 500 && container.updateList.getItems() == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		AppsUpdateAdapter adapter = (AppsUpdateAdapter) container.updateList.getAdapter();
		assertEquals(2, adapter.getCount());
		AppBean demo = (AppBean) adapter.getItem(0);
		AppBean ready = (AppBean) adapter.getItem(1);
		assertEquals("com.example.demo", demo.mPkgName);
		assertEquals(0, demo.getStatus());
		assertEquals(3, ready.getStatus());

		adapter.getView(0, null, container.updateList).findViewById(IdRes.action_button).performClick();
		assertEquals(1, demo.getStatus());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(ResString.saved_size_prefix)));

		adapter.getView(1, null, container.updateList).findViewById(IdRes.action_button).performClick();
		ShadowLooper.idleMainLooper();
		Intent install = shadowOf(activity).getNextStartedActivity();
		while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
			install = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(downloaded.getAbsolutePath(), install.getData().getPath());
	}

	private static void install(Application app, String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = 1;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
	}
}
