/*
 * Supplies the rows of the mode dialog's list, one per mode name, each showing its title and a
 * selected or unselected icon. The icon depends on whether the row's position equals the mode
 * cached in TrafficSettings. Row views are recycled through a ViewHolder stored in each view's
 * tag.
 */
package com.evrotia.go.gomarket.core.appgame.base.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;

public class SettingsAdapter extends BaseAdapter{
	private String[] items = null;
	private LayoutInflater inflater = null;
	/**
	 * Shared singleton; getView reads its cached mode each time a row is drawn.
	 */
	private TrafficSettings settings = null;

	public SettingsAdapter(Context context, String[] list) {
		inflater = LayoutInflater.from(context);
		items = list;
		settings = TrafficSettings.getInstance(context);
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, matching the mode value the row stands for.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is passed in; its child views are
		// looked up once and kept in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds2.modeListItemLayout, null);
			holder = new ViewHolder(this);
			holder.title = (TextView)convertView.findViewById(IdRes.modeItemTitle);
			holder.icon = (ImageView)convertView.findViewById(IdRes.modeItemIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Title and icon are reset on every call because a recycled view still shows an earlier
		// row; with cached mode 2, for example, only position 2 gets the selected icon.
		holder.title.setText(items[position]);
		//set icon status
		if (position == settings.getMode()) {
			holder.icon.setImageResource(DrawableIds2.modeSelectedIcon);
		} else {
			holder.icon.setImageResource(DrawableIds2.modeUnselectedIcon);
		}
		convertView.setId(position);
		return convertView;
	}
}
