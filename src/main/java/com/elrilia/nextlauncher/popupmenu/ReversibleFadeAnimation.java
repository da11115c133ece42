package com.elrilia.nextlauncher.popupmenu;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;

/**
 * Alpha follows time, but mirrors it around the point where reversing began.
 */
class ReversibleFadeAnimation extends Animation {
    final PopupMenu menu;
    private float startAlpha = -1.0f;

    ReversibleFadeAnimation(PopupMenu parent) {
        menu = parent;
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
            Transformation3D t) {
        // For reversed animation, play the animation from end to start.
        // So we reverse the calculation of alpha here.
        if (menu.reversing) {
            if (startAlpha < 0) {
                startAlpha = interpolatedTime;
            }
            // For example, if reversing starts at 0.4, then at 0.6 alpha is 0.2 and at 0.8 it is
            // 0, clamped below. startAlpha is set only once.
            interpolatedTime = startAlpha * 2 - interpolatedTime;
        }
        final float fakeInterpolatedTime = Math.max(0f, interpolatedTime);
        t.setAlpha(fakeInterpolatedTime);
    }
}
