/*
 * Handler on the container's side for loader messages: 2002 only refreshes the list, while 2005
 * carries a page result. A 2005 message always clears the loading flag and refreshes. It appends
 * the page's apps only when the type matches and it is the page right after currentPage; otherwise
 * the page is logged and dropped.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Message;
import android.util.Log;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.utils.MessageHandler;

import java.util.List;

class PageMessageHandler extends MessageHandler {
    final PriceAlertContainer container;

    PageMessageHandler(PriceAlertContainer container) {
        this.container = container;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2002:
                container.refreshList();
                break;
            case 2005:
                // Cleared before any check, so null, empty and rejected results also end the
                // loading state.
                container.loading = false;
                container.refreshList();
                Object obj = message.obj;
                AppListResult mbean = null;
                if (obj != null && (obj instanceof AppListResult)) {
                    mbean = (AppListResult) obj;
                    if (mbean.apps != null && mbean.apps.size() > 0) {
                        // only the page right after the current one of the same type is appended
                        if (container.typeId == mbean.typeId && container.currentPage + 1 == mbean.pageId) {
                            container.totalPages = mbean.totalPage;
                            container.currentPage = mbean.pageId;

                            for (BoutiqueApp app : mbean.apps) {
                                container.items.add(app);
                            }
                            // Average items per loaded page, used by the scroll listener's
                            // prefetch threshold; for example, 45 items after page 3 gives 15.0.
                            container.itemsPerPage = 1.0d * container.items
                                    .size() / container.currentPage;
                            container.adapter.setApps(container.items);
                            container.adapter.notifyDataSetChanged();
                            // Only an accepted page clears waitingForPage; empty, null and
                            // rejected results leave it unchanged.
                            container.waitingForPage = false;
                        } else {
                            Log.e("PriceAlertContainer",
                                    "mCurrentPage = " + container.currentPage
                                            + "  mbean.pageid = " + mbean.pageId);
                        }

                    }
                }
                break;
        }
    }
}
