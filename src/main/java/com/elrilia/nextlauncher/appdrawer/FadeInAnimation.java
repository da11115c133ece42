/*
 * Drives the owner's alpha field from 0 to 255 as the animation runs, then applies the base
 * transformation.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;

class FadeInAnimation extends Animation {
    final AllAppsSlidingView owner;

    FadeInAnimation(AllAppsSlidingView owner) {
        this.owner = owner;
    }

    protected void applyTransformation(float interpolatedTime, Transformation3D t) {
        int startAlpha = 0;
        int endAlpha = 255;
        // The ramp is linear: at interpolatedTime 0.5 the alpha is 0 + 255 * 0.5 = 127.5, which
        // the cast truncates to 127.
        owner.alpha = (int) (((float) startAlpha) + (((float) (endAlpha - startAlpha)) * interpolatedTime));
        super.applyTransformation(interpolatedTime, t);
    }
}
