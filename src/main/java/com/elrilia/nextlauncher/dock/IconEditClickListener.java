/*
 * Handles clicks on the icon edit buttons. Reset asks the host's icon edit layer to reset icons,
 * ok saves them, and cancel discards the edit. Both ok and cancel then tell the dock edit layer's
 * callback that editing finished.
 */
package com.elrilia.nextlauncher.dock;

import com.go.gl.view.GLView;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconViewListener;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.os.R;

class IconEditClickListener implements GLView.OnClickListener {

    final DockEditLayer layer;

    IconEditClickListener(DockEditLayer dockEditLayer) {
        layer = dockEditLayer;
    }

    /**
     * On every click the view's icon listener is cleared before its id is checked; the cast
     * requires every view using this listener to be a GLModel3DView.
     */
    public void onClick(GLView glview) {
        ((GLModel3DView) glview).setIconViewListener(((IconViewListener) (null)));
        switch (glview.getId()) {
            case R.id.icon_reset:
                LauncherHost launcherhost = LauncherApplication.getInstance().getLauncherActivity();
                if (launcherhost != null) {
                    launcherhost.getIconEditLayer().resetIcons();
                }
                break;
            case R.id.icon_ok:
                launcherhost = LauncherApplication.getInstance().getLauncherActivity();
                if (launcherhost != null) {
                    launcherhost.getIconEditLayer().saveIcons();
                }
                // onEditFinished runs even when no launcher activity is available, so the edit
                // ends although nothing was saved.
                layer.callback.onEditFinished();
                break;
            case R.id.icon_cancel:
                launcherhost = LauncherApplication.getInstance().getLauncherActivity();
                if (launcherhost != null) {
                    launcherhost.getIconEditLayer().cancelEdit();
                }
                layer.callback.onEditFinished();
                break;
        }
    }
}
