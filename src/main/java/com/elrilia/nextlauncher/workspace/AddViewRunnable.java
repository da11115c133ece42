/*
 * Adds a view to a CellLayout later: the constructor captures the layout, the view and its layout
 * params, and run adds the view with those params when the runnable executes.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.view.GLView;

class AddViewRunnable implements Runnable {
    final CellLayout layout;

    final GLView view;

    final CellLayout.LayoutParams layoutParams;

    final Workspace workspace;

    AddViewRunnable(Workspace workspace, CellLayout layout, GLView view, CellLayout.LayoutParams lp) {
        this.workspace = workspace;
        this.layout = layout;
        this.view = view;
        this.layoutParams = lp;
    }

    @Override
    public void run() {
        layout.addView(view, layoutParams);
    }
}
