/*
 * Cancel handler for the transition dialog. It writes the activity's stored values back to
 * layoutSettings, reselects the current effect speed key, and closes the dialog.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.view.View;

class TransitionCancelListener implements android.view.View.OnClickListener {
    final ScreenTransitionDialog owner;

    TransitionCancelListener(ScreenTransitionDialog dialog) {
        owner = dialog;
    }

    public void onClick(View view) {
        // Runs before setScrollSpeed, so any change it makes to effectPercent is the value that
        // gets written back.
        owner.activity.setEffectPercent(owner.activity.effectSpeed);
        owner.activity.layoutSettings.setScrollSpeed(owner.activity.effectPercent);
        owner.activity.layoutSettings.setElasticForce(owner.activity.effectOffset);
        owner.activity.effectSpeedItem.setSelectedKey(String.valueOf(owner.activity.currentEffectSpeed));
        owner.dismiss();
    }
}
