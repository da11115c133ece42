/*
 * Orders map entries by their Integer values, smallest first. getSelectedIds uses it to sort
 * selected app ids by their position counter, which starts at 1 and only grows.
 */
package com.evrotia.go.gomarket.core.appgame.recommend;

import java.util.Comparator;
import java.util.Map;

class EntryComparator implements Comparator {
	final RecommendAdapter adapter;

	EntryComparator(RecommendAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		Map.Entry map0 = (Map.Entry) arg0;
		Map.Entry map1 = (Map.Entry) arg1;
		return this.compareEntries(map0, map1);
	}

	/** 按值升序比较 */
	public int compareEntries(Map.Entry obj1, Map.Entry obj2) {
		int value1 = (Integer) obj1.getValue();
		int value2 = (Integer) obj2.getValue();
		return value1 - value2;
	}
}
