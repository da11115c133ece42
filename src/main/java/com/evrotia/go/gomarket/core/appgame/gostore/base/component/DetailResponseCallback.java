/*
 * Turns the HTTP response for an app-detail request into a handler message for
 * AppsThemeDetailActivity. Success sends message 221 carrying the parsed AppDetailInfoBean. Empty
 * message 220 is sent when the response is missing or not a JSONObject, when parsing yields null,
 * or when the request fails. Each callback keeps the request id it was created with.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.os.Message;

import com.sytadex.utils.net.RequestListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;

import org.json.JSONObject;

class DetailResponseCallback implements RequestListener {
	final AppsThemeDetailActivity activity;
	private final int requestId;

	DetailResponseCallback(AppsThemeDetailActivity activity, int requestId) {
		this.activity =  activity;
		this.requestId =  requestId;
	}

	@Override
	public void onStart(HttpRequest request) {
		
	}

	@Override
	public void onFinish(HttpRequest request, final HttpResponse response) {
		if ( response != null && response.getResponse() != null
				&& response.getResponse() instanceof JSONObject ) {
			JSONObject json = (JSONObject) response.getResponse();
			{
				// Ignore responses of outdated requests.
				if ( requestId != activity.currentRequestId ) {
					return;
				}
				// Parsing uses the activity's current request id and detailParam, which belong to
				// this request because the check above passed.
				AppDetailInfoBean appBean = activity.detailParser.parseDetail( json,
						activity.context, activity.currentRequestId, activity.detailParam );
				if ( appBean == null ) {
					// Every send is skipped while the activity has no handler.
					if ( activity.handler != null ) {
						activity.handler
								.sendEmptyMessage( 220 );
					}
					return;
				} else {
					if ( activity.handler != null ) {
						Message msg  =  activity.handler.obtainMessage();
						msg.obj  =  appBean;
						msg.what  =  221;
						activity.handler.sendMessage( msg );
					}
				}
			}
		} else {
			if ( activity.handler != null ) {
				activity.handler.sendEmptyMessage( 220 );
			}
		}
	}

	@Override
	public void onException(HttpRequest request, int errorCode) {
		if ( activity.handler != null ) {
			activity.handler.sendEmptyMessage( 220 );
		}
	}
}
