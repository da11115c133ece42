/*
 * Layout listener that, on each layout change, first clears the all-apps view's layout-pending
 * state and then refreshes the view.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

class ViewReadyListener implements LayoutListener {
    final Appdrawer appdrawer;

    ViewReadyListener(Appdrawer appdrawer) {
        this.appdrawer = appdrawer;
    }

    @Override
    public void onLayoutChanged(GLView view) {
    	appdrawer.allAppsView.setLayoutPending(false);
    	appdrawer.allAppsView.refresh();
    }
}
