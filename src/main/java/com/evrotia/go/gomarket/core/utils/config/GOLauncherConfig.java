/*
 * Keeps one shared instance per process, built on first request from the ChannelConfig for the
 * given context. roadConfig forwards to that ChannelConfig and does nothing while it is null.
 * setChannelConfig can replace it.
 */
package com.evrotia.go.gomarket.core.utils.config;

import android.content.Context;

import java.io.Serializable;

public class GOLauncherConfig implements Serializable{

	private static GOLauncherConfig instance = null;
	
	private ChannelConfig channelConfig = null;
	
	private GOLauncherConfig(Context context) {
		channelConfig = ChannelConfig.getInstance(context);
	}
	
	/**
	 * Only the first call's context is used. Later calls return the same object and ignore their
	 * argument. The lock stops two threads from each building an instance.
	 */
	public static synchronized GOLauncherConfig getInstance(Context context) {
		if (instance == null) {
			instance = new GOLauncherConfig(context);
		}
		return instance;
	}
	
	public void roadConfig() {
		if (channelConfig != null) {
			channelConfig.roadConfig();
		}
	}
	
	public ChannelConfig getChannelConfig() {
		return channelConfig;
	}
	
	public void setChannelConfig(ChannelConfig config) {
		this.channelConfig = config;
	}
}
