/*
 * Callback interface a scanner calls around and during an APK scan: start once, once per readable
 * APK, then completion unless cancelled.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.scan;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppEntry;

import java.io.File;

/**
 * Scan progress of PackageScanner, called on the scan thread.
 */
public interface PackageLoadListener {

	void onLoadStart();

	/** One APK file found, described by entry. */
	void onDownloadUpdate(AppEntry entry, File apkFile);

	void onLoadComplete();
}
