/*
 * Task that clears any animation on the background view of the held menu.
 */
package com.elrilia.nextlauncher.popupmenu;

class ClearMenuAnimRunnable implements Runnable {
    final PopupMenuHolder holder;

    ClearMenuAnimRunnable(PopupMenuHolder menuHolder) {
        holder = menuHolder;
    }

    @Override
    public void run() {
        holder.menu.backgroundView.clearAnimation();
    }
}
