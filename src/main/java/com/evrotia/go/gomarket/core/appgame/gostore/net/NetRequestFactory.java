/*
 * Hands back DownloadQueue.getInstance for the context, typed as HttpAdapter, so store-entrance
 * requests use the same queue accessor as the detail requests.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net;

import android.content.Context;

import com.evrotia.go.gomarket.core.appgame.base.heartbeat.DownloadQueue;
import com.sytadex.utils.net.HttpAdapter;

/**
 * The HTTP queue a store-entrance request (funid 15, the update check) is sent through; the
 * request itself is built by StoreRequestManager.
 */
public class NetRequestFactory {

	public static HttpAdapter createAppsRequest(Context context) {
		return DownloadQueue.getInstance(context);
	}
}
