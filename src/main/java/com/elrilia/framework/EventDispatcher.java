/*
 * Declares event dispatch by caller, event type, view id and extra parameters, plus a dispatcher
 * id.
 */
package com.elrilia.framework;

public interface EventDispatcher {
	boolean dispatch(Object caller, int eventType, int viewId, Object... params);

	public long getDispatcherId();
}
