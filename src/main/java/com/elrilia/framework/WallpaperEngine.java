/*
 * Live wallpaper engine that loads the default wallpaper drawable once on creation and paints it
 * at the top-left corner each time the surface becomes visible.
 */
package com.elrilia.framework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.elrilia.nextlauncher.os.R;

class WallpaperEngine extends WallpaperService.Engine {
	private Bitmap wallpaperBitmap;
	private Paint paint;
	final DeskLiveWallpaperService service;
	
	WallpaperEngine(DeskLiveWallpaperService service){
		// The engine is an inner class of WallpaperService, so it must be bound to the owning
		// service instance.
		service.super();
		this.service = service;
	}
	
	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
		wallpaperBitmap = ((BitmapDrawable) service.getResources().getDrawable(R.drawable.default_wallpaper)).getBitmap();
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onVisibilityChanged(boolean visible) {
		if(visible && wallpaperBitmap != null) {
			SurfaceHolder surfaceHolder = getSurfaceHolder();
			Canvas canvas = surfaceHolder.lockCanvas();
			canvas.save();
			canvas.drawBitmap(wallpaperBitmap, 0, 0, paint);
			canvas.restore();
			// Posting releases the canvas lock so the drawn frame is shown.
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}
}
