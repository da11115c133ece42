/*
 * Swaps a finished download into a grid cell's ImageSwitcher, but only when the switcher's tag
 * still equals the loaded url and its current view still shows a placeholder as background.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class AdapterImageCallback implements ImageLoadCallback {
    final BoutiqueAppAdapter adapter;
    private final ImageSwitcher switcher;

    AdapterImageCallback( BoutiqueAppAdapter adapter, ImageSwitcher switcher ) {
        this.adapter = adapter;
        this.switcher = switcher;
    }

    @Override
    public void onImageLoaded( Bitmap bitmap, String url ) {
        // BoutiqueAppAdapter.loadImage sets the tag before each request, so a recycled cell that
        // is now bound to another url drops this late result.
        if ( switcher.getTag().equals( url )&&
                ((ImageView) switcher.getCurrentView()).getBackground()!=null ) {
             ((ImageView) switcher.getNextView()).setBackgroundDrawable( null );
             switcher.setImageDrawable( new BitmapDrawable( bitmap ) );
         }
    }
}
