/*
 * Raw Comparator that orders Integer values ascending by returning -1, 0 or 1; non-Integer
 * arguments throw ClassCastException, and null ones throw NullPointerException on unboxing.
 */
package com.elrilia.nextlauncher.appdrawer;

import java.util.Comparator;

class IntegerComparator implements Comparator {
	final AllAppsSlidingView view;
	
	IntegerComparator(AllAppsSlidingView view) {
		this.view = view;
	}

	@Override
	public int compare(Object val1, Object val2) {
		return compareValues((Integer)val1, (Integer)val2);
	}
	
	public int compareValues(Integer val1, Integer val2) {
		if (val1 > val2) {
			return 1;
		} else if (val1 < val2) {
			return -1;
		} else {
			return 0;
		}
	}
}
