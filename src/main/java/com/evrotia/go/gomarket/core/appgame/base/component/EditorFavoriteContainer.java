/*
 * Keeps every loaded row in appList and hands that list to a BoutiqueAppAdapter. Each page shown
 * through showPageData replaces the AppPageComponent loader, and loadNextPage asks that loader for
 * the following page with action 1001. The progressParams flag blocks a second request until
 * showPageData clears it, and the footer follows that flag through stopLoading.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.Toast;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.utils.MessageHandler;
import com.evrotia.res.ResString;

import java.util.ArrayList;

/**
 * 小编推荐列表页：一行一个应用（BoutiqueAppAdapter），可点开分类或详情，滑到底部时加载下一页
 */
public class EditorFavoriteContainer extends StoreListContainer {

    /** 总页数 */
    int loadedRatio = 0;

    /** 是否正在请求下一页 */
    volatile boolean progressParams = false;

    /** 已显示“加载中”，等待下一页到达 */
    boolean LauncherCallbacks = false;

    ArrayList appList = new ArrayList();

    /** 应用列表 */
    ListView summaryView = null;

    BoutiqueAppAdapter adapter = null;

    /** 已到最后一页时的提示 */
    Toast noMoreDataTip = null;

    MessageHandler handler = new EditorFavoriteHandler(this);

    /** 当前的页加载器；换了加载器后旧的应答被丢弃 */
    AppPageComponent loader = null;

    public EditorFavoriteContainer(Context context) {
        this(context, null);
    }

    public EditorFavoriteContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        noMoreDataTip = Toast.makeText(context, ResString.no_more_items, Toast.LENGTH_SHORT);
        adapter = new BoutiqueAppAdapter(context);
        summaryView = addList(adapter, new AppItemClickListener(this), new EditorFavoriteScrollListener(this),
                new EditorFavoriteRefreshListener(this), new LoginClickListener(this));
    }

    /**
     * 请求下一页；正在加载或已到最后一页时不做事
     */
    void loadNextPage() {
        // Also does nothing before the first page arrives, while loader is still null.
        if (progressParams || loader == null || currentPage >= loadedRatio) {
            return;
        }
        progressParams = true;
        // progressParams is already true here, so stopLoading shows the footer while the request
        // is out.
        LauncherCallbacks = true;
        stopLoading();
        // The request is built from appList.size(), the number of rows already held.
        loader.sendRequest(1001, nextPageRequest(appList.size()));
    }

    /**
     * 按加载状态显示或隐藏底部的“加载中”
     */
    void stopLoading() {
        showFooter(progressParams);
    }

    @Override
    public void showPageData(AppListResult bean, boolean scroll) {
        if (!takePage(bean, appList)) {
            return;
        }
        // 1002 cancels whatever the previous loader still has running before it is replaced.
        if (loader != null) {
            loader.sendRequest(1002, null);
        }
        loader = new AppPageComponent(getContext(), new EditorFavoriteCallback(this));
        progressParams = false;
        LauncherCallbacks = false;
        // From here loadNextPage stops asking once currentPage reaches this total.
        loadedRatio = bean.totalPage;
        adapter.setLoadImages(true);
        adapter.setData(appList);
        adapter.notifyDataSetChanged();
        stopLoading();
        if (!scroll) {
            summaryView.setSelection(0);
        }
        // 一页不满一屏时直接加载下一页
        post(new LoadMoreRunnable(this));
    }

    @Override
    public void dispose() {
        if (loader != null) {
            loader.sendRequest(1002, null);
        }
        appList.clear();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Icon loading stops while the list is hidden and resumes when it is shown again.
        adapter.setLoadImages(visible);
    }
}
