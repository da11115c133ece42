/*
 * Drives the wallpaper engine by hand against a SurfaceHolder backed by a 16 by 16 bitmap, so the
 * test can see whether a frame was posted and whether it changed the pixels. The service is
 * created through Robolectric, and the engine is built around it with getSurfaceHolder overridden
 * to return that holder.
 */
package com.elrilia.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The static live wallpaper service's engine draws the default wallpaper when it
 * is shown, and nothing while hidden. The screen's surface is a device part: the holder here
 * hands the engine a canvas on a bitmap.
 */
@RunWith(RobolectricTestRunner.class)
public class DeskLiveWallpaperServiceTest {

	/**
	 * Every lockCanvas returns a new Canvas over the same screen bitmap, so whatever the engine
	 * draws stays visible to the pixel check. posted counts the unlockCanvasAndPost calls, one per
	 * frame.
	 */
	static class BitmapHolder implements SurfaceHolder {
		final Bitmap screen = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		int posted;

		public Canvas lockCanvas() { return new Canvas(screen); }
		public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		public void unlockCanvasAndPost(Canvas canvas) { posted++; }
		public void addCallback(Callback callback) {}
		public void removeCallback(Callback callback) {}
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
		public Rect getSurfaceFrame() { return new Rect(0, 0, 16, 16); }
		public Surface getSurface() { return null; }
	}

	@Test
	public void drawsDefaultWallpaperWhenVisible() {
		DeskLiveWallpaperService service = Robolectric.buildService(DeskLiveWallpaperService.class).create().get();
		final BitmapHolder holder = new BitmapHolder();
		WallpaperEngine engine = new WallpaperEngine(service) {
			@Override
			public SurfaceHolder getSurfaceHolder() {
				return holder;
			}
		};
		// The engine under test is built directly rather than through onCreateEngine, so this line
		// only checks that the service hands out the same engine class.
		assertEquals(WallpaperEngine.class, service.onCreateEngine().getClass());
		engine.onCreate(holder);
		engine.onVisibilityChanged(false);
		assertEquals(0, holder.posted);
		engine.onVisibilityChanged(true);
		assertEquals(1, holder.posted);
		assertNotEquals(0, holder.screen.getPixel(0, 0));
	}
}
