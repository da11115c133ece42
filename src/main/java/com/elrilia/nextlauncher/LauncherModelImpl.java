/*
 * Receiver held by UnionService that reports the installed launcher's version to whoever asks.
 */
package com.elrilia.nextlauncher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrilia.util.DeviceEnvironment;

/**
 * Answers "com.elrilia.nextlauncher.functional.ask" from the launcher's plugins: an ordered
 * broadcast gets RESULT_OK with the launcher's version code as its data.
 */
class LauncherModelImpl extends BroadcastReceiver {

	final UnionService service;

	LauncherModelImpl(UnionService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A plain broadcast gets no reply. For an ordered one the data is the version code as a
		// decimal string, for example "42".
		if (isOrderedBroadcast()) {
			setResultCode(Activity.RESULT_OK);
			setResultData(String.valueOf(DeviceEnvironment.getVersionCode(context)));
		}
	}
}
