/*
 * Grid-size dialog for the app drawer settings whose back key restores the activity's stored grid
 * layout instead of keeping a pending change.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.Context;

class AppdrawBackDialog extends GridSizeDialog2 {
    final DeskSettingAppdrawActivity activity4;

    AppdrawBackDialog(DeskSettingAppdrawActivity deskadvance, Context context, String key) {
        super(deskadvance, context, key);
        activity4 = deskadvance;
    }

    /**
     * super.onBackPressed is not called; the only dismissal here is of the activity's
     * loadingDialog, after the saved layout and its selected key are reapplied.
     */
    public void onBackPressed() {
    	activity4.appDrawerConfig.setGridModel(activity4.gridLayout, activity4.orientation2);
    	activity4.gridSizeItem.setSelectedKey(String.valueOf(activity4.gridLayout));
    	activity4.loadingDialog.dismiss();
    }
}
