/*
 * Finds launcher shortcuts whose titles match a query and keeps a history of chosen results, both
 * in memory and in a content provider. History rows store only intent URIs. They are turned back
 * into items by matching them against the loaded app list, so loadApps must run before
 * loadHistory, both in the constructor and in reload. search narrows its pool to the previous hits
 * when the new query contains the previous one. It sorts the hits by match position through this
 * class's own compare.
 */
package com.elrilia.nextlauncher.appdrawer.search;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.uri.SearchHistoryUri;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.appdrawer.AppInfoManager;
import com.jb.util.pySearch.SearchResultItem;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class AppSearchManager implements Comparator {
	private AppInfoManager appManager = AppInfoManager.getInstance();
	private PinyinSearcher matcher;
	private ContentResolver resolver;
	private List allApps;
	private List history;
	/**
	 * Hits of the last search and its text; a query containing lastQuery rescans only these.
	 * Example: "cam" after "ca" scans only the "ca" hits, but "c" after "ca" scans all apps again.
	 */
	private List cachedResults;
	private String lastQuery;

	@Override
	public int compare(Object lhs, Object rhs) {
		SearchItem left = (SearchItem) lhs;
		SearchItem right = (SearchItem) rhs;

		// Equal positions compare as 0, and Collections.sort is stable, so ties keep their pool
		// order.
		return compareMatchPos(left, right);
	}

	public AppSearchManager(Context context) {
		matcher = PinyinSearcher.getInstance(context);
		resolver = LauncherApplication.getInstance().getContentResolver();
		loadApps();
		loadHistory();
	}

	private void loadApps() {
		allApps = appManager.getShortcutsWithFolders(-1, null);
	}

	/**
	 * Returns null for a null or empty query, otherwise a possibly empty list of SearchItem.
	 */
	public List search(String query) {
		List results = null;
		if (query != null && !query.equals("")) {
			results = new ArrayList();

			List searchPool;
			if (lastQuery != null && !lastQuery.equals("")
					&& query.contains(lastQuery) && cachedResults != null) {
				searchPool = cachedResults;
			} else {
				searchPool = allApps;
			}

			cachedResults = new ArrayList();
			Iterator iterator = searchPool.iterator();
			while (iterator.hasNext()) {
				ShortcutInfo info = (ShortcutInfo) iterator.next();
				String title = info.getTitle();
				SearchResultItem matchItem = matcher.match(query, title);
				if (matchItem != null && matchItem.mMatchValue > 0) {
					SearchItem item = new SearchItem(info);
					item.matchPos = matchItem.mMatchPos;
					item.matchLength = matchItem.mMatchWords;
					item.query = query;
					results.add(item);
					cachedResults.add(info);
				}

			}

			lastQuery = query;
			Collections.sort(results, this);
		}
		return results;
	}

	/**
	 * A repeat, found by comparing intent URIs, returns before anything is stored. The copy has
	 * matchLength 0 so history shows no highlight, and only the URI is persisted.
	 */
	public void addToHistory(SearchItem searchItem) {
		String uri = searchItem.info.intent.toUri(0);

		Iterator iterator = history.iterator();
		while (iterator.hasNext()) {
			SearchItem item = (SearchItem) iterator.next();
			if (item.info.intent.toUri(0).equals(uri)) {
				return;
			}
		}
		SearchItem copy = searchItem.copy();
		copy.matchLength = 0;
		history.add(copy);
		ContentValues values = new ContentValues();
		values.put("intent", copy.info.intent.toUri(0));
		resolver.insert(SearchHistoryUri.uri, values);
	}

	public List getHistory() {
		return history;
	}

	public void clearHistory() {
		history.clear();
		resolver.delete(SearchHistoryUri.uri, null, null);
	}

	/**
	 * URIs that fail to parse or no longer match an app are skipped. Any other exception stops
	 * loading with the rows read so far, and the cursor is closed either way.
	 */
	private void loadHistory() {
		history = new ArrayList();
		Cursor cursor = resolver.query(SearchHistoryUri.uri, null, null, null,
				null);
		if (cursor != null) {
			try {
				final int intentCol = cursor.getColumnIndexOrThrow("intent");
				while (cursor.moveToNext()) {
					final String intentStr = cursor.getString(intentCol);
					try {
						Intent intent = Intent.parseUri(intentStr, 0);
						ShortcutInfo info = findShortcut(intent);
						if (info != null) {
							SearchItem item = new SearchItem(info);
							item.info.intent = intent;
							item.query = null;
							item.matchLength = 0;
							history.add(item);
						}
					} catch (URISyntaxException e) {
					}
				}
			} catch (Exception e) {
				return;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

	}

	private ShortcutInfo findShortcut(Intent intent) {
		String uri = intent.toUri(0);
		Iterator iterator = allApps.iterator();
		while (iterator.hasNext()) {
			ShortcutInfo info = (ShortcutInfo) iterator.next();
			if (info.intent != null && info.intent.toUri(0).equals(uri)) {
				return info;
			}
		}
		return null;
	}

	public void reload() {
		// Dropping the cache makes the next search scan the fresh app list even when the query
		// extends lastQuery.
		cachedResults = null;
		loadApps();
		loadHistory();
	}

	public int compareMatchPos(SearchItem o1, SearchItem o2) {
		int i = 0;
		if (o1.matchPos != o2.matchPos) {
			if (o1.matchPos < o2.matchPos) {
				i = -1;
			} else {
				i = 1;
			}
		}
		return i;
	}

}
