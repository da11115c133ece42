/*
 * Applies loader results to a MoreAppsView. Message 222 handles a result and 444 hides the
 * progress. A non-empty result of type 20, 21, 11, 26 or 27 records the current page and total
 * pages, binds the apps and derives pageIndex, which the scroll listener uses to prefetch. Any
 * other result shows the empty view. Reaching the last page posts 444 back through the view's
 * callback.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Message;

import com.evrotia.go.gomarket.core.statistics.StatisticsManager;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.utils.MessageHandler;

class MoreAppsMessageHandler extends MessageHandler {
	final MoreAppsView view;

	MoreAppsMessageHandler(MoreAppsView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Posted by MoreAppsResultListener with an AppListResult, or with null after a failed
		// load.
		case 222: {
			view.loadingHelper.hideTip();
			view.hideProgress();
			Object object = msg.obj;
			if (null != object && object instanceof AppListResult) {
				AppListResult appListResult = (AppListResult) object;
				if (appListResult != null && appListResult.pageId == 1) {
					// 只在第一页时记录统计
					StatisticsManager.getInstance();
					StatisticsManager.recordListShown(view.getContext(), appListResult.typeId, null);
				}
				view.loading = false;
				if (appListResult.apps != null && appListResult.apps.size() > 0
						&& appListResult.type == 20) {
					view.listView.setOnItemClickListener(view.itemClickListener);
					view.currentPage = appListResult.pageId;
					view.maxPage = appListResult.totalPage;
					view.bindResult(appListResult);
					// pageIndex is items per loaded page. For example, 40 apps in view.apps with
					// currentPage 2 gives 40 / 1.0 / 2 = 20.
					view.pageIndex = (int) (view.apps.size() / 1.0 / view.currentPage);

				} else if (appListResult.apps != null && appListResult.apps.size() > 0
						&& appListResult.type == 21) {
					// Types 20 and 21 take the same path, and row taps open the detail page.
					view.listView.setOnItemClickListener(view.itemClickListener);
					view.currentPage = appListResult.pageId;
					view.maxPage = appListResult.totalPage;
					view.bindResult(appListResult);
					view.pageIndex = (int) (view.apps.size() / 1.0 / view.currentPage);

				} else if (appListResult.apps != null && appListResult.apps.size() > 0
						&& appListResult.type == 11) {
					// 应用会是两个一行
					view.listView.setOnItemClickListener(null);
					view.currentPage = appListResult.pageId;
					view.maxPage = appListResult.totalPage;
					view.bindResult(appListResult);
					// Here pageIndex counts rows of two, rounded. For example, 30 apps on page 1
					// gives 15 + 0.5, cast to 15, while 31 apps gives 16.
					view.pageIndex = (int) (view.apps.size() / 2.0 / view.currentPage + 0.5);
				} else if (appListResult.apps != null && appListResult.apps.size() > 0
						&& appListResult.type == 26) {
					// 应用会是三个一行
					view.listView.setOnItemClickListener(null);
					view.currentPage = appListResult.pageId;
					view.maxPage = appListResult.totalPage;
					view.bindResult(appListResult);
					// Rows of three: 20 apps on page 1 gives 6.67 + 0.5 = 7.17, cast to 7.
					view.pageIndex = (int) (view.apps.size() / 3.0 / view.currentPage + 0.5);
				} else if (appListResult.apps != null && appListResult.apps.size() > 0
						&& appListResult.type == 27) {
					// 应用会是三个一行
					view.listView.setOnItemClickListener(null);
					view.currentPage = appListResult.pageId;
					view.maxPage = appListResult.totalPage;
					view.bindResult(appListResult);
					view.pageIndex = (int) (view.apps.size() / 3.0 / view.currentPage + 0.5);

				} else {
					// Reached for null or empty apps or an unlisted type. currentPage and maxPage
					// keep their earlier values.
					view.showEmptyView();

				}
				// Both counters must be positive, so counters still at zero never post 444.
				if (view.currentPage >= view.maxPage && view.currentPage > 0 && view.maxPage > 0) {
					view.loading = false;
					view.callback.postMessage(444);
				}
			} else {
				// A null object, or one that is not an AppListResult, shows the empty view.
				view.showEmptyView();
			}
		}
			break;
		case 444:
			view.hideProgress();
			break;
		}
	}
}
