/*
 * Alternative button handler for the same DownloadModeClickListener dialog; it closes the dialog,
 * stores MODE 2 when the owner's checkbox flag is set, and shows a toast message instead of
 * calling confirm.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.evrotia.res.ResString;

class ModeToastClickListener implements View.OnClickListener{

	final DownloadModeClickListener owner;

	private final Context context;

	ModeToastClickListener(DownloadModeClickListener modeListener,
			Context context) {
		owner = modeListener;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
		if(owner.modeSelected) {
			SharedPreferences preferences = context.getSharedPreferences("WrapOnClickListener", Context.MODE_PRIVATE);
    		// This stored value differs from ConfirmClickListener's 1, so readers of MODE can tell
    		// which button was pressed while the box was checked.
    		preferences.edit().putInt("MODE", 2).commit();
		}
		Toast.makeText(context , context.getString(ResString.modeToastMessage) , 1000).show();
	}

}
