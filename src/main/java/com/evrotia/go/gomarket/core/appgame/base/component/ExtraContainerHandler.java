/*
 * Applies load progress to the container on the handler's looper thread. 2001 shows the loading
 * state, 2002 removes the footer, and 2005 ends loading and either shows retry or appends a new
 * page of apps.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;

import java.util.List;

/**
 * 在UI线程处理加载状态与加载结果
 * 
 */
class ExtraContainerHandler extends Handler {

	final ExtraContainer container;

	ExtraContainerHandler(ExtraContainer container) {
		this.container = container;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		// 开始加载
		case 2001:
			container.contentView.showLoading();
			break;

		case 2002:
			container.contentView.removeFooter();
			break;

		// 加载结果，obj 为 null 表示失败
		case 2005:
			container.loading = false;
			Object appListResult = msg.obj;
			if (appListResult == null || !(appListResult instanceof AppListResult)) {
				container.contentView.showRetry(container.summaryView);
				return;
			}

			AppListResult mbean = (AppListResult) appListResult;
			if (mbean.apps == null || mbean.apps.size() <= 0) {
				container.contentView.showRetry(container.summaryView);
				return;
			}

			// Only the expected next page of the same type is appended, so late or repeated
			// replies are logged and dropped instead of duplicating items.
			if (container.typeId == mbean.typeId && container.currentPage + 1 == mbean.pageId) {
				container.pageCount = mbean.totalPage;
				container.currentPage = mbean.pageId;

				for (BoutiqueApp info : mbean.apps) {
					container.appList.add(info);
				}
				// Average page size used by the scroll trigger, e.g. 45 apps after page 3 gives
				// 15.0.
				container.itemsPerPage = container.appList.size() * 1.0 / container.currentPage;
				if (container.showing) {
					container.contentView.setData(container.appList, true);
				}
			} else {
				Log.e("ExtraContainer", "mCurrentPage = " + container.currentPage
						+ "  mbean.pageid = " + mbean.pageId);
			}

			// This check runs even when the reply was dropped, so the footer goes once the last
			// known page is reached.
			if (container.currentPage >= container.pageCount) {
				container.contentView.removeFooter();
			}
			break;
		default:
			break;
		}
	}
}
