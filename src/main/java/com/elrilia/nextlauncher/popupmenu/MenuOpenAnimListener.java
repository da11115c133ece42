package com.elrilia.nextlauncher.popupmenu;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;

/**
 * Marks the menu busy and makes the item unclickable for as long as the animation runs.
 */
class MenuOpenAnimListener implements AnimationListener {
    final PopupMenu menu;
    final ItemMenuGLView view;
    final int index;
    final int total;

    MenuOpenAnimListener(PopupMenu parent, ItemMenuGLView child, int itemIndex,
            int childCount) {
        menu = parent;
        view = child;
        index = itemIndex;
        total = childCount;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        menu.isAnimating = true;
        view.setClickable(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        // Uses the same item-selection rule as the click listener: index total - 2, or index 6
        // when collapsed; only that one item takes the menu down.
        if (index == (menu.expanded ? total - 2 : 6)) {
            menu.post(new MenuOpenCleanupRunnable(this));
        }
    }
}
