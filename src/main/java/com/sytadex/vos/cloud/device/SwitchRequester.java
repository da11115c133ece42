/*
 * Fetches switch settings from the server and reports them to its listeners, which start as the
 * single listener given to the constructor. requestSwitches posts a form field named data that
 * holds a JSON object with a phead header. It then reads the JSON reply and parses its interval
 * and switchs array into a new SwitchState. With a non-null context, each request ends by
 * notifying the listeners once: ok with the parsed state, or failure with null.
 */
package com.sytadex.vos.cloud.device;

import android.content.Context;

import com.sytadex.vos.cloud.advert.AdvertKey;
import com.sytadex.vos.cloud.advert.http.HttpHelper;
import com.evrotia.base.log.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开关请求类
 *
 */
public final class SwitchRequester {
	
	private ArrayList listeners;
	private AdvertKey config;
	
	public SwitchRequester(SwitchStateListener l, AdvertKey config) {
		
		this.listeners = new ArrayList();
		if (l != null) {
			this.listeners.add(l);
		}
		
		this.config = config;
	}
	
	private void notifyListeners(boolean ok, SwitchState state) {
		
		for (Iterator it = this.listeners.iterator(); it.hasNext();) {
			
			SwitchStateListener l = (SwitchStateListener)it.next();
			l.onSwitchResult(ok, state);
		}
	}

	public String getRequestUrl() {
		return HttpHelper.getServerUrl("1");
	}
	
	/**
	 * Synchronized, so concurrent calls on one requester run their requests one after another.
	 */
	public synchronized void requestSwitches(Context context) {
		
		if (context == null) return;
		
		String url = this.getRequestUrl();
		
		HttpPost requestPost = new HttpPost(url);

		SwitchState state = null;
		JSONObject jsonVo = null;
		try {
			UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(this.buildParams(context), HTTP.UTF_8);
			requestPost.setEntity(urlEntity);
			
			HttpResponse httpResponse = new DefaultHttpClient().execute(requestPost);
			
			jsonVo = HttpHelper.readJson(httpResponse, true);
			
            // 处理
			state = new SwitchState();
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Logger.info("cloudtest", "SwitchHTTP"+":///开始解析---"+jsonVo);
		// Any exception above leaves jsonVo null, which parseResponse treats as failure, so the
		// still-null state is never written to.
		if (this.parseResponse(jsonVo, state)) {
			// 解析还成功
			this.notifyListeners(true, state);
			
		} else {
			this.notifyListeners(false, null);
		}
	}

	private boolean parseResponse(JSONObject jsonObj, SwitchState state) {
		
		if (jsonObj != null) {
			try {
				
				 // A missing or non-numeric interval, or a missing switchs array, throws
				 // JSONException and reports failure; the partly filled state is then dropped
				 // because the failure path passes null.
				 state.interval = jsonObj.getInt("interval");
				 
				 JSONArray array = jsonObj.getJSONArray("switchs");
				 state.parseSwitches(array);
				 
				 return true;
				 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return false;
	}
	
	private List buildParams(Context context) {
		
		List params = new ArrayList();
		// The server gets one form field, data, holding the JSON text, for example
		// {"phead":{...}}, URL-encoded as UTF-8.
		params.add(new BasicNameValuePair("data", buildRequestJson(context).toString()));
		
		return params;
	}
	
	public JSONObject buildRequestJson(Context context) {
		JSONObject phead = HttpHelper.buildPhead(context, this.config);
		JSONObject json = new JSONObject();
		try {
			json.put("phead", phead);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

}
