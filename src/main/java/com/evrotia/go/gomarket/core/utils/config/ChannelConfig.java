/*
 * Loads per-channel feature switches into one shared instance. getInstance builds it with the
 * application context, and roadConfig reads the channel code and then one boolean per switch from
 * the channel_config preferences. The fields start as true, so they stay on when there is no
 * context.
 */
package com.evrotia.go.gomarket.core.utils.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrotia.go.gomarket.core.utils.NetworkCodeUtils;

import java.io.Serializable;

/**
 * 渠道功能开关：应用中心、下载服务、下载管理、程序管理、应用内计费。
 * 开关按渠道号存于"channel_config"配置（键为"渠道号_开关名"），未配置的开关为开。
 */
public class ChannelConfig implements Serializable {

	private static ChannelConfig instance = null;

	/**
	 * Transient, so a deserialised copy has no context and its roadConfig leaves the already
	 * loaded values in place.
	 */
	private transient Context context;

	private String channel;

	private boolean needAppCenter = true;
	private boolean needDownloadService = true;
	private boolean needDownloadManager = true;
	private boolean needPackageManagement = true;
	private boolean needBillingService = true;
	private boolean addAppGoStoreTitleEntrance = true;

	private ChannelConfig(Context context) {
		this.context = context;
		roadConfig();
	}

	public static synchronized ChannelConfig getInstance(Context context) {
		if (instance == null) {
			// Only the first call's context is used; later calls return the same instance without
			// re-reading anything.
			instance = new ChannelConfig(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 按当前渠道号读取开关
	 */
	public void roadConfig() {
		if (context == null) {
			return;
		}
		// The channel is read again on every call, so calling roadConfig again picks up a changed
		// channel code.
		channel = NetworkCodeUtils.readChannelCode(context);
		SharedPreferences prefs = context.getSharedPreferences("channel_config", Context.MODE_PRIVATE);
		// Keys join the channel and the switch name: channel "200" reads "200_appcenter", and a
		// null channel reads "null_appcenter".
		needAppCenter = prefs.getBoolean(channel + "_appcenter", true);
		needDownloadService = prefs.getBoolean(channel + "_downloadservice", true);
		needDownloadManager = prefs.getBoolean(channel + "_downloadmanager", true);
		needPackageManagement = prefs.getBoolean(channel + "_packagemanagement", true);
		needBillingService = prefs.getBoolean(channel + "_billing", true);
		addAppGoStoreTitleEntrance = prefs.getBoolean(channel + "_gostoretitleentrance", true);
	}

	public String getChannel() {
		return channel;
	}

	public boolean isNeedAppCenter() {
		return needAppCenter;
	}

	public boolean isNeedDownloadService() {
		return needDownloadService;
	}

	public boolean isNeedDownloadManager() {
		return needDownloadManager;
	}

	public boolean isNeedPackageManagement() {
		return needPackageManagement;
	}

	public boolean isNeedBillingService() {
		return needBillingService;
	}

	/** 主题商店标题栏是否显示应用中心入口 */
	public boolean isAddAppGoStoreTitleEntrance() {
		return addAppGoStoreTitleEntrance;
	}
}
