/*
 * One waiting WidgetLoadHandler batch: its action code, widget list and optional theme string.
 */
package com.elrilia.nextlauncher.gowidget;

class QueuedTask {
	final WidgetLoadHandler owner;
	int what;
	Object payload;
	Object extra;

	QueuedTask(WidgetLoadHandler owner) {
		this.owner = owner;
	}
}
