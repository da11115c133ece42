/*
 * Receives image-download results for an AppDetailImageActivity and updates that activity's image
 * views. Result codes 0 and 2 both pass the loaded Bitmap and its key to showLoadedBitmap. Code 1
 * marks a failed load: it shows a failure drawable in the matching view, or calls onLoadFailed,
 * then drops the key from pendingUrls, hides progress and shows a toast. The callback reads the
 * activity's imageViews, imageIds and pendingUrls directly, so these must be set up before results
 * arrive.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import com.evrotia.go.gomarket.core.appgame.gostore.views.ImageResultListener;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.ResString;

/**
 * 图片回调监听
 */
class AppDetailImageCallback implements ImageResultListener
{

    final AppDetailImageActivity activity;

    AppDetailImageCallback(AppDetailImageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onImageResult(int arg0, int arg1, Object arg2, Object arg3)
    {
        // While imageViews is null every result is dropped, failures included, so no toast appears
        // either.
        if (activity.imageViews == null)
        {
            return;
        }
        String key = null;
        switch (arg0)
        {
            case 0:
            {
                if (arg2 != null && arg3 != null)
                {
                    Bitmap bitmap = (Bitmap) arg2;
                    key = String.valueOf(arg3);
                    activity.showLoadedBitmap(bitmap, key);
                }
            }
                break;
            case 1:
            {
                if (arg3 != null)
                {
                    key = String.valueOf(arg3);
                }

                // With several views, the failed key is mapped to a view by its index in imageIds.
                // For example, a key at index 2 marks imageViews[2] if 2 < imageViews.size(). A
                // single view falls back to the activity-wide failure handling instead.
                if (activity.imageViews.size() > 1)
                {
                    if (key != null && activity.imageIds != null && activity.imageIds.contains(key))
                    {
                        int index = activity.imageIds.indexOf(key);
                        if (activity.imageViews != null && index < activity.imageViews.size())
                        {
                            ImageView image = activity.imageViews.get(index);
                            if (image != null)
                            {
                                image.setImageResource(DrawableIds2.image_load_failed);
                                image.setScaleType(ImageView.ScaleType.CENTER);
                            }
                        }
                    }
                }
                else
                {
                    activity.onLoadFailed();// 下载失败
                }
                if (activity.pendingUrls != null)
                {
                    // key is still null here when arg3 was null, and remove is then called with
                    // null.
                    activity.pendingUrls.remove(key);
                }
                activity.hideProgress();
                Toast.makeText(activity, ResString.image_download_failed, Toast.LENGTH_SHORT)
                        .show();
            }
                break;
            case 2:
            {
                if (arg2 != null && arg3 != null)
                {
                    Bitmap bitmap = (Bitmap) arg2;
                    key = String.valueOf(arg3);
                    activity.showLoadedBitmap(bitmap, key);

                }
            }
                break;
        }
    }
}
