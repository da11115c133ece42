package com.elrilia.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window decoration checks.
 */
public class SystemUiUtils {

	/**
	 * True when the activity's window draws under a translucent status bar.
	 */
	public static boolean hasTranslucentStatusBar(Activity activity) {
		int flags = activity.getWindow().getAttributes().flags;
		return (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
	}
}
