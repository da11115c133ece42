/*
 * A RelativeLayout that shows its label TextView only while selected and hides it with GONE, which
 * frees its space, when deselected.
 */
package com.elrilia.nextlauncher.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WallpaperIcon extends RelativeLayout {

	private TextView label;
	
	public WallpaperIcon(Context context) {
		super(context);
	}

	public WallpaperIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WallpaperIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// Without a label, only the base view's selected state changes.
		if (label == null) {
			return;
		}
		if (selected) {
			label.setVisibility(VISIBLE);
		} else {
			label.setVisibility(GONE);
		}
	}

}
