/*
 * Runs on an IntentService worker thread. It reads a package name and a resource id from the
 * intent, resolves that package's Resources and passes them to the application's wallpaper
 * manager. A null package name, or this app's own name, uses this app's resources; a package that
 * cannot be resolved is skipped without any error.
 */
package com.elrilia.nextlauncher.wallpaper;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.elrilia.framework.LauncherApplication;

/**
 * 在后台把某个包(桌面或主题包)里的图片资源设为壁纸. extra "packageName" 和 "imageResId".
 */
public class SetWallpaperService extends IntentService {

	public SetWallpaperService() {
		super("SetWallpaperService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		String packageName = intent.getStringExtra("packageName");
		// -1 when the extra is absent; the value is passed on as is.
		int imageResId = intent.getIntExtra("imageResId", -1);
		Resources res = getResources(this, packageName);
		if (res != null) {
			LauncherApplication.getInstance().getWallpaperManager().setWallpaperFromResource(this, res, imageResId);
		}
	}

	private static Resources getResources(Context context, String packageName) {
		if (packageName == null || packageName.equals(context.getPackageName())) {
			return context.getResources();
		}
		try {
			// Throws when the package is not installed; the catch returns null, and onHandleIntent
			// then sets no wallpaper.
			return context.getPackageManager().getResourcesForApplication(packageName);
		} catch (Exception e) {
			return null;
		}
	}
}
