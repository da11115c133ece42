/*
 * Plain data holder for one wallpaper source: display title, thumbnail drawable, and the package
 * and class name that identify it.
 */
package com.elrilia.nextlauncher.wallpaper;

import android.graphics.drawable.Drawable;

public class WallpaperEntry2 {
    final WallpaperRepository repository;
    public CharSequence title;
    public Drawable thumbnail;
    public String packageName;
    public String className;

    public WallpaperEntry2(WallpaperRepository wallpaperRepository) {
        this.repository = wallpaperRepository;
    }
}
