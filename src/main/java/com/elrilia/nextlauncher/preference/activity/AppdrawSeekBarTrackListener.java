/*
 * Keeps the portrait and landscape column seek bars of the app drawer settings on allowed grid
 * values and shows the resulting column count in their labels. A drag's starting progress is saved
 * in extraIntP or extraIntQ when touch begins. Later callbacks compare the current progress with
 * it to get a direction flag, which clampGridValue uses together with the column count. The
 * clamped value is shown during the drag and written back to the bar only when the drag ends.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.widget.SeekBar;

class AppdrawSeekBarTrackListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    final DeskSettingAppdrawActivity activity;

    AppdrawSeekBarTrackListener(DeskSettingAppdrawActivity deskadvance) {
        activity = deskadvance;
    }

    /**
     * Snaps the released bar to the clamped value, so the stored progress always matches the label
     * shown.
     */
    public void onStopTrackingTouch(SeekBar seekbar) {
        int i = seekbar.getProgress();
        if (seekbar == activity.portraitSeekBar) {
            boolean flag;
            int j;
            String s;
            // A true flag means progress is at or below the drag start. For example, starting at 4
            // and releasing at 2 gives true, and releasing at 6 gives false.
            if (i <= activity.extraIntP) {
                flag = true;
            } else {
                flag = false;
            }
            j = activity.clampGridValue(i, flag, activity.portraitColumns);
            activity.portraitSeekBar.setProgress(j);
            s = String.valueOf(activity.toColumns(j));
            // When portraitColumns is 1, the label is fixed at "1" instead of the toColumns value.
            if (activity.portraitColumns != 1) {
                activity.portraitLabel.setText(s);
                return;
            } else {
                activity.portraitLabel.setText(String.valueOf(1));
                return;
            }
        }
        // Reached only when the bar is not the portrait one, because the portrait branch returns
        // on both paths.
        if (seekbar == activity.landscapeSeekBar) {
            boolean flag1;
            int k;
            String s1;
            if (i <= activity.extraIntQ) {
                flag1 = true;
            } else {
                flag1 = false;
            }
            k = activity.clampGridValue(i, flag1, activity.landscapeColumns);
            activity.landscapeSeekBar.setProgress(k);
            s1 = String.valueOf(activity.toColumns(k));
            if (activity.landscapeColumns != 1) {
                activity.landscapeLabel.setText(s1);
                return;
            } else {
                activity.landscapeLabel.setText(String.valueOf(1));
                return;
            }
        }
    }

    /**
     * Sets the reference point that the direction flag in the other two callbacks depends on.
     */
    public void onStartTrackingTouch(SeekBar seekbar) {
        if (seekbar == activity.portraitSeekBar) {
            activity.extraIntP = seekbar.getProgress();
        } else if (seekbar == activity.landscapeSeekBar) {
            activity.extraIntQ = seekbar.getProgress();
        }
    }

    /**
     * Clamps only for display; the bar's own progress is changed only in onStopTrackingTouch.
     */
    public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        if (seekbar == activity.portraitSeekBar) {
            boolean flag2;
            int k;
            String s1;
            if (i <= activity.extraIntP) {
                flag2 = true;
            } else {
                flag2 = false;
            }
            k = activity.clampGridValue(i, flag2, activity.portraitColumns);
            s1 = String.valueOf(activity.toColumns(k));
            if (activity.portraitColumns != 1) {
                activity.portraitLabel.setText(s1);
                return;
            } else {
                activity.portraitLabel.setText(String.valueOf(1));
                return;
            }
        }
        if (seekbar == activity.landscapeSeekBar) {
            boolean flag1;
            int j;
            String s;
            if (i <= activity.extraIntQ) {
                flag1 = true;
            } else {
                flag1 = false;
            }
            j = activity.clampGridValue(i, flag1, activity.landscapeColumns);
            s = String.valueOf(activity.toColumns(j));
            if (activity.landscapeColumns != 1) {
                activity.landscapeLabel.setText(s);
                return;
            } else {
                activity.landscapeLabel.setText(String.valueOf(1));
                return;
            }
        }
    }
}
