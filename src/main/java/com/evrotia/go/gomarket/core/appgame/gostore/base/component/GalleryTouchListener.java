/*
 * Filters touches on a gallery view: returning false lets the view's own touch handling see move
 * events, while returning true stops down, up and every other action there.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements View.OnTouchListener {
	final GoStoreDetailGalleryImage gallery;

	GalleryTouchListener(GoStoreDetailGalleryImage gallery) {
		this.gallery = gallery;
	}

	// Move events are passed on; all other events are consumed.
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			return false;
		default:
			return true;
		}
	}
}
