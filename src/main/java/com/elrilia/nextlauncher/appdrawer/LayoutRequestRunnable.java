/*
 * Runnable that asks the drawer's all-apps view to lay itself out again.
 */
package com.elrilia.nextlauncher.appdrawer;

class LayoutRequestRunnable implements Runnable {

    final Appdrawer appdrawer;

    LayoutRequestRunnable(Appdrawer appdrawer) {
        this.appdrawer = appdrawer;
    }

    @Override
    public void run() {
        appdrawer.allAppsView.requestLayout();
    }

}
