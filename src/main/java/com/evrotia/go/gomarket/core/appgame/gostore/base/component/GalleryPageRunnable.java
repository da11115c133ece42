/*
 * Jumps the owner's scroll group to page 1 without animation; GalleryImageClickListener maps image
 * 0 to that page.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

class GalleryPageRunnable implements Runnable {
	final AppDetailView owner;

	GalleryPageRunnable(AppDetailView view) {
		owner = view;
	}

	@Override
	public void run() {
		owner.scrollGroup.scrollToPageInstant(1);
	}
}
