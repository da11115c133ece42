/*
 * Reloads the widget list from cached recommendations, then notifies the adapter so the new counts
 * and rows are drawn.
 */
package com.elrilia.nextlauncher.nextwidget.manager;

class ReloadRunnable implements Runnable {
    ReloadRunnable(NextWidgetManagerActivity activity) {
        this.activity = activity;
    }
    final NextWidgetManagerActivity activity;

    @Override
    public void run() {
        activity.reloadItems(true, null);
        activity.adapter.notifyDataSetChanged();
    }
}
