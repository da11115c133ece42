/*
 * Set by animateReorder on each icon shifted while the target moves to higher indices. Each end
 * adds one to finishedCount, and reaching totalAnimations resets the count and clears animating.
 * Any start sets animating.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;

class TranslateRightAnimListener implements AnimationListener {
    final IconReorderAnimator owner;

    TranslateRightAnimListener(IconReorderAnimator o) {
      owner = o;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      owner.finishedCount++;

      if (owner.finishedCount >= owner.totalAnimations) {
        owner.finishedCount = 0;
        owner.animating = false;
      }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
      if (!owner.animating) {
        owner.animating = true;
      }
    }
  }
