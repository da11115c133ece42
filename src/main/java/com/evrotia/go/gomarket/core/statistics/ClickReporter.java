/*
 * Thin entry points that each append one line to the ClickStatistics buffer under a fixed kind;
 * for example, reportAdClick(ctx, 5, "x") stores "adclick||5||x".
 */
package com.evrotia.go.gomarket.core.statistics;

import android.content.Context;

/**
 * 应用与广告位的点击统计，记入ClickStatistics的统计缓冲
 */
public class ClickReporter {

	public static void report(Context context, Object... args) {
		ClickStatistics.add(context, "report", args);
	}

	public static void reportClick(Context context, Object... args) {
		ClickStatistics.add(context, "appclick", args);
	}

	public static void reportAdClick(Context context, Object... args) {
		ClickStatistics.add(context, "adclick", args);
	}

	public static void reportDownloadClick(Context context, Object... args) {
		ClickStatistics.add(context, "downloadclick", args);
	}
}
