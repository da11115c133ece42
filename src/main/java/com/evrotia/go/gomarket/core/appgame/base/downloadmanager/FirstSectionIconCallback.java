/*
 * Delivers an icon loaded for an active-task row from DownloadListAdapter.getView to that row's
 * holder. The bitmap is applied only while the icon view's tag still equals the reported request
 * URL, so a view recycled for another row keeps its own icon.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.graphics.Bitmap;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class FirstSectionIconCallback implements ImageLoadCallback
{

    final DownloadListAdapter adapter;

    private final DownloadItemHolder holder;

    FirstSectionIconCallback(DownloadListAdapter adapter, DownloadItemHolder holder)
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
