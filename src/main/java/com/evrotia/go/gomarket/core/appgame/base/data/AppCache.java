/*
 * Keeps category results in a static map keyed by category id and guarded by the class lock;
 * LinkedHashMap keeps insertion order.
 */
package com.evrotia.go.gomarket.core.appgame.base.data;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 内存中的分类列表缓存，按分类id存放第一页数据；分类0为根（标签页）
 */
public class AppCache {

	private static final Map<Integer, AppListResult> sResults = new LinkedHashMap<Integer, AppListResult>();

	public static synchronized AppListResult get(int typeId) {
		return sResults.get(typeId);
	}

	public static synchronized void put(int typeId, AppListResult result) {
		// Null results are never stored, so get returning null always means the category is not
		// cached.
		if (result != null) {
			sResults.put(typeId, result);
		}
	}

	/**
	 * 按位置一一对应地存入一组分类及其数据
	 */
	public static synchronized void save(List<Integer> typeIds, List<AppListResult> results) {
		// Pairs by position and stops at the shorter list; for example, three ids and two results
		// store two entries.
		for (int i = 0; i < typeIds.size() && i < results.size(); i++) {
			put(typeIds.get(i), results.get(i));
		}
	}

	/**
	 * Not synchronized itself; the lock is taken inside save.
	 */
	public static void update(List<Integer> typeIds, List<AppListResult> results) {
		save(typeIds, results);
	}

	public static synchronized void remove(int typeId) {
		sResults.remove(typeId);
	}

	public static synchronized void clear() {
		sResults.clear();
	}

	public static synchronized int size() {
		return sResults.size();
	}

	/**
	 * 根分类下的标签数，根未缓存时为0
	 */
	public static synchronized int getTabCount() {
		AppListResult root = sResults.get(0);
		return root == null || root.items == null ? 0 : root.items.size();
	}
}
