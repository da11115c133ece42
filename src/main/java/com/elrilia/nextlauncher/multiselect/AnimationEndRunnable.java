/*
 * Runs when one multi-select animation ends: it reports the animated item to the host's selection
 * listener and, unless the selection is flipped, removes it from the selected items. Every
 * instance decrements the host's shared running_count1, and the one that brings it to zero or
 * below runs the teardown: depending on host and container state it hides and cleans the mapped
 * views, cleans up the gather view and host, resets state and flags, calls onFinish and re-enables
 * the workspace.
 */
package com.elrilia.nextlauncher.multiselect;

import com.go.gl.animation.Animation;
import com.elrilia.framework.LauncherApplication;

/**
 * 动画结束响应事件
 * 
 */
class AnimationEndRunnable implements Runnable {
    AnimationEndRunnable(MultiSelectController host, Animation animation) {
        this.host = host;
        this.animation = animation;
    }

    @Override
    public void run() {
        // An animation with no mapped view skips the per-item work but still counts down, so the
        // final teardown is still reached.
        if (host.mAnimationToView.get(animation) != null) {
            if (host.mSelectionListener != null) {
                host.mSelectionListener.onItemMoved(host.mAnimationToView.get(animation).getSourceView(), host.mState);
            }

            if (!host.mFlipped) {
                host.mSelectedItems.remove(host.mAnimationToView.get(animation).getSourceView());
            }

            if (host.findVisibleContainer().getState() == 2 && host.mState == 3) {
                host.mAnimationToView.get(animation).hide();
            }
        }

        --host.running_count1;
        if (host.running_count1 <= 0) {
            if (host.mState == 2) {
                for (Animation key : host.mAnimationToView.keySet()) {
                    MultiSelectView view = host.mAnimationToView.get(key);
                    view.hide();
                    view.cleanup();
                }
            }

            if (host.findVisibleContainer().getState() != 2 && !host.mFlipped) {
                if (host.mGatherView != null) {
                    host.mGatherView.cleanup();
                }
                host.cleanup();

            }

            // Reset only after the state 2 check above, which therefore still sees the finished
            // gesture's state.
            host.mState = 0;
            host.mFlipped = false;

            if (host.mSelectionListener != null) {
                host.mSelectionListener.onFinish();
                host.mTemplateLayer.reset();
            }
            host.mIsRunning = false;
            if (host.findVisibleContainer().getState() != 2) {
                LauncherApplication.getInstance().getLauncherActivity().setWorkspaceEnabled(true);
            }
        }
    }
    final MultiSelectController host;
    final Animation animation;
}
