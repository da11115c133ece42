/*
 * Reloads the widget list using a supplied recommendation list instead of the cache, then notifies
 * the adapter; the list is held until run.
 */
package com.elrilia.nextlauncher.nextwidget.manager;

import java.util.ArrayList;

class ReloadWithListRunnable implements Runnable {
	ReloadWithListRunnable(NextWidgetManagerActivity activity, ArrayList list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void run() {
		activity.reloadItems(false, list);
		activity.adapter.notifyDataSetChanged();
	}
	final NextWidgetManagerActivity activity;
    final ArrayList list;
}
