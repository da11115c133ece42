/*
 * Callback contract for dock edit start and finish, item choice and visibility changes.
 */
package com.elrilia.nextlauncher.dock;

public interface DockActionListener {

    void onEditFinished();

    void onEditStarted();

    void onItemChosen(int i, String s);

    void onVisibilityChanged(boolean flag);
}
