/*
 * Dispatches MainViewGroup messages by code: initial data request, cached or forced app refresh,
 * top-tab data update, cache refresh, receiver registration, and starting and binding the download
 * service. Null messages and unknown codes are ignored.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.data.AppCache;
import com.evrotia.go.gomarket.core.appgame.base.cache.CacheRefresher;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppListFilter;
import com.evrotia.go.gomarket.core.utils.MessageHandler;

import java.util.List;

class MainViewHandler extends MessageHandler {

	final MainViewGroup group;

	MainViewHandler(MainViewGroup group) {
		this.group = group;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (msg == null) {
			return;
		}
		switch (msg.what) {

			case 3422:
				group.requestInitialData();
				break;

			// Codes 3426 and 3427 differ only in the flag passed to refreshApps.
			case 3426:
				// 加载缓存的数据
				group.refreshApps(false);
				break;
			case 3427:
				group.refreshApps(true);
				break;
			case 3428:
				try {
					// msg.obj must be a list whose first element is the tab list and whose second
					// is the app results; any cast or index failure is caught below and only
					// printed.
					List data = (List) msg.obj;
					List tabs = (List) data.get(0);
					List appResults = (List) data.get(1);
					if (appResults.size() > 0) {
						Log.e("MainViewGroup", "DMESSAGE_REFRESH_TOPTAB_DATA list.size() = " + appResults.size());
					}
					// 更新顶部的Tab
					if (AppCache.size() > 0) {
						AppCache.update(tabs, AppListFilter
								.processSpecialItems(appResults));
						// Pages are redrawn only when the cache holds exactly one entry after the
						// update. Each non-null result's typeId selects both the cached page and
						// the view that shows it, with scrolling on.
						if (AppCache.size() == 1) {
							for (AppListResult appList : (List<AppListResult>) appResults) {
								if (appList != null) {
									int pageid = appList.typeId;
									AppListResult tmp = AppCache.get(pageid);
									AppGameView view = group.manageView.findView(pageid);
									if (view != null) {
										view.showPageData(tmp, true);
									}
								}
							}
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				break;
			case 3431:
				CacheRefresher.getInstance().refresh(group.context);
				break;
			case 3432:
				group.registerReceivers();
				break;
			case 3433:
				// The service is started on every message. Binding is tried only while
				// serviceBound is false, so a failed bind leaves the flag false and the next
				// message tries again.
				AppContext.getContext().startService(
						new Intent("com.evrotia.go.gomarket.core.appgame.download.DownloadService").setPackage(AppContext.getContext().getPackageName()));
				if (!group.serviceBound) {
					group.serviceBound = AppContext.getContext().bindService(
							new Intent("com.evrotia.go.gomarket.core.appgame.download.DownloadService").setPackage(AppContext.getContext().getPackageName()),
							group.serviceConnection, Context.BIND_AUTO_CREATE);
				}
				break;
		}
	}
}
