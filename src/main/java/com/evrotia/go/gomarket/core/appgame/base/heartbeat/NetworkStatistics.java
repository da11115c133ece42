/*
 * Request listener that records network statistics: every failure with its URL and reason, and,
 * when recordSuccess is set, every finished request with its elapsed time.
 */
package com.evrotia.go.gomarket.core.appgame.base.heartbeat;

import android.content.Context;

import com.evrotia.go.gomarket.core.statistics.ClickStatistics;
import com.sytadex.utils.net.RequestListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;

/**
 * 请求的网络统计：失败时记下地址和原因；recordSuccess为真时成功的请求也记下耗时
 */
public class NetworkStatistics implements RequestListener {

	private final Context context;

	private final boolean recordSuccess;

	private long startTime;

	public NetworkStatistics(Context context, boolean recordSuccess) {
		this.context = context;
		this.recordSuccess = recordSuccess;
	}

	@Override
	public void onStart(HttpRequest request) {
		// The elapsed time is measured from this start stamp, so onFinish relies on onStart having
		// run first for the same request.
		startTime = System.currentTimeMillis();
	}

	@Override
	public void onFinish(HttpRequest request, HttpResponse response) {
		if (recordSuccess) {
			ClickStatistics.recordEvent(context, "net_ok", request.getUrl(), System.currentTimeMillis() - startTime);
		}
	}

	@Override
	public void onException(HttpRequest request, int reason) {
		// Failures are recorded whether or not recordSuccess is set.
		ClickStatistics.recordNetError(context, request.getUrl(), reason);
	}
}
