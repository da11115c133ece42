/*
 * Mirrors RequestListener method for method, taking NetRequest and NetResponse in place of
 * HttpRequest and HttpResponse; reason is an error code.
 */
package com.sytadex.utils.net;

import com.sytadex.utils.net.request.NetRequest;
import com.sytadex.utils.net.response.NetResponse;

/**
 * Callbacks of a NetRequest; the same order and thread as RequestListener.
 */
public interface NetRequestListener {

	public void onStart(NetRequest request);

	public void onFinish(NetRequest request, NetResponse response);

	public void onException(NetRequest request, int reason);
}
