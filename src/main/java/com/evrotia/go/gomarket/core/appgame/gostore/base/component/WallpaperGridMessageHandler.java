/*
 * Handles page loads for the wallpaper grid. Message 2002 only hides the loading view. Message
 * 2005 carries an AppListResult; if it is the next page of the current type, it is appended to the
 * container's list, the paging counters are updated and the adapter is refreshed.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.os.Message;
import android.util.Log;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.utils.MessageHandler;

import java.util.List;

class WallpaperGridMessageHandler extends MessageHandler {
    final WallpaperGridContainer container;

    WallpaperGridMessageHandler(WallpaperGridContainer container) {
        this.container = container;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2002:
                container.hideLoadingView();
                break;
            case 2005:
                // The loading flag is cleared before any check, so a rejected or empty result
                // still lets the next request go out.
                container.loading = false;
                container.hideLoadingView();
                Object object = msg.obj;
                if (object == null || !(object instanceof AppListResult)) {
                    break;
                }

                AppListResult bean = (AppListResult) object;
                if (bean.apps == null || bean.apps.size() <= 0) {
                    break;
                }

                // Only the page right after the current one, of the same type, is accepted. With
                // currentPage 2, only pageId 3 is used; stale or repeated pages are logged and
                // dropped.
                if (container.typeId != bean.typeId || container.currentPage + 1 != bean.pageId) {
                    Log.e("WallpaperGridContainer", "mCurrentPage = " + container.currentPage
                            + "  mbean.pageid = " + bean.pageId);
                    break;
                }

                container.totalPages = bean.totalPage;
                container.currentPage = bean.pageId;
                for (BoutiqueApp boutiqueApp : bean.apps) {
                    container.wallpapers.add(boutiqueApp);
                }

                // Average number of items per page, which the scroll listener reads. For example,
                // 45 wallpapers after page 3 gives 15.0.
                container.averagePageSize = 1.0 * container.wallpapers.size() / container.currentPage;

                container.adapter.setApps(container.wallpapers);
                container.adapter.notifyDataSetChanged();
                // Only a page that was actually appended clears waitingForData.
                container.waitingForData = false;
                break;
            default:
                break;
        }
    }
}
