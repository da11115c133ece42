/*
 * Makes a view visible as its show animation starts and clears the animation when it ends; repeats
 * do nothing.
 */
package com.elrilia.nextlauncher.popupmenu;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;
import com.go.gl.view.GLView;

class ViewShowAnimListener implements AnimationListener {
    final PopupMenu menu;
    final GLView view;

    ViewShowAnimListener(PopupMenu parent, GLView child) {
        menu = parent;
        view = child;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Showing the view at the start rather than the end lets the animation be seen while it
        // plays.
        view.setVisible(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
    }
}
