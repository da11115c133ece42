/*
 * ResetRunnable queues this through AnimationStrategy. It returns the sliding view to position 0
 * with selection reset and interaction turned off. If a drag view exists, it sets that view's
 * multi-model icon to model index -1 and makes its app-name label invisible. It also shows again
 * the child that ResetRunnable may have hidden.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.view.View;

import com.go.gl.view.GLView;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.gl.widget.ext.GLModel3DMultiView;
import com.elrilia.nextlauncher.drag.DragView;
import com.elrilia.nextlauncher.os.R;

class DragViewResetRunnable implements Runnable {
    final ResetRunnable listener;
    final GLView view;

    DragViewResetRunnable(ResetRunnable listener, GLView view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        listener.owner.setCurrentPosition(0);
        listener.owner.resetSelection(true, false, false);
        listener.owner.setInteractive(false);
        DragView view_ = listener.owner.dropTarget.getDragView();
        // Without a drag view nothing is restyled, and the saved child is not re-shown either.
        if (view_ != null) {
            GLView content = view_.getView();
            GLModel3DMultiView icon = (GLModel3DMultiView) content.findViewById(R.id.multmodel);
            if (icon != null) {
                icon.setModelIndex(-1);
            }
            GLTextViewWrapper label = (GLTextViewWrapper) content.findViewById(R.id.app_name);
            if (label != null) {
                label.setVisibility(View.INVISIBLE);
            }
            // view is null when no child followed the page start in ResetRunnable.
            if (view != null) {
                view.setVisible(true);
            }
        }
    }
}
