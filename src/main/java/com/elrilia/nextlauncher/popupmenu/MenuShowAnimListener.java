/*
 * Keeps an item INVISIBLE while its show animation runs, then makes it VISIBLE and clears the
 * animation; one chosen item then tells the menu that showing is done, if isAnimating is still
 * set.
 */
package com.elrilia.nextlauncher.popupmenu;

import android.view.View;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;

class MenuShowAnimListener implements AnimationListener {
    final PopupMenu menu;
    final ItemMenuGLView view;
    final boolean reversed;
    final int index;

    MenuShowAnimListener(PopupMenu parent,
            ItemMenuGLView child, boolean rev, int itemIndex) {
        menu = parent;
        view = child;
        reversed = rev;
        index = itemIndex;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.VISIBLE);
        view.clearAnimation();
        if (menu.isAnimating) {
            // With reversed set, index 1 or itemCount ends the sequence; otherwise the middle
            // index does, for example itemCount 6 gives 6 / 2 + 1 = 4.
            if (reversed) {
                if (index == 1 || index == menu.itemCount) {
                    menu.onShowAnimationEnd();
                }
            } else {
                if (index == menu.itemCount / 2 + 1) {
                    menu.onShowAnimationEnd();
                }
            }
        }
    }
}
