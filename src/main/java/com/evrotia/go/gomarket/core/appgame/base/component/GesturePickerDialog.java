/*
 * Click listener that runs when the detail view has app details and a callback handler. It sends
 * message code 230 with the page id as a string, then resets the progress bar and its percentage
 * text to zero.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Message;
import android.view.View;

class GesturePickerDialog implements View.OnClickListener {
	final AppDetailView owner;
	
	GesturePickerDialog(AppDetailView appDetailView) {
		owner = appDetailView;
	}
	
	@Override
	public void onClick(View view) {
		if(owner.mAppDetail != null && owner.mCallbackHandler != null) {
			Message msg = owner.mCallbackHandler.obtainMessage();
			msg.what = 230;
			msg.obj = String.valueOf(owner.mPageId);
			owner.mCallbackHandler.sendMessage(msg);
			
			if(owner.mProgressBar != null && owner.mProgressText != null) {
				owner.mProgressBar.setProgress(0);
				owner.mProgressText.setText("0%");
			}
		}
	}
	
}
