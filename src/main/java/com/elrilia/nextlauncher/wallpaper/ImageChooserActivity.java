/*
 * An abstract base that only carries package-visible fields, which subclasses and their
 * AppdrawerBgLoadTask read and write directly. It adds no behaviour of its own to DeskActivity.
 */
package com.elrilia.nextlauncher.wallpaper;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elrilia.nextlauncher.language.widget.DeskActivity;

import java.util.ArrayList;

/**
 * What the wallpaper and drawer-background choosers share with their AppdrawerBgLoadTask: the
 * entries, the preview, the bitmap it shows and the task decoding the next one.
 */
public abstract class ImageChooserActivity extends DeskActivity {
	ImageView wallpaperView;
	ArrayList wallpapers;
	AppdrawerBgLoadTask loadTask;
	Bitmap currentBitmap;
}
