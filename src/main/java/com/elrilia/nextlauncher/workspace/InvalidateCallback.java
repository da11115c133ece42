/*
 * Callback the trail uses to ask for a redraw after its points change.
 */
package com.elrilia.nextlauncher.workspace;

public interface InvalidateCallback {
    public void invalidate();
}
