/*
 * Turns a bitmap that has finished loading into an icon bitmap and sets it as the 3D model's
 * texture, but only while the icon is still a child of the layout.
 */
package com.elrilia.nextlauncher.dock.addlayer.subtab;

import android.graphics.Bitmap;

import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.gowidget.recommend.RecommendBitmapCallback;
import com.elrilia.util.IconBitmapBuilder;

class IconBitmapCallback implements RecommendBitmapCallback {
    final GLModel3DView modelView;
    final IconView icon;
    final String key;
    final LiveWallPaperLayout layout;
    IconBitmapCallback(LiveWallPaperLayout wp, IconView i, GLModel3DView mv, String k) {
        layout = wp;
        icon = i;
        modelView = mv;
        key = k;
        
    }
	@Override
	public void onBitmapLoaded(Bitmap bitmap, String key) {
		// indexOfChild gives -1 once the icon has been removed, so a late load for a discarded
		// icon does nothing.
		if (icon != null && modelView != null && layout.indexOfChild(icon) > -1) {
			Bitmap modifyBm = IconBitmapBuilder.buildFromBitmap(bitmap, layout.mContext);
			// The texture is replaced under the key stored at construction, not under the key
			// passed into this call.
			modelView.updateTexture(this.key, modifyBm);
		}
	}
}
