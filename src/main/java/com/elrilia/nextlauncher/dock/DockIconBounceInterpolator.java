/*
 * Maps animation time to a single bounce for a dock icon: a linear rise from 0 to 1 by 0.4, a fall
 * back to 0 by 0.65, then rest.
 */
package com.elrilia.nextlauncher.dock;

import android.view.animation.Interpolator;

class DockIconBounceInterpolator implements Interpolator {

    final DockIconLayout layout;

    DockIconBounceInterpolator(DockIconLayout dockiconlayout) {
        layout = dockiconlayout;
    }

    public float getInterpolation(float f) {
        float f1;
        if (f <= 0.4F) {
            f1 = f / 0.4F;
        } else if (f <= 0.65F) {
            // Example: f = 0.525 gives 1 - 0.125/0.25 = 0.5.
            f1 = 1.0F - (f - 0.4F) / 0.25F;
        } else {
            f1 = 0.0F;
        }
        return f1;
    }
}
