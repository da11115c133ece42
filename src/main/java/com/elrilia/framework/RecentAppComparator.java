/*
 * Orders RecentAppInfo records by ascending launch time, with nulls first; RecentAppManager sorts
 * its cached list with it.
 */
package com.elrilia.framework;

import com.elrilia.data.RecentAppInfo;

import java.util.Comparator;

final class RecentAppComparator implements Comparator {
	@Override
	public int compare(Object obj1, Object obj2) {
		
		    RecentAppInfo recentapp1 = (RecentAppInfo) obj1;
		    RecentAppInfo recentapp2 = (RecentAppInfo) obj2;
			return compareByLaunchTime(recentapp1, recentapp2);
		
	}

	

	/**
	 * Two nulls compare equal. Launch times 100 and 200 give -1, which puts the older launch
	 * earlier.
	 */
	public  int compareByLaunchTime(RecentAppInfo e1, RecentAppInfo e2) {
		int result = 0;
		if (e1 == null) {
			result = (e2 != null ? -1 : 0);
		} else if (e2 == null) {
			result = 1;
		} else if (e1.launchTime > e2.launchTime) {
			result = 1;
		} else if (e1.launchTime < e2.launchTime) {
			result = -1;
		}
		return result;
	}


}
