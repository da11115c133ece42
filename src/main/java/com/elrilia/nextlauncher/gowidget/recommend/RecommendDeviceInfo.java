/*
 * Gathers device, locale, screen, network and app-version facts into the JSON request body sent to
 * the recommendation server. buildRequestParams is the entry point and calls the public helpers
 * below. Each helper can also be used alone and falls back to a default string instead of failing
 * when a system service or lookup throws.
 */
package com.elrilia.nextlauncher.gowidget.recommend;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.elrilia.util.DeviceEnvironment;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构造发送后台的请求数据
 */
public class RecommendDeviceInfo {

	/**
	 * 创建请求的参数
	 */
	public static JSONObject buildRequestParams(Context context, int type) {
		// Stays null when context is null, so callers must check the result; a JSONException
		// part-way leaves the fields put so far and is only printed.
		JSONObject json = null;
		if (context != null) {
			json = new JSONObject();
			String userId = DeviceEnvironment.getUserId(context);
			try {
				json.put("launcherid", userId); // 设备id
				json.put("imsi", DeviceEnvironment.getImsi(context)); // IMSI号
				json.put("hasmarket", DeviceEnvironment.isMarketInstalled(context) ? 1 : 0); // 是否安装了gp
				json.put("lang", getLanguage(context)); // 语言
				json.put("local", getCountry(context)); // 国家
				json.put("channel", DeviceEnvironment.getChannel(context)); // 渠道
				json.put("sys", Build.MODEL); // 机型
				json.put("sdk", Build.VERSION.SDK_INT); // sdk等级
				json.put("dpi", getScreenResolution(context)); // 分辨率
				// The protocol version is fixed in code rather than read from the device.
				json.put("pversion", "3.7"); //协议版本
				json.put("net", getNetworkType(context)); // 联网类型
				// The client type is sent as a string, e.g. type 2 becomes "2".
				json.put("clientid", "" + type); // 客户端类型
				String androidId = DeviceEnvironment.getAndroidId();
				// A missing Android ID is sent as an empty string so the key is always present.
				json.put("androidid", androidId == null ? "" : androidId); // androidId
				json.put("cversion", getAppVersion(context)); // 客户端版本号
				json.put("sbuy", 0); // 默认是0
				json.put("official", 1); // 官方
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

    public static String getLanguage(Context context) {
    	Locale locale = null;
    	String language = null;
    	if (locale == null) {
    		locale = Locale.getDefault();
    	}

    	try {
		    // Prefers the SIM's country over the locale's: language "en" with SIM country "US"
		    // gives "en_us"; any Throwable from the telephony lookup just falls through to the
		    // locale.
		    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if(telephonyManager != null) {
		        String simCountryIso = telephonyManager.getSimCountryIso();
		        if (simCountryIso != null && !simCountryIso.equals("")) {
		    		simCountryIso = simCountryIso.toLowerCase();
		    		language = String.format("%s_%s", locale.getLanguage().toLowerCase(), simCountryIso);
			    }
            }
    	} catch (Throwable t) {
    		language = null;
    	}
    	
        if (language == null || language.equals("")) {
    		// Used when there is no telephony service, no SIM country, or the lookup failed, e.g.
    		// locale en-GB gives "en_gb".
    		language = String.format("%s_%s", locale.getLanguage().toLowerCase(), locale.getCountry().toLowerCase());
    	}
    	
    	
    	if (language == null) {
    		language = "error";
    	}
    			
    	return language;
    }
    
    public static String getCountry(Context context) {
    	String country = null;
    	Locale locale = null;
    	if (locale == null) {
    		locale = Locale.getDefault();
    	}
		
    	try {
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
				// The raw SIM country ISO code; an empty or missing value falls back to the
				// lowercased default-locale country below.
				country = telephonyManager.getSimCountryIso();
            }
		} catch (Throwable t) {
			country = null;
		}
		
		if (country == null || country.equals("")) {
			country = locale.getCountry().toLowerCase();
        }
		
    	if (country == null) {
    		country = "error";
    	}
    	
    	return country;
    }
    
    public static String getScreenResolution(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager m = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		m.getDefaultDisplay().getMetrics(dm);
		int dmw = dm.widthPixels;
		int dmh = dm.heightPixels;
		
		// Width then height in pixels joined by an asterisk, e.g. "1080*1920".
		return dmw + "*" + dmh;
    }
    
    public static String getNetworkType(Context context) {
    	String netType = null;
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Result is one of "WIFI", "2G", "3G/4G" or "UNKNOW" (kept exactly as spelled), or an
            // empty string if any step throws.
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo == null) {
                netType = "UNKNOW";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Only the listed subtypes map to a generation; any other mobile subtype reports
                // "UNKNOW".
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS :
                    case TelephonyManager.NETWORK_TYPE_CDMA :
                    case TelephonyManager.NETWORK_TYPE_EDGE :
                    case TelephonyManager.NETWORK_TYPE_1xRTT :
                    case TelephonyManager.NETWORK_TYPE_IDEN :
                        netType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A :
                    case TelephonyManager.NETWORK_TYPE_UMTS :
                    case TelephonyManager.NETWORK_TYPE_EVDO_0 :
                    case TelephonyManager.NETWORK_TYPE_HSDPA :
                    case TelephonyManager.NETWORK_TYPE_HSUPA :
                    case TelephonyManager.NETWORK_TYPE_HSPA :
                        netType = "3G/4G";
                        break;
                    default :
                        netType = "UNKNOW";
                        break;
                }
            } else {
                netType = "UNKNOW";
            }
        } catch (Exception e) {
            e.printStackTrace();
            netType = "";
        }

        return netType;
    }
    
    public static String getAppVersion(Context ctx) {
		String aVersion = "";
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), 0);
			// The user-visible version name, not the numeric code; stays an empty string if the
			// package lookup throws.
			aVersion = info.versionName;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
        return aVersion;
    }
		
	
}
