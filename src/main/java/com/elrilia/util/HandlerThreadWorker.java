/*
 * Runs work on its own HandlerThread, and messages obtained here reach the subclass's
 * dispatchMessage on that thread through a WorkerHandler. startThread must come first, because the
 * handler is null until then.
 */
package com.elrilia.util;

import android.os.HandlerThread;
import android.os.Message;

public abstract class HandlerThreadWorker {
	
	private WorkerHandler handler;
	private HandlerThread thread;

	public HandlerThreadWorker(String name, int priority) {
		thread = new HandlerThread(name, priority);
	}
	
	public void startThread() {
		thread.start();
		handler = new WorkerHandler(this, thread.getLooper());
	}
	
	public final Message obtainMessage(int what, Object obj) {
		return handler.obtainMessage(what, obj);
	}
	
	public final boolean postRunnable(Runnable runnable) {
		return handler.post(runnable);
	}
	
	/**
	 * The value goes to postDelayed, so it is a delay in milliseconds from now.
	 */
	public final boolean postRunnableDelayed(Runnable runnable, long uptimeMillis) {
		return handler.postDelayed(runnable, uptimeMillis);
	}
	
	public void cancelRunnable(Runnable runnable) {
		handler.removeCallbacks(runnable);
	}
	
	/**
	 * the method will be invoked after posted message is reached
	 */
	public abstract void dispatchMessage(Message msg);
}
