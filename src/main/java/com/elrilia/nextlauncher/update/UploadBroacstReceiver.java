/*
 * On every broadcast it receives, checks for a network; if one is up, it asks UsageLogUploader to
 * upload the usage log, and otherwise it does nothing.
 */
package com.elrilia.nextlauncher.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrilia.util.DeviceEnvironment;

/**
 * Connectivity receiver of the union service: when the network comes back, the usage log is
 * uploaded (UsageLogUploader keeps it to once every 8 hours).
 */
public class UploadBroacstReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DeviceEnvironment.isNetworkAvailable(context)) {
			UsageLogUploader.uploadUsageLog(context);
		}
	}
}
