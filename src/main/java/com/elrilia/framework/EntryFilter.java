/*
 * A predicate over a named entry; accept returns whether the entry passes.
 */
package com.elrilia.framework;

public interface EntryFilter {
	boolean accept(String name, Object entry);
}
