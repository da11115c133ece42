/*
 * Starts a widget's animation once the widget has been laid out, then dispatches an event from the
 * workspace.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLWidgetView;

class WidgetAnimCallback implements LayoutListener {
    final Animation animation;

    final Workspace workspace;

    /**
     * Contructor
     * 
     * @param workspace workspace to use
     * @param animation animation to use
     */
    WidgetAnimCallback(Workspace workspace, Animation animation) {
        this.workspace = workspace;
        this.animation = animation;
    }

    @Override
    public void onLayoutChanged(GLView v) {
        final GLWidgetView widgetView = (GLWidgetView) v;
        // Detaching first means the animation starts on this layout change alone.
        widgetView.setLayoutListener(null);
        // The listener is set before startAnimation so that it receives that animation's events;
        // it gets this callback and the widget view.
        animation.setAnimationListener(new ShowViewAfterAnimation(this, widgetView));
        widgetView.startAnimation(animation);

        // The event carries an argument array holding a single null.
        LauncherApplication.dispatchEventWithArgs(3,
                workspace,
                4004,
                0,
                new Object[] {
                    null
                });
    }
}
