/*
 * Formats byte counts as B, KB, MB or GB text, and converts Intents to and from URI strings.
 */
package com.evrotia.go.gomarket.core.utils;

import android.content.Intent;

import java.net.URISyntaxException;
import java.text.DecimalFormat;

public class NumberFormatUtils {

	/**
	 * 显示成大小
	 * 
	 * @param num
	 *            字节数
	 * @param inFormat
	 *            MB 的格式Pattern
	 */
	public static String formatSize(long num, final String inFormat) {
		long unit = 1024;
		String mSize = num + "B";
		// Sizes up to and including 1024 stay in bytes; KB uses integer division, so 1536 gives
		// "1KB".
		if (num > unit) {
			mSize = num / unit + "KB";
			// MB applies inFormat to KB/1024; for example, 5242880 bytes is 5120 KB, which formats
			// as 5 MB. GB uses a fixed one-decimal pattern once that MB value reaches 1024; for
			// example, 3221225472 bytes gives "3GB".
			if (num / unit >= unit) {
				if ((float) (num / unit) / unit >= unit) {
					mSize = String.valueOf((new DecimalFormat("####.#"))
							.format((float) (num / unit) / unit / unit))
							+ "GB";
				} else {
					DecimalFormat ft = new DecimalFormat(inFormat);
					mSize = String.valueOf((ft.format((float) (num / unit)
							/ unit)))
							+ "MB";
				}
			}
		}

		return mSize;
	}

	public static Intent parseIntent(final String intentStr) {
		Intent intent = null;
		if (intentStr != null) {
			try {
				// Any parse failure is printed and null is returned, as for null input.
				intent = Intent.parseUri(intentStr, 0);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return intent;
	}

	public static String toUriString(Intent intent) {
		String result = null;
		if (intent != null) {
			// An empty or missing action is replaced with ACTION_VIEW on the caller's own intent
			// before serializing; a failing toUri leaves the result null.
			if (intent.getAction() == null || intent.getAction().equals("")) {
				intent.setAction(Intent.ACTION_VIEW);
			}
			try {
				result = intent.toUri(0);
			} catch (Exception e) {
			}
		}
		return result;
	}
}
