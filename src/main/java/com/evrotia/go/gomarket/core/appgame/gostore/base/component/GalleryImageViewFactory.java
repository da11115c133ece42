/*
 * Builds the child ImageViews for the gallery's ViewSwitcher, each stretching its image with
 * FIT_XY, padded by the gallery's padding on all four sides and filling its FrameLayout parent.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class GalleryImageViewFactory implements ViewSwitcher.ViewFactory {
	final GoStoreDetailGalleryImage gallery;

	GalleryImageViewFactory(GoStoreDetailGalleryImage gallery) {
		this.gallery = gallery;
	}

	@Override
	public View makeView() {
		// ViewSwitcher.setFactory calls makeView twice, so each switcher gets two such views to
		// alternate between.
		ImageView view = new ImageView(gallery.getContext());
		view.setScaleType( ImageView.ScaleType.FIT_XY );
		view.setPadding( gallery.padding, gallery.padding,
				gallery.padding, gallery.padding );
		view.setLayoutParams( new FrameLayout.LayoutParams(

		FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT ) );
		return view;
	}
}
