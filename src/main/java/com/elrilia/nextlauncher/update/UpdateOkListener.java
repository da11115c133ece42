/*
 * On the positive button, opens the market details page for the launcher package via AppUtils,
 * then finishes the UpdateActivity.
 */
package com.elrilia.nextlauncher.update;

import android.content.DialogInterface;

import com.elrilia.util.AppUtils;

class UpdateOkListener implements DialogInterface.OnClickListener {
	final UpdateActivity activity;

	UpdateOkListener(final UpdateActivity activity) {

		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		AppUtils.gotoMarketDetails(activity.context, "com.elrilia.nextlauncher.os");
		activity.finish();
	}
}
