/*
 * On any dialog button click, sets the container to state 3 first. It then calls the shared
 * AppsManager's updateAll with the container's context and the container itself.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.content.DialogInterface;

import com.evrotia.go.gomarket.core.appgame.appcenter.manager.AppsManager;

class ConfirmDialogListener implements DialogInterface.OnClickListener {

	final AppsUpdateViewContainer container;

	ConfirmDialogListener(AppsUpdateViewContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		container.setCurrentState(3);

		AppsManager appsManager = AppsManagementActivity.getAppsManager();
		appsManager.updateAll(container.getContext(), container);
	}
}
