/*
 * Click listener that installs an already downloaded APK for the shown app. It builds the expected
 * file path from the download directory, package name and version. If that file exists, it reports
 * an update event and starts the install; if the file is absent, nothing happens.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.utils.ApkInstaller;
import com.evrotia.go.gomarket.core.appgame.gostore.util.ApkFileChecker;
import com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader;
import com.evrotia.go.gomarket.core.statistics.EventReporter;
import com.evrotia.go.gomarket.core.statistics.StatisticsManager;

class IconEditClickListener implements View.OnClickListener {
	final AppDetailView owner;
	
	IconEditClickListener(AppDetailView appDetailView) {
		owner = appDetailView;
	}
	
	@Override
	public void onClick(View view) {
		String version = owner.mAppDetail.mVersion;
		// The V prefix is stripped only after trimming; for example, " V1.2" becomes "1.2", giving
		// pkg_1.2.apk. Versions without the prefix keep their original form.
		if ((version != null) && (version.trim().startsWith("V")))
			version = version.trim().substring(1);
		String apkPath = GoStoreDownloader.DOWNLOAD_DIR
				+ owner.mAppDetail.mPkgName + "_" + version + ".apk";
		if (ApkFileChecker.fileExists(apkPath)) {
			// Source type 1 reports through StatisticsManager, and types 2, 13, 16 and 17 report
			// through EventReporter. Every other type skips reporting but still installs.
			if(owner.mSourceType == 1) {
				StatisticsManager.getInstance().reportUpdatePid(owner.mContext, owner.mAppDetail.mPkgName, String.valueOf(owner.mAppDetail.mAppId), 0, String.valueOf(owner.mSourceName));
			} else if(owner.mSourceType == 2 || owner.mSourceType == 13 ||
					owner.mSourceType == 16 || owner.mSourceType == 17) {
				EventReporter.getInstance().reportUpdatePid(owner.mContext, owner.mAppDetail.mPkgName, String.valueOf(owner.mAppDetail.mAppId), 0, String.valueOf(owner.mSourceName));
			}
			try {
				ApkInstaller.install(apkPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
