package com.elrilia.nextlauncher.multiselect;

import com.go.gl.view.GLView;

/**
 * Callbacks from the multi-select controller about item moves and completion.
 */
public interface SelectionListener {

    /**
     * Invoked when multi-select is finished.
     */
    void onFinish();

    /**
     * Invoked when item has been moved to target position.
     * 
     * @param target
     *            target view
     * @param state
     *            animation state
     */
    void onItemMoved(GLView target, int state);

    /**
     * Invoked when item needs to be removed from the receiver view.
     * 
     * @param item
     *            view to be removed
     */
    void onItemRemoved(GLView item);
}
