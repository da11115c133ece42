/*
 * Runnable that places a prepared advert widget on the workspace. It first asks its AdvertManager
 * whether the widget info can be bound to the advert, and only then records the item and adds the
 * view.
 */
package com.elrilia.nextlauncher.advert;

import android.view.View;

import com.sytadex.vos.cloud.screenadvert.ScreenAdvertInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherAppWidgetInfo;
import com.elrilia.nextlauncher.workspace.Workspace;

class AdvertWidgetTask implements Runnable {
	final LauncherAppWidgetInfo widgetInfo;
	final ScreenAdvertInfo advertInfo;
	final Workspace workspace;
	final View view;
	final AdvertManager owner;

	AdvertWidgetTask(AdvertManager adMgr, LauncherAppWidgetInfo widgetInfo,
			ScreenAdvertInfo advertInfo, Workspace workspace, View view) {
		this.owner = adMgr;
		this.widgetInfo = widgetInfo;
		this.advertInfo = advertInfo;
		this.workspace = workspace;
		this.view = view;
	}

	@Override
	public void run() {
		if(owner.bindingAt(widgetInfo, advertInfo)) {
			// The store is updated before the view is added, using the screen index and cell
			// already set on widgetInfo.
			LauncherApplication.getAppModel().getScreenStore().addItemAt(widgetInfo, widgetInfo.screenIndex, widgetInfo.cellX, widgetInfo.cellY);
			workspace.addWidgetView(this.view, this.widgetInfo, null, null);
		}
	}
}
