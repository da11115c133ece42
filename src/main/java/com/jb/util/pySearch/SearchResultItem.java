/*
 * A plain holder of three public ints that the matcher writes into; the class has no logic of its
 * own.
 */
package com.jb.util.pySearch;

/**
 * Result of one pinyin match, filled by the native matcher (left at 0 when its library is not
 * loaded): a match value above 0 means a match, at mMatchPos covering mMatchWords characters.
 */
public class SearchResultItem {
	public int mMatchValue;
	public int mMatchPos;
	public int mMatchWords;
}
