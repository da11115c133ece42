/*
 * Builds the JSON common header sent with app-center requests and can keep one header in a static
 * field for reuse.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.protocol;

import android.content.Context;
import android.os.Build;

import com.evrotia.go.gomarket.core.utils.NetworkCodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * 应用中心请求的公共头（phead）：设备、渠道、语言、机型与协议版本
 */
public class PheadUtil {

	private static JSONObject sCached;

	/**
	 * @param pversion 协议版本
	 * @param saveCache 非0时保留这次生成的头，之后的请求直接复用
	 */
	public static synchronized JSONObject createPhead(Context context, String pversion, int saveCache) {
		// A cached header is returned whenever its pversion matches, even when saveCache is 0;
		// pversion must be non-null.
		if (sCached != null && pversion.equals(sCached.optString("pversion"))) {
			return sCached;
		}
		JSONObject phead = new JSONObject();
		try {
			phead.put("launcherid", NetworkCodeUtils.getDeviceId(context));
			phead.put("channel", NetworkCodeUtils.readChannelCode(context));
			phead.put("lang", Locale.getDefault().getLanguage());
			phead.put("local", Locale.getDefault().getCountry());
			phead.put("sys", Build.MODEL);
			phead.put("sdk", Build.VERSION.SDK_INT);
			phead.put("net", NetworkCodeUtils.isWifiConnected(context) ? "WIFI" : "MOBILE");
			phead.put("pversion", pversion);
			// Any failure, such as a missing package, is logged and stops the filling, so the
			// header may lack the later keys.
			phead.put("cversion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only a non-zero flag replaces the cache, and a partly filled header is cached too.
		if (saveCache != 0) {
			sCached = phead;
		}
		return phead;
	}
}
