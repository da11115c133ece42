/*
 * Result of one load: a category's tabs, a child result per tab, and its own list data. subResults
 * starts empty, never null, while items stays null until set.
 */
package com.evrotia.go.gomarket.core.appgame.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次加载的结果：一个分类的标签项，及每个标签下已取到的下级结果
 */
public class LoadResult {

	public boolean success;

	public int typeId;

	public String title;

	/** 标签项（AppInfo2） */
	public List items;

	/** 与items同位置的下级结果（LoadResult），未加载时为null */
	public List subResults = new ArrayList();

	/** 默认选中的标签 */
	public int defaultIndex;

	/** 本分类的列表数据 */
	public AppListResult listResult;
}
