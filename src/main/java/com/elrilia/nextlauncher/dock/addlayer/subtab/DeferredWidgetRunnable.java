/*
 * Holds one widget entry and, when run, asks the layout's dock edit layer to show that entry's
 * detail, so the call can be queued and run later.
 */
package com.elrilia.nextlauncher.dock.addlayer.subtab;

import com.elrilia.nextlauncher.gowidget.GoWidgetEntry;

class DeferredWidgetRunnable implements Runnable {
	final GoWidgetEntry info;
    final NextWidgetLayout layout;

	DeferredWidgetRunnable(NextWidgetLayout layout, GoWidgetEntry gowidgetentry) {
        this.layout = layout;
		info = gowidgetentry;
	}

	@Override
    public void run() {
        layout.dockEditLayer.showWidgetDetail(info);
	}
}
