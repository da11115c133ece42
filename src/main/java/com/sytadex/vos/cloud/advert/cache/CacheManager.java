/*
 * Keeps one process-wide, in-memory list of AdvertItems guarded by the instance lock; nothing is
 * written to disk. saveAdverts replaces whole types, and the getters return new lists that share
 * the item objects.
 */
package com.sytadex.vos.cloud.advert.cache;

import android.content.Context;

import com.sytadex.vos.cloud.advert.AdvertItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The adverts last loaded, kept for the process.
 */
public class CacheManager {

	private static CacheManager sInstance;

	private final List<AdvertItem> adverts = new ArrayList<AdvertItem>();

	private CacheManager(Context context) {
	}

	public static synchronized CacheManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new CacheManager(context);
		}
		return sInstance;
	}

	/** Replaces the cached adverts of every type the list holds. */
	public synchronized void saveAdverts(List<AdvertItem> items) {
		// All old entries of every type are dropped before any new one is added, so a type
		// repeated in items keeps all its new entries; a null items throws NullPointerException.
		for (AdvertItem item : items) {
			removeAdverts(item.type);
		}
		adverts.addAll(items);
	}

	public synchronized List<AdvertItem> getAdverts() {
		return new ArrayList<AdvertItem>(adverts);
	}

	public synchronized List<AdvertItem> getAdverts(int type) {
		List<AdvertItem> result = new ArrayList<AdvertItem>();
		for (AdvertItem item : adverts) {
			if (item.type == type) {
				result.add(item);
			}
		}
		return result;
	}

	public synchronized void removeAdverts(int type) {
		// Runs backwards so removing index i never shifts an unvisited entry: for types [3,5,3]
		// with type 3, i=2 is dropped, i=1 kept and i=0 dropped, leaving [5].
		for (int i = adverts.size() - 1; i >= 0; i--) {
			if (adverts.get(i).type == type) {
				adverts.remove(i);
			}
		}
	}
}
