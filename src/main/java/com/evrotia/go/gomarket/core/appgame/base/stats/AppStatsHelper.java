/*
 * Collection of store helpers: fixed host addresses, reading a whole stream as JSON, and firing
 * callback URLs on background threads. It also keeps a per-package flag in private preferences
 * recording that an app's effect was clicked, and launches installed apps. PackageCallbackHelper
 * sends install callbacks through the single-URL sendCallback. The click flag is written with
 * markEffectClicked and read with isEffectClicked.
 */
package com.evrotia.go.gomarket.core.appgame.base.stats;

import com.evrotia.go.gomarket.core.statistics.ClickStatistics;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * 应用中心服务器地址、服务器下发的回调地址（cbackurl）的发送，以及应用"特效"（effect==1，
 * 点击前图标带特效）是否已被点击的记录
 */
public class AppStatsHelper {

	public static final Random random = new Random();

	private static final String HOST = "http://market.example";

	private static final String BACKUP_HOST = "http://backup.market.example";

	private static final String EFFECT_PREFS = "app_effect_clicked";

	public static String getHostUrl(Context context) {
		return HOST;
	}

	public static String getBackupHostUrl(Context context) {
		return BACKUP_HOST;
	}

	/**
	 * 读出整个流并解析为JSON
	 * 
	 * @param close 读完后关闭流
	 */
	public static JSONObject readJson(InputStream in, boolean close) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads until the end of the stream; bytes are collected raw and decoded as UTF-8 only
			// once at the end, so a multi-byte character split across reads still decodes
			// correctly.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return new JSONObject(out.toString("UTF-8"));
		} catch (JSONException e) {
			// Parse errors are rethrown as IOException carrying the JSONException text, so callers
			// handle one exception type.
			throw new IOException(e.toString());
		} finally {
			// The stream is closed only when close is true, and then also when reading or parsing
			// fails.
			if (close) {
				in.close();
			}
		}
	}

	/**
	 * 服务器要求回调（cback==1）时，在后台访问回调地址
	 * 
	 * @param from 来源：1 展示，2 点击
	 */
	public static void sendCallback(int from, int cback, int cbackType, String url) {
		// Any cback value other than 1 sends nothing.
		if (cback == 1) {
			sendCallback(url);
		}
	}

	public static void sendCallback(final String url) {
		// Null, empty or blank URLs return before any thread is made; the URL is trimmed again
		// before connecting.
		if (url == null || url.trim().length() == 0) {
			return;
		}
		// Each call starts its own thread, so the caller never blocks on the network and gets no
		// result back.
		new Thread("app-callback") {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url.trim()).openConnection();
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					// getResponseCode makes the request and waits for the status; the body is
					// never read, and failures are only printed.
					conn.getResponseCode();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	/**
	 * 记下应用详情里“应用”操作的包名（统计）
	 */
	public static void recordState(Context context, String packageName) {
		ClickStatistics.recordEvent(context, "state", packageName);
	}

	public static void markEffectClicked(Context context, String packageName) {
		if (context != null && packageName != null) {
			// commit writes synchronously; the key is the package name, in the same private
			// preferences file isEffectClicked reads.
			prefs(context).edit().putBoolean(packageName, true).commit();
		}
	}

	public static boolean isEffectClicked(Context context, String packageName) {
		// A missing context or package, or a package never marked, gives false.
		return context != null && packageName != null && prefs(context).getBoolean(packageName, false);
	}

	/**
	 * 打开已安装的应用
	 */
	public static boolean openApp(Context context, String packageName) {
		// Null means there is no launch intent for the package, and false is returned without
		// starting anything.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return false;
		}
		// NEW_TASK lets a non-Activity context start the app.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(EFFECT_PREFS, Context.MODE_PRIVATE);
	}
}
