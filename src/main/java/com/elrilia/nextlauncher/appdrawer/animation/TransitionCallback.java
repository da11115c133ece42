/*
 * Invoked by ViewTransitionAnimator when the flagged last target view finishes.
 */
package com.elrilia.nextlauncher.appdrawer.animation;

public abstract interface TransitionCallback {
  public abstract void onTransitionEnd();
}
