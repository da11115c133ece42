/*
 * On every layout change, posts a DragStateClearRunnable to the owner instead of changing drag
 * state inside the layout callback.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

class DragStateClearListener implements LayoutListener {
    final AllAppsSlidingView owner;

    DragStateClearListener(AllAppsSlidingView owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChanged(GLView sender) {
        owner.post(new DragStateClearRunnable(this));
    }
}
