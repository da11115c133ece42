/*
 * Drives the owner's alpha field from 255 down to 0 as the animation runs, then applies the base
 * transformation.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;

class FadeOutAnimation extends Animation {
    final AllAppsSlidingView owner;

    FadeOutAnimation(AllAppsSlidingView owner) {
        this.owner = owner;
    }

    protected void applyTransformation(float interpolatedTime, Transformation3D t) {
        int startAlpha = 255;
        int endAlpha = 0;
        // At interpolatedTime 0.25 the alpha is 255 - 255 * 0.25 = 191.25, which the cast
        // truncates to 191.
        owner.alpha = (int) (((float) startAlpha) - (((float) (startAlpha - endAlpha)) * interpolatedTime));
        super.applyTransformation(interpolatedTime, t);
    }
}
