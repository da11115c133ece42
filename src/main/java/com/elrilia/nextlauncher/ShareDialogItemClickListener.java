/*
 * On a row tap, launches the chosen target, closes the dialog and clears the target list.
 */
package com.elrilia.nextlauncher;

import android.view.View;
import android.widget.AdapterView;

class ShareDialogItemClickListener implements AdapterView.OnItemClickListener {

	final ShareDialog dialog;

	ShareDialogItemClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// The target comes from the row's tag, which ShareAdapter sets, not from the position.
		final ShareTarget select = (ShareTarget) v.getTag();
		dialog.owner.launchTarget(select);
		dialog.owner.dialog.dismiss();
		dialog.owner.clearTargets();
	}
}
