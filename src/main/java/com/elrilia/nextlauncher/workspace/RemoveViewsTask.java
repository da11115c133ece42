/*
 * Runnable that, when run, removes all views from the GLWidgetLayer it was given.
 */
package com.elrilia.nextlauncher.workspace;

class RemoveViewsTask implements Runnable {
    final GLWidgetLayer widget;

    RemoveViewsTask(GLWidgetLayer widget) {
        this.widget = widget;
    }

    public void run() {
        widget.removeAllViews();
    }
}
