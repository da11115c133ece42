/*
 * List adapter that shows an array of menu strings for a ThemeDetailView, with one TextView per
 * entry inflated from theme_detail_menu_item. A null array gives a count of zero, so getView is
 * never asked for a row.
 */
package com.elrilia.nextlauncher.themeManager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrilia.nextlauncher.os.R;

class ThemeMenuAdapter extends BaseAdapter
{
	private LayoutInflater inflater = null;
	private String[] items;

	final ThemeDetailView view;

	public ThemeMenuAdapter(ThemeDetailView view, String[] menu)
	{
		this.view = view;
		this.items = menu;
		inflater = LayoutInflater.from(view.context);
	}

	@Override
	public int getCount()
	{
		return this.items == null ? 0 : this.items.length;
	}

	@Override
	public Object getItem(int position)
	{
		return items == null ? null : items[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView item = null;
		// A recycled row is reused when one is passed in; otherwise a new one is inflated without
		// a parent.
		if (convertView == null)
		{
			item = (TextView)inflater.inflate(R.layout.theme_detail_menu_item,
					null);
		}
		else
		{
			item = (TextView)convertView;
		}

		String text = this.items[position];
		item.setText(text);
		// The row's tag holds its text, so code that gets only the view can recover which entry it
		// is.
		item.setTag(text);
		return item;
	}
}
