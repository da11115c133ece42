/*
 * Set by onDragRelease on each icon translated for a move to higher indices. Each end adds one to
 * finishedCount; the end that reaches totalAnimations resets the count, clears animating and calls
 * the callback's onReorderFinished. Any start sets animating.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;

class TranslateRightDoneListener implements AnimationListener {
    final IconReorderAnimator owner;

    TranslateRightDoneListener(IconReorderAnimator o) {
      owner = o;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      owner.finishedCount++;

      if (owner.finishedCount >= owner.totalAnimations) {
        owner.finishedCount = 0;
        owner.animating = false;
        owner.callback.onReorderFinished();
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
