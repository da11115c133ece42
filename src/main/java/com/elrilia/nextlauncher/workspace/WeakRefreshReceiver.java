/*
 * Holds its WallpaperController only weakly, so registering this receiver does not keep the
 * controller alive. On each broadcast, if the controller and its handler still exist, it posts a
 * RefreshTask that refreshes the wallpaper on that handler.
 */
package com.elrilia.nextlauncher.workspace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

class WeakRefreshReceiver extends BroadcastReceiver {
    private WeakReference ownerRef;

    WeakRefreshReceiver(WallpaperController controller) {
        ownerRef = new WeakReference( controller);
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if( ownerRef != null) {
            WallpaperController controller = (WallpaperController) ownerRef.get();
            if( controller != null && controller.handler != null) {
                controller.handler.postDelayed( new RefreshTask( this, controller), 0L);
            }
        }
    }
}
