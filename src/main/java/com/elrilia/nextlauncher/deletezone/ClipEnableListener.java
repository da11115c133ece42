/*
 * Turns the clip container's clipping back on when the drop's first scale animation ends; onDrop
 * switches it off before that animation starts.
 */
package com.elrilia.nextlauncher.deletezone;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class ClipEnableListener extends AnimationListenerAdapter {
    final DeleteZone zone;

    ClipEnableListener(DeleteZone deletezone) {
        zone = deletezone;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        zone.clipContainer.setClipEnabled(true);
    }
}
