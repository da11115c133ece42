/*
 * Runs when the zone's slide-out ends. It makes the zone invisible, sends the two events paired
 * with showZone's, posts a runnable that clears the zone's animation, ends the drop if one was
 * pending, and releases the delete animation view.
 */
package com.elrilia.nextlauncher.deletezone;

import com.go.gl.animation.Animation;
import com.elrilia.framework.LauncherApplication;

class HideZoneAnimListener implements Animation.AnimationListener {
    final DeleteZone zone;

    HideZoneAnimListener(DeleteZone deletezone) {
        zone = deletezone;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        zone.setVisibility(4);
        LauncherApplication.dispatchEventWithArgs(
                1, this,
                1119, 0,
                (Object)null);
        LauncherApplication.dispatchEventWithArgs(
                0, this,
                205, 0,
                Boolean.valueOf(false));
        zone.post(new ClearZoneAnimRunnable(this));
        // The drop is ended only when the hide follows a drop, since onDrop sets dropPending and
        // showZone clears it.
        if (zone.dropPending && zone.dragController != null) {
            zone.dragController.endDrop(zone, false, true);
        }
        if (zone.deleteAnimView != null) {
            zone.deleteAnimView.cleanup();
            // Set to null so a later hide does not clean up the same view a second time.
            zone.deleteAnimView = null;
        }
    }
}
