/*
 * Layout listener that, on the next layout change, posts a ReadyRunnable to the sliding view, so
 * startArrange runs later from the view's queue rather than inside the layout callback.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

class ReadyCallback implements LayoutListener {
    final AllAppsSlidingView slidingView;

    ReadyCallback(AllAppsSlidingView allAppsSlidingView) {
        this.slidingView = allAppsSlidingView;
    }

    @Override // com.elrilia.component.LayoutListener
    public void onLayoutChanged(GLView gLView) {
        this.slidingView.post(new ReadyRunnable(this));
    }
}
