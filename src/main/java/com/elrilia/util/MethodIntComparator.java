/*
 * Comparator for ComparatorUtils.sortByMethodAsInt that holds the method name, parameter types,
 * arguments and sort order, and compares the results as ints by delegating to compareByMethod with
 * type 1.
 */
package com.elrilia.util;

import java.util.Comparator;

final class MethodIntComparator implements Comparator {
	final String methodName ;
	final Class[] paramTypes ;
	final Object[] args;
	final String sortOrder; 
	MethodIntComparator(final String methodName, final Class[] paramTypes,
			final Object[] params, final String sortOrder){
		this.methodName = methodName ;
		this.paramTypes = paramTypes ;
		this.args = params ;
		this.sortOrder = sortOrder ;
	}

	@Override
	public int compare(final Object object1, final Object object2) {
		return ComparatorUtils.compareByMethod(methodName, paramTypes, args, sortOrder, object1, object2, 1);
	}

}
