/*
 * Click listener for the buy prompt's button that sends the user to the store page for this
 * package.
 */
package com.elrilia.nextlauncher;

import android.content.DialogInterface;

import com.elrilia.util.AppUtils;

/**
 * Buy button of the buy prompt: opens this launcher's store page and closes the prompt.
 */
class loaderCallback implements DialogInterface.OnClickListener {
	final NoPayActivity activity;

	loaderCallback(NoPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.gotoMarketDetails(activity, activity.getPackageName());
		// The prompt activity is finished after the store page starts, so it is removed from the
		// back stack.
		activity.finish();
	}
}
