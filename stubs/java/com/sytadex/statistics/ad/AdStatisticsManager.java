// Stand-in for the vendor's statistics SDK client (com.sytadex.statistics), which is not in the
// tree: it keeps what it is sent, one "||"-joined line per call, and sends nothing.
package com.sytadex.statistics.ad;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdStatisticsManager {

	private static AdStatisticsManager sInstance;

	private final List<String> records = new ArrayList<String>();

	private AdStatisticsManager(Context context) {
	}

	public static synchronized AdStatisticsManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AdStatisticsManager(context);
		}
		return sInstance;
	}

	/** What the launcher and store sent so far, oldest first. */
	public synchronized List<String> getRecords() {
		return new ArrayList<String>(records);
	}

	private synchronized void record(Object... fields) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			if (i > 0) {
				sb.append("||");
			}
			sb.append(fields[i]);
		}
		records.add(sb.toString());
	}

	/** One advert statistic (shown, clicked, downloaded, uninstalled: the op code says which). */
	public void upload(int funId, String id, String op, int count, String param, String entry,
			String type, int position) {
		record(funId, id, op, count, param, entry, type, position);
	}

	public void upload(String funId, String info, boolean immediately) {
		record(funId, info, immediately);
	}

	public void upload(String data) {
		record(data);
	}

	public void reportEvent(String eventId, int channel, boolean immediately) {
		record(eventId, channel, immediately);
	}

	public void reportActivity(String uid, String extra, int type, String version, int flag, String date) {
		record(uid, extra, type, version, flag, date);
	}
}
