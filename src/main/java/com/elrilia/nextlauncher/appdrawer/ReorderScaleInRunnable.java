/*
 * Runs after the layout that follows a reorder. It makes visible and scales in the children that
 * sit in the page's last itemCount slots, and ScaleInEndListener scrolls to page 0 when those
 * finish. When no child sits there, or the page end precedes its start, it scrolls to page 0
 * directly.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.view.View;

import com.go.gl.animation.ScaleAnimation;
import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

class ReorderScaleInRunnable implements LayoutListener {
    final ReorderAnimationListener listener;

    ReorderScaleInRunnable(ReorderAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLayoutChanged(GLView sender) {
        int start_ = listener.owner.getPageStartIndex();
        int end_ = listener.owner.getPageEndIndex();
        if (end_ < start_) {
            listener.owner.scrollToPage(0);
        } else if (end_ > start_ + listener.owner.getPageSize() - 1 - listener.itemCount) {
            int extra = end_ + 1 - (start_ + listener.owner.getPageSize() - listener.itemCount);
            for (int k = 0; k < extra; k++) {
                GLView v = listener.owner.getChildView(end_ - k);
                if (v != null) {
                    v.setVisibility(View.VISIBLE);
                    ScaleAnimation anim = new ScaleAnimation(0, 1, 0, 1, 1, 0.5f, 1, 0.5f);
                    anim.setDuration(200);
                    anim.setFillAfter(true);
                    v.startAnimation(anim);
                    // Each scale-in gets its own listener, and all of them share the same extra as
                    // their target count.
                    anim.setAnimationListener(new ScaleInEndListener(this, extra));
                }
            }
        } else {
            listener.owner.scrollToPage(0);
        }
    }
}
