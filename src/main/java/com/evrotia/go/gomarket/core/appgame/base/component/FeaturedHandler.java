/*
 * Handles FeaturedContainer load messages. 2002 only ends loading. 2005 also clears refreshing,
 * and for a non-empty result that is the next page of the same type, it appends the apps, filters
 * them, recomputes the average per page and refreshes the banner and grid. A result that fails the
 * page check is logged and dropped.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Message;
import android.util.Log;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.utils.MessageHandler;

import java.util.List;

class FeaturedHandler extends MessageHandler {

	final FeaturedContainer container;

	FeaturedHandler(FeaturedContainer container) {
		this.container = container;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 2002:
				container.onLoadComplete();
				break;

			case 2005:
				container.refreshing = false;
				// 处理查询到的数据
				container.onLoadComplete();
				Object object = msg.obj;
				if (object != null && object instanceof AppListResult) {
					AppListResult mbean = (AppListResult) object;
					// A null or empty apps list, or a rejected page, leaves loadingMore unchanged.
					if (mbean.apps != null && mbean.apps.size() > 0) {
						// 先检查一下该页是否合法
						if (container.typeId == mbean.typeId && container.currentPage + 1 == mbean.pageId) {
							container.totalPage = mbean.totalPage;
							container.currentPage = mbean.pageId;
							// 筛选和去重
							for (BoutiqueApp app : mbean.apps) {
								container.apps.add(app);
							}
							// The filtered list replaces the container's list, so the average, the
							// banner and the grid below all use the filtered result.
							container.apps = container.dataFilter.filter(container.apps);
							// Average number of apps per loaded page after filtering; for example,
							// 37 apps over 2 pages give 18.5.
							container.averageCount = container.apps.size() * 1.0 / container.currentPage;
							// 更新banner
							container.setBannerApps(container.dataFilter.getBannerApps(container.apps));
							// 显示gridview的数据
							List list = container.dataFilter.getGridApps(container.apps);
							container.gridAdapter.setApps(list);
							container.gridAdapter.notifyDataSetChanged();

							container.loadingMore = false;
						} else {
							Log.e("FeaturedContainer", "mCurrentPage = " + container.currentPage + "  mbean.pageid = "
									+ mbean.pageId);
						}
					}
				}
				break;
		}
	}

}
