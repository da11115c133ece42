/*
 * Keeps, per category, the ids of its sub-categories as read from a server list response's items,
 * in one static map guarded by the class lock. record writes an entry, getSubIds reads it, and
 * parseIdMap feeds a whole response through AppListRequests.parseResponse and record.
 */
package com.evrotia.go.gomarket.core.appgame.base.data;

import android.content.Context;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppInfo2;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类与其下级分类的对应关系，由服务器的分类列表（items）得来
 */
public class AppIdMapper {

	/**
	 * Key is the parent typeId and the value is its items' ids in response order; a later record
	 * for the same typeId replaces the list.
	 */
	private static final Map<Integer, List<Integer>> sSubIds = new HashMap<Integer, List<Integer>>();

	/**
	 * 记下一个分类列表的下级分类
	 */
	public static synchronized void record(AppListResult result) {
		// A result with no items leaves any earlier mapping for that typeId in place instead of
		// clearing it.
		if (result == null || result.items == null || result.items.isEmpty()) {
			return;
		}
		List<Integer> ids = new ArrayList<Integer>();
		for (AppInfo2 item : result.items) {
			ids.add(item.id);
		}
		sSubIds.put(result.typeId, ids);
	}

	/**
	 * 一个分类要一起请求的分类：已知其下级分类时为这些下级分类，否则为它自己
	 */
	public static synchronized List<Integer> getSubIds(int typeId) {
		List<Integer> ids = sSubIds.get(typeId);
		if (ids == null) {
			ids = new ArrayList<Integer>();
			ids.add(typeId);
		}
		// The list is copied, so callers may change it without touching the map; for example,
		// after recording type 5 with items 51 and 52, getSubIds(5) gives [51, 52] and
		// getSubIds(7) gives [7].
		return new ArrayList<Integer>(ids);
	}

	/**
	 * 分组（如装机必备 301）刷新时请求的分类：分组本身；应答里它的 items 给出各下级分类的顺序，
	 * 下级分类的数据取自缓存
	 */
	public static List<Integer> getAppIds(int groupId) {
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(groupId);
		return ids;
	}

	/**
	 * 解析应答中的各分类，记下它们的下级分类
	 * 
	 * @return 分类id到其数据（AppListResult）的表，按应答中的顺序；应答无效时为null
	 */
	public static Map parseIdMap(Context context, int[] typeIds, JSONObject response, int pageId) {
		// save is false, so nothing is put into AppCache here, and startIndex is 0.
		List<AppListResult> results = AppListRequests.parseResponse(response, null, context, typeIds, pageId, 0,
				false);
		if (results == null) {
			return null;
		}
		Map<Integer, AppListResult> map = new LinkedHashMap<Integer, AppListResult>();
		for (AppListResult result : results) {
			record(result);
			// parseResponse has already recorded each result, so this record repeats the same put;
			// with a repeated typeId the later result wins but keeps the first one's place in the
			// LinkedHashMap.
			map.put(result.typeId, result);
		}
		return map;
	}
}
