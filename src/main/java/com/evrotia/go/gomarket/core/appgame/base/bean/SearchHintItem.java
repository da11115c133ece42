/*
 * Pairs a search hint keyword with its type code; both are set by the constructor and stay
 * mutable.
 */
package com.evrotia.go.gomarket.core.appgame.base.bean;

/**
 * 搜索提示词（type 34522）
 */
public class SearchHintItem {

	public int type;

	public String keyword;

	public SearchHintItem(int type, String keyword) {
		this.type = type;
		this.keyword = keyword;
	}
}
