/*
 * On dialog cancel, finds the language list by its id and notifies its SingleChoiceAdapter, so
 * every visible row is rebound and its radio is reset from the dialog's selectedIndex. The list
 * must hold a SingleChoiceAdapter for the cast to succeed.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.content.DialogInterface;
import android.widget.ListView;

import com.elrilia.nextlauncher.os.R;

class RadioRefreshCancelListener implements DialogInterface.OnCancelListener {
    final LanguageSelectDialog dialog;

    RadioRefreshCancelListener(LanguageSelectDialog dialog1) {
        dialog = dialog1;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    	//点击对话框会造成列表项目的整体刷新
    	((SingleChoiceAdapter)((ListView)dialog.findViewById(R.id.single_choice_radio_group)).getAdapter()).notifyDataSetChanged();
    }
}
