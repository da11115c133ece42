package com.elrilia.nextlauncher.gowidget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * Removes or reloads go-widgets one per main-thread message, so a long list does not block the
 * UI; cancel drops what is still pending.
 */
class WidgetRemover extends Handler {

	private static final int MSG_REMOVE = 1;
	private static final int MSG_RELOAD = 2;

	final GoWidgetManager manager;

	WidgetRemover(GoWidgetManager manager) {
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	void removeWidgets(ArrayList widgets) {
		for (Object info : widgets) {
			obtainMessage(MSG_REMOVE, info).sendToTarget();
		}
	}

	void reloadWidgets(ArrayList widgets) {
		for (Object info : widgets) {
			obtainMessage(MSG_RELOAD, info).sendToTarget();
		}
	}

	void cancel() {
		removeMessages(MSG_REMOVE);
		removeMessages(MSG_RELOAD);
	}

	@Override
	public void handleMessage(Message msg) {
		GoWidgetBaseInfo info = (GoWidgetBaseInfo) msg.obj;
		if (info == null) {
			return;
		}
		if (msg.what == MSG_REMOVE) {
			manager.removeWidget(info.widgetId);
		} else if (msg.what == MSG_RELOAD) {
			manager.refreshWidget(info);
		}
	}
}
