/*
 * Tears the menu down after a click: it cleans up the first child and the background, then hides
 * and empties both the menu and its item container.
 */
package com.elrilia.nextlauncher.popupmenu;

import android.view.View;

class ItemClickCleanupRunnable implements Runnable {
    final ItemClickAnimListener owner;

    ItemClickCleanupRunnable(ItemClickAnimListener animListener) {
        owner = animListener;
    }

    @Override
    public void run() {
        owner.menu.getChildAt(0).cleanup();
        owner.menu.setVisibility(View.GONE);
        owner.menu.removeAllViewsInLayout();
        owner.menu.backgroundView.cleanup();
        owner.menu.itemContainer.setVisibility(View.GONE);
        owner.menu.itemContainer.removeAllViewsInLayout();
    }
}
