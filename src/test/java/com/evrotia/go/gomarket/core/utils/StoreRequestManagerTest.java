/*
 * Sends the update check through StoreRequestManager to a local StoreServer used as a proxy and
 * checks both the parsed reply and the request the server saw. Two packages are installed at
 * versionCode 1; the server offers com.example.demo at 3 and com.example.same at 1, so only demo
 * should come back as an update. The listener puts either the response or an "error" string into a
 * one-slot queue, and the test waits up to 20 seconds for it. The recorded request must be a form
 * post to the entrance path carrying upfrom=1 and funid=15 ahead of its data.
 */
package com.evrotia.go.gomarket.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean;
import com.evrotia.go.gomarket.core.server.StoreServer;
import com.sytadex.utils.net.ConnectListener;
import com.sytadex.utils.net.HttpAdapter;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The launcher's update check posts the installed apps and gets back their updates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoreRequestManagerTest {

	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		server = new StoreServer();
		server.setEntranceKey("YOUR_ENCRYPTION_KEY");
		// versioncode 3 is newer than the installed 1, so this app is returned with version "3.0".
		server.addApp(new JSONObject().put("appid", "42").put("packname", "com.example.demo")
				.put("versioncode", 3).put("version", "3.0").put("size", "2MB")
				.put("downloadurl", "http://market.example/apk/demo_3.apk"));
		// Same versioncode as installed, so it must not appear among the updates.
		server.addApp(new JSONObject().put("appid", "43").put("packname", "com.example.same")
				.put("versioncode", 1));
		server.useAsProxy();
		install("com.example.demo", 1);
		install("com.example.same", 1);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Registers a package with the given versionCode and an ApplicationInfo carrying the same
	 * package name.
	 */
	private void install(String pkg, int code) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = code;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void updateCheckReturnsNewerVersions() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// Holds one callback result; add throws if a second result arrives before the first is
		// taken.
		final BlockingQueue<Object> got = new ArrayBlockingQueue<Object>(1);
		StoreRequestManager.getInstance(ctx).request(new HttpAdapter(ctx), new ConnectListener() {
			@Override
			public void onStart(HttpRequest request) {
			}

			@Override
			public void onFinish(HttpRequest request, HttpResponse response) {
				got.add(response.getResponse());
			}

			@Override
			public void onException(HttpRequest request, int reason) {
				got.add("error " + reason);
			}
		}, true);
		// poll gives null after 20 seconds; the assert message prints the result, so a timeout or
		// an error reason shows in the failure.
		Object result = got.poll(20, TimeUnit.SECONDS);
		assertTrue(String.valueOf(result), result instanceof List);
		// The list's first AppsBean carries the update results: funid 15 and one entry for demo.
		AppsBean bean = (AppsBean) ((List) result).get(0);
		assertEquals(15, bean.mFunId);
		assertEquals(1, bean.mListBeans.size());
		assertEquals("com.example.demo", bean.mListBeans.get(0).mPkgName);
		assertEquals("3.0", bean.mListBeans.get(0).mVersionName);
		StoreServer.Seen seen = server.getSeen().get(0);
		assertEquals("http://market.example/store/entrance", seen.uri);
		// The body starts with the form fields in this order, with the data field following.
		assertTrue(new String(seen.body, "UTF-8").startsWith("upfrom=1&funid=15&data="));
	}
}
