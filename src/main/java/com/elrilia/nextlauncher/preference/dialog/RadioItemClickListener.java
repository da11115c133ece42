/*
 * Handles a tap on a row's radio button in SingleChoiceAdapter2. It checks that button, records
 * the position as the adapter's selection and unchecks the radio in every other on-screen row.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.elrilia.nextlauncher.os.R;

class RadioItemClickListener implements View.OnClickListener {

	final SingleChoiceAdapter2 adapter;
	
	final RadioButton radioButton;
	
	final int position;
	
	final ViewGroup parent;
	
	final View itemView;
	
	RadioItemClickListener(SingleChoiceAdapter2 adapter, RadioButton radioButton,
			int position, ViewGroup parent, View itemView) {
		super();
		this.adapter = adapter;
		this.radioButton = radioButton;
		this.position = position;
		this.parent = parent;
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		radioButton.setChecked(true);
		// Storing the position lets getView recheck the right row when views are recycled during
		// scrolling.
		adapter.setSelected(position);
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View vt = parent.getChildAt(i);
			if (vt != null && vt != itemView) {
				RadioButton radioButton = (RadioButton) vt
						.findViewById(R.id.desk_setting_dialog_item_radiobtn);
				radioButton.setChecked(false);
			}
		}
		
	}
}
