/*
 * Runs on a background thread named gowidget-worker and turns a message carrying a screen group
 * into one event per go-widget child. A child counts only when its tag is an ItemInfo whose
 * widgetId GoWidgetManager accepts and the manager still holds a record for it.
 */
package com.elrilia.nextlauncher.gowidget;

import android.os.Message;
import android.os.Process;

import com.elrilia.data.ItemInfo;
import com.elrilia.util.HandlerThreadWorker;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

/**
 * Worker thread of GoWidgetManager: message 17 tells the go-widgets of a screen that it was
 * entered (event 7), 16 that it was left (event 8).
 */
class GoWidgetHandler extends HandlerThreadWorker {

	final GoWidgetManager manager;

	GoWidgetHandler(GoWidgetManager manager) {
		super("gowidget-worker", Process.THREAD_PRIORITY_BACKGROUND);
		this.manager = manager;
	}

	void startWorker() {
		startThread();
	}

	Message obtainActionMessage(int type, Object obj) {
		return obtainMessage(type, obj);
	}

	@Override
	public void dispatchMessage(Message msg) {
		// Other codes, or an obj that is not a view group, are ignored.
		if ((msg.what != 16 && msg.what != 17) || !(msg.obj instanceof GLViewGroup)) {
			return;
		}
		// Only 16 can reach here otherwise, so it maps to event 8.
		int event = msg.what == 17 ? 7 : 8;
		GLViewGroup screen = (GLViewGroup) msg.obj;
		for (int i = 0; i < screen.getChildCount(); i++) {
			GLView child = screen.getChildAt(i);
			Object tag = child != null ? child.getTag() : null;
			if (tag instanceof ItemInfo && GoWidgetManager.isGoWidgetId(((ItemInfo) tag).widgetId)) {
				GoWidgetBaseInfo info = manager.getWidgetInfo(((ItemInfo) tag).widgetId);
				if (info != null) {
					manager.dispatchEvent(info, event, 0, null);
				}
			}
		}
	}
}
