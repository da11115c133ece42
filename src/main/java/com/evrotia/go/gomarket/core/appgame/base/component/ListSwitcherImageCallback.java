/*
 * Each icon request creates one of these, holding the adapter and a switcher whose tag holds the
 * requested url. When the image loads, the callback compares that tag with the url. It then checks
 * that the current child still shows the adapter's placeholderBitmap before swapping in the new
 * bitmap.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

/**
 * Applies an async icon result only if the switcher still wants the same url.
 */
class ListSwitcherImageCallback implements
        ImageLoadCallback {
    private final ImageSwitcher switcher;
    /**
     * Read only for placeholderBitmap, which is compared by identity, not by content.
     */
    final AppListAdapter adapter;

    ListSwitcherImageCallback(AppListAdapter adapter,
                          ImageSwitcher switcher) {
        this.adapter = adapter;
        this.switcher = switcher;
    }

    @Override
    public void onImageLoaded(Bitmap arg0, String arg1) {
        // A recycled switcher now carries a different url, so a stale bitmap is ignored.
        if (switcher.getTag().equals(arg1)) {
            Drawable drawable = ((ImageView) switcher.getCurrentView())
                    .getDrawable();
            // replace the placeholder only, not an image already shown
            if (drawable instanceof BitmapDrawable) {
                // A drawable that is not a BitmapDrawable is left as it is.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable
                        .getBitmap() == adapter.placeholderBitmap) {
                    BitmapDrawable bitmapDrawable1 = new BitmapDrawable(
                            arg0);
                    // setImageDrawable on a switcher moves to its other view, animating the swap.
                    switcher.setImageDrawable(bitmapDrawable1);
                }
            }
        }
    }
}
