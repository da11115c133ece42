/*
 * Checked-change listener set on ChoiceListAdapter radio buttons whose handler has no body, so it
 * ignores every change.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.widget.CompoundButton;

class NoOpCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ChoiceListAdapter adapter;

    NoOpCheckedChangeListener(ChoiceListAdapter choicelistadapter) {
        adapter = choicelistadapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
    }
}
