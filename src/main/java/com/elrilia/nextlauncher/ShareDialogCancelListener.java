/*
 * When cancel is clicked, closes the share dialog and then empties the controller's target list.
 */
package com.elrilia.nextlauncher;

import android.view.View;

class ShareDialogCancelListener implements View.OnClickListener {
	final ShareDialog dialog;

	ShareDialogCancelListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialog.owner.clearTargets();
	}
}
