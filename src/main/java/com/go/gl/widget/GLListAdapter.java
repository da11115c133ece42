/*
 * Contract a GL list view pulls its data through: count, items, ids and one GLView per position,
 * plus registration for change notices.
 */
package com.go.gl.widget;

import android.database.DataSetObserver;

import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

/**
 * 为GL列表视图提供数据和子视图的适配器，对应android.widget.ListAdapter。
 */
public interface GLListAdapter {
	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);

	int getCount();

	Object getItem(int position);

	long getItemId(int position);

	boolean hasStableIds();

	GLView getView(int position, GLView convertView, GLViewGroup parent);

	int getItemViewType(int position);

	int getViewTypeCount();

	boolean isEmpty();

	boolean isEnabled(int position);
}
