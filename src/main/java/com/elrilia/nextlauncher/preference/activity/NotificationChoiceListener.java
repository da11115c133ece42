/*
 * Records the user's multi-choice picks for communication notifications into the advanced settings
 * activity's communicationChecked array. The entry at index 2 can only be enabled when AppUtils
 * reports that the Gmail content provider is available.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.DialogInterface;
import android.os.Build;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.util.AppUtils;
import com.elrilia.util.ToastHelper;

class NotificationChoiceListener implements android.content.DialogInterface.OnMultiChoiceClickListener {
    final DeskSettingAdvancedActivity activity;

    NotificationChoiceListener(DeskSettingAdvancedActivity deskadvance) {
        activity = deskadvance;
    }

    public void onClick(DialogInterface dialoginterface, int i, boolean flag) {
        // If the provider is missing, a tip is shown that depends on the SDK level (11 or higher
        // versus lower), and the stored choice is forced to false even when the user ticked it.
        if (i == 2) {
            if (!AppUtils.isGmailContentProviderAvailable(activity)) {
                if (Build.VERSION.SDK_INT >= 11) {
                    ToastHelper.showTip(R.string.gmailtip_4_0);
                } else {
                    ToastHelper.showTip(R.string.gmailtip_2_0);
                }
                activity.communicationChecked[i] = false;
            } else {
                activity.communicationChecked[i] = flag;
            }
        } else {
            // Every other index stores the tick state exactly as given.
            activity.communicationChecked[i] = flag;
        }
    }
}
