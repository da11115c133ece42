/*
 * Sends a named command to the current live wallpaper through WallpaperManager, using the launcher
 * window's token. x and y go as the command's position, z is always 0, and the screen offsets
 * travel in the extras bundle under their own keys.
 */
package com.elrilia.nextlauncher.wallpaper.live;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

/**
 * 把桌面的状态(显示/隐藏等)作为壁纸命令发给当前的动态壁纸, 与TouchEventSender的广播并行.
 */
public class WallpaperCommandSender {

    /**
     * @param context 桌面Activity, 命令要用它窗口的token
     * @param command 命令, 如 "launcher_visible"
     * @param x 触摸点x, 无则-1
     * @param y 触摸点y, 无则-1
     * @param offsetX 屏幕偏移量X
     * @param offsetY 屏幕偏移量Y
     */
    public static void send(Context context, String command, int x, int y, int offsetX, int offsetY) {
        // Only an Activity has a window whose token can be used, so any other context sends
        // nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity.getWindow() == null) {
            return;
        }
        IBinder token = activity.getWindow().getDecorView().getWindowToken();
        Bundle extras = new Bundle();
        // The offsets go in the extras because the command call itself has no offset parameters.
        extras.putInt("key_touch_offset_x", offsetX);
        extras.putInt("key_touch_offset_y", offsetY);
        try {
            WallpaperManager.getInstance(context).sendWallpaperCommand(token, command, x, y, 0, extras);
        } catch (Exception e) {
            // 没有窗口token时(桌面还未显示)系统会拒绝
        }
    }
}
