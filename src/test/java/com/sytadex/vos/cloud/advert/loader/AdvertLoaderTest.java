package com.sytadex.vos.cloud.advert.loader;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.elrilia.stubserver.StandInServer;
import com.sytadex.vos.cloud.advert.AdvertKey;
import com.sytadex.vos.cloud.advert.AdvertListener;
import com.sytadex.vos.cloud.advert.cache.CacheManager;
import com.sytadex.vos.cloud.screenadvert.ScreenAdvertInfo;
import com.sytadex.vos.cloud.serving.ServingApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Adverts are fetched from the advert server, cached, and handed out per type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdvertLoaderTest {

	private StandInServer server;
	private List appAdverts = new ArrayList();
	private List linkAdverts = new ArrayList();

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start();
		System.setProperty("vos.cloud.server", "http://" + server.host() + ":" + server.port() + "/vos/common.do");
	}

	@After
	public void tearDown() {
		System.clearProperty("vos.cloud.server");
		server.stop();
	}

	@Test
	public void advertsAreLoadedCachedAndListed() throws Exception {
		server.answerText(server.host() + "/vos/common.do", "[{\"k\":2,\"mark\":5,\"advs\":["
				+ "{\"advid\":11,\"type\":3,\"adventitys\":[{\"appid\":1,\"appname\":\"Chess\",\"pckname\":\"com.example.chess\",\"acttype\":2,\"actvalue\":\"http://files.example/c.apk\"}]},"
				+ "{\"advid\":12,\"type\":9,\"screen\":2,\"pos\":3,\"adventity\":{\"appid\":2,\"appname\":\"News\",\"pckname\":\"com.example.news\",\"acttype\":3,\"actvalue\":\"http://news.example\"}},"
				+ "{\"advid\":13,\"type\":9}]}]");
		AdvertLoader.getInstance(RuntimeEnvironment.getApplication()).loadAdverts(new AdvertKey(7, 1, "200"), new AdvertListener() {
			public void onAppAdvertsLoaded(List list) {
				appAdverts = list;
			}

			public void onAppAdvertsUpdated(List list) {
			}

			public void onGameAdvertsLoaded(List list) {
			}

			public void onWidgetAdvertsLoaded(List list) {
			}

			public void onWidgetAdvertsUpdated(List list) {
			}

			public void onLinkAdvertsLoaded(List list) {
				linkAdverts = list;
			}

			public void onLinkAdvertsUpdated(List list) {
			}
		});

		assertEquals(1, appAdverts.size());
		ServingApp app = (ServingApp) appAdverts.get(0);
		assertEquals("com.example.chess", app.packname);
		assertEquals(2, app.dealType);
		assertEquals(1, linkAdverts.size());
		ScreenAdvertInfo link = (ScreenAdvertInfo) linkAdverts.get(0);
		assertEquals(12, link.mAdvId);
		assertEquals(2, link.mScreen);
		assertEquals("http://news.example", link.mActvalue);
		assertEquals(2, CacheManager.getInstance(RuntimeEnvironment.getApplication()).getAdverts().size());
		assertEquals("2", server.requests().get(0).uri.getQuery().replaceAll("^funid=(\\d+).*", "$1"));
	}
}
