/*
 * Runs RecommendWidgetLoader twice against a local server that the whole JVM is proxied through.
 * The first load has no cache file, so it sends a request whose query starts with funid=8 and
 * writes nextwidget.xml in the theme directory. The second load reads that file back. The server
 * answers with one weather entry, so the second load must return exactly that entry, with its
 * package, label and download URL. The constructor starts the server and sets the proxy, and
 * tearDown undoes both.
 */
package com.elrilia.nextlauncher.gowidget.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elrilia.nextlauncher.gowidget.GoWidgetEntry;
import com.elrilia.stubserver.StandInServer;
import com.elrilia.util.StoragePaths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The recommended widget list is fetched from the recommendation server, cached as
 * nextwidget.xml and read back from the cache as entries for the widget manager.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendWidgetLoaderTest {
	private static final String WEATHER = "com.elrilia.nextlauncher.widget.weather";
	private final StandInServer server;

	public RecommendWidgetLoaderTest() throws Exception {
		// JUnit builds a fresh instance for each test method, so starting the server here gives
		// every test its own server.
		server = new StandInServer().start();
		server.proxyThisJvm();
	}

	@After
	public void tearDown() {
		StandInServer.unproxyThisJvm();
		server.stop();
	}

	@Test
	public void listIsFetchedCachedAndReadBack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		JSONObject weather = new JSONObject().put("packname", WEATHER).put("name", "Weather")
				.put("version", "1.2").put("versioncode", "12").put("size", "300K")
				.put("downloadurl", "http://downloads.example/weather.apk");
		server.answerRecommendations("gamecenter-cn.example/recommendedapp/common.do", "m1",
				Collections.singletonList(weather));
		File cache = new File(StoragePaths.themeDirPath + "nextwidget.xml");
		// The cache is deleted first so the first load has to go to the server. A file left from
		// an earlier run would end the wait below at once, with no fetch.
		cache.delete();

		new RecommendWidgetLoader(app).load(true, null);
		// load returns before the file appears, so this polls for up to 10 s in 50 ms steps. On
		// timeout the loop just ends, and the assertions below report the failure.
		long end = System.currentTimeMillis() + 10000;
		while (!cache.exists() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(server.requests().get(0).uri.getQuery().startsWith("funid=8"));
		Thread.sleep(200); // the file is written in one go

		// A second loader instance is used, so the entries it returns come from the cache file
		// written above and not from anything held by the first loader.
		ArrayList<GoWidgetEntry> entries = new RecommendWidgetLoader(app).load(true, null);
		assertEquals(1, entries.size());
		assertEquals(WEATHER, entries.get(0).packageName);
		assertEquals("Weather", entries.get(0).providerInfo.label);
		assertEquals("http://downloads.example/weather.apk", entries.get(0).downloadUrl);
	}
}
