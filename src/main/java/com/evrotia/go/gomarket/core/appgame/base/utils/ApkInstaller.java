/*
 * Starts AppInstallActivity in a new task with the APK's file URI as the intent data. The
 * one-argument form uses AppContext.getContext(). A null context or path returns without doing
 * anything.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.component.AppInstallActivity;

import java.io.File;

/**
 * 安装一个下载好的APK：交给AppInstallActivity，由它转给系统安装程序并串起连续的安装
 */
public class ApkInstaller {

	public static void install(String path) {
		install(AppContext.getContext(), path);
	}

	public static void install(Context context, String path) {
		if (context == null || path == null) {
			return;
		}
		Intent intent = new Intent(context, AppInstallActivity.class);
		intent.setData(Uri.fromFile(new File(path)));
		// NEW_TASK is needed because the context may be an application or service context rather
		// than an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
