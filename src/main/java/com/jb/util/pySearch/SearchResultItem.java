package com.jb.util.pySearch;

/**
 * Result of one pinyin match, filled by the native matcher or by the Java fallback: a match
 * value above 0 means a match, at mMatchPos covering mMatchWords characters.
 */
public class SearchResultItem {
	public int mMatchValue;
	public int mMatchPos;
	public int mMatchWords;
}
