/*
 * Listens for the end of a dock folder animation and sets the layout's child enabled state. When
 * mFlag is true, it only disables the children. When mFlag is false, it clears
 * pendingFolderSelect, runs removeFolderAnimated if a replace was pending, and then enables the
 * children again.
 */
package com.elrilia.nextlauncher.dock;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class DockFolderAnimListener extends AnimationListenerAdapter {
    final Dock mBase;
    final boolean mFlag;
    final DockLinearLayout mLayout;

    DockFolderAnimListener(Dock dock, boolean flag, DockLinearLayout layout) {
        mBase = dock;
        mFlag = flag;
        mLayout = layout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!mFlag) {
            mBase.pendingFolderSelect = false;
            // The pending flag is cleared only after removeFolderAnimated has been called.
            if (mBase.pendingFolderReplace) {
                mBase.removeFolderAnimated();
                mBase.pendingFolderReplace = false;
            }
            mLayout.setChildrenEnabled(true);
        } else {
            mLayout.setChildrenEnabled(false);
        }
    }
}
