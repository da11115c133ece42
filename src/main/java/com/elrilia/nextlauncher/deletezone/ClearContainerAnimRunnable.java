/*
 * Posted when the trash background's shrink animation ends; it clears that animation and then
 * hides the delete zone.
 */
package com.elrilia.nextlauncher.deletezone;

class ClearContainerAnimRunnable implements Runnable {
    final ContainerHideListener listener;

    ClearContainerAnimRunnable(ContainerHideListener containerhidelistener)
    {
        listener = containerhidelistener;
    }

    @Override
    public void run() {
        listener.zone.trashcanAnimBg.clearAnimation();
        listener.zone.hideZone();
    }
}
