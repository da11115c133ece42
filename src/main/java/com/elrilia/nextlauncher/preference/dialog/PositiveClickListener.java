/*
 * Runs the dialog's positiveListener, if one is set, with the clicked view, then dismisses the
 * dialog.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.view.View;

class PositiveClickListener implements View.OnClickListener{
	
	final BaseSettingDialog dialog;
	
	PositiveClickListener(BaseSettingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.positiveListener != null) {
			dialog.positiveListener.onClick(v);
		}
		dialog.dismiss();
	}
}
