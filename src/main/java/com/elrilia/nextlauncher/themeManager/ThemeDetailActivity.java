/*
 * Shows the details of one theme in a ThemeDetailView inflated from theme_detail. onCreate records
 * the screen orientation in SpaceCalculator and reads the intent extras "detailModel",
 * "themeType", "extra_theme_position" and "pkgname". It then builds the Theme in one of three
 * ways: as a featured stub, by lookup in ThemeManager, or as a locker theme whose LockThemeBean is
 * built in code, read from a zip file or read through ThemeManager.readThemeBean. onResume and
 * configuration changes pass that Theme to showTheme. The installed and locker paths register a
 * package add/remove receiver, which onDestroy unregisters.
 */
package com.elrilia.nextlauncher.themeManager;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.elrilia.framework.ThemeManager;
import com.elrilia.nextlauncher.language.widget.DeskActivity;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.Theme;
import com.elrilia.theme.lock.bean.LockThemeBean;
import com.elrilia.theme.lock.loader.ThemeInfoFactory;
import com.elrilia.theme.lock.loader.ThemeLoader;

import java.util.ArrayList;

public class ThemeDetailActivity extends DeskActivity {
    Theme theme;
    ThemeDetailView detailView;
    private String packageName;
    /**
     * A value of 1 selects the featured path, and any other value falls through to the themeType
     * check.
     */
    private int detailModel;//0,1
    /**
     * Defaults to 1. A value of 1 selects the installed-theme lookup, and any other value selects
     * the locker-theme path.
     */
    private int themeType;
    private boolean isZipTheme = false;
    private LockThemeBean lockerTheme = null;
    private String zipFileName = null;
    private String zipFilePath = null;
    private BroadcastReceiver packageReceiver;
    private Handler handler = new ThemeDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the detail view is inflated and laid out, so that code reading
        // SpaceCalculator.isPortrait sees the current orientation.
        updatePortraitFlag();

        detailView = (ThemeDetailView) LayoutInflater.from(this)
                .inflate(R.layout.theme_detail, null);
        this.setContentView(detailView);

        detailView.setActivity(this);

        Intent intent = getIntent();
        detailModel = intent.getIntExtra("detailModel", 0);
        themeType = intent.getIntExtra("themeType", 1);
        int position = intent.getIntExtra("extra_theme_position", 0);
        detailView.setPosition(position);
        packageName = intent.getStringExtra("pkgname");

        // Featured model. featuredTheme is built and assigned to theme, so the loading view is
        // hidden.
        if (detailModel == 1) {
            Theme featuredTheme = new Theme();
            featuredTheme.setPackageName(packageName);
            featuredTheme.setThemeType(0);
            featuredTheme.setFeaturedId(intent.getIntExtra("id", 0));
            theme = featuredTheme;

            if (theme != null) {
                hideLoading();
            } else {
                showLoading();
            }

        } else if (themeType == 1){
            hideLoading();
            registerPackageReceiver();
            theme = ThemeManager.getInstance().getTheme(packageName);
        } else {
            // When loading fails, theme stays null, no receiver is registered, and onResume passes
            // null to showTheme.
            if (loadLockerTheme()) {
                hideLoading();
                registerPackageReceiver();
                theme = ThemeManager.getInstance().getTheme(packageName);
                // The looked-up Theme is changed to type 3 and carries the bean, so the view can
                // read locker data from it.
                theme.setThemeType(3);
                theme.setLockerThemeBean(lockerTheme);
                // Copies the bean's preview paths into a list. For example, 4 paths give a list of
                // 4, while 0 paths leave the theme's previews as they were.
                int previewCount = lockerTheme.getPreviews().length;
                if (previewCount > 0) {
                    ArrayList<String> previewList = new ArrayList<String>(
                            previewCount);
                    for (int i = 0; i < previewCount; i++) {
                        previewList.add(lockerTheme.getPreviews()[i]);
                    }
                    theme.setPreview(previewList);
                }
                theme.setThemeInfo(lockerTheme.getVersion());
            }
        }


    }
    /**
     * Fills lockerTheme from one of three sources and returns false only when the bean could not
     * be created. When it returns true, lockerTheme is non-null and onLockerThemeLoaded has run.
     */
    private boolean loadLockerTheme(){
        isZipTheme = getIntent().getBooleanExtra("IS_ZIP_THEME", false);
        // One fixed package gets a built-in default bean made in code, which is marked installed,
        // loaded and applicable.
        if ("com.evrotia.goscreenlock".equals(packageName)) {
            lockerTheme = new LockThemeBean();
            lockerTheme.themeName = getResources().getString(R.string.locker_default_theme);
            lockerTheme.setThemeKey("default");
            lockerTheme.setThumbnail("thumb.jpg");
            lockerTheme.isDefault = true;
            lockerTheme.isInstalled = true;
            lockerTheme.loadPreviews(this, "com.evrotia.goscreenlock");
            lockerTheme.setContactEmail("contact@themes.example");
            lockerTheme.setBuiltIn(true);
            lockerTheme.setCanApply(true);
            lockerTheme.setLoaded(true);
        } else if (isZipTheme) {
            zipFileName = getIntent().getStringExtra("ZIP_FILE_NAME");
            // The extra is read as a name relative to ThemeLoader.externalThemeDir, so the value
            // used is the full path.
            zipFileName = ThemeLoader.externalThemeDir + zipFileName;
            zipFilePath = zipFileName;
            boolean flag = true;
            if (zipFileName != null) {
                if (zipFileName != null) {
                    flag = false;
                    lockerTheme = ThemeInfoFactory
                            .createThemeInfo(getApplicationContext(), packageName,
                                            (Object) zipFileName, 8);
                    if (lockerTheme == null) {
                        return false;
                    }
                    // zipFilePath already holds the directory, so it is used as the zip path.
                    lockerTheme.setZipPath(zipFilePath);
                    lockerTheme.loadPreviewsFromResources(getApplicationContext(), zipFileName);
                }
            }
            // flag stays true only when no zip path was available, and that counts as a failure.
            if (flag) {
                return false;
            }
        } else {
            lockerTheme = ThemeManager
                    .readThemeBean(this, packageName);
            if (lockerTheme == null) {
                return false;
            }
            // Beans read this way are marked installed before their previews are loaded.
            lockerTheme.isInstalled = true;
            lockerTheme.loadPreviews(this, packageName);
        }
        onLockerThemeLoaded(lockerTheme);
        return true;
    }

    private void onLockerThemeLoaded(LockThemeBean result) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        detailView.showTheme(theme);
    }

    /**
     * The "package" data scheme is required because package add and remove broadcasts carry a
     * package: URI. Without it the filter would match nothing.
     */
    private void registerPackageReceiver() {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentfilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentfilter.addDataScheme("package");
        intentfilter.setPriority(Integer.MAX_VALUE);

        packageReceiver = new PackageChangeReceiver(this);

        // When registration throws, the receiver is unregistered and registered once more. A
        // second failure is only printed.
        try {
            this.registerReceiver(packageReceiver, intentfilter);
        } catch (Throwable e) {
            try {
                this.unregisterReceiver(packageReceiver);
                this.registerReceiver(packageReceiver, intentfilter);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // The receiver is non-null only when registerPackageReceiver ran, so the featured path and
        // failed locker loads skip the unregister.
        detailView.release();

        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
        super.onDestroy();
    }

    /**
     * Width not greater than height counts as portrait, so a square screen is portrait. For
     * example, 1080×1920 gives true.
     */
    private void updatePortraitFlag() {
        DisplayMetrics dmg = getResources().getDisplayMetrics();
        if (dmg.widthPixels <= dmg.heightPixels) {
            SpaceCalculator.isPortrait = true;
        } else {
            SpaceCalculator.isPortrait = false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && detailView != null) {
            detailView.onBackKey();
        }
        return false;
    }

    /**
     * Ends the whole process of this app, not just this activity.
     */
    public static void killApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dmg = getResources().getDisplayMetrics();
        if (dmg.widthPixels <= dmg.heightPixels) {
            SpaceCalculator.setIsPortrait(true);
        } else {
            SpaceCalculator.setIsPortrait(false);
        }
        detailView.showTheme(theme);
    }

    /**
     * showLoading and hideLoading set the same three views to opposite states.
     */
    private void showLoading() {
        detailView.findViewById(R.id.theme_detail_loading).setVisibility(View.VISIBLE);
        detailView.findViewById(R.id.detail_buttons).setVisibility(View.GONE);
        detailView.findViewById(R.id.theme_detail).setVisibility(View.GONE);
    }

    final void hideLoading() {
        detailView.findViewById(R.id.theme_detail_loading).setVisibility(View.GONE);
        detailView.findViewById(R.id.detail_buttons).setVisibility(View.VISIBLE);
        detailView.findViewById(R.id.theme_detail).setVisibility(View.VISIBLE);
    }
}
