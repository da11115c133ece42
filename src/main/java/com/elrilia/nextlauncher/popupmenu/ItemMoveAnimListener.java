/*
 * Ends one item's move animation by applying the animated offset to the view's real position and
 * showing it, then counts down the menu's shared pendingAnimations.
 */
package com.elrilia.nextlauncher.popupmenu;

import android.view.View;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class ItemMoveAnimListener extends AnimationListenerAdapter {
    final PopupMenu menu;
    final ItemMenuGLView view;
    final int offsetX;
    final int offsetY;

    ItemMoveAnimListener(PopupMenu parent, 
            ItemMenuGLView child, int dx, int dy) {
        menu = parent;
        view = child;
        offsetX = dx;
        offsetY = dy;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        // move the view to where the animation left it.
        view.offsetLeftAndRight(offsetX);
        view.offsetTopAndBottom(offsetY);
        view.setVisibility(View.VISIBLE);

        menu.pendingAnimations--;
        // The last pending move clears isAnimating; unlike the layout listener, it leaves
        // layoutBusy alone and starts no relayout.
        if (menu.pendingAnimations <= 0) {
            menu.isAnimating = false;
        }
    }
}
