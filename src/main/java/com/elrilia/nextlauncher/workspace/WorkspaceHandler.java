/*
 * Handles workspace messages by msg.what. Message 1 finishes a multi-select gather, 2 settles the
 * page manager, 3 opens a folder view, 4 snaps to workspace.targetScreen, and 5 puts the drag
 * source view back into the page its ItemInfo names.
 */
package com.elrilia.nextlauncher.workspace;

import android.os.Handler;
import android.os.Message;

import com.go.gl.animation.Animation;
import com.go.gl.view.GLView;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.animations.AnimationFactory;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.multiselect.MultiGatherView;
import com.elrilia.nextlauncher.os.R;

class WorkspaceHandler extends Handler {
    final Workspace workspace;

    /**
     * Constructor
     * 
     * @param workspace workspace to use
     */
    WorkspaceHandler(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // msg.obj must be the gather view. With gatherAnimating set, the view gets a bounce
            // scale that is kept after it ends, and MultiGatherAnimListener completes the gather,
            // so gatherBusy stays set until then. Otherwise the gather finishes at once.
            case 1:
                workspace.gatherPending = false;
                MultiGatherView mgv = (MultiGatherView) msg.obj;
                if (workspace.gatherAnimating) {
                    AnimationFactory factory = new AnimationFactory();
                    Animation anim = factory.createBounceScale();
                    anim.setFillAfter(true);

                    anim.setAnimationListener(new MultiGatherAnimListener(this, mgv));
                    mgv.startAnimation(anim);
                    // Clearing gatherAnimating means the next gather message takes the direct path
                    // unless the flag is set again.
                    workspace.gatherAnimating = false;
                } else {
                    mgv.clearAnimation();
                    workspace.finishGather((MultiGatherView) msg.obj);
                    workspace.gatherBusy = false;
                }
                break;

            case 2:
                workspace.pageManager.settle();
                break;
            case 3:
                GLView view = (GLView) msg.obj;
                if (view instanceof IconView) {
                    view.findViewById(R.id.multmodel);
                    ShortcutInfo info = (ShortcutInfo) view.getTag();
                } else {
                    // folderPending is set before openFolder runs, so it is already true during
                    // the open.
                    if (view instanceof FolderViewContainer) {
                        workspace.folderPending = true;
                        FolderViewContainer container = (FolderViewContainer) view;
                        container.openFolder();
                    }
                }
                break;
            case 4:
                workspace.pageManager.snapTo(workspace.targetScreen);
                break;
            // The drag source view must have CellLayout params and an ItemInfo tag; it is re-added
            // with its own params to the page at info.screenIndex.
            case 5:
                GLView child = workspace.dragController.getDragSourceView();
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                ItemInfo info = (ItemInfo) child.getTag();
                CellLayout dest = (CellLayout) workspace.getChildAt(info.screenIndex);
                dest.addView(child, lp);
                break;

        }
        // Every message, handled or not, also reaches the base Handler.
        super.handleMessage(msg);
    }

}
