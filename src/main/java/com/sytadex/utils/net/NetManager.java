/*
 * addRequest only forwards to addTask, so a NetRequest joins the same priority queue as any
 * HttpRequest, and a null one is ignored.
 */
package com.sytadex.utils.net;

import android.content.Context;

import com.sytadex.utils.net.request.NetRequest;

/**
 * The HttpAdapter the store's NetClient holds; addRequest queues a NetRequest.
 */
public class NetManager extends HttpAdapter {

	public NetManager(Context context) {
		super(context);
	}

	public void addRequest(NetRequest request) {
		addTask(request);
	}
}
