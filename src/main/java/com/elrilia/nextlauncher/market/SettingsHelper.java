/*
 * Typed getters and setters over one preferences file. Each setting has its own key and default.
 * getFirstRunTime is the one getter that also writes.
 */
package com.elrilia.nextlauncher.market;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide wrapper over the "com.elrilia.nextlauncher" preferences; each setter commits
 * synchronously.
 */
public class SettingsHelper {

    private static SettingsHelper instance;

    /**
     * Only the first caller's context is used; the constructor is public, so a direct `new` yields
     * a separate instance with its own editor.
     */
    public static synchronized SettingsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsHelper(context);
        }
        return instance;
    }

    public static final String PREFS_NAME = "com.elrilia.nextlauncher";

    private SharedPreferences prefs;

    /**
     * One editor serves every setter, and each commit writes whatever is pending on it along with
     * that setter's own put.
     */
    private SharedPreferences.Editor editor;

    public SettingsHelper(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static final String ACTIVE_DATE = "activeDate";

    public String getActiveDate() {
        return prefs.getString(ACTIVE_DATE, "");
    }

    public void setActiveDate(String state) {
        editor.putString(ACTIVE_DATE, state);
        // commit writes synchronously and returns a success flag, which every setter here ignores.
        editor.commit();
    }

    public static final String OPEN_STATE = "openState";

    public int getOpenState() {
        // -1 when never stored, which DeskSettingsManager.isNotOpened treats as not opened.
        return prefs.getInt(OPEN_STATE, -1);
    }

    public void setOpenState(int state) {
        editor.putInt(OPEN_STATE, state);
        editor.commit();
    }

    public static final String UPGRADE_BUTTON_STATE = "upgradeButtonState";

    public boolean getUpgradeButtonState() {
        // Defaults to true when never stored.
        return prefs.getBoolean(UPGRADE_BUTTON_STATE, true);
    }

    public void setUpgradeButtonState(boolean state) {
        editor.putBoolean(UPGRADE_BUTTON_STATE, state);
        editor.commit();
    }

    private static final String UPGRADE_BUTTON_CANCEL_TIME = "upgradeButtonCancelTime";

    public long getUpgradeButtonCancelTime() {
        // 0 when never stored.
        return prefs.getLong(UPGRADE_BUTTON_CANCEL_TIME, 0);
    }

    public void setUpgradeButtonCancelTime(long state) {
        editor.putLong(UPGRADE_BUTTON_CANCEL_TIME, state);
        editor.commit();
    }

    private static final String UNION_ENABLED = "unionEnabled";

    /** Whether the union service (market badges and downloads) is on; on until turned off. */
    public boolean isEnabled() {
        return prefs.getBoolean(UNION_ENABLED, true);
    }

    public void setUnionEnabled(boolean enabled) {
        editor.putBoolean(UNION_ENABLED, enabled);
        editor.commit();
    }

    private static final String DISABLED_TIME = "disabledTime";

    public long getDisabledTime() {
        // 0 when never stored.
        return prefs.getLong(DISABLED_TIME, 0);
    }

    public void setDisabledTime(long time) {
        editor.putLong(DISABLED_TIME, time);
        editor.commit();
    }

    private static final String MODE = "mode";

    /** 1 shows the market apps' badge count. */
    public int getMode() {
        return prefs.getInt(MODE, 1);
    }

    public void setMode(int mode) {
        editor.putInt(MODE, mode);
        editor.commit();
    }

    private static final String UPLOAD_TYPE = "uploadType";

    /** 1 schedules the 32-hour upload alarm until the upload is done. */
    public int getUploadType() {
        return prefs.getInt(UPLOAD_TYPE, 1);
    }

    public void setUploadType(int type) {
        editor.putInt(UPLOAD_TYPE, type);
        editor.commit();
    }

    private static final String UPLOAD_DONE = "uploadDone";

    public boolean isUploadDone() {
        // False until setUploadDone(true) is called.
        return prefs.getBoolean(UPLOAD_DONE, false);
    }

    public void setUploadDone(boolean done) {
        editor.putBoolean(UPLOAD_DONE, done);
        editor.commit();
    }

    private static final String FIRST_RUN_TIME = "firstRunTime";

    /** The time of the first call, stored then. */
    public long getFirstRunTime() {
        long time = prefs.getLong(FIRST_RUN_TIME, 0);
        // A stored 0 counts as unset. For example, a first call at time 5000 stores and returns
        // 5000, and every later call returns 5000 without writing.
        if (time == 0) {
            time = System.currentTimeMillis();
            editor.putLong(FIRST_RUN_TIME, time);
            editor.commit();
        }
        return time;
    }
}
