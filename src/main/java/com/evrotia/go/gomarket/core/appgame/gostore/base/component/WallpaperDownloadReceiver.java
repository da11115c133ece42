/*
 * Broadcast receiver that passes download updates to the wallpaper detail screen. It reads a
 * DownloadTask from the intent and forwards the task's state and progress only when the task id
 * matches the activity's wallpaper id.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;

class WallpaperDownloadReceiver extends BroadcastReceiver {
    final WallpaperDetailActivity activity;

    WallpaperDownloadReceiver(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // 通过id获取到download是否是自己需要监听的下载任务
        DownloadTask info = (DownloadTask) intent.getParcelableExtra("UPDATE_DOWNLOAD_INFO");
        if (info == null) {
            return;
        }
        // A negative wallpaperId means there is no wallpaper to follow, so every update is
        // ignored. With id 42, only task 42 reaches updateDownloadState.
        if (activity.wallpaperId >= 0) {
            long identifier = info.getTaskId();
            if (activity.wallpaperId == identifier) {
                activity.updateDownloadState(info.getState(), info.getProgress());
            }
        }
    }
}
