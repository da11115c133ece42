/*
 * Adapter for the wallpaper chooser's gallery. It returns one ImageView per entry in the chooser's
 * wallpapers list, showing that entry's thumbnail through the entry's own Resources. Position
 * doubles as item and id.
 */
package com.elrilia.nextlauncher.wallpaper;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elrilia.nextlauncher.os.R;

class WallpaperChooserAdapter extends BaseAdapter {
	final WallpaperChooser chooser;

	WallpaperChooserAdapter(WallpaperChooser chooser, WallpaperChooser inflaterSource) {
		this.chooser = chooser;
		inflater = inflaterSource.getLayoutInflater();
	}

	public int getCount() {
		return chooser.wallpapers.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image;
		// Reuses convertView when given; the root of wallpaper_item must be an ImageView for the
		// cast.
		if (convertView == null) {
			image = (ImageView) inflater.inflate(R.layout.wallpaper_item, parent, false);			
		} else {
			image = (ImageView) convertView;
		}

		AppdrawerBgEntry r = (AppdrawerBgEntry)chooser.wallpapers.get(position);
		final Resources res = r.resources;
		final int thumbRes = r.thumbResId;
		// When nothing is set, a reused view keeps its previous thumbnail; only a fresh view
		// reaches the log below.
		if (res != null && thumbRes >= 0) {
			image.setImageDrawable(res.getDrawable(thumbRes));
		}

		Drawable thumb = image.getDrawable();
		if (thumb != null) {
			thumb.setDither(true);
		} else {
			Log.d("3DLauncher.WallpaperChooser", "Error decoding thumbnail resId=" + thumbRes
					+ " for wallpaper #" + position);
		}
		return image;
	}

	private LayoutInflater inflater;
}
