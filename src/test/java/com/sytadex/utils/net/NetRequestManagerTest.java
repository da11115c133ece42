package com.sytadex.utils.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elrilia.nextlauncher.gowidget.recommend.JsonResponseHandler;
import com.elrilia.stubserver.StandInServer;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.request.NetRequest;
import com.sytadex.utils.net.response.NetResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The request queue posts JSON, parses the gzipped answer and falls back to the alternative URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetRequestManagerTest {

	private StandInServer server;
	private final BlockingQueue<Object> outcomes = new ArrayBlockingQueue<Object>(4);
	private final NetRequestListener listener = new NetRequestListener() {
		public void onStart(NetRequest request) {
		}

		public void onFinish(NetRequest request, NetResponse response) {
			outcomes.add(response);
		}

		public void onException(NetRequest request, int reason) {
			outcomes.add(reason);
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start();
		server.proxyThisJvm();
	}

	@After
	public void tearDown() {
		StandInServer.unproxyThisJvm();
		server.stop();
	}

	@Test
	public void postsAndParsesThroughAlternativeUrl() throws Exception {
		server.answerGzipJson("appcenter-intl.example/recommendedapp/remdinfo.do",
				"{\"result\":{\"status\":1},\"hasnew\":1}");
		NetRequest request = new NetRequest("http://appcenter-cn.example/recommendedapp/remdinfo.do?rd=1",
				"{\"phead\":{}}".getBytes(), listener);
		request.addHeader("Content-Type", "application/octet-stream");
		request.setResponseHandler(new JsonResponseHandler());
		request.setAlternativeUrl("http://appcenter-intl.example/recommendedapp/remdinfo.do?rd=1");
		new NetRequestManager(RuntimeEnvironment.getApplication()).addRequest(request);

		NetResponse response = (NetResponse) outcomes.poll(10, TimeUnit.SECONDS);
		assertEquals(2, response.getResponseType());
		assertEquals(1, ((JSONObject) response.getResponse()).getInt("hasnew"));
		assertEquals(2, server.requests().size());
		StandInServer.Request sent = server.requests().get(1);
		assertEquals("POST", sent.method);
		assertEquals("{\"phead\":{}}", sent.bodyText());
		assertEquals("application/octet-stream", sent.header("Content-Type"));
	}

	@Test
	public void refusedRequestReportsStatusError() throws Exception {
		NetRequest request = new NetRequest("http://gamecenter-cn.example/recommendedapp/common.do?funid=8",
				new byte[0], listener);
		request.setRetryTimes(1);
		new NetRequestManager(RuntimeEnvironment.getApplication()).addRequest(request);
		assertEquals(HttpRequest.ERROR_STATUS, outcomes.poll(10, TimeUnit.SECONDS));
		assertTrue(server.requests().size() == 2);
	}
}
