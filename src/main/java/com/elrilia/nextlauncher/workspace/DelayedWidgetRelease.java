/*
 * When run, tells the launcher's GoWidget manager that the target view group became visible or
 * hidden, as fixed at construction. It then forgets the target, so later runs do nothing until
 * setTarget is called again.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.view.GLViewGroup;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.gowidget.GoWidgetManager;

/**
 * 延时处理GoWidget和Screen关系
 */
public class DelayedWidgetRelease implements Runnable {
    GLViewGroup target = null;
    boolean visible;

    public DelayedWidgetRelease(boolean visible) {
        this.visible = visible;
    }

    void setTarget(GLViewGroup parent) {
        target = parent;
    }

    @Override
    public void run() {
        if (target != null) {
            GoWidgetManager goWidgetManager = LauncherApplication.getInstance()
                    .getLauncherActivity().getGoWidgetManager();
            if (goWidgetManager != null) {
                goWidgetManager.notifyScreenChanged(target, visible);
            }
            target = null;
        }
    }

}
