/*
 * On the gather view's next layout change it clears that view's listener so it runs once, stops
 * and hides each animating view, resets the template layer and moves the gather view to the
 * selected view's position.
 */
package com.elrilia.nextlauncher.multiselect;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

class DropEndCallback implements LayoutListener {
    DropEndCallback(MultiSelectController host) {
        this.host = host;
    }

    @Override
    public void onLayoutChanged(GLView view) {
        host.mGatherView.setLayoutListener(null);
        for (int i = 0; i < host.mAnimatingViews.size(); ++i) {
            MultiSelectView child = host.mAnimatingViews.get(i);
            child.clearAnimation();
            child.hide();
        }
        host.mTemplateLayer.reset();

        host.findVisibleContainer().moveItem(host.mGatherView, host.mSelectedView.getLeft(), host.mSelectedView.getTop());
    }
    final MultiSelectController host;
}
