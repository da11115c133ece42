/*
 * Adds a third listener, a NetRequestListener, called after the ones HttpRequest notifies, so the
 * order is the statistics listener, then the net listener.
 */
package com.sytadex.utils.net.request;

import java.net.URISyntaxException;

import com.sytadex.utils.net.NetRequestListener;
import com.sytadex.utils.net.response.NetResponse;

/**
 * An HttpRequest whose outcome goes to a NetRequestListener.
 */
public class NetRequest extends HttpRequest {

	private final NetRequestListener mNetListener;

	public NetRequest(String url, byte[] postData, NetRequestListener listener)
			throws IllegalArgumentException, URISyntaxException {
		// The base listener is null, so only the statistics listener and mNetListener hear of this
		// request.
		super(url, postData, null);
		mNetListener = listener;
	}

	@Override
	public void notifyStart() {
		super.notifyStart();
		if (mNetListener != null) {
			mNetListener.onStart(this);
		}
	}

	@Override
	public void notifyFinish(NetResponse response) {
		// The net listener gets the response as passed in, not the HttpResponse wrapper the
		// statistics listener receives.
		super.notifyFinish(response);
		if (mNetListener != null) {
			mNetListener.onFinish(this, response);
		}
	}

	@Override
	public void notifyException(int reason) {
		super.notifyException(reason);
		if (mNetListener != null) {
			mNetListener.onException(this, reason);
		}
	}
}
