/*
 * Every layout change posts a PostLayoutRunnable to the owner, moving refreshLayout out of the
 * layout callback.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

class PostLayoutListener implements LayoutListener {
    final AllAppsSlidingView owner;

    PostLayoutListener(AllAppsSlidingView owner) {
        this.owner = owner;
    }

    public void onLayoutChanged(GLView sender) {
        owner.post(new PostLayoutRunnable(this));
    }
}
