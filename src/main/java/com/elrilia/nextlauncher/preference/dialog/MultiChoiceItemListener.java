/*
 * Toggles a row's check when the row is tapped, in both the checkbox view and the adapter's shared
 * array, then has the dialog recompute the confirm button's enabled state.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.elrilia.nextlauncher.os.R;

class MultiChoiceItemListener implements AdapterView.OnItemClickListener {
	final MultiChoiceDialog dialog;
	final MultiChoiceAdapter adapter;

	MultiChoiceItemListener(MultiChoiceDialog dialog1, MultiChoiceAdapter adapter1) {
		dialog = dialog1;
		adapter = adapter1;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		boolean[] checkedArrays = adapter.getCheckedItems();
		CheckBox cb = (CheckBox)view.findViewById(R.id.desk_setting_dialog_item_checkbox);
		// The visible checkbox decides the new state. Writing the array as well keeps the state
		// correct when the row is recycled and when confirm reads it.
		if(cb.isChecked()) {
			cb.setChecked(false);
			checkedArrays[position] = false;
		} else {
			cb.setChecked(true);
			checkedArrays[position] = true;
		}
		dialog.updateConfirmButton(checkedArrays);
	}
}
