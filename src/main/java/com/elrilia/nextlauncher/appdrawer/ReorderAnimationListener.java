/*
 * Finishes removing a group of items from the drawer page once their per-item animations end. It
 * counts those ends on the owner's shared animDoneCount and acts only after itemCount of them. If
 * the removed range ends on the page's last slot, it hides the children that follow. It then
 * slides each child lying between the sorted moved items back by the number of gaps before it,
 * removing the shortcuts list at once only when nothing slides. ReorderScaleInRunnable is always
 * scheduled for after the next layout.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.view.View;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;
import com.go.gl.animation.TranslateAnimation;
import com.go.gl.view.GLView;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.folder.FolderViewContainer;

import java.util.Collections;
import java.util.List;

class ReorderAnimationListener implements AnimationListener {
    final AllAppsSlidingView owner;
    /**
     * Number of animation ends to wait for and the number of gaps in movedItems; it also caps how
     * many trailing children get hidden.
     */
    final int itemCount;
    /**
     * Items passed to removeItems; trailing children that match an entry here stay visible.
     */
    final List shortcuts;
    /**
     * The first run of sliding children starts at startIndex + 1.
     */
    final int startIndex;
    final List movedItems;
    /**
     * endIndex + 1 is the exclusive bound of the last run of sliding children.
     */
    final int endIndex;

    ReorderAnimationListener(AllAppsSlidingView owner, int itemCount, List shortcuts,
            int startIndex, List movedItems, int endIndex) {
        this.owner = owner;
        this.itemCount = itemCount;
        this.shortcuts = shortcuts;
        this.startIndex = startIndex;
        this.movedItems = movedItems;
        this.endIndex = endIndex;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.animDoneCount++;
        // Until the itemCount-th end arrives nothing happens; resetting the counter to 0 lets
        // ReorderTranslateListener count its own ends from zero.
        if (owner.animDoneCount >= itemCount) {
            owner.animDoneCount = 0;
            int endIndex_ = endIndex;
            // Trailing children are examined only when endIndex is the page's last slot, for
            // example page start 16, size 16 and endIndex 31.
            if (endIndex_ + 1 == owner.getPageStartIndex() + owner.getPageSize()) {
                int last = owner.getChildCount();
                int hiddenCount = 0;
                // Hides icons and folders after endIndex that are not in shortcuts, and stops once
                // itemCount of them are hidden; ReorderScaleInRunnable later sets the page-tail
                // children visible again.
                l1: for (int k = endIndex_ + 1; k < last; ++k) {
                    GLView v = owner.getChildAt(k);
                    if (v instanceof IconView) {
                        Object tag = v.getTag();
                        boolean found = false;
                        // Every IconView tag here must be a ShortcutInfo, matched to entries by
                        // intent component.
                        ShortcutInfo info1 = (ShortcutInfo) tag;
                        for (ItemInfo item : (List<ItemInfo>) shortcuts) {
                            if (item instanceof ShortcutInfo) {
                                ShortcutInfo info2 = (ShortcutInfo) item;
                                if (info1.intent.getComponent().equals(
                                        info2.intent.getComponent())) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                        if (!found) {
                            v.setVisibility(View.INVISIBLE);
                            hiddenCount++;
                        }
                    } else if (v instanceof FolderViewContainer) {
                        UserFolderInfo info1 = (UserFolderInfo) v.getTag();
                        boolean found = false;
                        for (ItemInfo item : (List<ItemInfo>) shortcuts) {
                            // Folders are matched only against UserFolderInfo entries that are not
                            // shortcuts, by equal id.
                            if (!(item instanceof ShortcutInfo)
                                    && item instanceof UserFolderInfo) {
                                if (info1.id == ((UserFolderInfo) item).id) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                        if (!found) {
                            v.setVisibility(View.INVISIBLE);
                            hiddenCount++;
                        }
                    }
                    if (hiddenCount == itemCount) {
                        break l1;
                    }
                }
            }
            int start = startIndex;
            int end = endIndex_ + 1;
            boolean needReorder = false;
            // After sorting, the next moved item's index is the exclusive end of the current run.
            Collections.sort(movedItems, new ItemOrderComparator(this));
            // Example with pageSize 16, startIndex 2, moved indexes 2 and 5, itemCount 2 and
            // endIndex 9: children 3 and 4 move back one slot, and children 6 to 9 move back two
            // slots.
            for (int i = 0; i < itemCount; i++) {
                int targetEnd = end;
                if (i + 1 < itemCount) {
                    ItemInfo next = (ItemInfo) movedItems.get(i + 1);
                    targetEnd = next.index;
                }
                for (int k = start + 1; k < targetEnd; k++) {
                    needReorder = true;
                    // k % pageSize gives the child's slot on its page, and subtracting i + 1 skips
                    // the gaps before it. For example, k = 6 with i = 1 lands in slot 4; the
                    // result must be a valid cellPositions entry.
                    int first = k % owner.getPageSize();
                    int index = first - (i + 1);
                    int[] cell = (int[]) owner.cellPositions.get(index);
                    int col = cell[0];
                    int row = cell[1];
                    int left = AllAppsSlidingView.cellToPixelX(owner, col, owner.cellSize);
                    int top = AllAppsSlidingView.cellToPixelY(owner, row, owner.cellSize);
                    GLView v = owner.getChildView(k);
                    // Deltas are measured from the view's current left and top, so the view ends
                    // on the target cell; fillAfter keeps it there.
                    TranslateAnimation move = new TranslateAnimation(0, left - v.getLeft(), 0, top
                            - v.getTop());
                    move.setDuration(200);
                    move.setFillAfter(true);
                    v.startAnimation(move);
                    move.setAnimationListener(new ReorderTranslateListener(this));
                }
                start = targetEnd;
            }

            // When no child slides, no ReorderTranslateListener ever fires, so the items are
            // removed and false is reported right here.
            if (!needReorder) {
                owner.removeItems(shortcuts);
                owner.gatherListener.onStateChanged(false);
            }

            owner.runAfterLayout(new ReorderScaleInRunnable(this));
        }
    }
}
