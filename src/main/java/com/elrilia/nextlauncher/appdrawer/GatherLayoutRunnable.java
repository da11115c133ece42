/*
 * Configures the owner's gather controller from the laid-out gather view: the view itself, cell
 * size and top-left position. It then applies the layout and stores the child count before laying
 * out gather items.
 */
package com.elrilia.nextlauncher.appdrawer;

class GatherLayoutRunnable implements Runnable {
    final GatherLayoutListener listener;

    GatherLayoutRunnable(GatherLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.slidingView.gatherController.setGatherView(listener.gatherView);
        // The count is read once and written to both the controller and gatherCount, so the two
        // agree.
        int size = listener.gatherView.getChildCount();
        this.listener.slidingView.gatherController.setCellSize(listener.slidingView.cellSize);
        this.listener.slidingView.gatherController.setPosition(listener.gatherView.getLeft(),
                listener.gatherView.getTop());
        this.listener.slidingView.gatherController.getLayout().apply();
        listener.slidingView.gatherController.setCount(size);
        this.listener.slidingView.gatherCount = size;
        listener.slidingView.layoutGatherItems();
    }
}
