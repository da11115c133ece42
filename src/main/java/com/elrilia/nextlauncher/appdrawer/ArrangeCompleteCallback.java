/*
 * Layout listener that LastItemAnimationListener registers after hiding a page's last cell: on the
 * next layout change it posts an ArrangeCompleteRunnable to the sliding view instead of acting
 * inside the callback.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

class ArrangeCompleteCallback implements LayoutListener {
    final LastItemAnimationListener owner;

    ArrangeCompleteCallback(LastItemAnimationListener lastItemAnimationListener) {
        this.owner = lastItemAnimationListener;
    }

    @Override // com.elrilia.component.LayoutListener
    public void onLayoutChanged(GLView gLView) {
        this.owner.slidingView.post(new ArrangeCompleteRunnable(this));
    }
}
