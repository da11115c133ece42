/*
 * Estimates release velocity from a ring buffer of the last ten touch samples (x, y, time).
 * addMovement advances lastIndex and writes each historical point and then the current point,
 * overwriting the oldest slots. computeCurrentVelocity walks back from the newest sample to the
 * oldest one within 200 ms and averages each later sample's speed against it. On SDK 17 and above
 * it yields zero unless more than eight samples fall in that window. clear marks every time as
 * Long.MIN_VALUE, which leaves one usable sample and so a velocity of zero.
 */
package com.evrotia.go.gomarket.core.scroll;

import android.os.Build;
import android.view.MotionEvent;

/**
 触摸速度计算
*/
public class TouchVelocityTracker{

  final float[] xPositions = new float[10];
  final float[] yPositions = new float[10];
  final long[] eventTimes = new long[10];

  /**
   * Slot of the newest sample.
   */
  int lastIndex;
  float velocityY;
  float velocityX;

  public void clear() {
    long[] t = eventTimes;
    for (int i = 0; i < 10; ++i) {
        // Only the times are reset; the stale positions are ignored because the backward walk
        // stops at these times.
        t[i] = Long.MIN_VALUE;
    }
  }

  public void addMovement(MotionEvent ev) {
      final int N = ev.getHistorySize();

      // Advances before writing, so one event's historical points fill consecutive slots, ending
      // with the current point at lastIndex.
      if (++lastIndex >= 10) {
          lastIndex = 0;
      }
      for (int i = 0; i < N; i++) {
          xPositions[lastIndex] = ev.getHistoricalX(i);
          yPositions[lastIndex] = ev.getHistoricalY(i);
          eventTimes[lastIndex] = ev.getHistoricalEventTime(i);
          if (++lastIndex >= 10) {
              lastIndex = 0;
          }
      }
      xPositions[lastIndex] = ev.getX();
      yPositions[lastIndex] = ev.getY();
      eventTimes[lastIndex] = ev.getEventTime();
  }

  public void computeCurrentVelocity(int units, float maxVelocity) {
      final float[] x = xPositions;
      final float[] y = yPositions;
      final long[] time = eventTimes;
      final int last = lastIndex;

      int oldestIndex;
      if (time[last] != Long.MIN_VALUE) {
          // Samples older than 200 ms before the newest are excluded.
          float youngestBadTime = time[last] - 200;

          // Iterate over movement samples in reverse time order to find the oldest one within 200ms.
          oldestIndex = last;
          int index = (last + 10 - 1) % 10;
          // Stops at the first too-old sample or after a full lap; oldestIndex ends on the
          // earliest sample still in the window.
          while (time[index] >= youngestBadTime && index != last) {
              index = ((oldestIndex = index) + 10 - 1) % 10;
          }
      } else {
          oldestIndex = last;
      }

      final float oldestXPos = x[oldestIndex];
      final float oldestYPos = y[oldestIndex];
      final long oldestTime = time[oldestIndex];
      float velocityXSum = 0.0f;
      float velocityYSum = 0.0f;

      // Count of samples from oldest to newest, including both ends. Example: last 2 and oldest 7
      // give (2 - 7 + 10) % 10 + 1 = 6.
      int numSamples = (last - oldestIndex + 10) % 10 + 1;
      if (numSamples > 8 || Build.VERSION.SDK_INT < 17) {
          // Average the velocities of the samples against the oldest one.
          if (numSamples > 3) --numSamples;
          for (int i = 1; i < numSamples; i++) {
              int index = (oldestIndex + i) % 10;
              final int timeDelta = (int)(time[index] - oldestTime);
              // Samples with the same timestamp as the oldest are skipped to avoid dividing by
              // zero.
              if (timeDelta != 0) {
                  float xvel = (x[index] - oldestXPos) / timeDelta * units;
                  // A running pairwise mean, so later samples weigh more. Example: 100, 200, 300
                  // give 100, then 150, then 225.
                  velocityXSum = velocityXSum == 0.0f ? xvel : (xvel + velocityXSum) * .5f;

                  float yvel = (y[index] - oldestYPos) / timeDelta * units;
                  velocityYSum = velocityYSum == 0.0f ? yvel : (yvel + velocityYSum) * .5f;
              }
          }
          // Clamps each axis to plus or minus maxVelocity, keeping its sign.
          if (velocityXSum < 0.0f) {
              this.velocityX = Math.max(velocityXSum, -maxVelocity);
          } else {
              this.velocityX = Math.min(velocityXSum, maxVelocity);
          }

          if (velocityYSum < 0.0f) {
              this.velocityY = Math.max(velocityYSum, -maxVelocity);
          } else {
              this.velocityY = Math.min(velocityYSum, maxVelocity);
          }

      } else {
          // Too few recent samples on newer SDKs give no fling.
          this.velocityX = 0;
          this.velocityY = 0;
      }
  }

  public float getXVelocity() {
      return velocityX;
  }

  public float getYVelocity() {
      return velocityY;
  }

}
