/*
 * Collects listeners waiting for the same image result and notifies them all once.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.views;

import java.util.ArrayList;

/**
 * 等待同一份结果的监听者集合
 */
public class BaseHolder {

	private final ArrayList<ImageResultListener> listeners = new ArrayList<ImageResultListener>();

	public synchronized void addListener(ImageResultListener listener) {
		// Null and duplicate listeners are ignored, so each listener is notified at most once per
		// result.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(ImageResultListener listener) {
		listeners.remove(listener);
	}

	public synchronized boolean hasListeners() {
		return !listeners.isEmpty();
	}

	/**
	 * 通知并移除全部监听者
	 */
	public void notifyListeners(int msg, int errorCode, Object result, Object arg) {
		ArrayList<ImageResultListener> copy;
		synchronized (this) {
			// The list is copied and cleared under the lock, and the callbacks run outside it. A
			// callback can therefore add or remove listeners without deadlock or
			// concurrent-modification errors.
			copy = new ArrayList<ImageResultListener>(listeners);
			listeners.clear();
		}
		for (ImageResultListener listener : copy) {
			listener.onImageResult(msg, errorCode, result, arg);
		}
	}
}
