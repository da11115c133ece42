/*
 * Maps each dispatcher id to a weak reference to its registered EventDispatcher. Events go either
 * to one id or to every entry whose referent is still alive.
 */
package com.elrilia.framework;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Set;

public class CallbackDispatcher {

	private HashMap listeners;

	public CallbackDispatcher() {
		listeners = new HashMap();
	}

	public void register(EventDispatcher d) {
		WeakReference weakDispatcher = new WeakReference(d);
		long key = d.getDispatcherId();
		// The long id is boxed to a Long key, so every lookup must also use a Long.
		listeners.put(key, weakDispatcher);
	}

	public void unregister(EventDispatcher d) {
		listeners.remove(d.getDispatcherId());
	}

	private EventDispatcher findListener(int id) {
		// The cast to long is needed because an Integer key would never equal the stored Long
		// keys, so the lookup would always miss.
		WeakReference weakD = (WeakReference) listeners.get((long) id);
		EventDispatcher listener = (weakD == null) ? null : (EventDispatcher) weakD.get();
		return listener;
	}

	public boolean dispatchTo(int id, Object obj, int action, int event, Object... p) {
		boolean ret = false;
		EventDispatcher dispatcher = findListener(id);
		ret = (dispatcher == null) ? false : dispatcher.dispatch(obj, action, event, p);
		return ret;
	}

	public boolean broadcast(Object obj, int action, int event, Object... p) {
		try {
			Set<Long> keys = listeners.keySet();
			for (Long key : keys) {
				WeakReference weakD = (WeakReference) listeners.get(key);
				if (weakD != null && weakD.get() != null) {
					((EventDispatcher) weakD.get()).dispatch(obj, action, event, p);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns true in every case, even after the loop threw.
		return true;
	}
}
