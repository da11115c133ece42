/*
 * Teardown run after the open listener's chosen item ends: it cleans up the first child and the
 * background, then hides and empties the menu and its item container.
 */
package com.elrilia.nextlauncher.popupmenu;

import android.view.View;

class MenuOpenCleanupRunnable implements Runnable {
    final MenuOpenAnimListener owner;

    MenuOpenCleanupRunnable(MenuOpenAnimListener animListener) {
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
