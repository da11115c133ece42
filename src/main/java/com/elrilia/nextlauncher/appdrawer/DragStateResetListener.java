/*
 * On every layout change, posts a DragStateResetRunnable to the owner, deferring the drag-state
 * reset out of the layout callback.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

class DragStateResetListener implements LayoutListener {
    final AllAppsSlidingView owner;

    DragStateResetListener(AllAppsSlidingView owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChanged(GLView sender) {
        this.owner.post(new DragStateResetRunnable(this));
    }
}
