/*
 * Tracks whether unread prompts should run. start re-reads the saved types from MessageStatistics
 * and runs only when at least one is enabled, stop clears the flag, and reload does both.
 */
package com.elrilia.nextlauncher.plugin.notification;

import android.content.Context;

/**
 * 通知插件（未读信息提示）的控制：按本地配置中开启的信息类型启动、停止和重新加载
 */
public class NotificationControler {
	private final Context mContext;
	private int[] mEnabledTypes = new int[0];
	private boolean mRunning;

	public NotificationControler(Context context) {
		mContext = context;
	}

	/**
	 * 读取开启的信息类型并开始提示；没有开启任何类型时不运行
	 */
	public void start() {
		mEnabledTypes = MessageStatistics.getEnabledTypes(mContext);
		mRunning = mEnabledTypes.length > 0;
	}

	public void stop() {
		mRunning = false;
	}

	/**
	 * 应用安装或卸载后（插件可能变化）重新读取配置
	 */
	public void reload() {
		if (mRunning) {
			stop();
		}
		start();
	}
}
