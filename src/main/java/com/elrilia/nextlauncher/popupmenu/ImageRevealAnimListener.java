/*
 * When a reveal animation ends, clears the image's animation and sets it VISIBLE, unless the menu
 * is reversing, in which case its visibility is left as it was.
 */
package com.elrilia.nextlauncher.popupmenu;

import android.view.View;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.widget.GLImageView;

class ImageRevealAnimListener extends AnimationListenerAdapter {
    final PopupMenu menu;
    final GLImageView view;

    ImageRevealAnimListener(PopupMenu parent, GLImageView child) {
        menu = parent;
        view = child;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        if (!menu.reversing) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
