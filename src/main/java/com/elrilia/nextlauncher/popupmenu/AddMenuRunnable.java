/*
 * Makes the shared menu container visible, attaches the current menu to it, then starts that
 * menu's show animation.
 */
package com.elrilia.nextlauncher.popupmenu;

import android.view.View;

final class AddMenuRunnable implements Runnable {
    @Override
    public void run() {
        PopupMenuBuilder.menuContainer.setVisibility(View.VISIBLE);
        PopupMenuBuilder.menuContainer.addView(PopupMenuBuilder.currentMenu);
        PopupMenuBuilder.currentMenu.startShowAnimation();
    }
}
