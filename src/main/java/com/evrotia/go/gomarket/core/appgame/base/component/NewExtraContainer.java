/*
 * Shows a date-grouped app list and pages it in on demand. The constructor builds the list through
 * StoreListContainer.addList with this class's listeners and an ExtraPageLoader. loadNextPage
 * sends a request with the position reached so far. showPageData installs each arriving result,
 * resets the loading flags and posts ExtraScrollCheckTask. Paging state is kept in this class's
 * own m-prefixed fields, not in the base class's typeId, currentPage and itemsPerPage, which is
 * why getCurrentPage is overridden.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.Toast;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.utils.MessageHandler;
import com.evrotia.res.ResString;

import java.util.ArrayList;
import java.util.List;

/**
 * 新品/限免列表页：按日期分组的应用列表（ExtraBoutiqueAdapter），滑到底部时加载下一页
 */
public class NewExtraContainer extends StoreListContainer {

    /**
     * Stays -1 until the first non-empty result arrives, so loadNextPage cannot fire before any
     * page is known.
     */
    int mTypeId = -1;

    int mCurrentPage = 0;

    int mTotalPage = 0;

    double mItemsPerPage = 0;

    /** 是否正在请求下一页 */
    volatile boolean mLoading = false;

    /** 已显示“加载中”，等待下一页到达 */
    boolean mLoadingMore = false;

    ArrayList mAppList = new ArrayList();

    ListView mListView = null;

    ExtraBoutiqueAdapter mAdapter = null;

    /** 已到最后一页时的提示 */
    Toast mNoMoreTip = null;

    MessageHandler mHandler = new ExtraMessageHandler(this);

    private ExtraPageLoader mLoader = null;

    public NewExtraContainer(Context context) {
        this(context, null);
    }

    public NewExtraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNoMoreTip = Toast.makeText(context, ResString.no_more_items, Toast.LENGTH_SHORT);
        mAdapter = new ExtraBoutiqueAdapter(context);
        mListView = addList(mAdapter, new ExtraItemClickListener(this), new ExtraScrollListener(this),
                new ExtraButtonClickListener(this), new ExtraActionClickListener(this));
        mLoader = new ExtraPageLoader(context, new ExtraCallbackHandler(this));
    }

    /**
     * 请求下一页；正在加载或已到最后一页时不做事
     */
    void loadNextPage() {
        // Three guards: a request already in flight, no result yet, or the last page reached; for
        // example, page 3 with a totalPage of 3 stops here.
        if (mLoading || mTypeId < 0 || mCurrentPage >= mTotalPage) {
            return;
        }
        mLoading = true;
        mLoadingMore = true;
        refreshLoadingView();
        Bundle bundle = new Bundle();
        bundle.putInt("typeId", mTypeId);
        bundle.putInt("currentPage", mCurrentPage);
        // The index is one-based: with 20 apps held, the next request starts at 21.
        bundle.putInt("startIndex", mAppList.size() + 1);
        mLoader.sendRequest(1001, bundle);
    }

    /**
     * 按加载状态显示或隐藏底部的“加载中”
     */
    void refreshLoadingView() {
        showFooter(mLoading);
    }

    @Override
    public void showPageData(AppListResult bean, boolean scroll) {
        if (bean == null || bean.apps == null || bean.apps.size() <= 0) {
            showEmptyView();
            return;
        }
        // Code 1002 with no bundle is sent before new data is installed, both here and in dispose.
        mLoader.sendRequest(1002, null);
        mLoading = false;
        mLoadingMore = false;
        mTypeId = bean.typeId;
        mCurrentPage = bean.pageId;
        mTotalPage = bean.totalPage;
        // The list is replaced, not appended, so afterwards only bean.apps is shown.
        mAppList.clear();
        for (BoutiqueApp app : bean.apps) {
            mAppList.add(app);
        }
        // Average apps per page: 30 apps at pageId 3 gives 10.0, and a pageId of 0 divides by 1.
        mItemsPerPage = mAppList.size() * 1.0 / (mCurrentPage > 0 ? mCurrentPage : 1);
        hideEmptyView();
        mAdapter.setImagesEnabled(true);
        mAdapter.setData(mAppList);
        mAdapter.notifyDataSetChanged();
        refreshLoadingView();
        // Keeping the scroll position unless scroll is false lets a newly arrived page extend the
        // list under the user's finger.
        if (!scroll) {
            mListView.setSelection(0);
        }
        // 一页不满一屏时直接加载下一页
        post(new ExtraScrollCheckTask(this));
    }

    @Override
    public int getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    public void dispose() {
        mLoader.sendRequest(1002, null);
        mAppList.clear();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        mAdapter.setImagesEnabled(visible);
    }
}
