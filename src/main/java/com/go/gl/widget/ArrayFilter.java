/*
 * Filters a GLArrayAdapter's items by a case-insensitive prefix. The first call copies the
 * adapter's objects into originalValues, and every later filter works from that copy. An item
 * matches when its whole toString text, or any space-separated word of it, starts with the
 * lowercased query. publishResults swaps the adapter's list for the result and sends a
 * notification.
 */
package com.go.gl.widget;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class ArrayFilter extends Filter {
	final GLArrayAdapter adapter;

	ArrayFilter(GLArrayAdapter gLArrayAdapter) {
		this.adapter = gLArrayAdapter;
	}

	protected FilterResults performFiltering(CharSequence charSequence) {
		FilterResults filterResults = new FilterResults();
		// The copy is taken only once, so later filters still see every original item after
		// publishResults has replaced objects.
		if (this.adapter.originalValues == null) {
			synchronized (this.adapter.lock) {
				this.adapter.originalValues = new ArrayList(this.adapter.objects);
			}
		}
		// A null or empty query returns a copy of all original items.
		if (charSequence == null || charSequence.length() == 0) {
			ArrayList arrayList;
			synchronized (this.adapter.lock) {
				arrayList = new ArrayList(this.adapter.originalValues);
				filterResults.values = arrayList;
				filterResults.count = arrayList.size();
			}
			return filterResults;
		}
		String toLowerCase = charSequence.toString().toLowerCase();
		ArrayList arrayList2 = this.adapter.originalValues;
		int size = arrayList2.size();
		ArrayList arrayList3 = new ArrayList(size);
		for (int i = 0; i < size; i++) {
			Object obj = arrayList2.get(i);
			String toLowerCase2 = obj.toString().toLowerCase();
			// For example, query "ap" matches "Apple pie" by its whole text and "Green apple" by
			// its second word.
			if (!toLowerCase2.startsWith(toLowerCase)) {
				String[] split = toLowerCase2.split(" ");
				int length = split.length;
				for (int i2 = 0; i2 < length; i2++) {
					if (split[i2].startsWith(toLowerCase)) {
						arrayList3.add(obj);
						break;
					}
				}
			} else {
				arrayList3.add(obj);
			}
		}
		filterResults.values = arrayList3;
		filterResults.count = arrayList3.size();
		return filterResults;
	}

	protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
		this.adapter.objects = (List) filterResults.values;
		// Zero matches sends an invalidation instead of a change notification.
		if (filterResults.count > 0) {
			this.adapter.notifyDataSetChanged();
		} else {
			this.adapter.notifyDataSetInvalidated();
		}
	}
}
