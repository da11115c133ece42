/*
 * Tree node that routes each touch gesture to one child. On press (ACTION_DOWN, 0) it hit-tests
 * children starting from the last added, which counts as topmost, and only the first child
 * containing the point gets the event. If that child returns true it becomes activeChild and
 * receives the moves (2) and the release (1) that follow. children must be set before any touch,
 * because it is never created here.
 */
package com.evrotia.core.mars;

import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 *
 * Group element is a tree node holding child elements. Touch events are passed
 * to the topmost child under the touch point.
 */
public class Group extends TouchableElement {
  protected ArrayList children;
  protected boolean touchActive;
  protected TouchableElement activeChild;
  final static Paint sharedPaint = new Paint();

  @Override
  public boolean dispatchTouch(MotionEvent event) {
    boolean result = false;
    if (event.getAction() == 0) {
      activeChild = null;
      touchActive = true;
      int x = (int) event.getX(), y = (int) event.getY();
      for (int i = children.size()-1; i >=0 ; i--) {
        TouchableElement e = (TouchableElement) children.get(i);
        if (e.contains(x, y)) {
          result = e.dispatchTouch(event);
          if (result) {
            activeChild = e;
          }
          break;
        }
      }
    } else if (event.getAction() == 2) {
      if (activeChild != null) {
        result = activeChild.dispatchTouch(event);
      } else if(!touchActive) {
        int x = (int)event.getX(), y = (int)event.getY();
        for (int i = children.size()-1; i >=0 ; i--) {
          TouchableElement e = (TouchableElement) children.get(i);
          if (e.contains(x, y)) {
            result = e.dispatchTouch(event);
            if (result) {
              activeChild = e;
            }
            break;
          }
        }
        touchActive = true;
      }
    } else if (event.getAction() == 1) {
      if (activeChild != null) {
        result = activeChild.dispatchTouch(event);
      } else if(!touchActive){
        int x = (int)event.getX(), y = (int)event.getY();
        for (int i = children.size()-1; i >=0 ; i--) {
          TouchableElement e = (TouchableElement) children.get(i);
          if (e.contains(x, y)) {
            result = e.dispatchTouch(event);
            if (result) {
              activeChild = e;
            }
            break;
          }
        }
      }
      // Both are reset on release so the next gesture starts fresh.
      touchActive = false;
      activeChild = null;
    }
    return result;
  }
}
