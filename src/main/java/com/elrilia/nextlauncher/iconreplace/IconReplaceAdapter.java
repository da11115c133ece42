/*
 * Shows each ThemeItemBean on a page as its bitmap in an icon_replace_item view. Each view is also
 * tagged with a new IconItemHolder that holds the icon's source package and resource name.
 */
package com.elrilia.nextlauncher.iconreplace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.bean.ThemeItemBean;

import java.util.List;

public class IconReplaceAdapter extends ItemListAdapter {

	public IconReplaceAdapter(List items, Context context) {
		super(items, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThemeItemBean item = null;
		try {
			item = (ThemeItemBean) getItem(position);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		// getItem yields null past the end of the list, and returning null here gives the grid no
		// view for that position.
		if (item == null) {
			return null;
		}
		// A recycled view is reused as it is; only its image and tag are replaced below.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.icon_replace_item, parent, false);
		}

		// A fresh holder is made on every call, so a recycled view never keeps the previous item's
		// names.
		IconItemHolder holder = new IconItemHolder();
		// name: the package the icon comes from; subtitle: its drawable name there (saved as
		// iconPackageCustom / iconPathCustom)
		holder.name = item.resourceHolder.getPackageName();
		holder.subtitle = item.resourceHolder.getResourceName2();
		convertView.setTag(holder);

		ImageView view = (ImageView) convertView.findViewById(R.id.image);
		view.setImageBitmap(item.getBitmap());

		return convertView;
	}

}
