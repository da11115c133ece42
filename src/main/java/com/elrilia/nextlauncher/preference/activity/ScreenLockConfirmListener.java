/*
 * Confirm handler for the screen lock setting. It stores the requested locked state, pushes the
 * settings to the preference manager, and notifies listeners only if the state reports a change.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.DialogInterface;

class ScreenLockConfirmListener implements android.content.DialogInterface.OnClickListener {
    final DeskSettingAdvancedActivity activity;
    final boolean locked;

    ScreenLockConfirmListener(DeskSettingAdvancedActivity activity, boolean locked) {
        this.activity = activity;
        this.locked = locked;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        // The checkbox is reset to the activity's screenLocked value, which must not be null at
        // this point because booleanValue is called on it.
        activity.screenLockItem.setChecked(activity.screenLocked.booleanValue());
        // The boolean result decides the dispatch below, while updateDrawerSettings runs either
        // way.
        boolean flag = activity.screenLockPref.setScreenLocked(locked);
        activity.prefManager.updateDrawerSettings(activity.screenLockPref);
        if (flag) {
            activity.prefManager.dispatchChange("ScreenLocked", Boolean.valueOf(activity.screenLockPref.isScreenLocked()));
        }
    }
}
