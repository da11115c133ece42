/*
 * Ends a ShowPreviewLayout preview animation: it clears the animating flag, stops the animations
 * on items 0 to 2 (so items needs at least three entries), then enlarges the selected item.
 */
package com.elrilia.nextlauncher.dock.addlayer.subtab;

class ClearPreviewAnimRunnable implements Runnable {
    final ShowPreviewLayout layout;

    ClearPreviewAnimRunnable(ShowPreviewLayout layout) {
        this.layout = layout;
	}

	@Override
	public void run() {
        layout.animating = false;
        layout.items[0].clearAnimation();
        layout.items[1].clearAnimation();
        layout.items[2].clearAnimation();
        layout.selectedItem.setEnlarged(true);
	}
}
