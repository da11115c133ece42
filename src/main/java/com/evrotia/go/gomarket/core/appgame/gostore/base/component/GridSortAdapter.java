/*
 * Feeds a grid of AppInfo2 entries, each drawn as a GridSortItem with its trimmed name and, when
 * setShowIcons(true), an icon fetched through the shared ImageLoader. setItems copies entries into
 * the adapter's own list. getView fills new or recycled cells and starts icon loads, and
 * IconLoadCallback applies a late result only to a cell still showing the same URL. The default
 * icon is used when icons are off, the URL is blank or no bitmap is ready yet.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppInfo2;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.utils.CacheDirs;
import com.evrotia.res.IdRes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GridSortAdapter extends BaseAdapter {
	private List items = new ArrayList();
	private Context context = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Drawable defaultIcon = null;
	/**
	 * Package-visible so IconLoadCallback can drop results that arrive after icons are switched
	 * off.
	 */
	boolean showIcons = false;

	public GridSortAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Copies entries one by one, so later changes to the caller's list do not reach the adapter;
	 * null empties it, and an element that is not an AppInfo2 throws ClassCastException after the
	 * list has been cleared and partly filled.
	 */
	public void setItems(List items) {
		this.items.clear();
		if (null != items) {
			for (Iterator it = items.iterator(); it.hasNext();) {
				AppInfo2 o = (AppInfo2) it.next();
				this.items.add(o);
			}
		}
	}

	public int getCount() {
		return (null != items) ? items.size() : 0;
	}

	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		return (null != items && position >= 0 && position < items.size()) ? items.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View retView = convertView;
		// A position past the end returns convertView unchanged, which may be null.
		if (null != items && position < items.size()) {
			if (null == retView) {
				retView = new GridSortItem(context);
			}
			AppInfo2 obj = (AppInfo2) items.get(position);
			// The keyed tag lets holders of the cell read back its entry and is separate from the
			// plain tag that loadIcon sets for URL matching.
			retView.setTag(IdRes.grid_item_info, obj);
			TextView tv = ((GridSortItem) retView).getTitleView();
			String appName = obj.name;
			if (null != appName) {
				appName = appName.trim();
			}
			tv.setText(appName);
			String appCategoryName = obj.name;
			if (null != appCategoryName) {
				appCategoryName = appCategoryName.trim();
			}
			ImageView iconView = ((GridSortItem) retView).getImageView();
			if (showIcons) {
				if (null != obj.iconUrl && !obj.iconUrl.trim().equals("")) {
					// The cache file name is the URL's hash code in decimal, so a hash of -12345
					// gives the name "-12345".
					String id = String.valueOf(obj.iconUrl.hashCode());
					String imageDir = CacheDirs.iconCachePath;
					loadIcon(iconView, obj.iconUrl, imageDir, id);
				} else {
					iconView.setImageDrawable(defaultIcon);
				}
			} else {
				iconView.setImageDrawable(defaultIcon);
			}
		}
		return retView;
	}

	private void loadIcon(ImageView iv, String iconUrl, String absolutePath, String fileName) {
		// the tag lets the callback ignore results for a recycled view
		iv.setTag(iconUrl);
		// A non-null return is shown at once; otherwise the default icon stays until the callback
		// delivers a bitmap.
		Bitmap bmp = imageLoader.loadImage(absolutePath, fileName, iconUrl, true, false, null,
				new IconLoadCallback(this, iv));
		if (null != bmp) {
			iv.setImageBitmap(bmp);
		} else {
			iv.setImageDrawable(defaultIcon);
		}
	}
	public void setShowIcons(boolean showIcons) {
		this.showIcons = showIcons;
	}
	public void setDefaultIcon(Drawable defaultIcon) {
		this.defaultIcon = defaultIcon;
	}
}
