/*
 * Maps animation time to a damped back-and-forth shake for a dock icon, mostly in eighths of the
 * range. It starts at -1, swings to 1, then to -0.5 and 0.5, then about -0.25 and 0.25, and ends
 * at 0.
 */
package com.elrilia.nextlauncher.dock;

import android.view.animation.Interpolator;

class DockIconShakeInterpolator implements Interpolator {

    final DockIconLayout layout;

    DockIconShakeInterpolator(DockIconLayout dockiconlayout) {
        layout = dockiconlayout;
    }

    public float getInterpolation(float f) {
        float f1;
        if (f <= 0.125F) {
            f1 = -1F + f / 0.125F;
        } else if (f <= 0.25F) {
            f1 = (f - 0.125F) / 0.125F;
        } else if (f <= 0.375F) {
            f1 = 1.0F - (f - 0.25F) / 0.125F;
        } else if (f <= 0.5F) {
            f1 = -(f - 0.375F) / 0.25F;
        } else if (f <= 0.625F) {
            f1 = -0.5F + (f - 0.5F) / 0.25F;
        } else if (f <= 0.75F) {
            f1 = (f - 0.625F) / 0.25F;
        } else if (f <= 0.875F) {
            f1 = 0.5F - (f - 0.75F) / 0.25F;
        } else if (f <= 0.95F) {
            // Example: f = 0.9 gives -(0.05)/0.4 = -0.125, and at f = 1 the last branch gives 0.25
            // - 0.05/0.2 = 0.
            f1 = -(f - 0.85F) / 0.4F;
        } else {
            f1 = 0.25F - (f - 0.95F) / 0.2F;
        }
        return f1;
    }
}
