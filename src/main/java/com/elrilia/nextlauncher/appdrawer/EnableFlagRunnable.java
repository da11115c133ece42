/*
 * When run, sets the sliding view's dropEnabled flag back to true; AppearEndListener clears the
 * same flag.
 */
package com.elrilia.nextlauncher.appdrawer;

class EnableFlagRunnable implements Runnable {
    final AllAppsSlidingView owner;

    EnableFlagRunnable(AllAppsSlidingView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dropEnabled = true;
    }
}
