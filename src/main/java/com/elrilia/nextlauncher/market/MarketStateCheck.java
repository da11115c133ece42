/*
 * Background task that waits 30 seconds and then reads the int flag from the "is_display_market"
 * preferences, defaulting to -1. It saves that flag as the open state and sends it to the
 * manager's handler as a what = 100 message.
 */
package com.elrilia.nextlauncher.market;

import android.content.SharedPreferences;
import android.os.Message;

class MarketStateCheck implements Runnable {
    final SettingsHelper prefs;

    final DeskSettingsManager manager;

    MarketStateCheck(DeskSettingsManager deskSettingsManager, SettingsHelper settingsHelper) {
        manager = deskSettingsManager;
        prefs = settingsHelper;
    }

    public void run() {
        try {
            Thread.sleep(30000L);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        SharedPreferences openprefs = manager.context.getSharedPreferences("is_display_market", 0);
        Message msg = manager.handler.obtainMessage();
        msg.what = 100;
        msg.arg1 = openprefs.getInt("is_display_market", -1);
        // The state is saved before the message is sent, so the stored value is current even
        // before the handler runs.
        prefs.setOpenState(msg.arg1);
        manager.handler.sendMessage(msg);
    }
}
