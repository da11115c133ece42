/*
 * Layout listener that, on each layout change, calls the drawer's animateFolderItems with false
 * and null.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

class HideListener implements LayoutListener {
    final Appdrawer appdrawer;

    HideListener(Appdrawer appdrawer) {
        this.appdrawer = appdrawer;
    }

    @Override
    public void onLayoutChanged(GLView view) {
        appdrawer.animateFolderItems(false, null);
    }
}
