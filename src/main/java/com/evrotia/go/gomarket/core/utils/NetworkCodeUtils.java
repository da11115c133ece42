/*
 * Static helpers that report device and environment facts. They give the device id through
 * DeviceIdHelper, the channel code from the app context or a raw resource, and a status flag from
 * FeatureFlags. They also check connectivity, Wi-Fi and mounted external storage. The connectivity
 * checks return false rather than throwing when the context or the connectivity service is
 * missing.
 */
package com.evrotia.go.gomarket.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.res.ColorIds2;

import java.io.IOException;
import java.io.InputStream;

public class NetworkCodeUtils {
	
	/**
	 * 获取手机唯一Id
	 */
	public static String getDeviceId(Context context) {
		return new DeviceIdHelper().getDeviceId2(context);
	}
	
	/**
	 * 读取渠道号
	 */
	public static String readChannelCode(Context context) {
		String code = null;
		// 如果实现设置了channelcode的情况，直接使用该值，不再读取文件
		if (AppContext.getChannelCode() != null && !"".equals(AppContext.getChannelCode())) {
			code = AppContext.getChannelCode();
		} else {
			// Fallback used when the context is null, the resource is empty or the read fails.
			code = "200";
			if (context != null) {
				InputStream inputStream = context.getResources().openRawResource(ColorIds2.channelCode);
				try {
					// Only the first 64 bytes of the resource are read, then decoded with the
					// platform default charset and trimmed. A file holding 200 followed by a
					// newline therefore yields 200.
					byte[] bytes = new byte[64];
					int bytesNum = inputStream.read(bytes);
					if (bytesNum > 0) {
						code = new String(bytes, 0, bytesNum).trim();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally{
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return code;
	}
	
	/**
	 * 是否连接wifi
	 */
	public static boolean isWifiConnected(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo ni = cm.getActiveNetworkInfo();
				// Wi-Fi means the active network is connected and of TYPE_WIFI; a connected mobile
				// network returns false.
				if (ni != null && ni.isConnected()
						&& ni.getType() == ConnectivityManager.TYPE_WIFI) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 返回状态标志，开启为"1"，否则为"0"
	 */
	public static String getStatusFlag(Context context) {
		// Because FeatureFlags always reports disabled, this always returns 0.
		return FeatureFlags.isEnabled(context) ? "1" : "0";
	}
	
	/**
	 * 判断sdcard是否准备就绪
	 */
	public static boolean isExternalStorageMounted() {
		return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
	}
	
	/**
	 * 判断手机网络是否连接着
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo ni = cm.getActiveNetworkInfo();
				if (ni != null && ni.isConnected()) {
					return true;
				}
			}
		}
		return false;
	} 
}
