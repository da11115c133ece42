/*
 * One-shot layout listener for the gather view: on its next layout it clears that view's listener,
 * stops and hides every animating view, resets the template layer, then moves the gather view to
 * the selected view's left and top.
 */
package com.elrilia.nextlauncher.multiselect;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

class ArrangeEndCallback implements LayoutListener {
    ArrangeEndCallback(MultiSelectController host) {
        this.host = host;
    }

    @Override
    public void onLayoutChanged(GLView view) {
        // 重置gather监听器为null
        host.mGatherView.setLayoutListener(null);
        // 移除动画控件
        for (int i = 0; i < host.mAnimatingViews.size(); ++i) {
            MultiSelectView child = host.mAnimatingViews.get(i);
            child.clearAnimation();
            child.hide();
        }
        host.mTemplateLayer.reset();
        // 先移动gather控件到gather结束的位置
        host.findVisibleContainer().moveItem(host.mGatherView, host.mSelectedView.getLeft(), host.mSelectedView.getTop());
    }
    final MultiSelectController host;
}
