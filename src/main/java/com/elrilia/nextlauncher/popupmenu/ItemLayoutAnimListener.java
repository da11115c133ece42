/*
 * Ends one item's layout animation by moving the view to where the animation left it and counting
 * down the menu's shared pendingAnimations; the listener that brings the count to zero ends the
 * batch.
 */
package com.elrilia.nextlauncher.popupmenu;

import android.view.View;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class ItemLayoutAnimListener extends AnimationListenerAdapter {
    final PopupMenu menu;
    final ItemMenuGLView view;
    final int offsetX;
    final int offsetY;
    final int position;
    final boolean relayout;

    ItemLayoutAnimListener(PopupMenu parent, 
            ItemMenuGLView child, int dx, int dy,
            int startPos, boolean needRelayout) {
        menu = parent;
        view = child;
        offsetX = dx;
        offsetY = dy;
        position = startPos;
        relayout = needRelayout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        // move the view to where the animation left it.
        view.offsetLeftAndRight(offsetX);
        view.offsetTopAndBottom(offsetY);

        // Positions above 6 are laid out but stay INVISIBLE.
        if (position > 6) {
            view.setVisibility(View.INVISIBLE);
        }

        menu.pendingAnimations--;
        if (menu.pendingAnimations <= 0) {
            menu.isAnimating = false;
            // layoutBusy is cleared by a queued task; with relayout, isAnimating is set again and
            // layoutItems starts a new pass from the container's item positions.
            view.post(new ClearBusyFlagRunnable(this));
            if (relayout) {
                menu.isAnimating = true;
                menu.layoutItems(menu.itemContainer.getItemPositions());
            }
        }
    }
}
