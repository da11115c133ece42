/*
 * Background thread that reports one page of displayed search results. For each app it collects
 * the package name, the type id and a 1-based list position. It sends all three lists in a single
 * recommend event.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.statistics.EventReporter;

import java.util.ArrayList;
import java.util.List;

class SearchSaveThread extends Thread {
	final LauncherModel owner;
	
	private final ArrayList<BoutiqueApp> listData;
	
	SearchSaveThread(LauncherModel launcherModel, String threadName, ArrayList<BoutiqueApp> list) {
		super(threadName);
		owner = launcherModel;
		listData = list;
	}
	
	public void run() {
		try {
			// Null or empty pages report nothing, and any exception is only logged.
			if (listData != null && listData.size() > 0) {
				List<String> pkgList = new ArrayList<String>();
				List<String> idList = new ArrayList<String>();
				List<Integer> locationList = new ArrayList<Integer>();
				for (int i = 0; i < listData.size(); i++) {
					BoutiqueApp temp = listData.get(i);

                    pkgList.add(temp.info.packname);
					idList.add(String.valueOf(temp.typeid));
					// The position is the adapter's current count plus the index plus one. For
					// example, with 20 apps already shown, the new page's first app is reported at
					// 21.
					locationList.add(owner.owner.resultAdapter.getCount()
							+ i + 1);
				}
				// 提交一个item显示的统计事件
				EventReporter.getInstance().reportRecommend(owner.owner.getContext(), pkgList, idList,
						locationList);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
