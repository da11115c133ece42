/*
 * Base adapter over a raw List that subclasses complete with getView. getCount treats a null list
 * as empty, getItem returns null for a null list or an out-of-range position, and every item id is
 * 0.
 */
package com.elrilia.nextlauncher.iconreplace;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class ItemListAdapter extends BaseAdapter {

	public List items;
	protected Context context;

	public ItemListAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (items != null && position >= 0 && position < items.size()) ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
