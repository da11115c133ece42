package com.go.gl.scroller;

import android.view.MotionEvent;

public class FastVelocityTracker {
    /**
     * Samples live in a ring buffer of this many entries; older ones are overwritten.
     */
    final static private int MAX_SIZE = 10;
    final float[] xValues = new float[MAX_SIZE];
    final float[] yValues = new float[MAX_SIZE];
    final long[] eventTimes = new long[MAX_SIZE];
    float xVelocity;
    float yVelocity;
    int currentIndex;

    /**
     * Resets the velocity tracker object back to its initial state.
     */
    public void clear() {
        // Only times are reset; Long.MIN_VALUE marks a slot as empty so the velocity walk stops
        // there.
        final long[] eventTimes = this.eventTimes;
        for (int i = 0; i < MAX_SIZE; i++) {
            eventTimes[i] = Long.MIN_VALUE;
        }
    }

    /**
     * Add a user's movement to the tracker.  You should call this for the
     * initial
     * {@link android.view.MotionEvent#ACTION_DOWN} event, the following
     * {@link android.view.MotionEvent#ACTION_MOVE} events, and the final
     * {@link android.view.MotionEvent#ACTION_UP} event which ends the
     * movement.
     * 
     * @param ev The MotionEvent you received and would like to track.
     */
    public void addMovement(MotionEvent ev) {
        int N = ev.getHistorySize();
        // The index advances before writing, so currentIndex always points at the newest sample.
        currentIndex++;
        if (currentIndex >= MAX_SIZE) {
            currentIndex %= MAX_SIZE;
        }
        // Batched historical points are stored oldest first, then the event's current point, each
        // taking one slot.
        if (N > 0) {
            for (int i = 0; i < N; i++) {
                xValues[currentIndex] = ev.getHistoricalX(i);
                yValues[currentIndex] = ev.getHistoricalY(i);
                eventTimes[currentIndex] = ev.getHistoricalEventTime(i);
                currentIndex++;
                if (currentIndex >= MAX_SIZE) {
                    currentIndex %= MAX_SIZE;
                }
            }
        }
        xValues[currentIndex] = ev.getX();
        yValues[currentIndex] = ev.getY();
        eventTimes[currentIndex] = ev.getEventTime();
    }

    /**
     * Equivalent to computeCurrentVelocity(units, Float.MAX_VALUE).
     * 
     * @param units The units you would like the velocity in.  A value of 1
     *              provides pixels per millisecond, 1000 provides pixels per
     *              second, etc.
     */
    public void computeCurrentVelocity(int units) {
        computeCurrentVelocity(units, Float.MAX_VALUE);
    }

    /**
     * Compute the current velocity based on the points that have been
     * collected. Only call this when you actually want to retrieve velocity
     * information.
     * 
     * @param units The units you would like the velocity in. A value of 1
     *            provides pixels per millisecond, 1000 provides pixels per
     *            second, etc.
     * @param maxVelocity Use this to clamp the maximum speeds due to noise in
     *            the calculation.
     */
    public void computeCurrentVelocity(int units, float maxVelocity) {
        float accumulatedX = 0;
        float accumulatedY = 0;
        float[] xValues = this.xValues;
        float[] yValues = this.yValues;
        long[] eventTimes = this.eventTimes;
        int currentIndex = this.currentIndex;
        final long MAX_HISTORY_LENGTH = 200;
        int firstIndex = currentIndex;
        // If the newest slot is empty, only that one sample is used and velocity stays zero.
        if (eventTimes[currentIndex] != Long.MIN_VALUE) {
            final float cutoffTime = eventTimes[currentIndex] - MAX_HISTORY_LENGTH;
            // Walk back through the ring buffer to the oldest sample within the history window
            int index = (currentIndex + MAX_SIZE - 1) % MAX_SIZE;
            // Stops at the first sample older than 200 ms before the newest, or after wrapping
            // fully around the buffer.
            while (eventTimes[index] >= cutoffTime && index != currentIndex) {
                firstIndex = index;
                index = (index + MAX_SIZE - 1) % MAX_SIZE;
            }
        }
        float firstX = xValues[firstIndex];
        float firstY = yValues[firstIndex];
        long firstTime = eventTimes[firstIndex];
        // Count of samples from first to newest inclusive, e.g. first 8 and current 1 gives
        // (1-8+10)%10+1 = 4.
        int numSamples = (currentIndex - firstIndex + MAX_SIZE) % MAX_SIZE + 1;
        final int numSamplesForIntermediateSmoothening = 3;
        
        // With more than three samples the newest is dropped from the average.
        if (numSamples > numSamplesForIntermediateSmoothening) {
            numSamples--;
        }
        for (int i = 1; i < numSamples; i++) {
            final int index = (firstIndex + i) % MAX_SIZE;
            int timeDelta = (int) (eventTimes[index] - firstTime);
            // Samples sharing the first timestamp are skipped to avoid dividing by zero.
            if (timeDelta == 0) {
                continue;
            }
            float currentVelocity = (xValues[index] - firstX) / timeDelta * units;
            // Each new velocity is averaged with the running value, so later samples weigh more; a
            // running value of exactly zero is treated as unset.
            accumulatedX = (accumulatedX != 0) ? ((accumulatedX + currentVelocity) * 1f / 2) : currentVelocity;
            currentVelocity = (yValues[index] - firstY) / timeDelta * units;
            accumulatedY = (accumulatedY != 0) ? ((accumulatedY + currentVelocity) * 1f / 2) : currentVelocity;
        }
        // Clamped symmetrically to plus or minus maxVelocity while keeping the sign.
        xVelocity = accumulatedX < 0 ? Math.max(accumulatedX, -maxVelocity) : Math.min(accumulatedX, maxVelocity);
        yVelocity = accumulatedY < 0 ? Math.max(accumulatedY, -maxVelocity) : Math.min(accumulatedY, maxVelocity);
    }

    /**
     * Retrieve the last computed X velocity.  You must first call
     * FastVelocityTracker#computeCurrentVelocity(int) before calling this
     * function.
     * 
     * @return The previously computed X velocity.
     */
    public float getXVelocity() {
        return xVelocity;
    }

    /**
     * Retrieve the last computed Y velocity.  You must first call
     * FastVelocityTracker#computeCurrentVelocity(int) before calling this
     * function.
     * 
     * @return The previously computed Y velocity.
     */
    public float getYVelocity() {
        return yVelocity;
    }
}
