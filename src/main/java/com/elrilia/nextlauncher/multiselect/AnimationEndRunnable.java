package com.elrilia.nextlauncher.multiselect;

import com.go.gl.animation.Animation;
import com.elrilia.framework.LauncherApplication;

/**
 * 动画结束响应事件
 * 
 */
class AnimationEndRunnable implements Runnable {
    /**
     * Posted once per finished animation; the last one to run finishes the whole multi-select
     * pass.
     */
    AnimationEndRunnable(MultiSelectController host, Animation animation) {
        this.host = host;
        this.animation = animation;
    }

    @Override
    public void run() {
        // Animations with no mapped view skip the per-item work but still count toward completion.
        if (host.animationToView.get(animation) != null) {
            if (host.selectionListener != null) {
                host.selectionListener.onItemMoved(host.animationToView.get(animation).getSourceView(), host.state);
            }

            if (!host.flipped) {
                // Items stay in the selection while flipped.
                host.selectedItems.remove(host.animationToView.get(animation).getSourceView());
            }

            if (host.findVisibleContainer().getState() == 2 && host.state == 3) {
                host.animationToView.get(animation).hide();
            }
        }

        // finishedCount must equal the number of posted runnables; the final cleanup runs when it
        // drops to zero or below.
        --host.finishedCount;
        if (host.finishedCount <= 0) {
            if (host.state == 2) {
                for (Animation key : host.animationToView.keySet()) {
                    MultiSelectView view = host.animationToView.get(key);
                    view.hide();
                    view.cleanup();
                }
            }

            // Controller cleanup is skipped while the container is in state 2 or the pass was
            // flipped.
            if (host.findVisibleContainer().getState() != 2 && !host.flipped) {
                if (host.gatherView != null) {
                    host.gatherView.cleanup();
                }
                host.cleanup();

            }

            // State and flags are reset before notifying the listener, and running is cleared
            // after it.
            host.state = 0;
            host.flipped = false;

            if (host.selectionListener != null) {
                host.selectionListener.onFinish();
                host.templateLayer.reset();
            }
            host.running = false;
            if (host.findVisibleContainer().getState() != 2) {
                LauncherApplication.getInstance().getLauncherActivity().setActive(true);
            }
        }
    }
    final MultiSelectController host;
    final Animation animation;
}
