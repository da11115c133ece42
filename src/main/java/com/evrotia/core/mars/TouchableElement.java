/*
 * Base of touchable elements. getX and getY add offsets up the parent chain, so an offset of 5
 * inside a parent at 10 gives 15. handleTouch claims press and release, sets pressed, and notifies
 * the listener only when the release point is still inside.
 */
package com.evrotia.core.mars;

import android.view.MotionEvent;

/**
 *
 * Base class of elements which have touch functionality.
 */
public abstract class TouchableElement extends Element {
  public volatile int offsetX, offsetY;
  protected volatile int width, height;
  protected TouchListener listener;
  protected volatile boolean pressed;
  protected Group parent;

  public int getX() {
    return parent == null ? offsetX : parent.getX()+offsetX;
  }

  public int getY() {
    return parent == null ? offsetY : parent.getY()+offsetY;
  }

  public boolean dispatchTouch(MotionEvent event) {
    return handleTouch(event);
  }

  protected final boolean handleTouch(MotionEvent event) {
    boolean result = false;
    if (event.getAction() == 0) {
      pressed = true;
      result = true;
    } else if (event.getAction() == 1) {
      pressed = false;
      if (contains((int) event.getX(), (int) event.getY())) {
        if (listener != null) {
          // 5: click
          listener.onEvent(this, (byte) 5, event, 0, 0);
        }
      }
      result = true;
    }
    return result;
  }

  public boolean contains(int x, int y) {
    int left = getX(), top = getY();

    // Edges are inclusive: left 15 and width 20 accept x from 15 to 35.
    return (x >= left && x <= left + width && y >= top && y <= top + height);
  }
}
