/*
 * Shows a cancelable dialog, with a single buy button, inviting the user to buy the launcher as
 * soon as the activity is created. relaunchHomeIfDefault checks whether this package is the
 * preferred home app and, if so, briefly enables FakeHome around a home intent. The default-home
 * lookup matches the installed home activities against the package manager's preferred activities.
 */
package com.elrilia.nextlauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;

import com.elrilia.nextlauncher.os.R;

import java.util.ArrayList;
import java.util.List;

public class NoPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBuyDialog();
    }

    private void showBuyDialog() {
        Resources mResources = getResources();
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        // An icon id of 0 shows no icon.
        mBuilder.setIcon(0);
        mBuilder.setTitle(mResources.getString(R.string.application_name));
        String buyTips = mResources.getString(R.string.buy_launcher_tips);
        String buy = mResources.getString(R.string.buy_launcher);
        String cancel = mResources.getString(R.string.cancel);

        mBuilder.setMessage(buyTips);
        // The buy handler is handed this activity. No negative button is set, so cancel goes
        // through setCancelable and the ClickGuard cancel listener.
        mBuilder.setPositiveButton(buy, new loaderCallback(this));
        mBuilder.setCancelable(true);
        mBuilder.setOnCancelListener(new ClickGuard(this));

        mBuilder.show();
    }

    final void relaunchHomeIfDefault() {
        // Any Throwable from the lookup or the launch is swallowed, and nothing more happens.
        try {
            String old = findDefaultLauncherPackage(this);
            // Acts only when the preferred home belongs to this same package; null means no
            // preferred home matched.
            if (old != null && old.equals(getPackageName())) {
                launchHomeSelector();
            }
        } catch (Throwable t) {
        }
    }

    private void launchHomeSelector() {
        PackageManager pm = getPackageManager();
        ComponentName cn = new ComponentName(this, FakeHome.class);
        // enable ClL to reset the default home
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        // pop the select activity to reset the default home
        Intent selector = new Intent(Intent.ACTION_MAIN);
        selector.addCategory(Intent.CATEGORY_HOME);
        startActivity(selector);
        // Setting DEFAULT right after startActivity returns FakeHome to its manifest state;
        // DONT_KILL_APP keeps this process alive across both changes.
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Returns the package of the first resolved home activity that also appears among the
     * preferred activities, or null when none does.
     */
    private static String findDefaultLauncherPackage(Context context) {

        final PackageManager pm = context.getPackageManager();

        // find the preferred application
        List<ComponentName> prefActList = new ArrayList<ComponentName>();
        List<IntentFilter> intentList = new ArrayList<IntentFilter>();

        // A null package name asks for the preferred activities of every package; both lists are
        // filled in place.
        pm.getPreferredActivities(intentList, prefActList, null);

        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);

        int resolveInfoCount = resolveInfoList.size();

        // Loop through the list of resolved activities to find the app which we
        // have set to be the preferred activity
        int prefActListCount = prefActList.size();
        // Order follows queryIntentActivities, so when several packages match, the first one
        // resolved wins.
        for (int i = 0; i < resolveInfoCount; i++) {
            ResolveInfo resolveInfo = resolveInfoList.get(i);
            if (resolveInfo != null) {
                String packageName = resolveInfo.activityInfo.packageName;
                if (packageName != null) {
                    // Loop through the preferred activity list
                    for (int j = 0; j < prefActListCount; j++) {
                        ComponentName pref = prefActList.get(j);
                        if (pref != null && packageName.equals(pref.getPackageName())) {
                            return packageName;
                        }
                    }
                }
            }
        }
        return null;
    }
}
