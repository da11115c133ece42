/*
 * Logs a patch failure and stores it as an event line in the statistics buffer, so it is uploaded
 * with the other statistics.
 */
package com.evrotia.go.gomarket.core.report;

import android.content.Context;
import android.util.Log;

import com.evrotia.go.gomarket.core.statistics.ClickStatistics;

/**
 * 应用中心的错误上报：记入统计缓冲，随统计一起上传
 */
public class ErrorReporter {

	/**
	 * 差分包合成失败
	 *
	 * @param versionCode 已安装的版本
	 * @param detail 失败原因
	 */
	public static void reportPatchFailure(Context context, String packageName, String versionCode,
			String url, String detail) {
		Log.e("ErrorReporter", "patch failed: " + packageName + " " + versionCode + " " + detail);
		// This becomes the line "event||patchfail||<package>||<version>||<url>||<detail>", and a
		// null argument is written as the text null.
		ClickStatistics.recordEvent(context, "patchfail", packageName, versionCode, url, detail);
	}
}
