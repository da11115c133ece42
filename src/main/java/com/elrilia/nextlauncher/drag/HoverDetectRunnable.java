/*
 * One edge-scroll step during a drag: it scrolls once in the direction set by setStep, preferring
 * the controller's edge pager over its scroll target. If the drag is still running and the last
 * touch lies in the left or right scroll zone, it sets that zone's direction and reposts the
 * controller's scroll runnable after 1000 ms, so scrolling repeats while the finger stays at an
 * edge.
 */
package com.elrilia.nextlauncher.drag;

import com.go.gl.view.GLContentView;

class HoverDetectRunnable implements Runnable {
	/**
	 * Direction for the next step: 0 scrolls left, any other value scrolls right.
	 */
	private int zone;
	final DragController controller;

	HoverDetectRunnable(DragController dragcontroller) {
        zone = 0;
		controller = dragcontroller;
	}

	@Override
	public void run() {
        DropTarget2 pager = controller.edgePager;
        if (controller.scrollTarget == null && pager == null)
            return;
        // With neither a pager nor a scroll target the step does nothing and nothing is reposted.
        if (pager != null && zone == 0)
            pager.onScrollLeft();
        else if (pager != null)
            pager.onScrollRight();
        else if (zone == 0)
            controller.scrollTarget.scrollLeft();
        else
            controller.scrollTarget.scrollRight();
        // A negative lastTouchX, or a drag that has ended, stops the repetition here.
        if (!controller.isDragging() || controller.lastTouchX < 0)
            return;
        // Keep scrolling while the touch point stays inside an edge zone
        if (controller.leftScrollZone.contains(controller.lastTouchX, controller.lastTouchY)) {
            if (controller.scrollTarget != null)
                controller.scrollTarget.setScrollDirection(0);
            // The step is set on the controller's scroll runnable before that runnable is
            // reposted, so the next run scrolls toward the zone the touch is in.
            controller.scrollRunnable.setStep(0);
            GLContentView.postToGLThreadDelayed(controller.scrollRunnable, 1000L);
            if (controller.scrollTarget != null)
                controller.scrollTarget.onEnterLeftZone();
        } else if (controller.rightScrollZone.contains(controller.lastTouchX, controller.lastTouchY)) {
            if (controller.scrollTarget != null)
                controller.scrollTarget.setScrollDirection(1);
            controller.scrollRunnable.setStep(1);
            GLContentView.postToGLThreadDelayed(controller.scrollRunnable, 1000L);
            if (controller.scrollTarget != null)
                controller.scrollTarget.onEnterRightZone();
        }
	}

	void setStep(int state) {
		zone = state;
	}

}
