/*
 * Adapter over a caller-supplied list in which an item's id is its position. Every add, insert,
 * remove or clear runs under lock against originalValues when that list exists, otherwise against
 * objects. It then notifies observers unless notification was switched off.
 */
package com.go.gl.widget;

import android.content.Context;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * 由对象列表支持的适配器，对应android.widget.ArrayAdapter。子类提供getView。
 */
public abstract class GLArrayAdapter<T> extends GLBaseAdapter {
	List<T> objects;
	ArrayList<T> originalValues;
	final Object lock = new Object();
	private final Context mContext;
	private boolean mNotifyOnChange = true;
	private ArrayFilter mFilter;

	public GLArrayAdapter(Context context, int resource, List<T> objects) {
		mContext = context;
		this.objects = objects;
	}

	public Context getContext() {
		return mContext;
	}

	public int getCount() {
		return objects.size();
	}

	public T getItem(int position) {
		return objects.get(position);
	}

	public long getItemId(int position) {
		// Ids follow position, so inserting an item shifts the id of every item after it.
		return position;
	}

	public int getPosition(T item) {
		return objects.indexOf(item);
	}

	public void add(T object) {
		// getCount and getItem read objects, so while originalValues is set an edit lands in a
		// list they do not read.
		synchronized (lock) {
			(originalValues != null ? originalValues : objects).add(object);
		}
		notifyIfNeeded();
	}

	public void insert(T object, int index) {
		synchronized (lock) {
			(originalValues != null ? originalValues : objects).add(index, object);
		}
		notifyIfNeeded();
	}

	public void remove(T object) {
		synchronized (lock) {
			(originalValues != null ? originalValues : objects).remove(object);
		}
		notifyIfNeeded();
	}

	public void clear() {
		synchronized (lock) {
			(originalValues != null ? originalValues : objects).clear();
		}
		notifyIfNeeded();
	}

	public void setNotifyOnChange(boolean notifyOnChange) {
		mNotifyOnChange = notifyOnChange;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Every notification turns auto-notify back on, so setNotifyOnChange(false) lasts only
		// until the next notifyDataSetChanged.
		mNotifyOnChange = true;
	}

	private void notifyIfNeeded() {
		if (mNotifyOnChange) {
			notifyDataSetChanged();
		}
	}

	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new ArrayFilter(this);
		}
		return mFilter;
	}
}
