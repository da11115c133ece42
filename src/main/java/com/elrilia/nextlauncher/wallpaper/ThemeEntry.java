/*
 * Plain data holder for one theme wallpaper: its drawable and thumbnail resource ids inside a
 * package's Resources, plus name, title and list position.
 */
package com.elrilia.nextlauncher.wallpaper;

import android.content.res.Resources;

public class ThemeEntry {
    public int index;
    public String name;
    public int imageResId;
    public int thumbResId;
    public Resources resources;
    public String packageName;
    public String title;
    final WallpaperRepository repository;

    public ThemeEntry(WallpaperRepository wallpaperRepository) {
        this.repository = wallpaperRepository;
    }
}
