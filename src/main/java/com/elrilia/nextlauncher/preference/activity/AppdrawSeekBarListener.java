/*
 * Drives the portrait and landscape column seek bars of the app drawer settings so each stays on
 * an allowed grid value and its label shows the matching column count. onStartTrackingTouch
 * records where a drag began in extraIntP or extraIntQ. onProgressChanged and onStopTrackingTouch
 * compare the current progress with that start to get a direction flag, pass it with the column
 * count to clampGridValue, and show toColumns of the result. Only onStopTrackingTouch moves the
 * bar itself to the clamped value.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.widget.SeekBar;

class AppdrawSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    final DeskSettingAppdrawActivity activity;

    AppdrawSeekBarListener(DeskSettingAppdrawActivity deskadvance) {
        activity = deskadvance;
    }

    /**
     * Runs when the finger lifts, so this is where the bar is snapped onto the clamped value
     * rather than during the drag.
     */
    public void onStopTrackingTouch(SeekBar seekbar) {
        int i = seekbar.getProgress();
        if (seekbar == activity.portraitSeekBar) {
            boolean flag3;
            int j;
            String s1;
            // The flag is true when progress did not rise above the drag start. For example, a
            // drag that began at 5 and ends at 3 or 5 gives true, and one that ends at 7 gives
            // false.
            if (i <= activity.extraIntP) {
                flag3 = true;
            } else {
                flag3 = false;
            }
            j = activity.clampGridValue(i, flag3, activity.portraitColumns);
            activity.portraitSeekBar.setProgress(j);
            s1 = String.valueOf(activity.toColumns(j));
            // A column count of 1 always shows "1", whatever toColumns returns for the clamped
            // value.
            if (activity.portraitColumns != 1) {
            	activity.portraitLabel.setText(s1);
                return;
            } else {
            	activity.portraitLabel.setText(String.valueOf(1));
                return;
            }
            
        } else if (seekbar == activity.landscapeSeekBar) {
            boolean flag2;
            int k;
            String s;
            if (i <= activity.extraIntQ) {
                flag2 = true;
            } else {
                flag2 = false;
            }
            k = activity.clampGridValue(i, flag2, activity.landscapeColumns);
            activity.landscapeSeekBar.setProgress(k);
            s = String.valueOf(activity.toColumns(k));
            if (activity.landscapeColumns != 1) {
                activity.landscapeLabel.setText(s);
                return;
            } else {
            	activity.landscapeLabel.setText(String.valueOf(1));
                return;
            }
        }
    }

    /**
     * The stored start value is what the later callbacks compare against, so it must be set before
     * any drag updates are handled.
     */
    public void onStartTrackingTouch(SeekBar seekbar) {
        if (seekbar == activity.portraitSeekBar) {
        	activity.extraIntP = seekbar.getProgress();
        } else if (seekbar == activity.landscapeSeekBar) {
        	activity.extraIntQ = seekbar.getProgress();
        }
    }

    /**
     * Updates only the label while dragging and leaves the bar's progress alone, so the user can
     * still move it freely.
     */
    public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        if (seekbar == activity.portraitSeekBar) {
            boolean flag3;
            int k;
            String s1;
            if (i <= activity.extraIntP) {
                flag3 = true;
            } else {
            	flag3 = false;
            }
            k = activity.clampGridValue(i, flag3, activity.portraitColumns);
            s1 = String.valueOf(activity.toColumns(k));
            if (activity.portraitColumns != 1) {
            	activity.portraitLabel.setText(s1);
                return;
            } else {
            	activity.portraitLabel.setText(String.valueOf(1));
               return;
            }
        } else if (seekbar == activity.landscapeSeekBar) {
            boolean flag2;
            int j;
            String s;
            if (i <= activity.extraIntQ) {
                flag2 = true;
            } else {
                flag2 = false;
            }
            j = activity.clampGridValue(i, flag2, activity.landscapeColumns);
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
