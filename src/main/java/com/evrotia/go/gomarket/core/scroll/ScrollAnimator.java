/*
 * Frame-by-frame scrolling state machine that subclasses drive through update(). State 0 is idle.
 * State 1 is a timed scroll set up by startScroll, which turns elapsed time into progress for
 * onProgress. State 2 is a spring: each frame moves currentPosition toward finalPosition by an
 * exponential factor; startSpring enters it and adjustFinal moves its target. Subclasses receive
 * positions through onPositionChanged and redraw requests through onInvalidate. After update()
 * computes one frame, later calls only request a redraw until resetAnimating, startScroll or
 * startSpring clears the animating flag.
 */
package com.evrotia.go.gomarket.core.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

/**
 滚动动画
*/
abstract class ScrollAnimator {

  protected static final Interpolator VISCOUS_INTERPOLATOR = new ViscousInterpolator();
  protected static final Interpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(0.0f);
  /**
   * Spring gain per frame is exp(dt * INV_DECELERATION) = 0.75^(dt / 0.016). For example, dt = 16
   * ms gives 0.75 of the remaining distance.
   */
  private static final float DECELERATION_RATE = (float) (0.016 / Math.log(0.75));
  private static final float INV_DECELERATION = 1.0f / DECELERATION_RATE;
  protected int activeTouchSlop;
  /**
   * Time base for the overshoot progress steps; startScroll sets it 100 ms ahead.
   */
  protected long lastFrameTime;


  protected int currentPosition;
  protected int startPosition;
  protected int finalPosition;
  protected int distance;

  /**
   * 0 idle, 1 timed scroll, 2 spring; PagedScroller also uses 3 while dragging.
   */
  protected int state;
  /**
   * Overshoot progress in 0..1. It rises by 1 per 200 ms during a spring and falls at the same
   * rate during a timed scroll.
   */
  protected float progress;
  protected boolean overshooting = false;

  // 0 为水平方向
  protected int orientation;
  private int duration;
  private float scaledProgress;
  private int elapsed;
  private long startTime;
  protected boolean useSpring = true;
  private float lastSpringTime;
  private boolean speedBoosted;
  protected int touchSlop;
  protected int minFlingVelocity;
  protected int maxFlingVelocity;
  private boolean animating;
  private float durationInverse;

  ScrollAnimator(Context context) {
      if (context != null)
      {
	      ViewConfiguration configuration = ViewConfiguration.get(context);
	      touchSlop = configuration.getScaledTouchSlop();
	      // The minimum fling speed is four times the platform value, so slower releases snap
	      // instead of flinging.
	      minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
	      maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
      }
      else
      {
	      touchSlop = ViewConfiguration.getTouchSlop();
	      minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity() * 4;
	      maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
      }
  }

  public final boolean isFinished() {
      return state == 0;
  }

  protected final boolean isDurationElapsed() {
      return elapsed >= duration;
  }

  public final int getElapsedMillis(long time) {
      int elapsed;
      // After startScroll, startTime is -1, so the first frame latches the time and reports 0
      // elapsed.
      if (startTime == -1) {
          startTime = time;
          elapsed = 0;
      } else {
          elapsed = (int) (time - startTime);
      }
      return elapsed;
  }

  public void stop() {
      // Only a timed scroll is stopped; springs and drags keep their state.
      if (state == 1) {
          state = 0;
      }
  }

  /**
   * 推进一帧动画
   * @return 是否需要继续刷新
   */
  public boolean update()
  {
    boolean animating = true;
    if (this.animating) {
        // Another time tick must happen before animation continues.
        if (!(state != 0)) animating = false;
        else onInvalidate();
    } else {
      this.animating = true;
      switch (state) {
      default:
      case 0:
          animating = false;
          break;
      case 1:
          long animationTime = AnimationUtils.currentAnimationTimeMillis();
          elapsed = getElapsedMillis(animationTime);
          // Elapsed time is capped at the duration. The scroll ends then unless an overshoot is
          // still decaying.
          if (elapsed >= duration) {
              elapsed = duration;
              if (!overshooting || progress <= 0.0f) {
                  state = 0;

              }
          }
          // Before the first 100 ms have passed, lastFrameTime lies in the future, so no decay
          // step runs.
          if (overshooting && animationTime >= lastFrameTime) {
              final int timelapse = (int) (animationTime - lastFrameTime);
              lastFrameTime = animationTime;
              progress = Math.max(0.0f, progress - timelapse/200.0f);

              onOvershootStep();
          }
          // Progress is elapsed / duration, which reaches exactly 1 on the last frame.
          scaledProgress = elapsed * durationInverse;
          onProgress(scaledProgress);
          break;
      case 2:

          if (useSpring) {
            int delta = finalPosition - currentPosition;
            // The spring stops advancing once it is within 1 px of the target.
            if (delta > 1 || delta < -1) {
              float t = System.nanoTime() * 1e-9f;
              float gain = (float) Math.exp((t - lastSpringTime) * INV_DECELERATION);

              // 拖动后的第一次弹簧减半增益
              if (speedBoosted) {
                  speedBoosted = false;
                  gain *= 0.5f;
              }

              onPositionChanged(Math.round(gain * delta + currentPosition));
              lastSpringTime = t;
          } else {
            // 已接近目标位置，停止弹簧
            animating = false;
          }

          } else {
            animating = false;
          }

          // While overshooting in a spring, progress rises toward 1, and the animation keeps
          // running even when the spring itself is settled.
          if (overshooting && progress < 1.0f) {
              long animationTime2 = AnimationUtils.currentAnimationTimeMillis();
              final int fraction = (int) (animationTime2 - lastFrameTime);
              lastFrameTime = animationTime2;
              progress = Math.min(1.0f, progress + fraction / 200.0f) ;

              onOvershootStep();
              if (!animating) {
                  onInvalidate();
                  animating = true;
              }
          }

          break;
      }
    }

    return animating;
  }

  protected void startScroll(int startPos, int dist, int duration) {
    state = 1;
    scaledProgress = 0.0F;

    this.duration = duration;
    // -1 makes getElapsedMillis take the first frame's time as the start.
    startTime = -1;
    this.startPosition = startPos;
    this.distance = dist;
    finalPosition = (startPos + dist);
    durationInverse = 1.0f / this.duration;

    lastFrameTime = 100 + AnimationUtils.currentAnimationTimeMillis();
    resetAnimating();
    onInvalidate();
  }

  /**
   * In spring mode only the target moves and the spring timer restarts; otherwise the position
   * jumps straight to the new target.
   */
  protected void adjustFinal(int amount) {
    finalPosition += amount;
    if (useSpring) {
      speedBoosted = true;
      lastSpringTime = System.nanoTime() * 1e-9f;
      onInvalidate();
    } else {
      onPositionChanged(finalPosition);
    }
  }

  protected void startSpring()
  {
    // The overshoot clock is reset only when starting from idle.
    if (state == 0)
    {
      lastFrameTime = AnimationUtils.currentAnimationTimeMillis();
    }
    state = 2;
    // The spring starts at rest, so it does not move until adjustFinal changes the target.
    finalPosition = currentPosition;
    lastSpringTime = System.nanoTime() * 1e-9f;
    this.animating = false;
    onInvalidate();
  }

  protected void onPositionChanged(int currentPosition) {
      onInvalidate();
  }

  protected void onProgress(float progress) {}

  protected void onOvershootStep() {}

  protected void onInvalidate() {}


  public void resetAnimating()
  {
    this.animating = false;
  }

  public boolean onTouchEvent(MotionEvent ev, int action)
  {
    return false;
  }

  public float getOvershootProgress()
  {
    // Eases progress as 1 - (1 - p)^2; p = 0.5 gives 0.75. It is 0 when no overshoot is active.
    return overshooting ? 1.0f - (1.0f - progress) * (1.0f - progress) : 0.0f;
  }
}
