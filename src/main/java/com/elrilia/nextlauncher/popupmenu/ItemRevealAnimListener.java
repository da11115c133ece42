/*
 * Keeps an item hidden while its reveal animation runs and shows it when done; the item at index
 * itemCount - 1 then tells the menu that showing has finished.
 */
package com.elrilia.nextlauncher.popupmenu;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;

class ItemRevealAnimListener implements AnimationListener {
    final PopupMenu menu;
    final ItemMenuGLView view;
    final int index;

    ItemRevealAnimListener(PopupMenu parent,
            ItemMenuGLView child, int itemIndex) {
        menu = parent;
        view = child;
        index = itemIndex;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisible(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisible(true);
        view.clearAnimation();

        // The signal fires only while isAnimating is still set, so a stopped sequence does not
        // call onShowAnimationEnd.
        if (index == menu.itemCount - 1) {
            if (menu.isAnimating) {
                menu.onShowAnimationEnd();
            }
        }
    }
}
