/*
 * Pairs a search history keyword with its type code; both are set by the constructor and stay
 * mutable.
 */
package com.evrotia.go.gomarket.core.appgame.base.bean;

/**
 * 搜索历史词（type 34521）
 */
public class SearchHistoryItem {

	public int type;

	public String keyword;

	public SearchHistoryItem(int type, String keyword) {
		this.type = type;
		this.keyword = keyword;
	}
}
