/*
 * Runnable that builds and queues one store entrance request on the HttpAdapter it was given. It
 * first claims the manager's shared first-request flag, then has the manager build the compressed
 * parameters. It wraps them with RequestDataBuilder and hands the adapter an HttpRequest with a
 * form content type and a BeanListResponseParser.
 */
package com.evrotia.go.gomarket.core.utils;

import com.sytadex.utils.net.ConnectListener;
import com.sytadex.utils.net.HttpAdapter;
import com.evrotia.go.gomarket.core.appgame.gostore.net.BeanListResponseParser;
import com.evrotia.go.gomarket.core.appgame.gostore.net.RequestDataBuilder;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class StoreRequestTask implements Runnable {
	final StoreRequestManager owner;
	/**
	 * Holds the onlyUpdateData value passed in by StoreRequestManager.request; it goes to both
	 * buildCompressedParams and buildPostData.
	 */
	private final boolean firstRequest;
	private final ConnectListener handler;
	private final HttpAdapter callback;

	StoreRequestTask(StoreRequestManager owner, boolean firstRequest,
			ConnectListener handler, HttpAdapter callback) {
		this.owner = owner;
		this.firstRequest = firstRequest;
		this.handler = handler;
		this.callback = callback;
	}

	@Override
	public void run() {
		boolean forServer = false;
		// Reading and clearing the flag under the lock means only the first task run across the
		// manager gets forServer false; every later run gets true.
		synchronized (owner.lock) {
			forServer = !owner.firstRequest;
			owner.firstRequest = false; // invalidate first request flag
		}
		String params = owner.buildCompressedParams(firstRequest, forServer);
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("upfrom", String.valueOf(1)));
		byte[] datas = RequestDataBuilder.buildPostData(
				owner.context,
				list,
				15,
				params,
				firstRequest);

		try {
			com.sytadex.utils.net.request.HttpRequest request = new com.sytadex.utils.net.request.HttpRequest(
					"http://market.example/store/entrance",
					datas, handler);
			request.addHeader("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			request.setResponseParser(new BeanListResponseParser());
			callback.addTask(request);
		} catch (IllegalArgumentException e) {
			// A request that cannot be built is only printed, and nothing is queued.
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
}
