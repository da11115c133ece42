/*
 * Persists and reads a single "supported" boolean in the "appinbilling" preferences store.
 * saveSupported writes the flag whenever a context is given. isSupported reads it only when the
 * channel config asks for the billing service, and returns false otherwise.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.pay;

import android.content.Context;

import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;
import com.evrotia.go.gomarket.core.utils.SharedPrefs;
import com.evrotia.go.gomarket.core.utils.config.ChannelConfig;

/**
 * Supported utils;
 * 
 *
 */
public class BillingSupport {

	/** Was MODE_WORLD_READABLE, which Android refuses (SecurityException) from API 24 on; the
	 * store is read through this process only. */
	private static final int PREFS_MODE = Context.MODE_PRIVATE;
	
	/**
	 *  Save is support status
	 *  
	 * @param context
	 * @param supported
	 */
	public static void saveSupported(Context context, boolean supported) {
		// A null context skips the write entirely, so the stored value stays unchanged.
		if(context != null) {
			SharedPrefs sharedPrefs = new SharedPrefs(context, "appinbilling", PREFS_MODE);
	        sharedPrefs.putBoolean("supported", supported);
	        sharedPrefs.commit();
		}
	}
	
	/**
	 * 读取是否支持支付（渠道需要支付服务时才读取）
	 * 
	 * @param context
	 */
	public static boolean isSupported(Context context) {
		boolean isSupported = false;
		if(context != null) {
			ChannelConfig channelConfig = AppUtils.getChannelConfig();
			// A null channel config, or one that does not need billing, returns false regardless
			// of the saved flag.
			if(channelConfig != null && channelConfig.isNeedBillingService()) {
				isSupported = new SharedPrefs(context, "appinbilling", PREFS_MODE)
			      .getBoolean("supported", false);
			}
		}
		return isSupported;
	}
	
	
}
