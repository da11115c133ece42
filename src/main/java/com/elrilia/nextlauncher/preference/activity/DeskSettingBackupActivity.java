/*
 * Shows three settings rows (back up, restore and reset) and opens a confirmation dialog for each,
 * with the OK button handled by a listener class built with this activity. The package-visible
 * helpers do the file work. They copy shared-preference files between the app's data directory and
 * a NextLauncher_Data folder under StoragePaths.SDCARD_ROOT, delete the two launcher databases,
 * re-enable guide prefs and finish with RESULT_OK. At creation, hasBackupFile decides whether the
 * restore row is enabled and whether the backup row shows the backup's last-modified time.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.elrilia.framework.LauncherDatabaseHelper;
import com.elrilia.nextlauncher.guide.GuidePrefs;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.FileUtils;
import com.elrilia.nextlauncher.pref.screen.FileCopy;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemBaseView;
import com.elrilia.util.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <br>类描述: 备份恢复
 */
public class DeskSettingBackupActivity extends DeskSettingBaseActivity implements View.OnClickListener {
    //备份
    private DeskSettingItemBaseView backupItem;

    /**
     * Restore row; it is enabled only when hasBackupFile found a backup while the views were being
     * set up.
     */
    DeskSettingItemBaseView restoreDbItem;
    private DeskSettingItemBaseView resetItem;

    /**
     * Together these build the backup paths: SDCARD_ROOT/NextLauncher_Data/preferences holds
     * preference backups and SDCARD_ROOT/NextLauncher_Data/db holds database backups.
     */
    private static final String DBS_DIR_SDCARD_NAME = "NextLauncher_Data";
    static final String SETTING_DIR_NAME = "preferences";
    private static final String DB_DIR_NAME = "db";

    /**
     * <br>功能简述: 覆盖onCreate
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desk_setting_backup);
        initViews();
    }

    /**
     * <br>功能简述: 初始化备份恢复界面
     */
    @Override
    protected void initViews() {
        // Computed once before the rows are wired, because it drives both the backup summary and
        // whether restore can be clicked.
        boolean result = hasBackupFile();
        backupItem = (DeskSettingItemBaseView) findViewById(R.id.backup_desk_item);
        backupItem.setOnClickListener(this);
        if (result) {
            // updateBackupSummary writes into backupItem, so it must run after backupItem is
            // assigned above.
            updateBackupSummary();
        }

        restoreDbItem = (DeskSettingItemBaseView) findViewById(R.id.restore_db_item);
        restoreDbItem.setOnClickListener(this);
        restoreDbItem.setEnabled(result);

        resetItem = (DeskSettingItemBaseView) findViewById(R.id.reset_to_default_item);
        resetItem.setOnClickListener(this);
    }

    /** 
     * <br>功能简述: 覆盖onClick事件，响应备份，恢复和重置
     * @param v
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.backup_desk_item:
                showBackupDialog();
                break;

            case R.id.restore_db_item:
                showRestoreDialog();
                break;
            case R.id.reset_to_default_item:
                showResetDialog();
                break;

            default:
                break;
        }

    }

    /**
     * <br>功能简述: 显示备份对话框
     */
    private synchronized void showBackupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.attention_title));
        builder.setMessage(getString(R.string.backup_db_summary));
        // The listener receives this activity; a null negative listener just lets the dialog close
        // with no further action.
        builder.setPositiveButton(getString(R.string.ok), new ExportClickListener(this));
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }

    /**
     * <br>功能简述: 显示恢复对话框
     */
    private synchronized void showRestoreDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.attention_title));
        builder.setMessage(getString(R.string.restore_db_dialog_summary));
        builder.setPositiveButton(getString(R.string.ok), new ImportClickListener(this));
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }

    /**
     * <br>功能简述: 显示重置对话框
     */
    private synchronized void showResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.attention_title));
        builder.setMessage(getString(R.string.resetDefault));
        builder.setPositiveButton(getString(R.string.ok), new RestoreClickListener(this));
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }

    /**
     * <br>功能简述: 恢复默认排序设置
     */
    final void resetSortSettings() {
        // Calls enable for the "DEFAULT_SORT" key first, then enableAll on the same GuidePrefs
        // instance.
        Context context = DeskSettingBackupActivity.this;
        GuidePrefs.getInstance(context).enable("DEFAULT_SORT");
        GuidePrefs.getInstance(context).enableAll();
    }

    final void deleteDatabases() {
        // Context.deleteDatabase removes each named database from the app's private database
        // directory.
        deleteDatabase(LauncherDatabaseHelper.getLauncherDbName());
        deleteDatabase(LauncherDatabaseHelper.getVoscloudDbName());
    }

    final void finishWithResult() {
        Intent intent = getIntent();
        // The starting intent is returned unchanged with RESULT_OK, so the caller receives only
        // the success code.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * <br>功能简述: 从SD卡恢复preference文件
     * @param fileName
     */
    void restorePreferences(String fileName) {
        // Looks in the preferences folder first and falls back to the db folder. For example,
        // "a.xml" is tried as .../NextLauncher_Data/preferences/a.xml and then as
        // .../NextLauncher_Data/db/a.xml.
        String backupPrefFilePath = StoragePaths.SDCARD_ROOT + "/" + DBS_DIR_SDCARD_NAME
                + "/" + SETTING_DIR_NAME + "/" + fileName;
        File orginalFile = new File(backupPrefFilePath);
        if (orginalFile == null || !orginalFile.exists()) {
            backupPrefFilePath = StoragePaths.SDCARD_ROOT + "/" + DBS_DIR_SDCARD_NAME
                    + "/" + DB_DIR_NAME + "/" + fileName;
            orginalFile = new File(backupPrefFilePath);
        }
        // If neither candidate exists, nothing happens and the current preference file is left as
        // it is.
        if (orginalFile != null && orginalFile.exists()) {
            // shared_prefs under the app's data directory is where Android stores
            // SharedPreferences XML files. The target is deleted and recreated so the copy starts
            // from an empty file.
            String defaultPrefFilePath = getApplicationInfo().dataDir + "/shared_prefs/" + fileName;
            File newFile = new File(defaultPrefFilePath);
            if (newFile.exists()) {
                newFile.delete();
            }
            // Errors are printed and swallowed. If the copy fails after the delete, the preference
            // file is left empty and the caller gets no signal.
            try {
                newFile.createNewFile();
                FileUtils.copyFromOffset(orginalFile, newFile, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * <br>功能简述: 备份桌面配置的preference到SD卡
     * @param fileName
     */
    final void backupPreferences(String fileName) {
        // Runs the reverse of restorePreferences, but always writes into the preferences folder
        // and never into the db folder.
        String defaultDBFilePath = getApplicationInfo().dataDir + "/shared_prefs/" + fileName;
        File orginalFile = new File(defaultDBFilePath);

        String backupPrefFilePath = StoragePaths.SDCARD_ROOT + "/" + DBS_DIR_SDCARD_NAME +
                "/" + SETTING_DIR_NAME;
        File dirFile = new File(backupPrefFilePath);
        File newFile = new File(backupPrefFilePath + "/" + fileName);
        try {
            // mkdirs comes first because createNewFile throws IOException when the parent
            // directory is missing. createNewFile leaves an already existing backup file in place.
            dirFile.mkdirs();
            newFile.createNewFile();
            FileUtils.copyTail(orginalFile, newFile, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <br>功能简述: 复制文件夹下的文件，跳过google_analytics文件
     * @param src 源文件夹路径
     * @param dest 目标文件夹路径
     * @param append 是否以追加方式复制
     * @param startOff 复制偏移量，负数按0处理
     * @throws IOException
     */
    public void copyFiles(String src, String dest, boolean append, int startOff) throws IOException {
        // Copies only the regular files at the top level of src; subdirectories and names
        // containing "google_analytics" are skipped. A null path or a missing or non-directory src
        // returns without doing anything, and a negative startOff such as -5 becomes 0.
        if (src == null || dest == null) {
            return;
        }
        File srcFile = new File(src);
        if (srcFile == null || !srcFile.exists() || !srcFile.isDirectory()) {
            return;
        }
        if (startOff < 0) {
            startOff = 0;
        }
        File destFile = null;
        destFile = new File(dest);
        File[] subs = null;
        if ((destFile != null)) {
            destFile.mkdirs();
            // listFiles can return null on an I/O error, which the null check below handles by
            // copying nothing.
            subs = srcFile.listFiles();
        } else {
            return;
        }
        if (subs != null) {
            for (File file : subs) {
                if (file.isFile()) {
                    String fileName = file.getName();
                    if (fileName.contains("google_analytics")) {
                        continue;
                    }
                    destFile = new File(dest + '/' + fileName);
                    // Each destination is deleted and recreated, so both the append mode and the
                    // offset mode write into a freshly created empty file.
                    if (destFile != null && destFile.exists()) {
                        destFile.delete();
                    }
                    if (destFile != null) {
                        destFile.createNewFile();
                    }
                    if (append) {
                        FileCopy.appendTail(file, destFile, startOff);
                    } else {
                        FileCopy.copyFromOffset(file, destFile, startOff);
                    }
                }
            }
        }
    }

    /**
     * Tries three candidates in order: db/launcher.db, then db/NextLauncher_Data, then
     * NextLauncher_Data directly under SDCARD_ROOT. It returns true only if the chosen candidate
     * is a regular file, so when only the data folder itself exists the result is false.
     */
    final boolean hasBackupFile() {
        boolean ret = false;
        File file = new File(StoragePaths.SDCARD_ROOT + "/" + DBS_DIR_SDCARD_NAME
                + "/" + DB_DIR_NAME + "/launcher.db");
        if (file == null || !file.exists()) {
            file = new File(StoragePaths.SDCARD_ROOT + "/" + DBS_DIR_SDCARD_NAME
                    + "/" + DB_DIR_NAME + "/" + DBS_DIR_SDCARD_NAME);
            if (file == null || !file.exists()) {
                file = new File(StoragePaths.SDCARD_ROOT, DBS_DIR_SDCARD_NAME);
            }
        }
        if (file != null && file.exists() && file.isFile()) {
            ret = true;
        }
        return ret;
    }

    /**
     * Uses the same lookup order as hasBackupFile but does not require a regular file, so it can
     * report the data folder's own timestamp. Returns null when no candidate exists.
     */
    private String getLastModifiedText() {
        File file = new File(StoragePaths.SDCARD_ROOT + "/" + DBS_DIR_SDCARD_NAME
                + "/" + DB_DIR_NAME + "/launcher.db");

        if (file == null || !file.exists()) {
            file = new File(StoragePaths.SDCARD_ROOT + "/" + DBS_DIR_SDCARD_NAME
                    + "/" + DB_DIR_NAME + "/" + DBS_DIR_SDCARD_NAME);
            if (file == null || !file.exists()) {
                file = new File(StoragePaths.SDCARD_ROOT, DBS_DIR_SDCARD_NAME);
            }
        }
        String ret = null;
        if (file != null && file.exists()) {
            long t = file.lastModified();
            Date date = new Date(t);
            // Formats in the device's default time zone, for example "2000-01-31 13:05:09".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ret = sdf.format(date);
        }
        return ret;
    }

    /**
     * The date is appended directly after the summary text. When there is no date, the row's
     * summary is left unchanged.
     */
    final void updateBackupSummary() {
        String date = getLastModifiedText();
        if (date != null) {
            String backupSummary = getResources().getString(R.string.summary_backupdetail) + date;
            backupItem.setSummary(backupSummary);
        }
    }

    /**
     * Only delegates; the base class reapplies orientation and language on configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
