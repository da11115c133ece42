/*
 * Sets a dock layout's content view visibility only once an animation ends. It passes 4 when built
 * for hiding and 0 otherwise, so the view keeps its old state while the animation plays.
 */
package com.elrilia.nextlauncher.dock;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class DockAnimationEndListener extends AnimationListenerAdapter {

    final DockLayout layout;
    final boolean hide;

    DockAnimationEndListener(DockLayout docklayout, boolean flag) {
        layout = docklayout;
        hide = flag;
    }

    public void onAnimationEnd(Animation animation) {
        int i;
        if (hide) {
            i = 4;
        } else {
            i = 0;
        }
        layout.contentView.setVisibility(i);
    }
}
