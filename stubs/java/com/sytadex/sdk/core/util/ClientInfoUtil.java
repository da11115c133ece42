// Stand-in for the vendor's statistics SDK client-info helper (com.sytadex.sdk), which is not in
// the tree: the device fields the statistics lines end with, from android.os.Build.
package com.sytadex.sdk.core.util;

import android.content.Context;
import android.os.Build;

public class ClientInfoUtil {

	public static String getClientInfo(Context context) {
		return Build.MODEL + "||" + Build.VERSION.RELEASE + "||" + Build.VERSION.SDK_INT;
	}
}
