package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.utils.MessageHandler;
import com.evrotia.res.ResString;

import java.util.ArrayList;
import java.util.List;

/**
 * 小编推荐列表页：一行一个应用（BoutiqueAppAdapter），可点开分类或详情，滑到底部时加载下一页
 */
public class EditorFavoriteContainer extends StoreListContainer {

    int typeId = -1;

    int currentPage = 0;

    /** 总页数 */
    int loadedRatio = 0;

    double itemsPerPage = 0;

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

    private CommonProgress footer = null;

    public EditorFavoriteContainer(Context context) {
        this(context, null);
    }

    public EditorFavoriteContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        noMoreDataTip = Toast.makeText(context, ResString.no_more_items, Toast.LENGTH_SHORT);
        summaryView = new ListView(context);
        footer = addLoadingFooter(summaryView);
        adapter = new BoutiqueAppAdapter(context);
        summaryView.setAdapter(adapter);
        summaryView.setOnItemClickListener(new AppItemClickListener(this));
        summaryView.setOnScrollListener(new EditorFavoriteScrollListener(this));
        addView(summaryView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addEmptyView(summaryView, new EditorFavoriteRefreshListener(this), new LoginClickListener(this));
    }

    /**
     * 请求下一页；正在加载或已到最后一页时不做事
     */
    void loadNextPage() {
        if (progressParams || loader == null || currentPage >= loadedRatio) {
            return;
        }
        progressParams = true;
        LauncherCallbacks = true;
        stopLoading();
        Bundle bundle = new Bundle();
        bundle.putInt("typeId", typeId);
        bundle.putInt("currentPage", currentPage);
        bundle.putInt("startIndex", appList.size() + 1);
        loader.sendRequest(1001, bundle);
    }

    /**
     * 按加载状态显示或隐藏底部的“加载中”
     */
    void stopLoading() {
        footer.setVisibility(progressParams ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPageData(AppListResult bean, boolean scroll) {
        if (bean == null || bean.apps == null || bean.apps.size() <= 0) {
            showEmptyView();
            return;
        }
        if (loader != null) {
            loader.sendRequest(1002, null);
        }
        loader = new AppPageComponent(getContext(), new EditorFavoriteCallback(this));
        progressParams = false;
        LauncherCallbacks = false;
        typeId = bean.typeId;
        currentPage = bean.pageId;
        loadedRatio = bean.totalPage;
        appList.clear();
        for (BoutiqueApp app : (List<BoutiqueApp>) bean.apps) {
            appList.add(app);
        }
        itemsPerPage = appList.size() * 1.0 / (currentPage > 0 ? currentPage : 1);
        hideEmptyView();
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
    public void onPackageChanged(String pkgName, int state) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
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
        adapter.setLoadImages(visible);
    }
}
