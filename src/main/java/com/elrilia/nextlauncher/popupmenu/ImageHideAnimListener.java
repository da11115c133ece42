/*
 * When a hide animation ends, clears the image's animation and sets it INVISIBLE, so it keeps its
 * layout space but is not drawn.
 */
package com.elrilia.nextlauncher.popupmenu;

import android.view.View;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.widget.GLImageView;

class ImageHideAnimListener extends AnimationListenerAdapter {
    final PopupMenu menu;
    final GLImageView view;

    ImageHideAnimListener(PopupMenu parent, GLImageView child) {
        menu = parent;
        view = child;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        view.setVisibility(View.INVISIBLE);
    }
}
