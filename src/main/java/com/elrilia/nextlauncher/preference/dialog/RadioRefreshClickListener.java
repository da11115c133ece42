/*
 * On any dialog button click, whatever the button, finds the language list and notifies its
 * SingleChoiceAdapter, so rows redraw their radio and download buttons from the dialog's fields.
 * The list must hold a SingleChoiceAdapter for the cast.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.content.DialogInterface;
import android.widget.ListView;

import com.elrilia.nextlauncher.os.R;

class RadioRefreshClickListener implements DialogInterface.OnClickListener {
    final LanguageSelectDialog dialog;

    RadioRefreshClickListener(LanguageSelectDialog dialog1) {
        dialog = dialog1;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    	//点击对话框会造成列表项目的整体刷新
    	((SingleChoiceAdapter)((ListView)dialog.findViewById(R.id.single_choice_radio_group)).getAdapter()).notifyDataSetChanged();
    }
}
