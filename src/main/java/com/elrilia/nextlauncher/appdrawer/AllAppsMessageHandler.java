/*
 * Drives the app drawer's drag, gather and arrange steps by reacting to Message.what codes. Each
 * case reads and writes fields of the AllAppsSlidingView it was built with, and the handler keeps
 * no state of its own. Several cases chain later steps with delayed messages: code 1000 queues 900
 * after COMPLETE_DELAY, a drop that arrangeAt does not place in a non-zero arrangeMode queues 1400
 * after RECOVER_DELAY, and code 1900 starts an animation whose end listener queues 1800. Cell
 * positions come from slidingView.cellPositions, indexed by an item's place within its page, and
 * toScreenX and toScreenY turn them into screen points.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.os.Handler;
import android.os.Message;

import com.go.gl.animation.Animation;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.elrilia.data.ItemInfo;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.multiselect.MultiGatherView;

class AllAppsMessageHandler extends Handler {
    /**
     * Wait in milliseconds between code 1000 starting its pop-in and code 900's cleanup.
     */
    private static final long COMPLETE_DELAY = 250L;
    /**
     * Wait in milliseconds before code 1400 turns interaction off after a drop that arrangeAt did
     * not place.
     */
    private static final long RECOVER_DELAY = 100L;
    /**
     * Shared view whose drag, page and arrange fields the cases read and update.
     */
    final AllAppsSlidingView slidingView;

    AllAppsMessageHandler(AllAppsSlidingView view) {
        super();
        this.slidingView = view;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        switch (message.what) {
            case 100: {
                // Clears the pending-drag flag first, whether or not the drop is arranged below.
                this.slidingView.dragPending = false;
                MultiGatherView multiGatherView = (MultiGatherView) message.obj;
                // In arrangeMode 1 the fourth arrange parameter is set to 2.0 before arrangeAt
                // reads the array.
                if (this.slidingView.arrangeMode == 1) {
                    this.slidingView.arrangeParams[3] = 2.0f;
                }
                boolean arranged;
                // skipArrange works once: when set, it is cleared here and the drop counts as not
                // arranged, so the fallback below runs.
                if (!this.slidingView.skipArrange) {
                    int x = message.arg1;
                    int y = message.arg2;
                    // Reduce the drop point to the current page's coordinates
                    if (this.slidingView.orientation == 0) {
                        // For example, with mWidth 720 a drop at x = 1500 becomes 60; the other
                        // orientation does the same to y with mHeight.
                        x %= this.slidingView.mWidth;
                    } else {
                        y %= this.slidingView.mHeight;
                    }
                    arranged = this.slidingView.arrangeAt(multiGatherView, this.slidingView.arrangeParams, this.slidingView.arrangeTarget, x, y);
                } else {
                    this.slidingView.skipArrange = false;
                    arranged = false;
                }
                if (!arranged) {
                    // Fallback when the drop was not arranged: mode 0 moves the dropped item to
                    // the gather view's index, and any other mode waits and then turns interaction
                    // off.
                    if (this.slidingView.arrangeMode == 0) {
                        // dragIndex is read from the gather view's tag, so the controller must
                        // hold a gather view tagged with an ItemInfo.
                        this.slidingView.dragIndex = ((ItemInfo) this.slidingView.multiSelectController.getGatherView().getTag()).index;
                        ((AppDrawerAdapter) this.slidingView.adapter).remove((ItemInfo) multiGatherView.getTag());
                        ((AppDrawerAdapter) this.slidingView.adapter).insert((ItemInfo) multiGatherView.getTag(), this.slidingView.dragIndex);
                        // Runs after the remove and insert, so the shift starts just past the
                        // reinserted item.
                        this.slidingView.shiftFrom(this.slidingView.dragIndex + 1, 1);
                        // The remainder is a cell within the page, not a page number: dragIndex 25
                        // with 20 cells per page gives cell 5, whose stored position places the
                        // dropped view.
                        int pageIndex = this.slidingView.dragIndex % this.slidingView.getPageSize();
                        int[] position = (int[]) this.slidingView.cellPositions.get(pageIndex);
                        this.slidingView.placeView(multiGatherView, position[0], position[1]);
                    } else {
                        sendEmptyMessageDelayed(1400, RECOVER_DELAY);
                    }
                }
                // The drop hint is turned off after either outcome.
                if (this.slidingView.dropHintShown) {
                    this.slidingView.disableDropHint();
                }
                break;
            }
            case 300: {
                int pageEndIndex = this.slidingView.getPageEndIndex();
                int count = message.arg1;
                // Scales from 0 to 1 on both axes over 200 ms, setFillAfter keeps the final scale,
                // and one instance is shared by every child animated below.
                Animation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
                scaleAnimation.setDuration(200L);
                scaleAnimation.setFillAfter(true);
                // Pops in the last count children that end at the page's end index; count 3 with
                // end index 19 animates 17, 18 and 19.
                for (int i = count - 1; i >= 0; i--) {
                    GLView view = this.slidingView.getChildView(pageEndIndex - i);
                    view.setVisibility(0);
                    view.clearAnimation();
                    view.startAnimation(scaleAnimation);
                }
                // When a controller exists, the gather view is moved to dragIndex's cell,
                // converted to screen coordinates for the current page.
                if (this.slidingView.multiSelectController != null) {
                    this.slidingView.multiSelectController.setCurrentScreen(this.slidingView.currentPage);
                    int pageSize = this.slidingView.columnCount * this.slidingView.rowCount;
                    int[] position = (int[]) this.slidingView.cellPositions.get(this.slidingView.dragIndex % pageSize);
                    this.slidingView.placeView(this.slidingView.multiSelectController.getGatherView(), this.slidingView.toScreenX(position[0], this.slidingView.currentPage), this.slidingView.toScreenY(position[1], this.slidingView.currentPage));
                }
                break;
            }
            case 600:
                // Acts only while state is 6, and only on the child at hoverIndex.
                if (this.slidingView.state == 6) {
                    GLView view = this.slidingView.getChildView(this.slidingView.hoverIndex);
                    if (view instanceof IconView) {
                        this.slidingView.dragIconVisible = true;
                        this.slidingView.startAnimation(this.slidingView.getHighlightAnim());
                        int pageSize = this.slidingView.rowCount * this.slidingView.columnCount;
                        int[] position = (int[]) this.slidingView.cellPositions.get(this.slidingView.hoverIndex % pageSize);
                        GLView childAt = ((IconView) view).getChildAt(0);
                        // The drag origin is the hovered cell's position plus the offset of the
                        // icon's first child inside it, and the extrusion target comes from arg1
                        // and arg2.
                        this.slidingView.dragX = childAt.getLeft() + position[0];
                        this.slidingView.dragY = position[1] + ((GLViewGroup) view).getChildAt(0).getTop();
                        this.slidingView.extrusionHelper.setTargetX(message.arg1);
                        this.slidingView.extrusionHelper.setTargetY(message.arg2);
                        // Leaving the switch here skips the folder check below.
                        break;
                    }
                    if (view instanceof FolderViewContainer) {
                        // For a folder, folderClosePending is set before the folder is opened.
                        this.slidingView.folderClosePending = true;
                        ((FolderViewContainer) view).openFolder();
                    }
                }
                break;
            case 800:
                // Scrolls with 20, then ends the gather with true when a controller is present.
                this.slidingView.animateScroll(20);
                if (this.slidingView.multiSelectController != null) {
                    this.slidingView.multiSelectController.finishGather(true);
                }
                break;
            case 900:
                // The reference is nulled after cleanup so a later 900 or 1300 does not clean the
                // same view twice.
                if (this.slidingView.replacedView != null) {
                    this.slidingView.replacedView.cleanup();
                    this.slidingView.replacedView = null;
                }
                // The multi-select controller is cleaned up only in arrangeMode 0.
                if (this.slidingView.multiSelectController != null && this.slidingView.arrangeMode == 0) {
                    this.slidingView.multiSelectController.cleanup();
                }
                if (this.slidingView.gatherListener != null) {
                    this.slidingView.gatherListener.onStateChanged(true);
                }
                // Hover is cancelled last, after the listener has been told.
                this.slidingView.cancelHover();
                break;
            case 1000: {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
                scaleAnimation.setDuration(200L);
                scaleAnimation.setFillAfter(true);
                // The dragged item pops in only if its index is not past the page's end index, but
                // code 900 is queued either way.
                if (this.slidingView.dragIndex <= this.slidingView.getPageEndIndex()) {
                    GLView view = this.slidingView.getChildView(this.slidingView.dragIndex);
                    view.setVisibility(0);
                    view.clearAnimation();
                    view.startAnimation(scaleAnimation);
                }
                this.slidingView.handler.sendEmptyMessageDelayed(900, COMPLETE_DELAY);
                break;
            }
            case 1100:
                if (this.slidingView.gatherListener != null) {
                    this.slidingView.gatherListener.onStateChanged(true);
                }
                break;
            case 1300:
                // Ends an arrange: clears pendingView, releases any replaced view and reports
                // dragIndex to onArrangeFinished.
                this.slidingView.pendingView = null;
                if (this.slidingView.replacedView != null) {
                    this.slidingView.replacedView.cleanup();
                    this.slidingView.replacedView = null;
                }
                this.slidingView.onArrangeFinished(this.slidingView.dragIndex);
                break;
            case 1400:
                this.slidingView.setInteractive(false);
                break;
            case 1500:
                this.slidingView.startArrange();
                break;
            case 1600: {
                // Integer division gives the page holding dragIndex: index 25 with 20 cells per
                // page is page 1.
                int page = this.slidingView.dragIndex / this.slidingView.getPageSize();
                if (page != this.slidingView.currentPage) {
                    this.slidingView.gotoScreen(page, 200, true);
                    // currentPage is set right after gotoScreen, so the placements below use the
                    // new page.
                    this.slidingView.currentPage = page;
                }
                // multiSelectController and pendingView are dereferenced without checks, so both
                // must be set when this code arrives.
                this.slidingView.placeView(this.slidingView.multiSelectController.getGatherView(), this.slidingView.toScreenX(this.slidingView.extrusionHelper.getTargetX(), page), this.slidingView.toScreenY(this.slidingView.extrusionHelper.getTargetY(), page));
                this.slidingView.placeView(this.slidingView.pendingView, this.slidingView.toScreenX(this.slidingView.pendingView.getLeft(), -this.slidingView.currentPage), this.slidingView.toScreenY(this.slidingView.pendingView.getTop(), -this.slidingView.currentPage));
                break;
            }
            case 1800:
                this.slidingView.onEffectFinished();
                break;
            case 1900: {
                // Reveals the child at dragIndex with the same pop-in, and its end listener queues
                // code 1800 so onEffectFinished runs after the animation.
                GLView view = this.slidingView.getChildView(this.slidingView.dragIndex);
                view.setVisible(true);
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
                scaleAnimation.setDuration(200L);
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setAnimationListener(new HandlerAnimationEndListener(this));
                view.clearAnimation();
                view.startAnimation(scaleAnimation);
                break;
            }
            default:
                break;
        }
        // Every message, unknown codes included, is also passed on to the base Handler.
        super.handleMessage(message);
    }
}
