/*
 * Receives a theme operation intent and, when it has type 1 and a package name, applies that theme
 * through the static applyTheme. Other callers can also call applyTheme directly.
 */
package com.elrilia.nextlauncher.themeManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrilia.framework.ThemeManager;

/**
 * 主题包发来的操作: extra "type" 为1时应用 extra "pkgname" 指定的主题.
 * 桌面的意图(LauncherActivity.onNewIntent)也走这里.
 */
public class ThemeOperationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		String pkgName = intent.getStringExtra("pkgname");
		// A missing type reads as -1 and is ignored, as is a missing pkgname.
		if (pkgName != null && intent.getIntExtra("type", -1) == 1) {
			applyTheme(context, pkgName);
		}
	}

	/**
	 * 主题包已安装(或是桌面自带主题)时切换过去, 并保存为当前主题
	 */
	public static boolean applyTheme(Context context, String pkgName) {
		// Unknown packages return false without switching. The default theme passes even when
		// isThemeInstalled would not.
		if (!ThemeManager.isDefaultTheme(pkgName) && !ThemeManager.isThemeInstalled(context, pkgName)) {
			return false;
		}
		ThemeManager.getInstance().changeTheme(pkgName);
		return true;
	}
}
