/*
 * Receives element events; TouchableElement passes the release MotionEvent as param1.
 */
package com.evrotia.core.mars;

/**
 *
 * The listener interface for receiving touch events.
 */
public interface TouchListener {
  public boolean onEvent(TouchableElement element, byte id, Object param1, int param2, Object param3);
}
