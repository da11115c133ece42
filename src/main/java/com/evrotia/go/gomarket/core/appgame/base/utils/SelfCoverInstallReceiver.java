/*
 * Reacts to package-removed broadcasts by clearing cached MD5 and signature data. When the removed
 * package is this app itself it clears all entries, and otherwise only the entries for the removed
 * package.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class SelfCoverInstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			intent.getDataString();
			String datastr = intent.getDataString();
			if (TextUtils.isEmpty(datastr)) {
				return;
			}
			// The data string is split on ":", for example "package:com.example.app" gives two
			// parts and the second is taken as the package name, while a string without a colon
			// gives one part and the method returns.
			String[] package_array = datastr.split(":");
			if (package_array == null) {
				return;
			}
			if (package_array.length < 2) {
				return;
			}

			String package_name = package_array[1];
			if((package_name.equals(context.getPackageName()))) {
				AppUpdateMd5Cache.clearAll(context);
				AppSignatureCache.clearAll(context);
			}else {
				AppUpdateMd5Cache.resetMd5(context, package_name);
				AppSignatureCache.resetSignature(context, package_name);
			}

		}
	}
}
