/*
 * Ranked list adapter. setItems normalises its input into RankItem objects and notifies the view,
 * and getView shows each row's 1-based rank, name and icon, highlighting the top three. Icon types
 * 1 to 4 use bundled drawables. Any other type loads iconUrl through the shared ImageLoader, which
 * returns a cached bitmap at once or null and is handed a RankIconCallback. Each row view is
 * tagged with its RankItem, and each loading ImageView with its URL.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.bean.RankItem;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.go.gomarket.core.utils.CacheDirs;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends BaseAdapter {

	private List items = new ArrayList();
	private Context context = null;
	private LayoutInflater inflater = null;
	private ImageLoader imageLoader = null;

	public RankAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Replaces the contents with a copy; null clears the list. A BoutiqueApp (the search screen's hot
	 * apps) is shown by name and icon; any other element that is not a RankItem throws ClassCastException.
	 */
	public void setItems(List categories) {
		items.clear();
		if (categories != null) {
			for (Object category : categories) {
				items.add(category instanceof BoutiqueApp ? new RankItem((BoutiqueApp) category) : (RankItem) category);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0 >= 0 && arg0 < items.size() ? items.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View layout = convertView;
		if (convertView == null) {
			layout = inflater.inflate(com.evrotia.res.LayoutIds2.rank_list_item, null);
		}

		// A position outside the list returns the layout unbound.
		if (position >= 0 && position < items.size()) {
			RankItem item = (RankItem) items
					.get(position);
			TextView rankView = (TextView) layout
					.findViewById(com.evrotia.res.IdRes.rank_number);
			TextView nameView = (TextView) layout
					.findViewById(com.evrotia.res.IdRes.rank_name);
			ImageView iconView = (ImageView) layout
					.findViewById(com.evrotia.res.IdRes.rank_icon);
			// Ranks are 1-based: position 0 shows "1".
			rankView.setText(position + 1 + "");
			// the first three ranks are highlighted
			if (position >= 0 && position <= 2) {
				rankView.setBackgroundResource(com.evrotia.res.DrawableIds2.rank_top_bg);
				rankView.setTextColor(Color.WHITE);
			} else {
				// Rows are recycled, so non-top rows must reset background and text colour, or
				// they keep a previous top row's highlight.
				rankView.setBackgroundResource(com.evrotia.res.DrawableIds2.rank_normal_bg);
				rankView.setTextColor(0xff343434);
			}
			nameView.setText(item.name);

			// A defined icon type wins over iconUrl; an empty URL with any other type leaves the
			// icon view as it was.
			if (item.iconType == 1) {
				iconView.setImageResource(com.evrotia.res.DrawableIds2.rank_icon_type1);
			} else if (item.iconType == 2) {
				iconView.setImageResource(com.evrotia.res.DrawableIds2.rank_icon_type2);
			} else if (item.iconType == 3) {
				iconView.setImageResource(com.evrotia.res.DrawableIds2.rank_icon_type3);
			} else if (item.iconType == 4) {
				iconView.setImageResource(com.evrotia.res.DrawableIds2.rank_icon_type4);
			} else {
				if (!TextUtils.isEmpty(item.iconUrl)) {
					loadImage(
							iconView,
							item.iconUrl,
							CacheDirs.iconCacheDir,
							String.valueOf(item.iconUrl.hashCode()));
				}
			}
			layout.setTag(item);
		}
		return layout;
	}

	private void loadImage(final ImageView imageView, String sdKey1,
			String sdPath2, String sdKey2) {
		// The URL tag is set before the request, so the ImageView records the URL it last asked
		// for.
		imageView.setTag(sdKey1);

		Bitmap bitmap = imageLoader.loadImage(
				sdPath2, sdKey2, sdKey1, true, false, null, new RankIconCallback(this, imageView));

		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// A cache miss clears the image, so a recycled row does not show a previous item's
			// icon.
			imageView.setImageDrawable(null);
		}
	}

}
