/*
 * Confirm-button handler for ItemChoiceDialog. It reads the adapter's selected row, stores that
 * row's text as the option key, reports the key to the owner and then dismisses the dialog.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.view.View;

import com.elrilia.nextlauncher.preference.option.StringOption;

class ItemChoiceConfirmListener
    implements View.OnClickListener {
	
		final ItemChoiceDialog dialog;
		final CharSequence[] items;
		final SingleChoiceAdapter2 adapter;
        final StringOption config;

        ItemChoiceConfirmListener(ItemChoiceDialog dialog1,
        		CharSequence[] items1, SingleChoiceAdapter2 adapter1,
                StringOption config1) {
			dialog = dialog1;
			items = items1;
			adapter = adapter1;
            config = config1;
		}
        
        @Override
        public void onClick(View v){
        	// Precondition: the adapter's selection must be a valid index into items, which is the
        	// same entry-value array the item listener uses.
        	String key = items[adapter.getSelected()].toString();
            config.setKey(key);
            dialog.owner.isValueAccepted(key);
           	
           	dialog.dismiss();
        }
        
        
    }
