/*
 * Dialog button handler for a recommended wallpaper. It reads the RecommendWallpaper tagged on the
 * layout's selected view and, depending on the device type, either opens its market details page
 * when online or downloads or installs the app by package name.
 */
package com.elrilia.nextlauncher.dock.addlayer.subtab;

import android.content.DialogInterface;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.wallpaper.live.RecommendWallpaper;
import com.elrilia.util.AppUtils;
import com.elrilia.util.DeviceEnvironment;

class WallpaperActionListener implements DialogInterface.OnClickListener {
    final LiveWallPaperLayout layout;
    WallpaperActionListener(LiveWallPaperLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        RecommendWallpaper dockWallpaper = (RecommendWallpaper)layout.selectedView.getTag();
        // Device type 200 takes the market path; any other value takes the download-or-install
        // path.
        if (DeviceEnvironment.getDeviceType(LauncherApplication.getInstance().getApplicationContext()) == 200) {
            AppUtils.gotoMarketDetailsIfOnline(layout.mContext, dockWallpaper.packageName);
        } else {
            AppUtils.downloadOrInstallApp(layout.mContext, dockWallpaper.packageName, dockWallpaper.themeInfo, dockWallpaper.label.toString());
        }
    }
}
