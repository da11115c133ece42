/*
 * Same tag check as FirstSectionIconCallback, used for pending-task rows. The loaded bitmap goes
 * to the holder's icon view only if its tag still equals the request URL, so recycled views are
 * not overwritten.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.graphics.Bitmap;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class SecondSectionIconCallback implements ImageLoadCallback
{

    final DownloadListAdapter adapter;

    private final DownloadItemHolder holder;

    SecondSectionIconCallback(DownloadListAdapter adapter, DownloadItemHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onImageLoaded(Bitmap image, String requestUrl)
    {
        if (holder.iconView != null && holder.iconView.getTag().equals(requestUrl))
        {
            holder.iconView.setImageBitmap(image);
        }
    }

}
