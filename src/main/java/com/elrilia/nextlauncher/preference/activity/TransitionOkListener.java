/*
 * OK handler for the transition dialog. It saves both seek bar values and the flip speed derived
 * from them, then closes the dialog.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.view.View;

class TransitionOkListener implements android.view.View.OnClickListener {
    final ScreenTransitionDialog owner;

    TransitionOkListener(ScreenTransitionDialog dialog) {
        owner = dialog;
    }

    public void onClick(View view) {
        // When neither seek bar has changed, nothing is saved, but the dialog still closes.
        if (owner.activity.effectPercent != owner.activity.wallpaperClipSeekBar.getProgress() || owner.activity.effectOffset != owner.activity.scrollDelaySeekBar.getProgress()) {
            // The activity fields are updated first because the settings writes and the
            // mapEffectSpeed call below read them.
            owner.activity.effectPercent = owner.activity.wallpaperClipSeekBar.getProgress();
            owner.activity.effectOffset = owner.activity.scrollDelaySeekBar.getProgress();
            owner.activity.layoutSettings.setScrollSpeed(owner.activity.effectPercent);
            owner.activity.layoutSettings.setElasticForce(owner.activity.effectOffset);
            // The flip speed is computed from both new values together, so it stays consistent
            // with the saved scroll speed and elastic force.
            owner.activity.layoutSettings.setFlipSpeed(owner.activity.mapEffectSpeed(owner.activity.effectPercent, owner.activity.effectOffset), true);
            // Marks this dialog's key as the selected speed entry only when something was saved.
            owner.activity.effectSpeedItem.setSelectedKey(owner.key);
        }
        owner.dismiss();
    }
}
