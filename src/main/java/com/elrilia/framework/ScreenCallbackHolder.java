/*
 * Guards delivery to a screen's callback: subclasses react to pause and resume under a shared
 * lock, and validateCallback returns the registered, weakly held callback only while not paused
 * and only when it matches the caller's.
 */
package com.elrilia.framework;

import android.util.Log;

import java.lang.ref.WeakReference;

public abstract class ScreenCallbackHolder {
	protected boolean paused = false;
	protected Object lock = new Object();
	public WeakReference callbacks;
	public LauncherModel model;

	public ScreenCallbackHolder(LauncherModel model) {
		this.model = model;
	}

	public void resume() {
		synchronized (lock) {
			paused = false;
			onResume();
		}
	}

	public abstract void onResume();

	public void pause() {
		synchronized (lock) {
			paused = true;
			onPause();
		}
	}

	public abstract void onPause();

	public void setCallbacks(WeakReference callbacks) {
		this.callbacks = callbacks;
	}

	public ItemDataCallback validateCallback(ItemDataCallback callback) {
		synchronized (lock) {
			if (paused) {
				return null;
			}
			ItemDataCallback callbacks;
			if (this.callbacks == null) {
				return null;
			}
			callbacks = (ItemDataCallback) this.callbacks.get();
			// A stale or replaced callback fails here, as does one already collected while a
			// non-null one is passed.
			if (callbacks != callback) {
				Log.w("storescreen", "Callbacks not match");
				return null;
			}
			if (callbacks == null) {
				Log.w("storescreen", "no mCallbacks");
				return null;
			}
			return callbacks;
		}
	}
}
