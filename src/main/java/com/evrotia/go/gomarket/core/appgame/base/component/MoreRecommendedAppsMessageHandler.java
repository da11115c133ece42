/*
 * Applies RecommendedAppsLoader results to a MoreRecommendedAppsView. Message 222 hides the tip
 * and the progress, then binds a non-empty type 20 result and updates the page counters. Message
 * 444 only hides the progress.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Handler;
import android.os.Message;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;

class MoreRecommendedAppsMessageHandler extends Handler {

	final MoreRecommendedAppsView view;

	MoreRecommendedAppsMessageHandler(MoreRecommendedAppsView view) {
		this.view = view;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 222: {
			view.loadingHelper.hideTip();
			view.hideProgress();
			Object object = msg.obj;
			if (null == object) {
				view.showEmptyView();
				return;
			}
			// This empty check runs only while view.loading is false. Otherwise an empty result
			// just clears loading and binds nothing.
			if (!view.loading) {

				if (false == (object instanceof AppListResult)
						|| ((AppListResult) object).apps == null
						|| ((AppListResult) object).apps.size() == 0) {
					view.showEmptyView();
					view.loading = false;
					return;
				}
			}

			AppListResult appListResult = (AppListResult) object;
			view.loading = false;
			// Only type 20 is bound; other types clear loading and leave the list as it was.
			if (appListResult.apps != null && appListResult.apps.size() != 0
					&& appListResult.type == 20) {
				view.currentPage = appListResult.pageId;
				view.maxPage = appListResult.totalPage;
				view.bindResult(appListResult);
				// This is integer division: 25 apps on page 2 gives pageIndex 12.
				view.pageIndex = view.apps.size() / view.currentPage;
			}
		}
			break;
		case 444:
			view.hideProgress();
			break;
		}
	}

}
