/*
 * Keeps its own list of items, refilled by setItems, and builds each row as a plain TextView that
 * shows the item's keyword. The row position doubles as the item id.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrotia.go.gomarket.core.appgame.base.bean.SearchHintItem;
import com.evrotia.go.gomarket.core.appgame.base.bean.SearchHistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the search screen's word list: history words and hint words. Each row carries its item
 * as the view tag, which the item click listener reads back.
 */
public class HistoryAdapter extends BaseAdapter {

	private final Context context;

	private final List<Object> items = new ArrayList<Object>();

	public HistoryAdapter(Context context) {
		this.context = context;
	}

	/**
	 * @param list SearchHistoryItem or SearchHintItem rows; null empties the list
	 */
	public void setItems(List<?> list) {
		// The caller's elements are copied into this adapter's own list, so later changes to the
		// caller's list show only after another setItems.
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		// setItems notifies by itself, so callers need not call notifyDataSetChanged.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a TextView; anything else gets a new row.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		Object item = items.get(position);
		if (item instanceof SearchHistoryItem) {
			row.setText(((SearchHistoryItem) item).keyword);
		} else if (item instanceof SearchHintItem) {
			row.setText(((SearchHintItem) item).keyword);
		}
		// The tag is reset on every bind, so a recycled row never carries the previous item.
		row.setTag(item);
		return row;
	}
}
