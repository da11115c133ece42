package com.elrilia.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.TimeZone;

/**
 * What the launcher reports about the device and its build: the distribution channel (read from
 * res/raw/channel: 200 is the Google Play build, 201 the Amazon build), version, network, ids and
 * locale.
 */
public class DeviceEnvironment {

	public static final int CHANNEL_MARKET = 200;
	public static final int CHANNEL_AMAZON = 201;

	private static String uid;

	/**
	 * The channel id written in res/raw/channel; 200 when it can't be read.
	 */
	public static synchronized String readUidFromRaw(Context context) {
		if (uid == null) {
			uid = String.valueOf(CHANNEL_MARKET);
			InputStream in = null;
			try {
				in = context.getResources().openRawResource(R.raw.channel);
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				String line = reader.readLine();
				if (line != null && line.trim().length() > 0) {
					uid = line.trim();
				}
			} catch (Exception e) {
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return uid;
	}

	public static int getChannel(Context context) {
		try {
			return Integer.parseInt(readUidFromRaw(context));
		} catch (NumberFormatException e) {
			return CHANNEL_MARKET;
		}
	}

	public static String getChannelId(Context context) {
		return readUidFromRaw(context);
	}

	/** the channel under the name the market code uses */
	public static int getMarketType(Context context) {
		return getChannel(context);
	}

	/** the channel under the name the wallpaper code uses */
	public static int getDeviceType(Context context) {
		return getChannel(context);
	}

	/** the channel under the name the widget code uses */
	public static int getNetworkState(Context context) {
		return getChannel(context);
	}

	/**
	 * Builds of a channel above 201 search the market by keyword instead of opening a page.
	 */
	public static boolean isKeywordSearchChannel(int channel) {
		return channel > CHANNEL_AMAZON;
	}

	public static boolean isMarketInstalled(Context context) {
		return AppUtils.isMarketInstalled(context);
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info != null && info.versionName != null ? info.versionName : "";
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info != null ? info.versionCode : 0;
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static int getSdkLevel() {
		return Build.VERSION.SDK_INT;
	}

	public static String getKernelVersion() {
		String version = System.getProperty("os.version");
		return version != null ? version : "";
	}

	public static NetworkInfo getNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm != null ? cm.getActiveNetworkInfo() : null;
	}

	public static boolean isOnline(NetworkInfo info) {
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		return isOnline(getNetworkInfo(context));
	}

	/**
	 * "WIFI", "MOBILE" and so on, or "" when offline.
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return isOnline(info) ? info.getTypeName() : "";
	}

	public static String getLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale.getLanguage() + "_" + locale.getCountry();
	}

	/**
	 * The SIM's country, else the locale's, lower case.
	 */
	public static String getCountryCode(Context context) {
		String country = null;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			country = tm.getSimCountryIso();
		}
		if (country == null || country.length() == 0) {
			country = Locale.getDefault().getCountry();
		}
		return country.toLowerCase(Locale.US);
	}

	public static boolean isChina(String countryCode) {
		return "cn".equalsIgnoreCase(countryCode);
	}

	public static String getTimeZone() {
		return TimeZone.getDefault().getID();
	}

	public static String getAndroidId() {
		Context context = LauncherApplication.getInstance();
		String id = context == null ? null
				: Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id != null ? id : "";
	}

	/** the id sent with statistics: the android id */
	public static String getUserId() {
		return getAndroidId();
	}

	public static String getUserId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id != null ? id : "";
	}

	/** IMEI and IMSI need a phone permission the launcher does not hold; they are sent empty. */
	public static String getImei(Context context) {
		return "";
	}

	public static String getImsi(Context context) {
		return "";
	}

	public static String getProductId(Context context) {
		return Build.MODEL;
	}

	/**
	 * Devices whose maker filters theme packages beginning with "s".
	 */
	public static boolean isSpecialDevice() {
		return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/** a navigation bar taller than 48 dp */
	public static boolean isLargeNavigationBar() {
		return DensityUtil.hasNavigationBar && DensityUtil.navBarHeight > DensityUtil.dipToPx(48);
	}

	/** a navigation bar of at most 48 dp */
	public static boolean isSmallNavigationBar() {
		return DensityUtil.hasNavigationBar && DensityUtil.navBarHeight > 0
				&& DensityUtil.navBarHeight <= DensityUtil.dipToPx(48);
	}

	/**
	 * Square wallpapers (one screen high by one screen high) on pads, two screens wide elsewhere.
	 */
	public static boolean useSquareWallpaper() {
		return DensityUtil.isPad;
	}

	/**
	 * Gives the view the layer type asked for (1 = software) where the platform has layers.
	 */
	public static void registerView(View view, int layerType) {
		if (Build.VERSION.SDK_INT >= 11) {
			view.setLayerType(layerType, null);
		}
	}
}
