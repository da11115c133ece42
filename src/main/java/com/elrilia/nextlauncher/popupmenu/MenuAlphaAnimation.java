/*
 * Quick in-out animation that applies its alpha to a PopupMenu; applyAlpha casts the view to
 * PopupMenu, and the float alpha is truncated to int before setAlpha.
 */
package com.elrilia.nextlauncher.popupmenu;

import com.go.gl.view.GLView;
import com.elrilia.nextlauncher.animations.QuickInOutGLAnimation;

class MenuAlphaAnimation extends QuickInOutGLAnimation {
    final PopupMenu menu;

    MenuAlphaAnimation(PopupMenu parent, PopupMenu view,
            boolean quickAppear) {
        super(view, quickAppear);
        menu = parent;
    }

    @Override
    protected void applyAlpha(GLView view, float alpha) {
        setMenuAlpha((PopupMenu) view, alpha);
    }

    protected void setMenuAlpha(PopupMenu view, float alpha) {
        view.setAlpha((int) alpha);
    }
}
