/*
 * Static checks of whether external storage is mounted and whether a path exists; a null path
 * counts as absent instead of throwing.
 */
package com.evrotia.common.util;

import android.os.Environment;

import java.io.File;

/**
 * External-storage checks of the advert helpers.
 */
public class StorageUtil {

	public static boolean isSdcardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}
}
