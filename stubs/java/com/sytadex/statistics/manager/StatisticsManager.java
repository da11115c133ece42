// Stand-in for the vendor's statistics SDK page statistics (com.sytadex.statistics), which is not
// in the tree: it keeps what it is sent and sends nothing.
package com.sytadex.statistics.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatisticsManager {

	private static StatisticsManager sInstance;

	private final List<String> records = new ArrayList<String>();

	private StatisticsManager(Context context) {
	}

	public static synchronized StatisticsManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new StatisticsManager(context);
		}
		return sInstance;
	}

	public synchronized List<String> getRecords() {
		return new ArrayList<String>(records);
	}

	public synchronized void uploadStaticData(int funId, String pageId, String className, int count,
			String param, String entry, String title, int valueId) {
		records.add(funId + "||" + pageId + "||" + className + "||" + count + "||" + param + "||" + entry
				+ "||" + title + "||" + valueId);
	}

	/** Ends the session: later calls start a new instance. */
	public static synchronized void release() {
		sInstance = null;
	}

	public void destroy() {
		release();
	}
}
