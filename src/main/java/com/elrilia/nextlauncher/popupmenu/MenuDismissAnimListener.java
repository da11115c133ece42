/*
 * Hides an item as its dismiss animation starts and clears the animation at the end; one chosen
 * item then tells the menu that hiding is done, but only while isAnimating is set.
 */
package com.elrilia.nextlauncher.popupmenu;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;

class MenuDismissAnimListener implements AnimationListener {
    final PopupMenu menu;
    final ItemMenuGLView view;
    final boolean reversed;
    final int index;

    MenuDismissAnimListener(PopupMenu parent,
            ItemMenuGLView child, boolean rev, int itemIndex) {
        menu = parent;
        view = child;
        reversed = rev;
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
        view.clearAnimation();
        if (menu.isAnimating) {
            // Reversed runs end on index 1 or itemCount; others end on the middle index, for
            // example itemCount 5 gives 5 / 2 + 1 = 3.
            if (reversed) {
                if (index == 1 || index == menu.itemCount) {
                    menu.onHideAnimationEnd();
                }
            } else {
                if (index == menu.itemCount / 2 + 1) {
                    menu.onHideAnimationEnd();
                }
            }
        }
    }
}
