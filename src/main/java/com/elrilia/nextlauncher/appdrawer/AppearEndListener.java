/*
 * Runs after the layout that ResetRunnable requests. It sends command 1 to the launcher host and
 * clears gatherPending and dropEnabled. Unless the dragged child's title is the literal
 * "gatherviewname", it turns labels off when the owner is its own drag source and then cleans up
 * multi-selection.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;
import com.elrilia.data.ItemInfo;
import com.elrilia.nextlauncher.LauncherHost;

class AppearEndListener implements LayoutListener {
    final ResetRunnable listener;

    AppearEndListener(ResetRunnable listener) {
        this.listener = listener;
    }

    @Override
    public void onLayoutChanged(GLView sender) {
        ((LauncherHost) listener.owner.owner.get()).handleCommand(1, true, (Object[]) null);
        listener.owner.gatherPending = false;
        listener.owner.dropEnabled = false;
        // dragIndex must name an existing child whose tag is an ItemInfo with a non-null title, or
        // the cast or equals call throws.
        GLView v = listener.owner.getChildView(listener.owner.dragIndex);
        ItemInfo item = (ItemInfo) v.getTag();
        if (!item.title.equals("gatherviewname")) {
            if (listener.owner.dropTarget.getDragSource() == listener.owner) {
                ((AppDrawerAdapter) listener.owner.getAdapter()).setShowLabels(false);
            }
            listener.owner.multiSelectController.cleanup();
        }
    }
}
