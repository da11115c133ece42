/*
 * On a dialog click, shows the selected widget entry's detail, refreshes the selected view's icon
 * for that entry, and records the tip as shown.
 */
package com.elrilia.nextlauncher.dock.addlayer.subtab;

import android.content.DialogInterface;

import com.elrilia.nextlauncher.gowidget.GoWidgetEntry;

class WidgetRemoveConfirmListener implements DialogInterface.OnClickListener {
    final NextWidgetLayout layout;

    WidgetRemoveConfirmListener(NextWidgetLayout layout) {
        this.layout = layout;
	}

	@Override
    public void onClick(DialogInterface dialogInterface, int i) {
        GoWidgetEntry gowidgetentry = (GoWidgetEntry) layout.selectedView.getTag();
        layout.dockEditLayer.showWidgetDetail(gowidgetentry);
        layout.refreshIcon(layout.selectedView, gowidgetentry);
        // Keyed by package name, so UpdateTipsPrefs.isTipShown for that package returns true
        // afterwards.
        UpdateTipsPrefs.markTipShown(layout.mContext, gowidgetentry.packageName);
	}
}
