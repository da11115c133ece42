/*
 * Handles the grid-size dialog's cancel button. It sets the grid model and the selected key back
 * from the activity's stored gridLayout, then closes the dialog.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final GridSizeDialog2 dialog;

	CancelClickListener(GridSizeDialog2 dialog) {
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		// revert to the previously selected grid layout
		this.dialog.activity.appDrawerConfig.setGridModel(this.dialog.activity.gridLayout, this.dialog.activity.orientation2);
		this.dialog.activity.gridSizeItem.setSelectedKey(String.valueOf(this.dialog.activity.gridLayout));
		this.dialog.dismiss();
	}

}
