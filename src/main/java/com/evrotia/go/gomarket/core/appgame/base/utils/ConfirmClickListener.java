/*
 * Confirm-button handler for a DownloadModeClickListener dialog. It closes the dialog, stores MODE
 * 1 in the "WrapOnClickListener" preferences when the owner's checkbox flag is set, and then calls
 * the owner's confirm with the view it was created with.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener{

	final DownloadModeClickListener owner;
	private final View view;
	private final Context context;

	ConfirmClickListener(DownloadModeClickListener modeListener,
			Context context, View view) {
		owner = modeListener;
		this.context = context;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
		if(owner.modeSelected) {
			// commit writes synchronously; the value is written only while modeSelected is true,
			// so an unchecked box leaves any earlier value in place.
			SharedPreferences preferences = context.getSharedPreferences("WrapOnClickListener", Context.MODE_PRIVATE);
    		preferences.edit().putInt("MODE", 1).commit();
		}
		owner.confirm(view);
	}

}
