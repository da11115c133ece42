/*
 * Matches a query against a title in three steps and stops at the first positive match value:
 * exact substring, then case-insensitive substring, then a native pinyin match over the title
 * converted character by character. The shared instance keeps the context from the first
 * getInstance call and uses it to load the pinyin table.
 */
package com.elrilia.nextlauncher.appdrawer.search;

import android.content.Context;

import com.elrilia.nextlauncher.os.R;
import com.jb.util.pySearch.NdkPySearch;
import com.jb.util.pySearch.SearchResultItem;
import com.jb.util.pylib.Hanzi2Pinyin;

import java.util.ArrayList;

public class PinyinSearcher {
	private static PinyinSearcher instance = null;
	private Context context = null;
	private PinyinSearcher(Context c) {
		context = c;
	}
	
	public static PinyinSearcher getInstance(Context c) {
		if (instance == null) {
			instance = new PinyinSearcher(c);
		}
		return instance;
	}
	
	/**
	 * Example: key "MA" against "Gmail" fails the exact step, then lowercase "ma" is found at
	 * index 1, giving position 1, length 2 and value 2. Once the first two steps fail on a
	 * non-empty title, the result is whatever the native call fills in, which may have value 0.
	 */
	public SearchResultItem match(String key, String str) {
		if (key == null || "".equals(key)) {
			return null;
		}
		if (str == null || "".equals(str)) {
			return null;
		}
		//contiguous
		SearchResultItem result = matchContiguous(key, str);
		if (result != null && result.mMatchValue > 0) {
			return result;
		}
		//ignore case
		result = matchIgnoreCase(key, str);
		if (result != null && result.mMatchValue > 0) {
			return result;
		}
		//chinese
		ArrayList<String[]> pinyin = toPinyinList(str);
		if (pinyin != null) {
			result = new SearchResultItem();
			NdkPySearch.GetPYMatchValueEx(key, pinyin, result, false, 0);
			return result;
		}
		return result;
	}
	
	private SearchResultItem matchContiguous(String key, String str) {
		if (key == null || "".equals(key)) {
			return null;
		}
		if (str == null || "".equals(str)) {
			return null;
		}
		int index = str.indexOf(key);
		if (index > -1) {
			SearchResultItem item = new SearchResultItem();
			item.mMatchPos = index;
			item.mMatchWords = key.length();
			// For substring matches the value equals the key length, so any non-empty key scores
			// positive.
			item.mMatchValue = key.length();
			return item;
		}
		return null;
	}

	private SearchResultItem matchIgnoreCase(String key, String str) {
		if (key == null || "".equals(key)) {
			return null;
		}
		if (str == null || "".equals(str)) {
			return null;
		}
		key = key.toLowerCase();
		str = str.toLowerCase();
		SearchResultItem item = matchContiguous(key, str);
		if (item != null) {
			return item;
		}
		// A second pass in upper case covers characters whose lower-case forms differ but whose
		// upper-case forms agree.
		key = key.toUpperCase();
		str = str.toUpperCase();
		item = matchContiguous(key, str);
		return item;
	}

	/**
	 * Non-Chinese characters become one-element arrays of themselves, so entries line up with
	 * title characters. A character with no converter or no pinyin result is left out.
	 */
	private ArrayList toPinyinList(String str) {
		if (str == null || "".equals(str)) {
			return null;
		}
		ArrayList pinyinList = new ArrayList();
		char[] cs = str.toCharArray();
		String[] ss;
		for (int i = 0; i < cs.length; i++) {
			ss = charToPinyin(cs[i]);
			if (ss != null)
				pinyinList.add(ss);
		}
		return pinyinList;
	}


	private String[] charToPinyin(char c) {
		Hanzi2Pinyin h2p = Hanzi2Pinyin.getInstance(context, R.raw.unicode2pinyin);
		if (h2p != null)
			if (isChinese(c))
				return h2p.GetPinyin(c);
			else
				return new String[] { String.valueOf(c) };
		return null;
	}

	/**
	 * Tests the CJK Unified Ideographs range U+4E00 to U+9FA5.
	 */
	private boolean isChinese(char c) {
		if (c >= 0x4E00 && c <= 0x9FA5) { 
			return true;
		}
		return false;
	}
}
