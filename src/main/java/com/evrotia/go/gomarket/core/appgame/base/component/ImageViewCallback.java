/*
 * Applies a loaded feature-icon bitmap only if the view's tag still equals the loaded URL and
 * images are enabled, so a recycled view never shows another row's picture.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class ImageViewCallback
  implements ImageLoadCallback
{
  final BoutiqueAppAdapter3 adapter;
  private final ImageView imageView;
  
  ImageViewCallback(BoutiqueAppAdapter3 adapter, ImageView imageView)
  {
    this.adapter = adapter;
    this.imageView = imageView;
  }
  
  @Override
  public void onImageLoaded(Bitmap bitmap, String url)
  {
    if ((this.imageView.getTag().equals(url)) && (this.adapter.imagesEnabled)) {
      this.imageView.setImageBitmap(bitmap);
    }
  }
}
