/*
 * Clears the owner's animating flag when the watched animation ends; onAnimationEnd is the only
 * AnimationListenerAdapter callback it overrides.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class ResetAnimatingListener extends AnimationListenerAdapter {
    final AllAppsSlidingView owner;

    ResetAnimatingListener(AllAppsSlidingView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.animating = false;
    }
}
