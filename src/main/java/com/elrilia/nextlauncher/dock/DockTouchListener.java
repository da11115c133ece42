/*
 * Swaps a dock layout's toggle image between its pressed and normal drawables as a touch goes down
 * and ends.
 */
package com.elrilia.nextlauncher.dock;

import android.view.MotionEvent;

import com.go.gl.view.GLView;

class DockTouchListener implements GLView.OnTouchListener {

    final DockLayout layout;

    DockTouchListener(DockLayout docklayout) {
        layout = docklayout;
    }

    public boolean onTouch(GLView glview, MotionEvent motionevent) {
        int i = motionevent.getAction();
        // MotionEvent action 0 is ACTION_DOWN, and 1 and 3 are ACTION_UP and ACTION_CANCEL, so a
        // cancelled touch also restores the normal image.
        if (i == 0) {
            layout.toggleView.setImageDrawable(layout.pressedDrawable);
        } else if (i == 1 || i == 3) {
            layout.toggleView.setImageDrawable(layout.normalDrawable);
        }
        // Returning false leaves the event unconsumed, so other handlers still receive it.
        return false;
    }
}
