/*
 * Live wallpaper service that answers each engine request with a new WallpaperEngine bound to this
 * service.
 */
package com.elrilia.framework;

import android.service.wallpaper.WallpaperService;

public class DeskLiveWallpaperService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine(DeskLiveWallpaperService.this);
	}
}
