/*
 * One search hit or history entry: a shortcut plus the query and the span of its title to
 * highlight. copy shares the same ShortcutInfo and copies the other fields.
 */
package com.elrilia.nextlauncher.appdrawer.search;

import com.elrilia.data.ShortcutInfo;

public class SearchItem {
	public ShortcutInfo info;
	public String query;
	public int matchPos;
	public int matchLength;

	public SearchItem(ShortcutInfo info) {
		this.info = info;
	}

	public SearchItem copy() {
		SearchItem item = new SearchItem(info);
		item.query = this.query;
		item.matchPos = this.matchPos;
		item.matchLength = this.matchLength;
		return item;
	}
}
