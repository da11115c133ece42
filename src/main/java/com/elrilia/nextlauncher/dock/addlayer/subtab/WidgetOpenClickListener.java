/*
 * On a dialog click, reads the GoWidgetEntry tagged on the layout's selected view and either opens
 * its market details or downloads or installs its package, depending on the network state.
 */
package com.elrilia.nextlauncher.dock.addlayer.subtab;

import android.content.DialogInterface;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.gowidget.GoWidgetEntry;
import com.elrilia.util.AppUtils;
import com.elrilia.util.DeviceEnvironment;

class WidgetOpenClickListener implements DialogInterface.OnClickListener {
	final NextWidgetLayout layout;

    WidgetOpenClickListener(NextWidgetLayout layout) {
        this.layout = layout;
	}

	@Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The selected view's tag must be a GoWidgetEntry; any other tag type throws
        // ClassCastException.
        GoWidgetEntry gowidgetentry = ((GoWidgetEntry) layout.selectedView.getTag());
		// Only the exact state value 200 takes the market-details path; any other value goes to
		// download or install with the entry's URL and label.
		if (DeviceEnvironment.getNetworkState(LauncherApplication.getInstance()
				.getApplicationContext()) == 200)
            AppUtils.gotoMarketDetailsIfOnline(layout.mContext, gowidgetentry.packageName);
		else
            AppUtils.downloadOrInstallApp(layout.mContext, gowidgetentry.packageName,
					gowidgetentry.downloadUrl, gowidgetentry.providerInfo.label);
	}
}
