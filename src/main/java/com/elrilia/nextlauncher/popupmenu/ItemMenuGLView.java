/*
 * A clickable round menu button whose image comes from a theme holder and whose background is the
 * shared item background. PopupMenu passes the entry id as index, so the tag carries that id, for
 * example 103.
 */
package com.elrilia.nextlauncher.popupmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.go.gl.widget.GLImageView;
import com.elrilia.theme.bean.ResourceHolder;

/**
 * One round popup menu item: its icon over the themed item background. The tag holds its index.
 */
public class ItemMenuGLView extends GLImageView {

	public ItemMenuGLView(Context context, int index, ResourceHolder bean) {
		super(context);
		setTag(Integer.valueOf(index));
		setBackgroundDrawable(PopupMenuResources.getItemBackground(context));
		setItemTheme(bean);
		setClickable(true);
	}

	public void setItemTheme(ResourceHolder bean) {
		if (bean != null) {
			setIcon(bean.getDrawable());
		}
	}

	public void setIcon(Drawable drawable) {
		setImageDrawable(drawable);
	}
}
