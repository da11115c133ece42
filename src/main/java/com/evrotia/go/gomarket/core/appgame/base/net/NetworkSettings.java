/*
 * open only forwards the context to AppDetailLauncher.launch, with no checks of its own.
 */
package com.evrotia.go.gomarket.core.appgame.base.net;

import android.content.Context;

import com.evrotia.go.gomarket.core.appgame.base.launcher.AppDetailLauncher;

/**
 * 打开系统的网络设置
 */
public class NetworkSettings {

	public static void open(Context context) {
		AppDetailLauncher.launch(context);
	}
}
