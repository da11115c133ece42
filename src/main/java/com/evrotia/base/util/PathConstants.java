/*
 * Holds the absolute external-storage root path, read once when the class is first loaded.
 */
package com.evrotia.base.util;

import android.os.Environment;

/**
 * Storage paths of the cloud SDK.
 */
public class PathConstants {

	public static final String EXTERNAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
}
