/*
 * Handles container messages. Message 222 merges a loaded page into the container's app list and
 * adapter, 333 requests the next page, and 444 hides the loading progress. After merging, message
 * 222 checks whether the last page has been reached and, if so, posts 444 to the container's page
 * state listener.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.os.Message;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.utils.MessageHandler;

import java.util.List;

class PointsHandler extends MessageHandler {

	final PointsContainer container;

	PointsHandler(PointsContainer container) {
		super();
		this.container = container;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 加载结果
		case 222:
			Object obj = msg.obj;
			// Loading is cleared before the null check, so a failed load, which arrives with a
			// null object, still allows a new request.
			container.isLoading = false;
			if (obj == null) {
				break;
			}
			if (obj instanceof AppListResult) {
				AppListResult result = (AppListResult) obj;
				container.currentPage = result.pageId;
				container.totalPages = result.totalPage;
				if (result.apps != null) {
					List<BoutiqueApp> boutiqueApps = result.apps;
					for (BoutiqueApp app : boutiqueApps) {
						container.apps.add(app);
					}
				}
				container.adapter.setApps(container.apps);
				container.adapter.notifyDataSetChanged();
				// Average number of apps per loaded page; for example, 45 apps after page 3 gives
				// 15.
				container.loadedRatio = (int) (container.apps.size() / 1.0 / container.currentPage);
				if (container.currentPage >= container.totalPages && container.currentPage > 0 && container.totalPages > 0) {
					container.isLoading = false;
					// 已全部加载
					container.pageStateListener.postMessage(444);
				}
			}
			break;
		// 延迟加载更多
		case 333:
			container.loadNextPage();
			break;
		// 已全部加载
		case 444:
			container.hideLoadingProgress();
			break;
		}
	}

}
