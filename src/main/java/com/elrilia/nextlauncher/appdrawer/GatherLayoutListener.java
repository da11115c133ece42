/*
 * Once layout completes, posts a GatherLayoutRunnable holding the sliding view and
 * MultiGatherView, so the gather view's left, top and child count are read after it has been laid
 * out.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;
import com.elrilia.nextlauncher.multiselect.MultiGatherView;

class GatherLayoutListener implements LayoutListener {
    final AllAppsSlidingView slidingView;
    final MultiGatherView gatherView;

    GatherLayoutListener(AllAppsSlidingView slidingView, MultiGatherView gatherView) {
        this.slidingView = slidingView;
        this.gatherView = gatherView;
    }

    @Override
    public void onLayoutChanged(GLView sender) {
        slidingView.post(new GatherLayoutRunnable(this));
    }
}
