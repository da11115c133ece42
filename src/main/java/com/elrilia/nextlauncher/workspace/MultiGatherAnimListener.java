/*
 * Ends the bounce of a gathered multi-select view. When the animation finishes, it clears the
 * animation, has the workspace show the gather view on the current page, and clears gatherBusy,
 * the same flag that WorkspaceHandler clears on its direct path.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.elrilia.nextlauncher.multiselect.MultiGatherView;

class MultiGatherAnimListener implements Animation.AnimationListener {
    final WorkspaceHandler handler;

    final MultiGatherView gatherView;

    MultiGatherAnimListener(WorkspaceHandler handler, MultiGatherView gatherView) {
        this.handler = handler;
        this.gatherView = gatherView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        gatherView.clearAnimation();
        handler.workspace.showGatherView(gatherView, false, handler.workspace.pageManager
                .currentPage());
        handler.workspace.gatherBusy = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
