/*
 * Schedules the GoWidget visibility notice for a workspace page: it builds a DelayedWidgetRelease
 * aimed at the child at childIndex and posts it on the GoWidget manager's worker, one second later
 * when showing and at once when hiding.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.view.GLViewGroup;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.util.HandlerThreadWorker;

public class ZoomTransitionHelper {

    public static void animateChildTransition(boolean showChild, int childIndex, Workspace workspace) {
        // Any exception in this block, such as a null manager or a child that is not a
        // GLViewGroup, is caught and ignored, so nothing is posted.
        try {
            DelayedWidgetRelease dwh = workspace.newDelayedRelease(showChild);
            dwh.setTarget((GLViewGroup) workspace.getChildAt(childIndex));

            HandlerThreadWorker worker = LauncherApplication.getInstance().getLauncherActivity().getGoWidgetManager()
                    .getHandler();
            if (showChild) {
                worker.postRunnableDelayed(dwh, 1000L);
            } else {
                worker.cancelRunnable(workspace.newDelayedRelease(true));
                worker.postRunnable(dwh);
            }
        } catch (Exception e) {
        }
    }
}
