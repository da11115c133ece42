/*
 * Hides an item as its hide animation starts; when the item at index itemCount - 1 finishes, it
 * tells the menu the hide sequence is over.
 */
package com.elrilia.nextlauncher.popupmenu;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;

class ItemHideAnimListener implements AnimationListener {
    final PopupMenu menu;
    final ItemMenuGLView view;
    final int index;

    ItemHideAnimListener(PopupMenu parent, ItemMenuGLView child, int itemIndex) {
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
        // Only the last index ends the sequence, and only while isAnimating is still set.
        if (index == menu.itemCount - 1) {
            if (menu.isAnimating) {
                menu.onHideAnimationEnd();
            }
        }
    }
}
