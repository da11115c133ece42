/*
 * Dismisses the ItemChoiceDialog when its cancel button is clicked, without changing the option or
 * calling the owner.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.view.View;

class ItemChoiceCancelListener implements View.OnClickListener {
	final ItemChoiceDialog dialog;

	ItemChoiceCancelListener(ItemChoiceDialog dialog1) {
		dialog = dialog1;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
