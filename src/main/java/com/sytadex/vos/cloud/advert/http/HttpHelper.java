/*
 * Builds the pieces the cloud requests share: the server urls, the phead JSON that describes the
 * device, and the decoding of a JSON reply. AdvertLoader puts buildPhead's object under "phead" in
 * its form data and posts it to getServerUrl("2"). Every method is static and keeps no state; they
 * read only system properties, the clock and the device.
 */
package com.sytadex.vos.cloud.advert.http;

import android.content.Context;
import android.os.Build;

import com.sytadex.vos.cloud.advert.AdvertKey;
import com.sytadex.vos.cloud.device.DeviceUtils;

import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * URLs and the device header ("phead") of the cloud requests. The server addresses are not in
 * the tree: they are placeholders a setting can replace (system properties "vos.cloud.server"
 * and "vos.cloud.stat.server").
 */
public class HttpHelper {

	private static final String SERVER = "http://vos-cloud.example/vos/common.do";
	private static final String STAT_SERVER = "http://vos-stat.example/vos/stat.do";

	/** The cloud server URL for a function id ("1" switches, "2" adverts). */
	public static String getServerUrl(String funId) {
		// rd is the current time in ms, so calls in different milliseconds give different urls.
		// The property is read on every call, so setting it later takes effect at once.
		return System.getProperty("vos.cloud.server", SERVER) + "?funid=" + funId
				+ "&rd=" + System.currentTimeMillis();
	}

	/** The statistics server URL for a function id ("3" advert reports). */
	public static String getUrl(String funId) {
		return System.getProperty("vos.cloud.stat.server", STAT_SERVER) + "?funid=" + funId
				+ "&rd=" + System.currentTimeMillis();
	}

	public static JSONObject buildPhead(Context context, AdvertKey key) {
		JSONObject phead = new JSONObject();
		try {
			// With a null key, pid, mark and channel are left out and only the device fields are
			// sent.
			if (key != null) {
				phead.put("pid", key.id);
				phead.put("mark", key.mark);
				phead.put("channel", key.name);
			}
			phead.put("androidid", DeviceUtils.getAndroidId(context));
			phead.put("lang", Locale.getDefault().getLanguage());
			phead.put("local", DeviceUtils.getSimCountryCode(context));
			phead.put("net", DeviceUtils.getNetworkType(context));
			phead.put("sdk", Build.VERSION.SDK_INT);
			phead.put("model", Build.MODEL);
			phead.put("activetime", DeviceUtils.getActiveTime(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return phead;
	}

	/** The body as JSON when the status is 200, else null; gzip says whether the body is gzipped. */
	public static JSONObject readJson(HttpResponse response, boolean gzip) {
		// A null response or any status other than 200 yields null without reading the body.
		if (response == null || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			return null;
		}
		try {
			String body = gzip ? DeviceUtils.gunzipToString(response.getEntity().getContent())
					: DeviceUtils.readResponseBody(response);
			return body == null ? null : new JSONObject(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static JSONObject parseResponse(HttpResponse response, boolean gzip) {
		return readJson(response, gzip);
	}
}
