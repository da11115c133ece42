/*
 * Applies page-load results to a GridViewContainer: message 2005 ends loading and appends the apps
 * of the next page to the list and adapter, while 2002 only hides the loading indicator.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.os.Message;
import android.util.Log;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.utils.MessageHandler;

import java.util.List;

class PageLoadHandler extends MessageHandler {
	final GridViewContainer container;

	PageLoadHandler(GridViewContainer container) {
		this.container = container;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 2005:
				Object obj = msg.obj;
				// Loading is cleared for every 2005, including null or empty results.
				container.loading = false;
				container.hideLoading();
				if (obj != null && (obj instanceof AppListResult)) {
					AppListResult mbean = (AppListResult) obj;

					if (mbean.apps != null && mbean.apps.size() > 0) {
						// only accept the page that directly follows the current one
						if (container.typeId == mbean.typeId && container.pageId + 1 == mbean.pageId) {
							// pageCount takes the server's total each time a page is accepted.
							container.pageCount = mbean.totalPage;
							container.pageId = mbean.pageId;
							for (BoutiqueApp rcd : mbean.apps) {
								container.apps.add(rcd);
							}
							// Average apps per loaded page: 40 apps after page 2 gives 20.0.
							container.pageProgress = container.apps.size() * 1.0
									/ container.pageId;

							container.adapter.setApps(container.apps);
							container.adapter.notifyDataSetChanged();
							container.needRefresh = false;
						} else {
							Log.e("GridViewContainer", "mCurrentPage = " + container.pageId
									+ "  mbean.pageid = " + mbean.pageId);
						}
					}
				}
				break;
			case 2002:
				// 2002 hides the indicator but leaves the loading flag as it is.
				container.hideLoading();
				break;
			default:
				break;
		}
	}
}
