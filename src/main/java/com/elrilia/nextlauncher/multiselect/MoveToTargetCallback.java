/*
 * Defers a gather animation until the given view has been laid out: the first layout change clears
 * the view's listener so it fires only once, then asks the host to run the gather animation with
 * the anchor view, the stored target point and mode.
 */
package com.elrilia.nextlauncher.multiselect;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

/**
 * 监听图标到指定位置并执行收集的指定位置图标的监听器
 * 
 */
class MoveToTargetCallback implements LayoutListener {
    MoveToTargetCallback(MultiSelectController host, MultiSelectView view, GLView anchorView, int targetX, int targetY, int mode) {
        this.host = host;
        this.view = view;
        this.anchorView = anchorView;
        this.targetX = targetX;
        this.targetY = targetY;
        this.mode = mode;
    }

    @Override
    public void onLayoutChanged(GLView parent) {
        view.setLayoutListener(null);
        host.runGatherAnimation(anchorView, view, targetX, targetY, 0, mode);
    }
    final MultiSelectController host;
    final MultiSelectView view;
    final GLView anchorView;
    final int targetX;
    final int targetY;
    final int mode;
}
