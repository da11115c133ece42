/*
 * Commits a single-choice tap. It stores the position on the dialog, moves the radio check to the
 * tapped row among the attached rows, dismisses the dialog and then passes the index to the owner.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.elrilia.nextlauncher.os.R;

class SingleChoiceItemListener implements AdapterView.OnItemClickListener {
	final SingleChoiceDialog dialog;

	SingleChoiceItemListener(SingleChoiceDialog dialog1) {
		dialog = dialog1;
	}

	
	/**
	 * <br>功能简述:点击单选可选项后的动作
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		dialog.selectedIndex = position;
		((RadioButton) view.findViewById(R.id.desk_setting_dialog_item_radiobtn)).setChecked(true);
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = parent.getChildAt(i);
			if (v != null && v != view) {
				((RadioButton) v.findViewById(R.id.desk_setting_dialog_item_radiobtn )).setChecked(false);
			}
		}
		// The owner is called after dismiss, reading the index that was already saved on the
		// dialog.
		dialog.dismiss();
		dialog.owner.isValueAccepted(dialog.selectedIndex);
	}
}
