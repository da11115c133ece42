/*
 * Static entry points into the store. Two of them open the same apps-management activity and
 * differ only in the entrance value passed under APPS_MANAGEMENT_ENTRANCE_KEY. The third inserts
 * the market shortcut into a drawer list.
 */
package com.elrilia.nextlauncher.market;

import android.content.Context;
import android.content.Intent;

import com.elrilia.data.DockShortcutManager;
import com.elrilia.framework.LauncherApplication;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;

import java.util.List;

public class MarketLauncher {

    public static void openAppsManagement(Context context) {
        Intent intent = new Intent(context, AppsManagementActivity.class);
        intent.putExtra("APPS_MANAGEMENT_ENTRANCE_KEY",
                4);
        context.startActivity(intent);
    }

    public static void openAppsCenter(Context context) {
        Intent intent = new Intent(context, AppsManagementActivity.class);
        intent.putExtra("APPS_MANAGEMENT_ENTRANCE_KEY",
                12);
        context.startActivity(intent);
    }

    public static void addMarketEntry(List drawerApps) {
        DockShortcutManager dsm = DockShortcutManager.getInstance(LauncherApplication
                .getInstance().getApplicationContext());
        // Index 0 puts the market entry first. The list must accept add, and the shortcut is
        // inserted even when it is null.
        drawerApps.add(0, dsm.getShortcut("com.evrotia.intent.action.APP_MARKET"));
    }
}
