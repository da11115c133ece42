/*
 * On a dialog button click, shows the detail of the GoWidgetEntry tagged on the layout's selected
 * view, the same action WidgetRemoveCancelListener takes on cancel.
 */
package com.elrilia.nextlauncher.dock.addlayer.subtab;

import android.content.DialogInterface;

import com.elrilia.nextlauncher.gowidget.GoWidgetEntry;

class WidgetRemoveClickListener implements DialogInterface.OnClickListener {
	final NextWidgetLayout layout;

    WidgetRemoveClickListener(NextWidgetLayout layout) {
        this.layout = layout;
	}

	@Override
    public void onClick(DialogInterface dialogInterface, int i) {
        layout.dockEditLayer.showWidgetDetail((GoWidgetEntry) layout.selectedView.getTag());
	}
}
