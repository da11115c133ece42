/*
 * Collects page, list, tab and entrance statistics as kind-prefixed lines in the ClickStatistics
 * buffer. On upload it moves every buffered line to StatisticsUploader. Static and instance
 * methods write the same buffer, so the singleton only gives callers an object on which to call
 * the instance methods.
 */
package com.evrotia.go.gomarket.core.statistics;

import android.content.Context;

import com.evrotia.go.gomarket.core.appgame.base.request.StatisticsUploader;

/**
 * 应用中心的页面、列表、入口统计。记录进ClickStatistics的统计缓冲；upload把缓冲中的行
 * 交给StatisticsUploader保存待发。
 */
public class StatisticsManager {

	private static StatisticsManager sInstance;

	public static synchronized StatisticsManager getInstance() {
		if (sInstance == null) {
			sInstance = new StatisticsManager();
		}
		return sInstance;
	}

	public static StatisticsManager getInstance(Context context) {
		// The context is not used, and every caller gets the same instance as getInstance().
		return getInstance();
	}

	public static void recordClick(Context context, Object... args) {
		ClickStatistics.add(context, "click", args);
	}

	public static void recordListShown(Context context, Object... args) {
		ClickStatistics.add(context, "listshown", args);
	}

	public static void recordPageShow(Context context, Object... args) {
		ClickStatistics.add(context, "pageshow", args);
	}

	public static void recordPointsAction(Context context, Object... args) {
		ClickStatistics.add(context, "points", args);
	}

	public static void recordTabClick(Context context, Object... args) {
		ClickStatistics.add(context, "tabclick", args);
	}

	public static void report(Context context, Object... args) {
		ClickStatistics.add(context, "report", args);
	}

	/**
	 * 把攒下的统计行交给上传缓冲
	 * 
	 * @return 交出的行数
	 */
	public static int upload(Context context, int type, Object extra) {
		// Draining clears the buffer before anything is saved, so a second upload hands over only
		// the lines added since the first.
		String[] lines = ClickStatistics.drain(context);
		StatisticsUploader uploader = new StatisticsUploader();
		for (String line : lines) {
			// Each line gets the type as its first field, so type 3 and "click||a" become
			// "3||click||a"; two buffered lines give two saveData calls and a return value of 2.
			uploader.saveData(context, type + "||" + line);
		}
		return lines.length;
	}

	public void record(Context context, Object... args) {
		ClickStatistics.add(context, "record", args);
	}

	public void recordAction(Context context, Object... args) {
		ClickStatistics.add(context, "action", args);
	}

	public void recordApp(Context context, Object... args) {
		ClickStatistics.add(context, "app", args);
	}

	public void recordEntrance(Context context, Object... args) {
		ClickStatistics.add(context, "entrance", args);
	}

	public void recordPosition(Context context, Object... args) {
		ClickStatistics.add(context, "position", args);
	}

	public void reportUpdatePid(Context context, Object... args) {
		ClickStatistics.add(context, "updatepid", args);
	}

	public void saveAppClick(Context context, Object... args) {
		ClickStatistics.add(context, "appclick", args);
	}

	public void saveEntrance(Context context, Object... args) {
		// recordEntrance, saveEntrance and setEntrance write identical "entrance" lines, and none
		// of them changes the value EventReporter.getEntrance reads.
		ClickStatistics.add(context, "entrance", args);
	}

	public void setEntrance(Context context, Object... args) {
		ClickStatistics.add(context, "entrance", args);
	}

	public void storageOPData(Context context, Object... args) {
		ClickStatistics.add(context, "opdata", args);
	}
}
