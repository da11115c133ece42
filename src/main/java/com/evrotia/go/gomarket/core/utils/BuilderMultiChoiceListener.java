/*
 * Toggles a row in the multiple choice list: the new state is the inverse of the row's check box,
 * stored in checkedItems and pushed back to the box, then reported to multiChoiceListener; e.g.
 * tapping an unchecked row 2 reports (dialog, 2, true).
 */
package com.evrotia.go.gomarket.core.utils;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.evrotia.res.IdRes;

class BuilderMultiChoiceListener implements AdapterView.OnItemClickListener {
	private final ThemedDialog dialog;
	final AlertDialogBuilder builder;

	BuilderMultiChoiceListener(AlertDialogBuilder builder, ThemedDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CheckBox checkBox = (CheckBox) view.findViewById(IdRes.itemCheckBox);
		builder.checkedItems[position] = !checkBox.isChecked();
		checkBox.setChecked(builder.checkedItems[position]);
		builder.multiChoiceListener.onClick(dialog, position,
				builder.checkedItems[position]);
	}
}
