/*
 * Returns a device id cached in the randomdeviceid preferences. When only the default placeholder
 * is stored, it asks the telephony service and saves the answer.
 */
package com.evrotia.go.gomarket.core.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

class DeviceIdHelper {
	
	private final String deviceIdPath = CacheDirs.externalStorageDir + "/AppGame/GOMarket" +"/statistics/statistics/deviceId" + ".txt";  //deviceid文件 路径
	
	/**
	 * 获取手机唯一Id
	 */
	public String getDeviceId2(Context context) {
		String deviceId = loadDeviceId(context);
		// A null context returns the placeholder unchanged. If the telephony call throws, the
		// exception is swallowed and the placeholder is returned.
		if (context != null && deviceId != null && deviceId.equals("0000000000000000")) {
			//读取系统的deviceid并保存
			try {
				deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				saveDeviceId(context, deviceId);
			} catch (Exception e) {
			}
		}
		return deviceId;
	}
	
	/**
	 * 将deviceid保存到sharedPreferences
	 */
	private void saveDeviceId(Context context, String deviceId) {
		SharedPrefs preferences = new SharedPrefs(context, "randomdeviceid", Context.MODE_PRIVATE);
		preferences.putString("random_device_id", deviceId);
		preferences.commit();
	}
	
	/**
	 * 从sharedPreferences读取deviceid
	 */
	private String loadDeviceId(Context context) {
		SharedPrefs preferences = new SharedPrefs(context, "randomdeviceid", Context.MODE_PRIVATE);
		// The default passed here is the same placeholder literal that getDeviceId2 compares
		// against, so the two must stay equal.
		String deviceId = preferences.getString("random_device_id", "0000000000000000");
		return deviceId;
	}
}
