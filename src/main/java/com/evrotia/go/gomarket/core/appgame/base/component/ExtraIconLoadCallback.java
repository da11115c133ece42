/*
 * Completes an icon load that loadIcon could not finish at once, updating the ImageSwitcher only
 * if it still waits for the same URL and still shows the placeholder. Each instance captures the
 * switcher, the placeholder bitmap, the burning flag and the padding at request time. The
 * animation frames are read from the adapter when the result arrives.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class ExtraIconLoadCallback implements ImageLoadCallback {
    final ExtraBoutiqueAdapter adapter;
    /**
     * The placeholder in effect when the request was made, compared by identity with what the
     * switcher shows.
     */
    private final Bitmap bitmap;
    private final int burning;
    private final int iconPadding;
    private final ImageSwitcher switcher;

    ExtraIconLoadCallback(ExtraBoutiqueAdapter adapter, ImageSwitcher switcher, Bitmap bitmap, int burning, int iconPadding) {
        this.adapter = adapter;
        this.switcher = switcher;
        this.bitmap = bitmap;
        this.burning = burning;
        this.iconPadding = iconPadding;
    }

    @Override
    public void onImageLoaded(Bitmap result, String url) {
        // A recycled switcher carries a newer URL tag, so a result for an old URL is dropped.
        if (this.switcher.getTag().equals(url)) {
            Drawable drawable = ((ImageView) this.switcher.getCurrentView()).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                // A real icon already shown is not replaced, so a late duplicate result does not
                // swap the image again.
                if (((BitmapDrawable) drawable).getBitmap() == this.bitmap) {
                    // setImageDrawable on an ImageSwitcher loads the next child and switches to
                    // it, so the current view read just after is the one now showing the icon.
                    this.switcher.setImageDrawable(new BitmapDrawable(result));
                }
                ImageView currentiv = (ImageView) this.switcher.getCurrentView();
                if (this.burning == 1 && (currentiv instanceof BurningIcon)) {
                    ((BurningIcon) currentiv).setFrames(this.adapter.burningBitmaps);
                    ((BurningIcon) currentiv).setRunning(true);
                    currentiv.setPadding(this.iconPadding, this.iconPadding, this.iconPadding, this.iconPadding);
                }
            }
        }
    }
}
