/*
 * Holds one DataSetObservable for observer registration and supplies defaults for the rest of
 * GLListAdapter apart from count, items, ids and views. The defaults are a single view type (0),
 * ids that are not stable, every item enabled, and isEmpty true exactly when getCount is 0.
 */
package com.go.gl.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * GLListAdapter的公共实现，管理数据观察者，对应android.widget.BaseAdapter。
 */
public abstract class GLBaseAdapter implements GLListAdapter {
	private final DataSetObservable mDataSetObservable = new DataSetObservable();

	public boolean hasStableIds() {
		return false;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.unregisterObserver(observer);
	}

	/**
	 * 通知观察者数据已改变，视图应刷新
	 */
	public void notifyDataSetChanged() {
		// Calls onChanged on every registered observer; notifyDataSetInvalidated calls
		// onInvalidated instead.
		mDataSetObservable.notifyChanged();
	}

	/**
	 * 通知观察者数据已失效
	 */
	public void notifyDataSetInvalidated() {
		mDataSetObservable.notifyInvalidated();
	}

	public int getItemViewType(int position) {
		return 0;
	}

	public int getViewTypeCount() {
		return 1;
	}

	public boolean isEmpty() {
		return getCount() == 0;
	}

	public boolean isEnabled(int position) {
		return true;
	}
}
