/*
 * Serializable page of one category, holding either subcategories or apps together with paging
 * data.
 */
package com.evrotia.go.gomarket.core.appgame.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个分类的一页数据：下级分类（items）或应用（apps）
 */
public class AppListResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public int typeId;

	/** 展示类型，如 19 标签页，14 分类列表，11/20/21/26/27/28 应用列表 */
	public int type;

	public String title;

	public String summaryText;

	/** 当前页（从1起）及总页数 */
	public int pageId;

	public int totalPage;

	/** 1：过滤掉已安装的应用 */
	public int filterMode;

	public List<AppInfo2> items;

	public List<BoutiqueApp> apps;

	/** 发出此请求的对象，用于丢弃过期的应答 */
	public transient Object requestTag;
}
