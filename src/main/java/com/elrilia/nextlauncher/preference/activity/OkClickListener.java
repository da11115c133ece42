/*
 * Applies the grid-size dialog's choice. The two seek bar positions are turned back into counts
 * and stored on the activity, then written to the screen resolution and the drawer config. The
 * dialog's key becomes the selected grid model before the dialog closes.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.view.View;

import com.elrilia.nextlauncher.appdrawer.resolution.Resolution;

class OkClickListener implements View.OnClickListener {
	final GridSizeDialog2 dialog;
	OkClickListener(GridSizeDialog2 dialog) {
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		int c=this.dialog.activity.toColumns(this.dialog.activity.portraitSeekBar.getProgress());
		int r=this.dialog.activity.toColumns(this.dialog.activity.landscapeSeekBar.getProgress());
		// If either column limit is zero, both stored values become 0 instead of the seek bar
		// values.
		if (this.dialog.activity.portraitColumns != 0 && this.dialog.activity.landscapeColumns != 0) {
			this.dialog.activity.extraIntA = c;
			this.dialog.activity.extraIntB= r;
		} else {
			this.dialog.activity.extraIntA = 0;
			this.dialog.activity.extraIntB= 0;
		}
		// The portrait value goes to appCurrentRow and the landscape value to appCurrentCol before
		// the resolution is saved.
		Resolution mResolu = this.dialog.activity.layoutManager.getScreenResolution(this.dialog.activity);
		mResolu.appCurrentRow = this.dialog.activity.extraIntA;
		mResolu.appCurrentCol = this.dialog.activity.extraIntB;
		this.dialog.activity.layoutManager.saveResolution(mResolu);
		this.dialog.activity.appDrawerConfig.saveRowAndColumn(this.dialog.activity.extraIntA, this.dialog.activity.extraIntB);
		this.dialog.activity.appDrawerConfig.setGridModel(Integer.valueOf(this.dialog.key), this.dialog.activity.orientation2);
		this.dialog.activity.gridSizeItem.setSelectedKey(this.dialog.key);
		this.dialog.dismiss();
	}

}
