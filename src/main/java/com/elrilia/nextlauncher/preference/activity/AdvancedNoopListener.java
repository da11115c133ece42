/*
 * Button handler for the advanced settings activity that takes no action on click, whatever button
 * index is passed.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.DialogInterface;

class AdvancedNoopListener implements android.content.DialogInterface.OnClickListener {
    final DeskSettingAdvancedActivity activity;

    AdvancedNoopListener(DeskSettingAdvancedActivity deskadvance) {
        activity = deskadvance;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
