/*
 * Each icon request creates one of these, holding the switcher, the placeholder bitmap it showed
 * and the burn settings. When the image arrives, the callback swaps in the bitmap if the switcher
 * still shows the placeholder. Then, if burnEnabled is 1 and the current view is a BurningIcon, it
 * starts the adapter's burn frames on that view and pads it by burnPadding on all four sides.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

/**
 * Applies a loaded icon to the switcher, then the burn effect when asked.
 */
class BurnSwitcherImageCallback
  implements ImageLoadCallback
{
  final BoutiqueAppAdapter3 adapter;
  private final ImageSwitcher switcher;
  private final Bitmap originalBitmap;
  /**
   * 1 turns the burn effect on; any other value leaves the icon still.
   */
  private final int burnEnabled;
  private final int burnPadding;
  
  BurnSwitcherImageCallback(BoutiqueAppAdapter3 adapter, ImageSwitcher switcher, Bitmap originalBitmap, int burnEnabled, int burnPadding)
  {
    this.adapter = adapter;
    this.switcher = switcher;
    this.originalBitmap = originalBitmap;
    this.burnEnabled = burnEnabled;
    this.burnPadding = burnPadding;
  }
  
  @Override
  public void onImageLoaded(Bitmap bitmap, String url)
  {
    // A switcher rebound to another url ignores this result.
    if (!this.switcher.getTag().equals(url)) {
      return;
    }
    // Only a BitmapDrawable can be matched against the placeholder; any other drawable ends the
    // callback before the burn step.
    Drawable drawable = ((ImageView)this.switcher.getCurrentView()).getDrawable();
    if (!(drawable instanceof BitmapDrawable)) {
      return;
    }
    // Only replaces the placeholder, so an image already shown is not swapped again.
    if (((BitmapDrawable)drawable).getBitmap() == this.originalBitmap) {
      this.switcher.setImageDrawable(new BitmapDrawable(bitmap));
    }
    // The current view is read again because setImageDrawable moves the switcher on to its other
    // child.
    ImageView currentView = (ImageView)this.switcher.getCurrentView();
    if ((this.burnEnabled == 1) && ((currentView instanceof BurningIcon)))
    {
      ((BurningIcon)currentView).setFrames(this.adapter.burnBitmaps);
      ((BurningIcon)currentView).setRunning(true);
      currentView.setPadding(this.burnPadding, this.burnPadding, this.burnPadding, this.burnPadding);
    }
  }
}
