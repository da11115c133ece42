/*
 * Handles long presses inside closeRect. The first press in an editable, unlocked preview starts a
 * page drag: drag state is reset, the effect's offsets are cleared, and interactionMode becomes 2
 * with state 6. Later calls in mode 2 move the drag index by dragDelta and scroll to it. Locked,
 * non-editable, mode 1 and last-extra-screen cases are consumed without action.
 */
package com.elrilia.nextlauncher.preview;

import com.go.gl.view.GLView;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.util.ToastHelper;

class PreviewLongClickListener implements GLView.OnLongClickListener {
    final Preview preview;
    
    PreviewLongClickListener(Preview preview) {
        this.preview = preview;
    }

    public boolean onLongClick(GLView view) {
        boolean processed = false;
        if (this.preview.closeRect.contains(this.preview.touchX, this.preview.touchY)) {
            if (!this.preview.editable) {
                processed = true;
            } else if (LauncherApplication.getPrefs().getDrawerSettings().isScreenLocked()) {
                ToastHelper.showTip(R.string.screen_locked);
                processed = true;
            } else if (this.preview.interactionMode == 0 && this.preview.extraScreens > 0
                    && this.preview.currentScreen == this.preview.screenCount - 1) {
                processed = true;
            } else if (this.preview.interactionMode == 1) {
                processed = true;
            } else {
                if (this.preview.interactionMode != 2) {
                    // Start dragging the current page
                    this.preview.resetDragState();
                    this.preview.dragStartIndex = this.preview.currentScreen;
                    this.preview.effect.setDragging(true);
                    this.preview.effect.setDragOffset(0.0f, 0.0f);
                    this.preview.dragDelta = 0;
                    this.preview.effect.setScrollOffset(0.0f);
                    this.preview.dragIndex = this.preview.currentScreen;
                    this.preview.interactionMode = 2;
                    this.preview.state = 6;
                    this.preview.scroller.setCurrentScreen(this.preview.currentScreen);
                    this.preview.invalidate();
                } else if (this.preview.interactionMode == 2 && this.preview.dragDelta != 0) {
                    // Example with 5 screens: dragIndex 4 plus delta 1 gives 5. In loop mode the
                    // scroller jumps to 0 and dragIndex becomes 1. Otherwise the step is undone
                    // and false is returned, so the press is not consumed.
                    this.preview.dragIndex += this.preview.dragDelta;
                    // Past either end the index only wraps around in loop mode
                    if (this.preview.dragIndex <= -2) {
                        if (this.preview.loopMode != 1) {
                            this.preview.dragIndex -= this.preview.dragDelta;
                            return processed;
                        }
                        this.preview.scroller.setCurrentScreen(this.preview.screenCount - 2);
                        // Wrapping below -2 lands on screenCount - 3 after the scroller is set to
                        // screenCount - 2; with 5 screens, that is index 2 with the scroller at 3.
                        this.preview.dragIndex = this.preview.screenCount - 2 - 1;
                    } else if (this.preview.dragIndex >= this.preview.screenCount) {
                        if (this.preview.loopMode != 1) {
                            this.preview.dragIndex -= this.preview.dragDelta;
                            return processed;
                        }
                        this.preview.scroller.setCurrentScreen(0);
                        this.preview.dragIndex = 1;
                    }
                    // Outside loop mode the upper limit is screenCount - 2, so the last index and
                    // -1 are never scrolled to.
                    if ((this.preview.dragIndex >= 0
                            && this.preview.dragIndex < this.preview.screenCount - 1 && this.preview.currentScreen != this.preview.dragIndex)
                            || this.preview.loopMode == 1) {
                        this.preview.scroller.gotoScreen(this.preview.dragIndex, 600, true);
                    }
                }
                // Reached also in mode 2 with dragDelta 0, which consumes the press without
                // moving.
                processed = true;
            }
        }
        return processed;
    }
}
