/*
 * Posted when the zone's slide-out ends, so the zone's animation is cleared after that end
 * callback has returned.
 */
package com.elrilia.nextlauncher.deletezone;

class ClearZoneAnimRunnable implements Runnable {
    final HideZoneAnimListener listener;

    ClearZoneAnimRunnable(HideZoneAnimListener hidezoneanimlistener)
    {
        listener = hidezoneanimlistener;
    }

    @Override
    public void run() {
        listener.zone.clearAnimation();
    }
}
