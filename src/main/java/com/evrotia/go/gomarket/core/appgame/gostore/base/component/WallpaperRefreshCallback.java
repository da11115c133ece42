/*
 * Cancellable whose cancel restarts the work: the activity's tasks are cancelled first, so the old
 * set is stopped before the new set starts.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

class WallpaperRefreshCallback implements Cancellable {
    final WallpaperDetailActivity activity;

    WallpaperRefreshCallback(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void cancel() {
        activity.cancelTasks();
        activity.startTasks();
    }
}
