/*
 * Feeds a list with label rows, each showing a type-chosen icon and a title. setItems replaces the
 * contents, and addItems appends labels whose trimmed titles are not yet held. Both then keep only
 * the first twenty entries and ask the list to redraw.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueLabel;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IconListAdapter extends BaseAdapter {

	/**
	 * Upper bound on held labels; both setItems and addItems truncate to it.
	 */
	private final int pageSize = 20;

	private List items = new ArrayList();

	private Context context = null;

	private LayoutInflater inflater = null;

	public IconListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		try {
			// An out-of-range position is caught here, printed, and null is returned.
			object = items.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// An out-of-range position hands back the given convertView unchanged, which may be null.
		if (position < 0 || position >= items.size()) {
			return convertView;
		}

		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds2.label_list_item, null);

		}
		ImageView icon = (ImageView) convertView.findViewById(IdRes.label_icon);
		TextView label = (TextView) convertView.findViewById(IdRes.label_title);

		BoutiqueLabel boutiqueLabel = (BoutiqueLabel) items.get(position);
		// Two type values pick the two drawables; any other type clears the icon so a recycled row
		// does not keep its old image.
		if (boutiqueLabel.type == 0x86D9) {
			icon.setImageResource(DrawableIds2.label_icon_first_type);
		} else if (boutiqueLabel.type == 0x86DA) {
			icon.setImageResource(DrawableIds2.label_icon_second_type);
		} else {
			icon.setImageDrawable(null);
		}
		label.setText(boutiqueLabel.title);
		convertView.setTag(boutiqueLabel);
		return convertView;
	}

	// 设置列表数据
	public void setItems(List list) {
		// Clearing first means a null list leaves the adapter empty.
		items.clear();
		if (list != null) {
			BoutiqueLabel item;
			for (Iterator iterator = list.iterator(); iterator.hasNext(); items.add(item)) {
				item = (BoutiqueLabel) iterator.next();
			}
		}
		// 仅显示20个
		if (items.size() > pageSize) {
			// Copy the first entries into a fresh list so the old list is not kept behind a view.
			items = new ArrayList(items.subList(0, pageSize));
		}
		notifyDataSetChanged();
	}

	public void addItems(List listLabel) {
		// A null list returns early without a redraw.
		if (listLabel != null) {
			BoutiqueLabel labelItem = null;
			for (Iterator it = listLabel.iterator(); it.hasNext();) {
				labelItem = (BoutiqueLabel) it.next();
				// 针对相同标签只显示一个
				boolean isshow = true;
				for (Iterator itSave = items.iterator(); itSave.hasNext();) {
					// Titles are compared after trimming, so "News " and "News" count as the same;
					// the first one held wins. New labels are added as they pass, so repeats
					// inside listLabel itself are also dropped.
					if (((BoutiqueLabel) itSave.next()).title.trim().equals(labelItem.title.trim())) {
						isshow = false;
						break;
					}
				}
				if (isshow) {
					items.add(labelItem);
				}
			}
		} else {
			// 不做处理
			return;
		}
		// 仅显示20个
		if (items.size() > pageSize) {
			// Example: 18 held plus 5 new unique labels gives 23, and the last three new ones are
			// dropped.
			items = new ArrayList(items.subList(0, pageSize));
		}
		notifyDataSetChanged();
	}
}
