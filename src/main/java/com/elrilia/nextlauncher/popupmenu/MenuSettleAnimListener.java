/*
 * Forwards the end of a settle animation to the menu's onSettleAnimationEnd; only the end event is
 * overridden.
 */
package com.elrilia.nextlauncher.popupmenu;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class MenuSettleAnimListener extends AnimationListenerAdapter {
    final PopupMenu menu;

    MenuSettleAnimListener(PopupMenu parent) {
        menu = parent;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        menu.onSettleAnimationEnd();
    }
}
