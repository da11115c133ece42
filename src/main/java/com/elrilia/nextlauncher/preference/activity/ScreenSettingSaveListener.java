/*
 * Save handler for the grid size dialog. It copies the chosen portrait and landscape row/column
 * values into their settings items and then closes the activity's confirmDialog.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.view.View;

class ScreenSettingSaveListener implements View.OnClickListener {
    final GridSizeDialog owner;

    ScreenSettingSaveListener(GridSizeDialog dialog) {
        owner = dialog;
    }

    public void onClick(View view) {
        owner.activity.portraitRowColumnItem.setSelectedKey(String.valueOf(owner.activity.portraitRowColumn));
        owner.activity.landscapeRowColumnItem.setSelectedKey(String.valueOf(owner.activity.landscapeRowColumn));
        owner.activity.confirmDialog.dismiss();
    }
}
