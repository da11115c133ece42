package com.elrilia.nextlauncher.multiselect;

import com.go.gl.view.GLView;

import java.util.ArrayList;

/**
 * Provides methods for multi-select
 * 
 */
public interface MultiSelectContainer {

    /**
     * Move view to target location.
     * 
     * @param view
     *            target to be moved
     * @param x
     *            target x position
     * @param y
     *            target y position
     */
    void moveItem(GLView view, int x, int y);

    /**
     * Attach the view.
     * 
     * @param view
     *            view to attach
     * @param gatherView
     *            MultiGatherView
     * @param duplicate
     *            should create a duplicate of target view
     */
    void attachView(GLView view, MultiGatherView gatherView, boolean duplicate);

    /**
     * Adds the given views; targetOnDoneAnimation is the view handed along for when the animation
     * is done.
     */
    void addItems(ArrayList viewList, GLView targetOnDoneAnimation);

    /**
     * Like addItems, but also takes the gather view.
     */
    void addItemsTo(ArrayList operations, GLView targetOnDoneAnimation, MultiGatherView mGatherView);

    /**
     * Set state
     * 
     * @param state
     *            target state
     */
    void setState(int state);

    /**
     * Get the current visibility of view container
     * 
     * @return visibility of the view container, one of {@link GLView#VISIBLE},{@link GLView#INVISIBLE
     *         }, or {@link GLView#GONE}
     */
    int getVisibility();

    /**
     * Get the current state of view container
     * 
     * @return state of the view container
     */
    int getState();
}
