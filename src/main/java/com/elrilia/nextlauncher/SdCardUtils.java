package com.elrilia.nextlauncher;

import android.os.Environment;

/**
 * Whether the external storage can be used.
 */
public class SdCardUtils {

	public static boolean isAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSdCardAvailable() {
		return isAvailable();
	}
}
