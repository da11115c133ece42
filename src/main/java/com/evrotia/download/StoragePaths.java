/*
 * Reads the external storage path once, when the class loads.
 */
package com.evrotia.download;

import android.os.Environment;

public class StoragePaths {

	/** 外存的路径 */
	public static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
}
