/*
 * Dismisses the MultiChoiceDialog on cancel without calling setSelectedValues or notifying the
 * owner.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.view.View;

class MultiChoiceCancelListener implements View.OnClickListener {
	final MultiChoiceDialog dialog;

	MultiChoiceCancelListener(MultiChoiceDialog dialog1) {
		dialog = dialog1;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
