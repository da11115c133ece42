/*
 * Drives a menu item's click animation. At start it makes the item unclickable, flags the click,
 * disables touch on the menu and shows the target view. At end it queues clearing of the item's
 * animation, lets one chosen item queue the menu teardown, and reports the item's Integer tag with
 * the target view to the select listener.
 */
package com.elrilia.nextlauncher.popupmenu;

import android.view.View;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;

class ItemClickAnimListener implements AnimationListener {
    final PopupMenu menu;
    final ItemMenuGLView view;
    final int index;
    final int total;

    ItemClickAnimListener(PopupMenu parent,
            ItemMenuGLView child, int itemIndex, int childCount) {
        menu = parent;
        view = child;
        index = itemIndex;
        total = childCount;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setClickable(false);
        menu.itemClicked = true;
        menu.setTouchEnabled(false);
        menu.targetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.post(new ClearItemAnimRunnable(this));

        // One item triggers teardown: the one at total - 2 when the menu is expanded, else index 6
        // (the last one shown).
        if (index == (menu.expanded ? total - 2 : 6)) {
            menu.post(new ItemClickCleanupRunnable(this));
        }

        Object tag = view.getTag();
        // A view without an Integer tag reports nothing, and a null select listener is skipped.
        if (tag != null && tag instanceof Integer) {
            int i = (Integer) tag;
            if (menu.itemSelectListener != null) {
                menu.itemSelectListener.onItemSelected(i, menu.targetView);
            }
        }
    }
}
