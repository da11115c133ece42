/*
 * Button handler that clears the saved notification types and then sends the user to get the
 * notification add-on. The source depends on the device's country code.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.DialogInterface;

import com.elrilia.nextlauncher.plugin.notification.MessageStatistics;
import com.elrilia.util.AppUtils;
import com.elrilia.util.DeviceEnvironment;

class NotificationDownloadListener implements android.content.DialogInterface.OnClickListener {
    final DeskSettingAdvancedActivity activity;

    NotificationDownloadListener(DeskSettingAdvancedActivity deskadvance) {
        activity = deskadvance;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        // An empty array is saved, so no notification types stay enabled after this click.
        int ai[] = new int[0];
        MessageStatistics.saveEnabledTypes(activity, ai, true);
        // When DeviceEnvironment.isChina accepts the country code, a direct download or install is
        // started. Otherwise the market details page opens for the package id, with referrer query
        // parameters appended to it.
        if (DeviceEnvironment.isChina(DeviceEnvironment.getCountryCode(activity.getBaseContext()))) {
            AppUtils.downloadOrInstallApp(activity.getBaseContext(), "com.elrilia.nextlauncher.notification", "https://downloads.example/soft/Chinese/notification.apk", "Next\u6D88\u606F\u63D0\u793A\u5668");
        } else {
            AppUtils.gotoMarketDetails(activity.getApplicationContext(), "com.elrilia.nextlauncher.notification&referrer=utm_source%3DNextLauncher%26utm_medium%3DHyperlink%26utm_campaign%3DNextLauncher");
        }
    }
}
