/*
 * Keeps a lazily loaded, in-memory list of recently launched apps that is backed by a content
 * provider, and records each launch. getRecentApps, findRecentApp and saveRecentApp each load the
 * list from the provider on first use. saveRecentApp then either inserts a new record or updates
 * the time and count of the matching one, writing the change both to the list and to the provider.
 * The list is kept oldest-first by launch time, and getRecentApps returns the cached list itself,
 * so callers see later changes to it.
 */
package com.elrilia.framework;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.elrilia.data.RecentAppInfo;
import com.elrilia.data.uri.RecentAppUri;
import com.elrilia.util.IntentCursorHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RecentAppManager {

 
	private Context context;
	
	/**
	 * Shared by all instances; RecentAppComparator holds no fields.
	 */
	private static Comparator comparator = new RecentAppComparator();

	

	
	 /**
	  * Null until the first load; after that it is only changed in place and never reloaded.
	  */
	 private ArrayList recentApps = null;
	
	public RecentAppManager(Context context) {
		this.context = context;

		

	}

	
	public  ArrayList getRecentApps() {
		if (recentApps == null)
			loadRecentApps();
		return recentApps;
	}

	
	
	private void loadRecentApps() {
		recentApps = new ArrayList();
	
		Cursor c = IntentCursorHelper.query(RecentAppUri.uri,
				context, null, "launchTime");
		// An empty or failed query still leaves an empty list, so later calls do not query again.
		if (c == null || !c.moveToFirst()) {
			if (c != null) {
				c.close();
			}
			return;
		}
		do {
			RecentAppInfo mRecentApp= new RecentAppInfo();
			mRecentApp.readObject(c, "recentapp");
			recentApps.add(mRecentApp);
		} while (c.moveToNext());
		if (c != null) {
			c.close();
		}
		Collections.sort(recentApps, comparator);
	}

	
	public  RecentAppInfo findRecentApp(Intent intent) {
		
		if (recentApps == null) {
			loadRecentApps();
		}

		int size = recentApps.size();
		for (int i = 0; i < size; i++) {
			RecentAppInfo ui = (RecentAppInfo) recentApps.get(i);
			if (ui == null) {
				continue;
			}
			// filterEquals ignores extras, so launches whose intents differ only in extras share
			// one record.
			if (ui.intent.filterEquals(intent)) {
				return ui;
			}
		}
		return null;
	}

	

	
	public boolean saveRecentApp(Intent intent) {
	
		if (recentApps == null) {
			loadRecentApps();
		}
		RecentAppInfo uitem = findRecentApp(intent);
		return uitem == null ? insertRecentApp(intent)
				: updateRecentApp(uitem);
	}

	private boolean insertRecentApp(Intent intent) {
		
		long curentTime = System.currentTimeMillis();
		RecentAppInfo mRecentApp = new RecentAppInfo();
		mRecentApp.intent = intent;
		mRecentApp.launchTime = curentTime;
		mRecentApp.launchCount++;
		// Appending without re-sorting keeps oldest-first order, because the new entry carries the
		// latest time.
		recentApps.add(mRecentApp);
		ContentValues values = new ContentValues();
		
		mRecentApp.writeObject(values, "recentapp");
		
		return IntentCursorHelper.insert(
				RecentAppUri.uri, context, values);
	}

	private boolean updateRecentApp(RecentAppInfo mRecentApp) {
		
		mRecentApp.launchTime = System.currentTimeMillis();
		mRecentApp.launchCount++;
		ContentValues values = new ContentValues();
		mRecentApp.writeObject(values, "recentapp");
		// Matches the stored row by the intent's URI string, escaped as a SQL literal; success
		// means at least one row changed.
		String where = "intent="
				+ DatabaseUtils.sqlEscapeString(mRecentApp.intent.toUri(0));
		int result = IntentCursorHelper.update(RecentAppUri.uri, context,
				values, where);
		Collections.sort(recentApps, comparator);
		return result > 0 ? true : false;
	}
	

}
