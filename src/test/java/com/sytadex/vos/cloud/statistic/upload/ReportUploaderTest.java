package com.sytadex.vos.cloud.statistic.upload;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.elrilia.stubserver.StandInServer;
import com.sytadex.vos.cloud.advert.AdvertKey;
import com.sytadex.vos.cloud.statistic.StatisticRecord;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/** Advert click records are posted to the statistics server as "#"-joined log lines. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportUploaderTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start();
		System.setProperty("vos.cloud.stat.server", "http://" + server.host() + ":" + server.port() + "/vos/stat.do");
		server.answerGzipJson(server.host() + "/vos/stat.do", "{\"result\":{\"status\":1}}");
	}

	@After
	public void tearDown() {
		System.clearProperty("vos.cloud.stat.server");
		server.stop();
	}

	@Test
	public void recordsArePostedAsLogLines() throws Exception {
		StatisticRecord record = new StatisticRecord();
		record.timestamp = 1000;
		record.advertType = 9;
		record.advId = 12;
		record.appId = 2;
		record.clickCount = 1;
		record.uuid = 77;
		List<StatisticRecord> records = new ArrayList<StatisticRecord>();
		records.add(record);
		ReportUploader.getInstance(RuntimeEnvironment.getApplication()).upload(new AdvertKey(7, 1, "200"), records);

		StandInServer.Request sent = server.requests().get(0);
		assertEquals("3", sent.uri.getQuery().replaceAll("^funid=(\\d+).*", "$1"));
		JSONObject data = new JSONObject(URLDecoder.decode(sent.bodyText().substring("data=".length()), "UTF-8"));
		assertEquals("1000#9#12#2#1#0#77", data.getJSONArray("logs").getString(0));
		assertEquals(7, data.getJSONObject("phead").getInt("pid"));
	}
}
