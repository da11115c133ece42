/*
 * Receives an asynchronously loaded icon for one list row, builds the final icon bitmap and posts
 * it to the app model's task queue as a SetIconRunnable.
 */
package com.elrilia.nextlauncher.nextwidget.manager;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.gowidget.recommend.RecommendBitmapCallback;
import com.elrilia.util.IconBitmapBuilder;

class IconLoadCallback implements RecommendBitmapCallback {
    IconLoadCallback(WidgetAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, final String url) {
        // The adapter tags the image view with the icon URL; a different tag means the row now
        // shows another entry, so the bitmap is dropped.
        if (imageView == null || !url.equals(imageView.getTag())) {
            return;
        }

        final Bitmap rImg = IconBitmapBuilder.build(bitmap, adapter.activity.getBaseContext());
        // Clearing the tag turns any later callback for the same URL into a no-op.
        imageView.setTag(null);
        LauncherApplication.getAppModel().postTask(new SetIconRunnable(this,rImg));
    }
    final WidgetAdapter adapter;
    final ImageView imageView;
}
