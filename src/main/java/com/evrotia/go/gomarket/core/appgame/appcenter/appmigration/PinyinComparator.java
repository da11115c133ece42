/*
 * Converts both names to pinyin with AppNameUtils, using the view's context, on every comparison.
 * Sorting n items therefore repeats the conversion on the order of n log n times.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.appmigration;

import com.evrotia.go.gomarket.core.utils.AppNameUtils;

import java.util.Comparator;

/**
 * Orders migration items by the pinyin of their names, ignoring case; items without a name go
 * last.
 */
class PinyinComparator implements Comparator {
	final AppMigrationManagerView view;

	PinyinComparator(AppMigrationManagerView view) {
		this.view = view;
	}

	@Override
	public int compare(Object o1, Object o2) {
		String n1 = ((AppMigrationItem) o1).getName();
		String n2 = ((AppMigrationItem) o2).getName();
		if (n1 == null || n2 == null) {
			// With n1 null and n2 "Mail" the result is 1, so the null item sorts after; two nulls
			// give 0.
			return n1 == null ? (n2 == null ? 0 : 1) : -1;
		}
		String p1 = AppNameUtils.toPinyin(view.getContext(), n1);
		String p2 = AppNameUtils.toPinyin(view.getContext(), n2);
		return p1.compareToIgnoreCase(p2);
	}
}
