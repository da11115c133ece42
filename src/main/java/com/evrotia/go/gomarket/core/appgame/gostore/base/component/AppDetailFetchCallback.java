/*
 * Receives the HTTP response for one app-detail request and turns it into messages on the owner's
 * detailHandler: 221 with the parsed AppDetailInfoBean on success, and 220 for a failed request,
 * an exception or an unparsable detail. The app id captured when the request was made is compared
 * with owner.appId, so a late answer for another app is dropped.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.os.Message;

import com.sytadex.utils.net.RequestListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;

import org.json.JSONObject;

class AppDetailFetchCallback implements RequestListener {
	final AppDetailView owner;
	/**
	 * App id the request was issued for; owner.appId may change while the request is in flight.
	 */
	private final int requestAppId;

	AppDetailFetchCallback(AppDetailView view, int requestAppId) {
		owner = view;
		this.requestAppId = requestAppId;
	}

	@Override
	public void onStart(HttpRequest request) {

	}

	@Override
	public void onFinish(HttpRequest request, HttpResponse response) {
		// A missing or non-JSON response counts as failure, while a JSON response for a stale id
		// sends nothing at all.
		if (response != null && response.getResponse() != null && response.getResponse() instanceof JSONObject) {
			JSONObject jsonObj = (JSONObject) response.getResponse();
			// responses for an app that is no longer shown are ignored
			if (requestAppId == owner.appId) {
				AppDetailInfoBean detailBean = owner.requestBuilder.parseDetail(jsonObj,
						owner.context, owner.appId, owner.pkgName);
				if (detailBean == null) {
					owner.detailHandler.sendEmptyMessage(220);
				} else {
					Message msg = owner.detailHandler.obtainMessage();
					msg.obj = detailBean;
					msg.what = 221;
					owner.detailHandler.sendMessage(msg);
				}
			}
		} else {
			owner.detailHandler.sendEmptyMessage(220);
		}
	}

	@Override
	public void onException(HttpRequest request, int c) {
		owner.detailHandler.sendEmptyMessage(220);
	}
}
