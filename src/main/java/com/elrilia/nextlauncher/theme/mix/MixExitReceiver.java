/*
 * Broadcast receiver that the controller registers while mix mode is on; when its broadcast
 * arrives, mix mode is switched off.
 */
package com.elrilia.nextlauncher.theme.mix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherHost;

class MixExitReceiver extends BroadcastReceiver {
    final ThemeMixController controller;

    /**
     * Constuctor.
     *
     * @param controller controller agent
     */
    MixExitReceiver(ThemeMixController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LauncherHost launcherActivity = LauncherApplication.getInstance().getLauncherActivity();
        if (launcherActivity != null) {
            // Goes through the singleton rather than the stored controller, and does nothing when
            // no launcher activity is attached.
            ThemeMixController.getInstance().disableMix();
        }
    }
}
