/*
 * Listens to the trash background's shrink animation. When the animation ends, it hides the
 * background container and posts a runnable that clears the animation and hides the zone.
 */
package com.elrilia.nextlauncher.deletezone;

import com.go.gl.animation.Animation;

class ContainerHideListener implements Animation.AnimationListener {
    final DeleteZone zone;

    ContainerHideListener(DeleteZone deletezone) {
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
        zone.trashcanAnimBgContainer.setVisible(false);
        // Posting the runnable defers clearing the animation until this end callback has finished.
        zone.post(new ClearContainerAnimRunnable(this));
    }
}
