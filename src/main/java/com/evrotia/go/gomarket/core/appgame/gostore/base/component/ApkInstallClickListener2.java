/*
 * Installs an already downloaded APK when its view is clicked. The file path is rebuilt from the
 * download directory, package name and version, and the installer runs only if that file exists.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;
import com.evrotia.go.gomarket.core.appgame.base.utils.ApkInstaller;
import com.evrotia.go.gomarket.core.appgame.gostore.util.ApkFileChecker;
import com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader;

class ApkInstallClickListener2 implements View.OnClickListener {
    final AppDetailView parent;

    private final AppDetailInfoBean detail;

    ApkInstallClickListener2(AppDetailView appDetailView, AppDetailInfoBean detail) {
        parent = appDetailView;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        String version = detail.mVersion;
        if (version != null) {
            // A leading V is removed after trimming, so " V2.1" becomes "2.1"; a version without
            // V, such as "2.1 ", keeps its spaces.
            if (version.trim().startsWith("V")) {
                version = version.trim().substring(1);
            }
        }
        // Example: package a.b with version 2.1 gives DOWNLOAD_DIR + "a.b_2.1.apk".
        String gappApkName = GoStoreDownloader.DOWNLOAD_DIR + detail.mPkgName + "_" + version + ".apk";
        if (ApkFileChecker.fileExists(gappApkName)) {
            try {
                ApkInstaller.install(gappApkName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
