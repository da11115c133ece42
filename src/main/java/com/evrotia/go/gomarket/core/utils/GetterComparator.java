/*
 * Comparator that orders objects by the string form of a named getter's result, passing the same
 * parameter types and arguments to every call.
 */
package com.evrotia.go.gomarket.core.utils;

import java.util.Comparator;

class GetterComparator implements Comparator {

	private final String methodName;
	private final Class[] paramTypes;
	private final Object[] args;
	private final String order;

    GetterComparator(String methodName, Class[] parameterTypes, Object[] args, String order) {
		this.methodName = methodName;
		paramTypes = parameterTypes;
		this.args = args;
		this.order = order;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
	    // Type 0 selects the string branch of compareByGetter, which collates the upper-cased
	    // toString values.
	    return AppNameUtils.compareByGetter(methodName, paramTypes, args, order, lhs, rhs, 0);
	}
}
