/*
 * Copies a row checkbox's checked state into the owning MultiChoiceAdapter's checked array at the
 * row's position, so the array keeps each choice even after the row view is recycled.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener{
	final MultiChoiceAdapter adapter;
	final CheckBox checkBox;
	final int position;

	CheckBoxClickListener(MultiChoiceAdapter multichoiceadapter, CheckBox checkbox, int i) {
		adapter = multichoiceadapter;
		checkBox = checkbox;
		position = i;
	}

	@Override
	public void onClick(View v) {
		// CompoundButton toggles itself before calling this listener, so isChecked already holds
		// the new state.
		if (checkBox.isChecked()) {
    		adapter.checked[position] = true;
    	}
    	else {
    		adapter.checked[position] = false;
    	}   	
    }
}
