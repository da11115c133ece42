/*
 * Confirm handler for MultiChoiceDialog. It collects the indices checked in the adapter, maps them
 * to entry values, stores them on the choice option and passes them to the owner before
 * dismissing. With nothing checked it shows a toast and keeps the dialog open.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.view.View;
import android.widget.Toast;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.FileUtils;
import com.elrilia.nextlauncher.preference.option.ChoiceOption;

import java.util.ArrayList;

class MultiChoiceConfirmListener implements View.OnClickListener {
	final MultiChoiceDialog dialog;
	final MultiChoiceAdapter adapter;
	final CharSequence[] list;
	final ChoiceOption c;

	MultiChoiceConfirmListener(MultiChoiceDialog dialog1, MultiChoiceAdapter adapter1, CharSequence[] list1, ChoiceOption c1) {
		dialog = dialog1;
		adapter = adapter1;
		list = list1;
		c = c1;
	}
	
	@Override
	public void onClick(View v) {
		// Runs before anything is read, even when nothing ends up checked.
		FileUtils.resetEmptyGroup(dialog.settings);
		
		int size = 0;
		String[] keys;
		CharSequence[] strs;
		
        boolean[] checks = adapter.getCheckedItems();
        int itemCounts = checks.length;
        
        ArrayList tmp = new ArrayList();
        // Indices are collected in ascending order; for example, checks {true,false,true} gives 0
        // and 2, so keys follow list order rather than click order.
        for(int i=0; i<itemCounts; i++){
        	if(checks[i])tmp.add(i);
        }
        size = tmp.size();
        if (size > 0) {
        	strs = new CharSequence[size];
        	keys = new String[size];
        	for(int i=0; i<size; i++){
	        	// The list is indexed by the checked positions, so it must be at least as long as
	        	// the checked array.
	        	strs[i] = list[((Integer)tmp.get(i)).intValue()];
	        	keys[i] = strs[i].toString();
	       		c.setSelectedValues(keys);
        	}
	       	dialog.owner.isValueAccepted(keys);
        
	       	dialog.dismiss();
		} else {
			String tip = dialog.context.getResources().getString(R.string.desk_setting_multi_select_tips);
			Toast.makeText(dialog.context, tip, Toast.LENGTH_SHORT).show();
		}
    	
	}
	
}
