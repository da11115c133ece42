/*
 * When the dialog is cancelled, shows the detail of the GoWidgetEntry tagged on the layout's
 * selected view through the dock edit layer.
 */
package com.elrilia.nextlauncher.dock.addlayer.subtab;

import android.content.DialogInterface;

import com.elrilia.nextlauncher.gowidget.GoWidgetEntry;

class WidgetRemoveCancelListener implements DialogInterface.OnCancelListener {
	final NextWidgetLayout layout;

    WidgetRemoveCancelListener(NextWidgetLayout layout) {
        this.layout = layout;
	}

	@Override
    public void onCancel(DialogInterface dialogInterface) {
        layout.dockEditLayer.showWidgetDetail((GoWidgetEntry) layout.selectedView.getTag());
	}
}
