/*
 * Counts the ends of the slide animations started by ReorderAnimationListener on the shared
 * animDoneCount. At the threshold it resets the counter, removes the shortcuts list and reports
 * false to the gather listener.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;

class ReorderTranslateListener implements AnimationListener {
    final ReorderAnimationListener listener;

    ReorderTranslateListener(ReorderAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        listener.owner.animDoneCount++;
        // % binds before the subtractions: endIndex 9, itemCount 2, startIndex 2 and pageSize 16
        // give 9 - 2 - 2 = 5.
        if (listener.owner.animDoneCount >= listener.endIndex - listener.itemCount
                - listener.startIndex % listener.owner.getPageSize()) {
            listener.owner.animDoneCount = 0;
            listener.owner.removeItems(listener.shortcuts);
            listener.owner.gatherListener.onStateChanged(false);
        }
    }
}
