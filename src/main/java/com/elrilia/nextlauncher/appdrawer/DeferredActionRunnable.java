/*
 * Runnable that, when run, follows owner twice from its PostedActionListener and calls
 * runDeferredAction on the object it reaches.
 */
package com.elrilia.nextlauncher.appdrawer;

class DeferredActionRunnable implements Runnable {
    final PostedActionListener owner;

    DeferredActionRunnable(PostedActionListener o) {
      owner = o;
    }

    @Override
    public void run() {
      owner.owner.owner.runDeferredAction();
    }
  }
