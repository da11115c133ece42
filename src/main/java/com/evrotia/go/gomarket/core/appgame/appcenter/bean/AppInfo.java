/*
 * Holds data about one installed app. setAppInfo fills the size, install time and prefix flag from
 * the file at a given path, and the getters expose title, size and install time.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.bean;

import android.graphics.drawable.BitmapDrawable;

import java.io.File;

/**
 * <br>功能简述:已安装应用信息
 * <br>功能详细描述:
 * <br>注意:
 */
public class AppInfo {
	
	public String title = null;
	public BitmapDrawable icon = null;
	public int versionCode;
	public long size;
	public String path;
	public boolean prefixMatched;
	public long installTime;
	public int appType = -1;
	public boolean selected = false;
	public String packageName;
	/** PackageInfo.installLocation, -1 when unknown */
	public int installLocation = -1;
	/** 0 installed, 1 not installed, 2 update available */
	public int installState;
	/** shows the status icon */
	public boolean statusFlag;
	
	/**
	 * 设置app大小、安装时间等信息
	 * @param path
	 * @param prefix 路径前缀,用于比较
	 */
	public void setAppInfo(String path, String prefix) {
		File f = null;
		// A null or empty path returns at once, leaving size, installTime and prefixMatched as
		// they were; the path field itself is never written here.
		if (path != null && path.length() > 0) {
			// prefix must be non-null, since String.startsWith throws on null; for example
			// "/data/app/x.apk" with prefix "/data/app" gives true.
			this.prefixMatched = path.startsWith(prefix);
			f = new File(path);
			// A missing file still updates prefixMatched but keeps the earlier size and install
			// time.
			if (f.exists()) {
				this.size = f.length();
				this.installTime = f.lastModified();
			}
		}
	}
	
	public final String getTitle() {
		return title;
	}

	/**
	 * Returns the value just assigned, so a caller can set and use the title in one expression.
	 */
	public String setTitle(String title) {
		return this.title = title;
	}
	
	public final long getSize(){
		return size;
	}
	
	public final long getInstallTime(){
		return installTime;
	}

}
