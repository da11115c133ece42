/*
 * Runnable that first hands the stored view to the callback's onViewReady and only then calls
 * requestLayout on it, so the layout pass follows whatever the callback did.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;

class ViewLayoutRunnable implements Runnable {
    final NewAppEffect effect;
    final LayoutCallback callback;
    final GLView view;

    ViewLayoutRunnable(NewAppEffect eft, LayoutCallback cb, GLView v) {
      effect = eft;
      callback = cb;
      view = v;
    }

    @Override
    public void run() {
      callback.onViewReady(view);
      view.requestLayout();
    }
  }
