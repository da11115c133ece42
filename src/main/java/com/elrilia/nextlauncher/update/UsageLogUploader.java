/*
 * Gathers device details and the launcher suite's installed packages into one report, URL-encodes
 * and encrypts it, and POSTs it at most once per interval. uploadUsageLog drives this: it reads
 * the last upload time, builds the text from buildDeviceInfo and collectInstalledPackages, sends
 * it with postLog, and saves the new time in the "upload" preferences only on success. Separately,
 * upload and sendThemeStatistic pass a StatsReporter line to AdStatisticsManager. Every record is
 * "||"-terminated fields ending in CRLF.
 */
package com.elrilia.nextlauncher.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.sytadex.statistics.ad.AdStatisticsManager;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.util.DeviceEnvironment;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 上传设备信息及已安装的相关程序使用情况
 */
public class UsageLogUploader {

	/**
	 * Builds the line with StatsReporter and hands it to the shared AdStatisticsManager; the
	 * result is not checked.
	 */
	public static void sendThemeStatistic(Context context, String key, String classify, String value, String url) {
		String data = com.elrilia.nextlauncher.theme.statistics.StatsReporter.buildStatInfo(context, key, classify, value, url);
		AdStatisticsManager statistic = AdStatisticsManager.getInstance(context);
		statistic.upload(data);
	}

	public static void upload(Context context, String key, String classify, String value, String url) {
		sendThemeStatistic(context, key, classify, value, url);
	}

	/**
	 * 保存上传日志时间
	 */
	public static void saveTimestamp(Context context, long timestamp, String key) {
		if (context == null) {
			return;
		}

		// Mode 0 is private; loadTimestamp reads the same "upload" file, so both names must match.
		SharedPreferences share = context.getSharedPreferences("upload", 0);
		if (share != null) {
			share.edit().putLong(key, timestamp).commit();
		}
	}

	/**
	 * 加载最近上传日志时间
	 */
	public static long loadTimestamp(Context context, String key) {
		if (context == null) {
			return 0l;
		}

		// Stays 0 with no stored value, which uploadUsageLog reads as never uploaded.
		long timestamp = 0L;
		SharedPreferences share = context.getSharedPreferences("upload", 0);
		if (share != null) {
			timestamp = share.getLong(key, 0L);
		}

		return timestamp;
	}

	public static void uploadUsageLog(Context context) {

		if (context == null || !DeviceEnvironment.isMarketInstalled(context)) {
			return;
		}

		long curTime = System.currentTimeMillis();
		// The "<= 0" test also uploads when the clock was set back before the saved time, so a
		// wrong clock cannot block uploads forever.
		long preTime = loadTimestamp(context, "upload_time");

		// 距上次上传超过8小时，或时间异常时上传
		if (preTime == 0l || (curTime - preTime >= 28800000L || curTime - preTime <= 0)) {

			// One device line, then one line per suite package; if collecting packages throws, the
			// literal "exception" is appended instead.
			StringBuffer deviceInfo = new StringBuffer();
			deviceInfo.append(buildDeviceInfo(context));
			deviceInfo.append(collectInstalledPackages(context));

			String info = deviceInfo.toString();

			try {
				info = URLEncoder.encode(info, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (info != null) {
				// postLog rejects null or empty text, and then no timestamp is saved.
				info = com.elrilia.nextlauncher.crypto.CryptoUtils.encrypt(info, "PLACEHOLDER_KEY_");
			}

			boolean isSucc = postLog(info, "http://stats.example:37778/logger/upload");
			if (isSucc) {
				// Saving only after an HTTP 200 means a failed send is retried on the next call,
				// not after the full interval.
				saveTimestamp(context, curTime, "upload_time");
			}
		}
	}

	/**
	 * Fields in order: time zone, OS release, build id, model, version code, IMEI, product id,
	 * language, product serial.
	 */
	private static String buildDeviceInfo(Context context) {
		if (context == null) {
			return null;
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append(DeviceEnvironment.getTimeZone());
		buffer.append("||");
		buffer.append(Build.VERSION.RELEASE);
		buffer.append("||");
		buffer.append(Build.ID);
		buffer.append("||");
		buffer.append(Build.MODEL);
		buffer.append("||");
		buffer.append(DeviceEnvironment.getVersionCode(context));
		buffer.append("||");
		buffer.append(DeviceEnvironment.getImei(context));
		buffer.append("||");
		buffer.append(DeviceEnvironment.getProductId(context));
		buffer.append("||");
		buffer.append(DeviceEnvironment.getLanguage(context));
		buffer.append("||");
		buffer.append(com.elrilia.util.AppUtils.getProductSerial());
		buffer.append("||");
		buffer.append("\r\n");

		return buffer.toString();
	}

	/**
	 * Fields in order: the literal "2", time zone, package type, package name, active status.
	 */
	private static String buildPackageEntry(Context context, int type, String packName, int isActive) {
		if (context == null) {
			return null;
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("2");
		buffer.append("||");
		buffer.append(DeviceEnvironment.getTimeZone());
		buffer.append("||");
		buffer.append(type); // type 套件类型
		buffer.append("||");
		buffer.append(packName); // item 套件包名
		buffer.append("||");
		buffer.append(isActive); // status
		buffer.append("||");
		buffer.append("\r\n");

		return buffer.toString();
	}

	/**
	 * Returns true only on HTTP 200. At most three passes: a socket timeout or a non-200 reply
	 * leads to another try, while any other exception ends at once with false.
	 */
	private static boolean postLog(String info, String remoteAddress) {
		if (info == null || "".equals(info)) {
			return false;
		}

		URL url = null;
		try {
			url = new URL(remoteAddress);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		if (url != null) {
			int tries = 0;
			final int MAX_TRIES = 3;

			while (tries++ < MAX_TRIES) {
				HttpURLConnection conn;
				try {
					conn = (HttpURLConnection) url.openConnection();
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setRequestMethod("POST");
					conn.setUseCaches(false);
					conn.setInstanceFollowRedirects(true);
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

					conn.connect();
					DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
					dos.writeBytes(info);
					dos.flush();
					dos.close();

					final int responseCode = conn.getResponseCode();

					if (responseCode == HttpURLConnection.HTTP_OK) {
						return true;
					}
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
		}

		return false;
	}

	/**
	 * Lists the non-system, non-updated-system packages under the suite prefix, one
	 * buildPackageEntry line each; anything thrown, including from a null context, gives
	 * "exception".
	 */
	public static String collectInstalledPackages(Context context) {
		StringBuffer buffer = new StringBuffer();

		String result = "exception";
		// 未匹配到子类型的包沿用上一次的取值
		int type = -1;
		// Both start at -1, so a suite package met before any widget, theme or live wallpaper
		// package is reported as -1, -1.
		int status = -1;

		try {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> packageInfos = pm.getInstalledPackages(0);

			for (PackageInfo pi : packageInfos) {
				// 获取非系统应用程序
				if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
					String packageName = pi.applicationInfo.packageName;
					if (packageName.startsWith("com.elrilia.nextlauncher.")) {
						if (packageName.startsWith("com.elrilia.nextlauncher.widget.")) {
							type = 1;

							if (com.elrilia.util.AppUtils.hasWidgetFromPackage(context, packageName)) {
								status = 1;
							} else {
								status = 0;
							}
						} else if (packageName.startsWith("com.elrilia.nextlauncher.theme.")) {
							type = 2;

							if (ThemeManager.getInstance().currentTheme.getPackageName().equals(packageName)) {
								status = 1;
							} else {
								status = 0;
							}
						} else if (packageName.startsWith("com.elrilia.nextlauncher.liverpaper.")) {
							type = 3;

							if (com.elrilia.util.AppUtils.isWallpaperFromPackage(context, packageName)) {
								status = 1;
							} else {
								status = 0;
							}
						}

						buffer.append(buildPackageEntry(context, type, packageName, status));
					}
				}
			}

			// Reached only when the loop finishes; on error the partial text is dropped.
			result = buffer.toString();
		} catch (Exception e) {
			// 出错时返回 "exception"
		}

		return result;
	}
}
