/*
 * Keeps a newline-separated text buffer in SharedPreferences. add appends one line, drain reads
 * and clears it in one step, and the public record methods only choose the kind. add and drain
 * both hold the class lock, so within one process no line is added between drain's read and its
 * remove.
 */
package com.evrotia.go.gomarket.core.statistics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用中心的点击与事件统计。每条统计记成一行"类别||参数1||参数2…"，攒在
 * "gomarket_statistics"配置中，由StatisticsManager.upload取走。
 */
public class ClickStatistics {

	static final String PREFS = "gomarket_statistics";

	static final String KEY = "lines";

	/**
	 * 追加一条统计
	 */
	static synchronized void add(Context context, String kind, Object... args) {
		// Without a context nothing is stored and the call returns silently.
		if (context == null) {
			return;
		}
		StringBuilder line = new StringBuilder(kind);
		for (Object arg : args) {
			// Each argument is turned into text as String.valueOf would do it, so
			// recordSearch(ctx, 2, "abc", false) gives "search||2||abc||false".
			line.append("||").append(arg);
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String old = prefs.getString(KEY, "");
		// The whole buffer is rewritten on every call, and the first line gets no leading newline.
		prefs.edit().putString(KEY, old.length() == 0 ? line.toString() : old + "\n" + line).commit();
	}

	/**
	 * 取走已攒下的统计行
	 */
	static synchronized String[] drain(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String all = prefs.getString(KEY, "");
		prefs.edit().remove(KEY).commit();
		// Lines are split on newlines, so an argument must not contain one; an empty buffer gives
		// an empty array, not one empty line.
		return all.length() == 0 ? new String[0] : all.split("\n");
	}

	public static void record(Context context, String id) {
		add(context, "record", id);
	}

	public static void recordClick(Context context, Object... args) {
		add(context, "click", args);
	}

	public static void recordEvent(Context context, Object... args) {
		add(context, "event", args);
	}

	public static void recordNetError(Context context, Object... args) {
		add(context, "neterror", args);
	}

	public static void recordRequestError(Context context, Object... args) {
		add(context, "requesterror", args);
	}

	public static void recordSearch(Context context, int type, String keyword, boolean fromHistory) {
		add(context, "search", type, keyword, fromHistory);
	}
}
