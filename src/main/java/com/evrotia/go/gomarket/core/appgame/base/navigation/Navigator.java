/*
 * launch forwards the context unchanged to AppDetailLauncher.launch and does nothing else.
 */
package com.evrotia.go.gomarket.core.appgame.base.navigation;

import android.content.Context;

import com.evrotia.go.gomarket.core.appgame.base.launcher.AppDetailLauncher;

/**
 * 无网络提示中的“设置网络”：打开系统的网络设置
 */
public class Navigator {

	public static void launch(Context context) {
		AppDetailLauncher.launch(context);
	}
}
