/*
 * Each layout change posts a ScrollEndRunnable to the owner, so onScrollEnd runs later from the
 * owner's queue and not inside the callback.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

class ScrollEndListener implements LayoutListener {
    final AllAppsSlidingView owner;

    ScrollEndListener(AllAppsSlidingView owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChanged(GLView sender) {
        this.owner.post(new ScrollEndRunnable(this));
    }
}
