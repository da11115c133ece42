/*
 * Records app centre events into the ClickStatistics buffer through a lazily created shared
 * instance that holds no state of its own; each method only picks the kind prefix. The last
 * entrance is also kept as an int in the same preferences file as the buffer, so getEntrance can
 * read it back.
 */
package com.evrotia.go.gomarket.core.statistics;

import android.content.Context;

/**
 * 应用中心的入口、来源、安装等事件统计，记入ClickStatistics的统计缓冲
 */
public class EventReporter {

	private static EventReporter sInstance;

	public static synchronized EventReporter getInstance() {
		if (sInstance == null) {
			sInstance = new EventReporter();
		}
		return sInstance;
	}

	/**
	 * 最近一次记下的入口，未记录时为1
	 */
	public static int getEntrance(Context context) {
		// Reads the value recordEntry stores; reportEntry writes an entry line but leaves this
		// value unchanged.
		return context.getSharedPreferences(ClickStatistics.PREFS, Context.MODE_PRIVATE).getInt("entrance", 1);
	}

	public void recordEntry(Context context, int entrance) {
		// The entrance is committed before the line is added, so by the time the entry line
		// exists, getEntrance already returns the new value.
		context.getSharedPreferences(ClickStatistics.PREFS, Context.MODE_PRIVATE).edit().putInt("entrance", entrance).commit();
		ClickStatistics.add(context, "entry", entrance);
	}

	public void recordAppFlag(Context context, Object... args) {
		ClickStatistics.add(context, "appflag", args);
	}

	public void recordAppSource(Context context, Object... args) {
		ClickStatistics.add(context, "appsource", args);
	}

	/**
	 * recordEvent and reportEvent produce identical "event" lines, the same kind that
	 * ClickStatistics.recordEvent uses.
	 */
	public void recordEvent(Context context, Object... args) {
		ClickStatistics.add(context, "event", args);
	}

	public void report(Context context, Object... args) {
		ClickStatistics.add(context, "report", args);
	}

	public void reportClick(Context context, Object... args) {
		ClickStatistics.add(context, "appclick", args);
	}

	public void reportDownloadClick(Context context, Object... args) {
		ClickStatistics.add(context, "downloadclick", args);
	}

	public void reportEntry(Context context, Object... args) {
		ClickStatistics.add(context, "entry", args);
	}

	public void reportEntrySource(Context context, Object... args) {
		ClickStatistics.add(context, "entrysource", args);
	}

	public void reportEvent(Context context, Object... args) {
		ClickStatistics.add(context, "event", args);
	}

	public void reportInstall(Context context, Object... args) {
		ClickStatistics.add(context, "install", args);
	}

	public void reportRecommend(Context context, Object... args) {
		ClickStatistics.add(context, "recommend", args);
	}

	public void reportUpdatePid(Context context, Object... args) {
		ClickStatistics.add(context, "updatepid", args);
	}
}
