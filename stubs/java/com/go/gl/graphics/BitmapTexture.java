// Stand-in for the OpenGL renderer: it draws nothing and holds no GL objects.
package com.go.gl.graphics;

import android.graphics.Bitmap;

public class BitmapTexture extends Texture {
	private Bitmap mBitmap;

	public BitmapTexture(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public static BitmapTexture createSharedTexture(Bitmap bitmap) {
		return bitmap == null ? null : new BitmapTexture(bitmap);
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	@Override
	public void clear() {
		mBitmap = null;
	}
}
