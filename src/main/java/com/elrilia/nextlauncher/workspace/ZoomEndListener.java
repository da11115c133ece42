/*
 * Animation listener for a WidgetZoomLayer: on start it marks the layer as zooming, and on end it
 * clears the layer's animation and asks it to hide the zoom.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;

class ZoomEndListener implements Animation.AnimationListener {
    final WidgetZoomLayer layer;
    ZoomEndListener(WidgetZoomLayer layer){
        this.layer = layer;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        layer.clearAnimation();
        layer.hideZoom();
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationStart(Animation anim) {
        layer.isZooming = true;
    }
}
