/*
 * Click listener set on ChoiceListAdapter radio buttons whose handler has no body.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final ChoiceListAdapter adapter;

    NoOpClickListener(ChoiceListAdapter choicelistadapter) {
        adapter = choicelistadapter;
	}

	@Override
	public void onClick(View v) {
    }
}
