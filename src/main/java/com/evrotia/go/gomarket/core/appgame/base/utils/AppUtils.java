/*
 * Process-wide store-session state plus static statistics helpers. The singleton is created lazily
 * under the class lock; its session id is the creation time in whole seconds and stays fixed for
 * the process. Any getInstance call with an Activity replaces the remembered Activity, which is
 * held weakly so it can still be collected. The statistics strings join device id, entrance and
 * channel with "||".
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import java.lang.ref.WeakReference;
import android.app.Activity;
import android.content.Context;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.statistics.EventReporter;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.go.gomarket.core.utils.NetworkCodeUtils;
import com.evrotia.go.gomarket.core.utils.config.ChannelConfig;
import com.evrotia.go.gomarket.core.utils.config.GOLauncherConfig;

/**
 * 应用中心的会话、渠道与统计参数
 */
public class AppUtils {

	private static AppUtils sInstance;

	private final int sessionId;

	private WeakReference<Activity> activity;

	private AppUtils() {
		// The time is divided down to seconds so the value fits an int.
		sessionId = (int) (System.currentTimeMillis() / 1000);
	}

	public static synchronized AppUtils getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AppUtils();
		}
		if (context instanceof Activity) {
			// Non-Activity contexts leave the stored reference untouched, so the last Activity
			// passed in wins.
			sInstance.activity = new WeakReference<Activity>((Activity) context);
		}
		return sInstance;
	}

	/**
	 * 最近一次以Activity取本实例时的那个Activity，已回收时为null
	 */
	public Activity getActivity() {
		return activity != null ? activity.get() : null;
	}

	/**
	 * 本次进程的会话号（启动时的秒数）
	 */
	public int getSessionId() {
		return sessionId;
	}

	public static String getChannel(Context context) {
		return NetworkCodeUtils.readChannelCode(context);
	}

	/**
	 * 统计用的标识：渠道号
	 */
	public static String getStatsTag(Context context) {
		return getChannel(context);
	}

	public static String getStatisticsId(Context context) {
		return NetworkCodeUtils.getDeviceId(context);
	}

	/**
	 * 统计参数：入口||渠道号
	 */
	public static String getStatisticsParam(Context context) {
		// For example, entrance 3 and channel 200 give "3||200".
		return getEnterType(context) + "||" + getChannel(context);
	}

	/**
	 * 统计信息：设备号||渠道号||会话号
	 */
	public static String getStatisticsInfo(Context context) {
		// This calls getInstance, so passing an Activity here also updates the remembered
		// Activity. Device d1, channel 200 and session 12345 give "d1||200||12345".
		return getStatisticsId(context) + "||" + getChannel(context) + "||" + getInstance(context).getSessionId();
	}

	/**
	 * 进入应用中心的入口
	 */
	public static String getEnterType(Context context) {
		return String.valueOf(EventReporter.getEntrance(context));
	}

	public static ChannelConfig getChannelConfig() {
		return GOLauncherConfig.getInstance(AppContext.getContext()).getChannelConfig();
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkCodeUtils.isNetworkConnected(context);
	}

	public static int getScreenWidth() {
		return DisplayUtils.screenWidth;
	}

	public static int getScreenHeight() {
		return DisplayUtils.screenHeight;
	}
}
