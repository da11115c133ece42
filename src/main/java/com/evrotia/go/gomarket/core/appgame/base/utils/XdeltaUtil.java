/*
 * Loads a native library once when the class is initialised and exposes its xdelta function, along
 * with a helper that finds the installed APK path of a package.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class XdeltaUtil {

	static {
		// Load errors are caught so that class initialisation still succeeds; a later call to
		// xdelta then throws UnsatisfiedLinkError.
		try {
			System.load("/data/data/com.elrilia.nextlauncher.os/files/libxdelta.so");
		} catch (UnsatisfiedLinkError e) {
			// Library not reachable here; xdelta() will fail when called.
		} catch (SecurityException e) {
			// Library not reachable here; xdelta() will fail when called.
		}
	}
	public static native int xdelta (String o, String n, String p);
	/**
	 * Returns null for a null name, a missing PackageManager, or any lookup failure such as a
	 * package that is not installed, and otherwise returns the sourceDir path.
	 */
	public static String getSourceDir(String packageName , Context context ) {
		if (packageName == null) {
			return null;
		}
		PackageManager pm = context.getPackageManager();
    	if (pm == null){
    		return null;
    	}
		ApplicationInfo info = null;
		try{
			info = pm.getApplicationInfo(packageName , 0);
			if (info == null) {
				return null;
			}
		}catch (Exception ex) {
			return null;
		}
		if( info != null) {
			return info.sourceDir;
		}
		return null;
	}
}
