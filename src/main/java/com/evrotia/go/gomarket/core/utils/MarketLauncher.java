/*
 * Opens an app's store page. Offline, it shows the in-app detail screen by package name. Online,
 * it opens a market details link in the store app, or a web details link in the browser when no
 * store app is present.
 */
package com.evrotia.go.gomarket.core.utils;

import android.content.Context;

import com.evrotia.go.gomarket.core.appgame.base.component.AppDetailNavigator;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;

public class MarketLauncher {

    private static boolean enabled = true;

    public static void openMarketDetails(Context context, String pkName, String referrer) {
        // A null referrer becomes empty. The referrer is appended directly after the package name,
        // so any separator it needs must be part of the string.
        if (referrer == null) {
            referrer = "";
        }
        if (!AppUtils.isNetworkAvailable(context)) {
            AppDetailNavigator.startThemeDetailByPackage(context, 2, pkName);
            return;
        }
        if (AppLauncher.hasPlayStore(context)) {
            StringBuilder url = new StringBuilder();
            url.append("market://details?id=");
            url.append(pkName);
            url.append(referrer);
            AppLauncher.openMarketUri(context, url.toString());
        } else {
            StringBuilder url = new StringBuilder();
            url.append("https://play.google.com/store/apps/details?id=");
            url.append(pkName);
            url.append(referrer);
            AppLauncher.openWebUrl(context, url.toString());
        }
    }

}
