/*
 * Swaps an asynchronously loaded bitmap into a row's ImageSwitcher once ImageLoader delivers it,
 * but only while that row is still waiting for it.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

/**
 * Bitmap回调
 */
class BitmapLoadCallback implements ImageLoadCallback
{

    final BoutiqueAppAdapter adapter;

    private final ImageSwitcher switcher;

    BitmapLoadCallback(BoutiqueAppAdapter adapter, ImageSwitcher switcher)
    {
        this.adapter = adapter;
        this.switcher = switcher;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, final String localFileName)
    {
        // The bitmap is applied only if the switcher's tag equals localFileName and the current
        // view still has the placeholder background. Otherwise the row is left alone, for example
        // a recycled row now bound to another image or one already filled.
        if (switcher.getTag().equals(localFileName) && ((ImageView) switcher.getCurrentView()).getBackground() != null)
        {
            ((ImageView) switcher.getNextView()).setBackgroundDrawable(null);
            // setImageDrawable puts the drawable in the next view and switches to it, which is why
            // that view's placeholder background is cleared just before.
            switcher.setImageDrawable(new BitmapDrawable(bitmap));
        }
    }
}
