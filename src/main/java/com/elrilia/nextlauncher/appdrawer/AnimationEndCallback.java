/*
 * Handles the end of an animation on a child of AllAppsSlidingView. Depending on
 * owner.animateEnabled it either starts a factory-made scale animation on the target or clears the
 * target's animation. It then detaches itself from the stored animation, schedules a
 * PostedActionListener for after the next layout, and reports true to the gather listener.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;
import com.go.gl.view.GLView;

class AnimationEndCallback implements AnimationListener {
    final AllAppsSlidingView owner;
    final GLView target;
    final Animation animation;

    AnimationEndCallback(AllAppsSlidingView owner, GLView target, Animation animation) {
        this.owner = owner;
        this.target = target;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.animateEnabled) {
            Animation anim = owner.animationFactory.createScaleAnimation();
            target.startAnimation(anim);
        } else {
            target.clearAnimation();
        }
        // The stored animation can differ from the one passed in, and it is the stored one that
        // loses its listener.
        this.animation.setAnimationListener(null);
        owner.runAfterLayout(new PostedActionListener(this));
        // gatherListener is optional, so the notification is skipped when it is null.
        if (owner.gatherListener != null) {
            owner.gatherListener.onStateChanged(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
