/*
 * Supplies a folder selector's items, plus hooks for its layout, drawing, enabled state and
 * invalidation; AppLoadThread copies getItems into the selector's list on a worker thread.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLView;

import java.util.Collection;

public interface FolderItemsSource {
    Collection getItems();
    
    void layoutChild(boolean changed, int l, int t, int r, int b);

    void drawForeground(GLCanvas canvas);

    void drawContent(GLCanvas canvas);

    void attachView(GLView view);

    void setEnabledState(boolean enable, boolean hasAnimation);
    
    void invalidateItems();
}
