/*
 * Delivers an asynchronously loaded bitmap to one image view of the points manager view.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class BitmapLoadCallback
  implements ImageLoadCallback
{
  final PointsManagerView owner;
  private final ImageView imageView;

  BitmapLoadCallback(PointsManagerView pointsManagerView, ImageView targetView)
  {
    owner = pointsManagerView;
    imageView = targetView;
  }

  @Override
  public void onImageLoaded(Bitmap bitmap, String url)
  {
    // The view's tag holds the URL it currently wants, so a bitmap arriving after the view was
    // reused for another item is ignored; the tag must be set before loading.
    if (imageView.getTag().equals(url))
    {
      imageView.setImageBitmap(bitmap);
    }
  }
}
