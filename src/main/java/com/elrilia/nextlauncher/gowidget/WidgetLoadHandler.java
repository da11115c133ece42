/*
 * Hands widget records to the GoWidgetManager one per dispatcher message, so a long batch is
 * spread over many messages. Only one batch is active at a time, in pending; batches started
 * meanwhile wait in queue, and scheduleIdle starts the oldest once the active one empties. The
 * action code picks the work per item: event 0, 1 or 3 for codes 1, 2 and 6, refreshWidget for 3,
 * applyTheme for 4, and restoreWidget for 5. The owner is held weakly; once it is gone, items are
 * still drained but nothing is called.
 */
package com.elrilia.nextlauncher.gowidget;

import android.os.Message;

import com.elrilia.util.MessageDispatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class WidgetLoadHandler extends MessageDispatcher {

	private final WeakReference ownerRef;
	/**
	 * Active batch, or null when idle; load, refresh and start check it to choose between starting
	 * now and queueing.
	 */
	private List pending;
	private ArrayList queue = new ArrayList();

	WidgetLoadHandler(GoWidgetManager owner) {
		this.ownerRef = new WeakReference(owner);
	}


	@Override
	public void clearMessages() {
		super.clearMessages();
		// pending is the caller's own list, so that list is emptied too; batches in queue stay and
		// start only after a later batch finishes.
		if (pending != null) {
			pending.clear();
			pending = null;
		}
	}

	void load(List widgets) {
		if (pending != null) {
			enqueue(1, widgets, null);
		} else {
			pending = widgets;
			sendMessage(1);
		}
	}

	void refresh(List widgets) {
		if (pending != null) {
			enqueue(5, widgets, null);
		} else {
			pending = widgets;
			sendMessage(5);
		}
	}

	/**
	 * Starts a batch of the given action (2 stop, 3 reload, 6 remove) like load and refresh do.
	 */
	void start(int what, List widgets) {
		if (pending != null) {
			enqueue(what, widgets, null);
		} else {
			pending = widgets;
			sendMessage(what);
		}
	}

	/**
	 * Code 4 batches only arrive this way, with the theme string as extra.
	 */
	void enqueue(int what, Object payload, Object extra) {
		QueuedTask task = new QueuedTask(WidgetLoadHandler.this);
		task.what = what;
		task.payload = payload;
		task.extra = extra;
		queue.add(task);
	}

	private void scheduleIdle() {
		// Starts the oldest queued batch; a task with a null list, or for code 4 a null theme, is
		// dropped, leaves pending null and leaves the rest waiting.
		if (queue != null && !queue.isEmpty()) {
			QueuedTask task = (QueuedTask) queue.remove(0);
			if (task != null) {
				int action = task.what;
				switch (action) {
				case 1:
				case 2:
				case 3:
				case 5:
				case 6:
					this.pending = (List) task.payload;
					if (pending != null) {
						sendMessage(action);
					}
					break;
				case 4:
					this.pending = (List) task.payload;
					String theme = (String) task.extra;
					if (pending != null && theme != null) {
						sendMessageWithObject(action, theme);
					}
					break;
				}

			}
		}
	}

	@Override
	public void processMessage(Message msg) {
		// An empty or null batch sends nothing; it only hands over to the next queued batch.
		if (pending != null && !pending.isEmpty()) {
			GoWidgetManager owner = (GoWidgetManager) ownerRef.get();
			int action = msg.what;
			switch (action) {
			// Each case takes the head item, acts on it, then either ends the batch and starts the
			// next queued one, or passes a copy of the message to enqueue for the next item; e.g.
			// a 3-item batch takes three messages.
			case 1:
				synchronized (pending) {
					GoWidgetBaseInfo info = (GoWidgetBaseInfo) pending
							.remove(0);
					if (owner != null) {
						owner.sendEvent(info, 0);
					}
					if (pending.isEmpty()) {
						pending = null;
						scheduleIdle();
					} else {
						enqueue(Message.obtain(msg));
					}
				}
				break;
			case 2:
				synchronized (pending) {
					GoWidgetBaseInfo info = (GoWidgetBaseInfo) pending
							.remove(0);
					if (owner != null) {
						owner.sendEvent(info, 1);
					}
					if (pending.isEmpty()) {
						pending = null;
						scheduleIdle();
					} else {
						enqueue(Message.obtain(msg));
					}
				}

				break;
			case 3:
				synchronized (pending) {
					GoWidgetBaseInfo info = (GoWidgetBaseInfo) pending
							.remove(0);
					if (owner != null) {
						owner.refreshWidget(info);
					}
					if (pending.isEmpty()) {
						pending = null;
						scheduleIdle();
					} else {
						enqueue(Message.obtain(msg));
					}
				}
				break;
			case 6:
				synchronized (pending) {
					GoWidgetBaseInfo info = (GoWidgetBaseInfo) pending
							.remove(0);
					if (owner != null) {
						owner.sendEvent(info, 3);
					}
					if (pending.isEmpty()) {
						pending = null;
						scheduleIdle();
					} else {
						enqueue(Message.obtain(msg));
					}
				}
				break;
			case 4:
				synchronized (pending) {
					GoWidgetBaseInfo info = (GoWidgetBaseInfo) pending
							.remove(0);
					if (owner != null) {
						// The theme arrives in msg.obj, put there by sendMessageWithObject in
						// scheduleIdle.
						owner.applyTheme(info, (String) msg.obj);
					}
					if (pending.isEmpty()) {
						pending = null;
						scheduleIdle();
					} else {
						enqueue(Message.obtain(msg));
					}
				}
				break;
			case 5:
				synchronized (pending) {
					GoWidgetBaseInfo info = (GoWidgetBaseInfo) pending
							.remove(0);
					if (owner != null) {
						final boolean ok = owner.restoreWidget(info);
						// A failed restore of a non-3D widget dispatches event 6 with its theme id
						// and theme.
						if (!ok && !info.is3d) {
							owner.dispatchEvent(info, 6, info.themeId,
									info.theme);
						}
					}
					if (pending.isEmpty()) {
						pending = null;
						scheduleIdle();
					} else {
						enqueue(Message.obtain(msg));
					}
				}

				break;
			}
		} else {
			// an empty batch is done at once, so it does not hold up the batches queued behind it
			pending = null;
			scheduleIdle();
		}
	}

}
