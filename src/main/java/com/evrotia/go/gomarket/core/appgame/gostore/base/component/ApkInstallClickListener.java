/*
 * Installs an APK already downloaded for the app shown in AppDetailView, building its path from
 * package name and version; does nothing if that file is absent.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.utils.ApkInstaller;
import com.evrotia.go.gomarket.core.appgame.gostore.util.ApkFileChecker;
import com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader;

 class ApkInstallClickListener implements View.OnClickListener {
	final AppDetailView owner;

	ApkInstallClickListener(AppDetailView view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		String version = owner.appDetail.mVersion;
		// A leading V is dropped after trimming, so " V1.2 " becomes 1.2 and the path ends in
		// pkg_1.2.apk; a version without the V is kept untrimmed.
		if (version != null && version.trim().startsWith("V")) {
			version = version.trim().substring(1);
		}
		String path = GoStoreDownloader.DOWNLOAD_DIR + owner.appDetail.mPkgName + "_" + version
				+ ".apk";
		if (ApkFileChecker.fileExists(path)) {
			try {
				ApkInstaller.install(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
