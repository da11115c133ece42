package com.sytadex.vos.cloud.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elrilia.stubserver.StandInServer;
import com.sytadex.vos.cloud.advert.AdvertKey;
import com.sytadex.vos.cloud.version.VersionInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;

/** The cloud switches are requested with the device header and parsed; version info is parsed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwitchRequesterTest {

	private StandInServer server;
	private SwitchState result;
	private boolean ok;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start();
		// DefaultHttpClient ignores the JVM proxy: the server setting points at the stand-in
		System.setProperty("vos.cloud.server", "http://" + server.host() + ":" + server.port() + "/vos/common.do");
	}

	@After
	public void tearDown() {
		System.clearProperty("vos.cloud.server");
		server.stop();
	}

	@Test
	public void switchesAreRequestedAndParsed() throws Exception {
		server.answerGzipJson(server.host() + "/vos/common.do",
				"{\"interval\":60,\"switchs\":[{\"k\":3,\"v\":1},{\"k\":4,\"v\":0}]}");
		SwitchRequester requester = new SwitchRequester(new SwitchStateListener() {
			public void onSwitchResult(boolean success, SwitchState state) {
				ok = success;
				result = state;
			}
		}, new AdvertKey(7, 1, "channel200"));
		requester.requestSwitches(RuntimeEnvironment.getApplication());

		assertTrue(ok);
		assertEquals(60, result.interval);
		assertTrue(result.isSwitchOn(3));
		assertFalse(result.isSwitchOn(4));
		StandInServer.Request sent = server.requests().get(0);
		assertEquals("1", sent.uri.getQuery().replaceAll("^funid=(\\d+).*", "$1"));
		String data = URLDecoder.decode(sent.bodyText().substring("data=".length()), "UTF-8");
		assertEquals(7, new JSONObject(data).getJSONObject("phead").getInt("pid"));
	}

	@Test
	public void versionInfoIsParsed() {
		VersionInfo info = VersionInfo.parse("2|||New version|||http://files.example/l.apk|||2026-01-01|||3.2|||notes|||32");
		assertEquals(VersionInfo.UPDATE_TIP, info.mAction);
		assertEquals("3.2", info.mNewVer);
		assertEquals(32, info.mNewVersionCode);
	}
}
