package com.evrotia.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer (ACTION_VIEW with the package-archive type).
 */
public class ImageHandler {

	public static void installApk(Context context, String filePath) {
		if (filePath != null) {
			installApkFile(context, new File(filePath));
		}
	}

	public static void installApkFile(Context context, File file) {
		if (context == null || file == null || !file.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
