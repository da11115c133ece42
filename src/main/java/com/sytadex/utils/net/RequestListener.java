/*
 * HttpAdapter.execute produces the reasons ERROR_CANCELLED, ERROR_CONNECT, ERROR_STATUS and
 * ERROR_PARSE. A request cancelled before it runs gets notifyException without notifyStart.
 */
package com.sytadex.utils.net;

import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;

/**
 * Callbacks of one queued HttpRequest, called on the adapter's worker thread: onStart before the
 * connection, then either onFinish with the parsed response or onException with an error code
 * (HttpRequest.ERROR_*).
 */
public interface RequestListener {

	public void onStart(HttpRequest request);

	public void onFinish(HttpRequest request, HttpResponse response);

	public void onException(HttpRequest request, int reason);
}
