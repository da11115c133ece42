/*
 * End listener for the pop-in started by code 1900: when the animation ends it queues code 1800 50
 * ms later, which AllAppsMessageHandler answers with onEffectFinished.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class HandlerAnimationEndListener extends AnimationListenerAdapter {
    final AllAppsMessageHandler handler;

    HandlerAnimationEndListener(AllAppsMessageHandler allAppsMessageHandler) {
        super();
        this.handler = allAppsMessageHandler;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.handler.slidingView.handler.sendEmptyMessageDelayed(1800, 50L);
    }
}
