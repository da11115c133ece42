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
		// A leading "V" is stripped so the name matches the download file; for example "V1.2"
		// gives "pkg_1.2.apk".
		String version = owner.appDetail.mVersion;
		if ((version != null) && (version.trim().startsWith("V")))
			version = version.trim().substring(1);
		String apkPath = GoStoreDownloader.DOWNLOAD_DIR
				+ owner.appDetail.mPkgName + "_" + version + ".apk";
		// Nothing happens unless the APK is already downloaded; the report is sent before the
		// install attempt.
		if (ApkFileChecker.fileExists(apkPath)) {
			// Source type 1 reports through one channel, and types 2, 13, 16 and 17 through
			// another. Any other type installs with no report.
			if(owner.sourceType == 1) {
				StatisticsManager.getInstance().reportUpdatePid(owner.context, owner.appDetail.mPkgName, String.valueOf(owner.appDetail.mAppId), 0, String.valueOf(owner.sourceName));
			} else if(owner.sourceType == 2 || owner.sourceType == 13 ||
					owner.sourceType == 16 || owner.sourceType == 17) {
				EventReporter.getInstance().reportUpdatePid(owner.context, owner.appDetail.mPkgName, String.valueOf(owner.appDetail.mAppId), 0, String.valueOf(owner.sourceName));
			}
			try {
				ApkInstaller.install(apkPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
