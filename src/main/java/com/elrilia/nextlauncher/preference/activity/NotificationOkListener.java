/*
 * Confirm handler for the communication notification dialog. It turns the ticked entries in
 * communicationChecked into the integer type values listed in the communication_entry_value
 * resource, saves them through MessageStatistics, broadcasts a request intent, and closes the
 * dialog.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.plugin.notification.MessageStatistics;

import java.util.ArrayList;

class NotificationOkListener implements android.content.DialogInterface.OnClickListener {
    final DeskSettingAdvancedActivity activity;

    NotificationOkListener(DeskSettingAdvancedActivity deskadvance) {
        activity = deskadvance;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        // Entries are matched by index, so this array needs at least as many items as
        // communicationChecked, and each one must parse as an integer.
        String as[] = activity.getResources().getStringArray(R.array.communication_entry_value);
        ArrayList<Integer> arraylist = new ArrayList<Integer>();
        // For example, ticks {true, false, true} with values {"1", "2", "4"} collect [1, 4].
        for (int j = 0; j < activity.communicationChecked.length; j++) {
            if (activity.communicationChecked[j]) {
                arraylist.add(Integer.valueOf(Integer.parseInt(as[j])));
            }
        }

        int ai[] = new int[arraylist.size()];
        for (int k = 0; k < ai.length; k++) {
            ai[k] = arraylist.get(k).intValue();
        }

        MessageStatistics.saveEnabledTypes(activity, ai, true);
        try {
            // Any exception from sending the broadcast is printed and swallowed, so the dialog is
            // still dismissed below.
            Intent intent1 = new Intent("com.elrilia.nextlauncher.notification.request");
            activity.sendBroadcast(intent1);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        arraylist.clear();
        dialoginterface.dismiss();
    }
}
