/*
 * Orders ItemInfo objects by title using the shared default-locale collator in ComparatorUtils;
 * other element types fail the cast.
 */
package com.elrilia.util;

import com.elrilia.data.ItemInfo;

import java.util.Comparator;

final class ItemTitleComparator implements Comparator

{

	@Override
	public int compare(final Object object1, final Object object2) {

		return compareByTitle((ItemInfo)object1, (ItemInfo)object2);
	}
	
	public final int compareByTitle(final ItemInfo item1, final ItemInfo item2) {
		return ComparatorUtils.collator.compare(item1.title.toString(), item2.title.toString());

	}
}
