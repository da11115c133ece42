package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Message;
import android.util.Log;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.utils.MessageHandler;

import java.util.Iterator;

/**
 * Applies loader progress and page results to the container on the handler's thread. Message 2005
 * carries an AppListResult from ExtraCallbackHandler. It is accepted only for the current type and
 * the page right after the last one loaded. The apps are then appended to the container's list,
 * the average page size is updated and the adapter is refreshed.
 */
class ExtraMessageHandler extends MessageHandler {
    final NewExtraContainer container;

    ExtraMessageHandler(NewExtraContainer newExtraContainer) {
        this.container = newExtraContainer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2002:
                this.container.refreshLoadingView();
                return;
            case 2005:
                // The loading flag is cleared before any checks, so even a failed or empty result
                // ends the loading indicator.
                this.container.mLoading = false;
                this.container.refreshLoadingView();
                if (msg.obj != null && (msg.obj instanceof AppListResult)) {
                    AppListResult mbean = (AppListResult) msg.obj;
                    if (mbean.apps != null && mbean.apps.size() > 0) {
                        // A result for another type, or one that skips or repeats a page, is
                        // logged and dropped. For example, with page 2 loaded only pageId 3 is
                        // accepted.
                        if (this.container.mTypeId != mbean.typeId || this.container.mCurrentPage + 1 != mbean.pageId) {
                            Log.e("NewExtraContainer", "mCurrentPage = " + this.container.mCurrentPage + "  mbean.pageid = " + mbean.pageId);
                            return;
                        }
                        this.container.mTotalPage = mbean.totalPage;
                        this.container.mCurrentPage = mbean.pageId;
                        Iterator iterator = mbean.apps.iterator();
                        while (iterator.hasNext()) {
                            this.container.mAppList.add((BoutiqueApp) iterator.next());
                        }
                        // Average rows per page, used by ExtraScrollListener to decide when to
                        // prefetch. For example, 40 apps after page 2 gives 20.0.
                        this.container.mItemsPerPage = ((double) this.container.mAppList.size()) * 1.0d / ((double) this.container.mCurrentPage);
                        // setData rebuilds the sections from the whole list, so headers spanning
                        // pages are counted again.
                        this.container.mAdapter.setData(this.container.mAppList);
                        this.container.mAdapter.notifyDataSetChanged();
                        // Only this success path clears mLoadingMore; a null, empty or rejected
                        // result leaves it unchanged.
                        this.container.mLoadingMore = false;
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
