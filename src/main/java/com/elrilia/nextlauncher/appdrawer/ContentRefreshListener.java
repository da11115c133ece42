/*
 * Each layout change posts a ContentRefreshRunnable to the owner, so refreshContent runs from the
 * owner's queue and not inside the layout callback.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

class ContentRefreshListener implements LayoutListener {
    final AllAppsSlidingView owner;

    ContentRefreshListener(AllAppsSlidingView owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChanged(GLView sender) {
        this.owner.post(new ContentRefreshRunnable(this));
    }
}
