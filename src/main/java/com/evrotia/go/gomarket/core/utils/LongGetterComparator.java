/*
 * Comparator that orders objects by a named getter returning Long, using the same parameter types
 * and arguments for every call.
 */
package com.evrotia.go.gomarket.core.utils;

import java.util.Comparator;

class LongGetterComparator implements Comparator {

	private final String methodName;
	private final Class[] paramTypes;
	private final Object[] args;
	private final String order;

    LongGetterComparator(String methodName, Class[] parameterTypes, Object[] args, String order) {
		this.methodName = methodName;
		this.paramTypes = parameterTypes;
		this.args = args;
		this.order = order;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
	    // Type 2 selects the long branch; a getter returning anything other than a Long makes the
	    // pair compare as equal.
	    return AppNameUtils.compareByGetter(methodName, paramTypes, args, order, lhs, rhs, 2);
	}
}
