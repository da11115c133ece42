/*
 * Receives a loaded recommendation bitmap for one widget icon, turns it into an icon bitmap with
 * the layout's context, and stores it in a 3D model view under the key fixed at construction.
 */
package com.elrilia.nextlauncher.dock.addlayer.subtab;

import android.graphics.Bitmap;

import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.gowidget.recommend.RecommendBitmapCallback;
import com.elrilia.util.IconBitmapBuilder;

class IconBitmapCallback2 implements RecommendBitmapCallback {
    final NextWidgetLayout widgetLayout;
    final IconView iconView;
    final GLModel3DView modelView;
    final String key;

    IconBitmapCallback2(NextWidgetLayout layout, IconView view, GLModel3DView modelView, String s) {
        widgetLayout = layout;
        iconView = view;
        this.modelView = modelView;
        key = s;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String s) {
        // Only apply the bitmap while the icon is still attached to the layout
        if (iconView != null && modelView != null && !(widgetLayout.indexOfChild(iconView) <= -1)) {
            // The key passed to onBitmapLoaded is ignored; the model slot replaced is always the
            // one given to the constructor, so one callback instance serves exactly one icon.
            Bitmap iconBitmap = IconBitmapBuilder.buildIconBitmap(bitmap, widgetLayout.mContext);
            modelView.setModelBitmap(key, iconBitmap);
        }
    }
}
