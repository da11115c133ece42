/*
 * Holds a start and an end rectangle for a dock linear layout; both start out null.
 */
package com.elrilia.nextlauncher.dock;

import android.graphics.Rect;

class DockHitRects {

    public Rect startRect;
    public Rect endRect;
    final DockLinearLayout layout;

    DockHitRects(DockLinearLayout docklinearlayout) {
        layout = docklinearlayout;
    }
}
