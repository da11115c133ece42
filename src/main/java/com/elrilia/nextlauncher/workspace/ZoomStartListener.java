/*
 * Locks a WidgetZoomLayer for the length of its animation. At start it sets isLocked, shows the
 * layer and hides the zoomed view. At end it clears the animation and unlocks the layer.
 */
package com.elrilia.nextlauncher.workspace;

import android.view.View;

import com.go.gl.animation.Animation;

class ZoomStartListener implements Animation.AnimationListener {
    final WidgetZoomLayer layer;

    /**
     * Contructor
     * 
     * @param layer layer to use
     */
    ZoomStartListener(WidgetZoomLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        layer.clearAnimation();
        layer.isLocked = false;
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationStart(Animation anim) {
        layer.isLocked = true;
        layer.setVisibility(View.VISIBLE);
        layer.zoomedView.setVisibility(View.INVISIBLE);
    }
}
