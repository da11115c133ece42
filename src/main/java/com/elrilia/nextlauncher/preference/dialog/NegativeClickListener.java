/*
 * Runs the dialog's negativeListener, if one is set, with the clicked view, then dismisses the
 * dialog.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.view.View;

class NegativeClickListener implements View.OnClickListener{
	
	final BaseSettingDialog dialog;
	
	NegativeClickListener(BaseSettingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.negativeListener != null) {
			dialog.negativeListener.onClick(v);
		}
		dialog.dismiss();
	}
}
