/*
 * Maps animation progress through four straight segments: from 0 up to 1.3 by input 0.33, down to
 * 0.8 by 0.55, up to 1.1 by 0.77, then down to 1.0 at input 1, which gives an overshoot followed
 * by a bounce.
 */
package com.elrilia.nextlauncher.popupmenu;

import android.view.animation.Interpolator;

/**
 * Piecewise linear interpolator that overshoots and settles, for bouncing menu items.
 */
class PopupBounceInterpolator implements Interpolator {
    final PopupMenu menu;
    
    private final float firstKnot;
    private final float firstValue;
    private final float secondKnot;
    private final float secondValue;
    private final float thirdKnot;
    private final float thirdValue;

    private final float firstSlope;
    private final float secondSlope;
    private final float thirdSlope;
    private final float endSlope;

    PopupBounceInterpolator(PopupMenu parent) {
        menu = parent;
        firstKnot = 0.33f;
        firstValue = 1.3f;
        secondKnot = 0.55f;
        secondValue = 0.8f;
        thirdKnot = 0.77f;
        thirdValue = 1.1f;

        // Each slope is the rise over run of its segment, so the segments meet at their knots; for
        // example (0.8 - 1.3) / (0.55 - 0.33) = -2.2727.
        firstSlope = 3.9393935f;
        secondSlope = -2.272727f;
        thirdSlope = 1.3636366f;
        endSlope = -0.43478268f;
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= firstKnot) {
            return input * firstSlope;
        } else if (input <= secondKnot) {
            return firstValue + (input - firstKnot) * secondSlope;
        } else if (input <= thirdKnot) {
            return secondValue + (input - secondKnot) * thirdSlope;
        } else {
            // Input 1 gives 1.1 - 0.23 * 0.4348 = 1.0, so the motion settles at its target.
            return thirdValue + (input - thirdKnot) * endSlope;
        }
    }
}
