/*
 * Thin front over WidgetLoadHandler: each method starts a batch with a fixed action code, and
 * cancel clears the handler's queued messages.
 */
package com.elrilia.nextlauncher.gowidget;

import java.util.ArrayList;

/**
 * GoWidgetManager's batch handler: removes (event 3) or reloads go-widgets one per idle message
 * through WidgetLoadHandler, so a long list does not block the UI; cancel drops what is pending.
 */
class WidgetRemover extends WidgetLoadHandler {

	WidgetRemover(GoWidgetManager manager) {
		super(manager);
	}

	void removeWidgets(ArrayList widgets) {
		start(6, widgets);
	}

	void reloadWidgets(ArrayList widgets) {
		start(3, widgets);
	}

	void cancel() {
		clearMessages();
	}
}
