package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameMenuListener;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameView;
import com.evrotia.go.gomarket.core.appgame.base.component.CommonProgress;
import com.evrotia.go.gomarket.core.appgame.base.loader.LoadManager;
import com.evrotia.go.gomarket.core.appgame.base.menu.MenuBuilder;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;
import com.evrotia.go.gomarket.core.appgame.base.utils.EmptyViewHelper;
import com.evrotia.go.gomarket.core.appgame.base.utils.AnimationHelper;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;
import com.evrotia.go.gomarket.core.utils.CacheDirs;
import com.evrotia.go.gomarket.core.utils.DisplayUtils;
import com.evrotia.go.gomarket.core.utils.MessageHandler;
import com.evrotia.go.gomarket.core.utils.NetworkCodeUtils;
import com.evrotia.go.gomarket.core.utils.config.ChannelConfig;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.IdRes;
import com.evrotia.res.LayoutIds2;
import com.evrotia.res.ResString;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one category's apps as a paged list inside a frame that also holds an empty-state view and
 * a bottom loading bar. After inflation, onFinishInflate wires up the list view, the
 * BoutiqueGridAdapter and an AppPageLoader. showPageData takes a result of type 26, records its
 * category, page and page count, and replaces the shared apps list. loadNextPage asks the loader
 * for the following page, and results that reach onResult with code 1003 are forwarded to the
 * PageLoadHandler as message 2005. The visible, empty, needRefresh and resumed flags decide when
 * refreshList rebinds the adapter and when the loading bar shows, so lifecycle calls must arrive
 * after inflation.
 */
public class GridViewContainer extends FrameLayout implements AppGameView, LoadListener {
    /**
     * 当前所属分类，每个分类有不同的分类id
     */
    int typeId = -1;

    /**
     * 总页数，根据第一次请求数据，获取到数据中的总页数
     */
    int pageCount = -1;

    /**
     * 当前页id
     */
    int pageId = -1;

    /**
     * 是否正在加载下一页App的数据,避免重复请求下一页App数据
     */
    volatile boolean loading = false;

    /**
     * 是否显示在前台，避免在后台加载
     */
    private boolean visible = false;

    /**
     * 是否显示无数据信息
     */
    private boolean empty = false;

    /**
     * 数据加载等待进度框
     */
    private CommonProgress loadingProgress = null;

    /**
     * 数据加载等待进度框位置参数
     */
    private FrameLayout.LayoutParams progressParams = null;

    /**
     * 是否需要重新刷新列表显示
     */
    boolean needRefresh = false;

    /**
     * Created in onFinishInflate; it also serves as the adapter's item click listener.
     */
    private AppPageLoader contentLoader = null;

    ListView listView = null;

    /**
     * 当前列表适配器对象，用户填充item每一行的显示 
     */
    BoutiqueGridAdapter adapter = null;

    /**
     * 当前页app数据
     */
    List apps = new ArrayList();
    /**
     * Average number of apps per page, set in showPageData as apps.size() / pageId.
     */
    double pageProgress = -1;

    /***
     * 当前toast对象
     */
    Toast toast = Toast.makeText(this.getContext(), ResString.gridToastText, 0);
    
    /**
     * Wraps the empty container: showTip with a listener offers retry, and showTip(null, 0) covers
     * a hidden container whose list is still empty.
     */
    private EmptyViewHelper emptyView;
    
    private LayoutInflater inflater = null;

    /***
     * 滚动监听
     */
    private AbsListView.OnScrollListener scrollListener = new GridScrollListener(this);
    
    /**
     * 点击重新加载监听，在无网络情况下点击Retry按钮重试
     */
    private OnClickListener retryListener = new RefreshClickListener(this );

    /**
     * 
     * 点击设置按钮监听，在无网络情况下点击设置按钮
     */
    private OnClickListener settingsListener = new ContainerClickListener(this);
    
    private Drawable placeholder = null;

    /**
     * Set by refreshView and cleared by clearView; together with visible it decides whether
     * refreshList and refreshView show the loading bar.
     */
    private boolean resumed = false;

    public GridViewContainer(Context context) {
        super(context);
    }

    public GridViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs once the XML children exist, so the lookups by id succeed; every member that touches
     * listView, adapter, emptyView or contentLoader depends on this having run first.
     */
    @Override
    protected void onFinishInflate() {
        // 布局填充器
        inflater = LayoutInflater.from(getContext());
        placeholder = getResources().getDrawable(DrawableIds2.iconPlaceholder);

        // listview 空白view
        ViewGroup v = (ViewGroup) findViewById(IdRes.emptyContainer);
        emptyView = new EmptyViewHelper(v);
        emptyView.hideTip();
        listView = (ListView) findViewById(IdRes.appList);
        listView.setOnScrollListener(scrollListener);

        // 创建适配器
        adapter = new BoutiqueGridAdapter(getContext());
        // The placeholder drawable is loaded once here and handed to the adapter for all rows.
        adapter.setPlaceholder(placeholder);
        listView.setAdapter(adapter);

        // 创建数据加载器
        contentLoader = new AppPageLoader(this.getContext(), this);
        adapter.setItemClickListener(contentLoader);
    }

    final void loadNextPage() {
        // Stops paging once the current page reaches the total: with pageId 3 and pageCount 3 it
        // posts 2002 instead of sending a request. Both values start at -1, so a call before any
        // page has arrived also takes this branch.
        if (pageId >= pageCount) {
            loading = false;
            callback.postMessage(2002);// 表示不再调用
        } else if (!loading) {
            loading = true;
            showLoading();
            Bundle bundle = new Bundle();
            bundle.putInt("typeId", typeId);
            bundle.putInt("pageId", pageId + 1);
            // The start index is one past the apps already held: with 20 apps, the request asks
            // for page pageId + 1 starting at 21.
            bundle.putInt("startIndex", (apps != null ? apps.size() + 1 : 0));
            contentLoader.sendRequest(1001, bundle);
        }
    }

    @Override
    public void onResult(int msg, int errorCode, Object obj) {
        // Only code 1003 is forwarded; the handler receives the result object as the payload, with
        // both int args set to -1.
        if (msg == 1003) {
            callback.postMessageWithArgs(2005, -1, -1, obj);
        }
    }

    private void showLoading() {
        // Tracks whether the fade should run, which happens on first creation or when the bar was
        // not already visible, so repeated calls while it shows do not restart the animation.
        boolean add = false;
        if (loadingProgress == null) {
            loadingProgress = (CommonProgress) inflater.inflate(LayoutIds2.loadingProgress, null);
            // Full width, 40dp tall, anchored to the bottom of the frame above the list.
            progressParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, DisplayUtils.dipToPx(40.0F), Gravity.BOTTOM);
            this.addView(loadingProgress, progressParams);
            add = true;
        }
        if (!add && loadingProgress.getVisibility() != View.VISIBLE) {
            add = true;
        }
        loadingProgress.setVisibility(View.VISIBLE);
        if (add) {
            loadingProgress.startAnimation(AnimationHelper.getInstance().fadeAnimation);
        }
    }

    final void hideLoading() {
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /***
     * 更新所有视图组件中的内容
     */
    private void refreshList() {
        // With no apps there is nothing to bind, so neither the list nor the loading bar changes.
        if (apps == null || apps.size() <= 0) {
            return;
        }
        // Rebinds only when visible and marked stale; clearing needRefresh first stops later calls
        // from rebinding the same data.
        if (visible && needRefresh) {
            needRefresh = false;
            emptyView.hideTip();
            adapter.setImageEnabled(true);
            adapter.setApps(apps);
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            if (pageId >= pageCount) {
                loading = false;
                callback.postMessage(2002);// 表示不再调用
            }
        }
        // Posted on every call that has data, even when no rebind happened.
        post(new ScrollLoadRunnable(this));
        empty = false;
        if (visible && resumed) {
            showLoading();
        }
    }

    @Override
    public void dispose() {
        if (apps != null) {
            apps.clear();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Hiding is always applied, but showing only when the state changes: (false, any) and
        // (true, was false) pass, while (true, was true) is skipped.
        if (!visible || visible != this.visible) {
            this.visible = visible;
            // Adapter images are enabled only while the container is shown.
            adapter.setImageEnabled(visible);
            if (visible && !empty) {
                refreshList();
            }
        }
    }

    @Override
    public void onResumeView() {
        if (visible && !empty) {
            refreshList();
        }
    }

    @Override
    public void onPauseView() {
        // Marks the list stale so the next refreshList while visible rebinds the adapter.
        needRefresh = true;
    }

    @Override
    public void showPageData(AppListResult bean, boolean scroll) {
        // A result of any type other than 26 is logged and ignored.
        if (bean == null || bean.type != 26) {
            Log.e("GridViewContainer", "updateContent " + " bean == null" + "|| bean.dataType != ClassificationDataBean.GRID_TYPE");
            return;
        }
        // With the scroll flag set, an empty result leaves the current list as it is.
        if (scroll && (bean.apps == null || bean.apps.size() == 0)) {
            return;
        }
        // An empty fresh result hides the list, shows the retry tip and sets empty, so later
        // resume and visibility calls skip refreshList.
        if (bean.apps == null || bean.apps.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.hideTip();
            if (new java.io.File(CacheDirs.rootDir).exists() && NetworkCodeUtils.isNetworkConnected(getContext())) {
                emptyView.showTip(retryListener, 1);
            } else {
                emptyView.showTip(retryListener, 1);
            }
            empty = true;
            return;
        }

        // Request code 1002 is sent with no arguments before the new data is stored.
        contentLoader.sendRequest(1002, null);
        // Set before the visible check below so that refreshList rebinds this data.
        needRefresh = true;
        typeId = bean.typeId;
        pageCount = bean.totalPage;
        pageId = bean.pageId;
        // The result holds the whole list (callers pass the cached page); next pages are added by
        // the 2005 handler, so the list is replaced here even when the scroll flag is set.
        apps.clear();
        for (BoutiqueApp app : bean.apps) {
            apps.add(app);
        }
        adapter.setApps(apps);
        // For example, 40 apps on pageId 2 gives 20.0; the division is done in double, so pageId 0
        // yields infinity or NaN rather than an exception.
        pageProgress = apps.size() * 1d / pageId;
        // A page has arrived, so the next loadNextPage may send a request again, and the bar is
        // hidden.
        loading = false;
        hideLoading();
        if (!scroll) {
            empty = false;
            // A fresh load refreshes the list when visible; otherwise either nothing happens or
            // the loading view shows.
            if (visible || !(needRefresh && listView.getChildCount() <= 0)) {
                if (visible) {
                    empty = false;
                    refreshList();
                }
            } else {
                listView.setVisibility(View.GONE);
                emptyView.hideTip();
                emptyView.showTip(null, 0);
            }
        }
    }

    @Override
    public void setColumnCount(int columnCount) {

    }

    @Override
    public int getCurrentPage() {
        // Returns the category id held in typeId, not pageId.
        return typeId;
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void updateDownload(DownloadTask task) {
    }

    @Override
    public void showTopTabs(List list) {
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu) {
        ChannelConfig config = AppUtils.getChannelConfig();
        // Without a channel config the download manager is treated as enabled, which gives four
        // items; otherwise MENU_ITEM_2 is left out.
        boolean downloadManagerEnabled = config!= null ? config.isNeedDownloadManager() : true;
        if (downloadManagerEnabled) {
            menu.setItems(new int[] { AppGameMenuListener.MENU_ITEM_1, AppGameMenuListener.MENU_ITEM_2, AppGameMenuListener.MENU_ITEM_3, AppGameMenuListener.MENU_ITEM_6 });
        } else {
            menu.setItems(new int[] { AppGameMenuListener.MENU_ITEM_1, AppGameMenuListener.MENU_ITEM_3, AppGameMenuListener.MENU_ITEM_6 });
        }
        menu.setListener(this);
        return true;
    }

    @Override
    public boolean onMenuKeyPressed(int keyCode) {
        boolean handled = false;
        // Only MENU_ITEM_1 is handled, by refreshing through LoadManager; any other key returns
        // false so the caller can handle it.
        switch (keyCode) {
        case AppGameMenuListener.MENU_ITEM_1:
            LoadManager.refresh();
            handled = true;
            break;
        default:
            break;
        }
        return handled;
    }

    @Override
    public void showAppsData(Object obj, int size) {
    }

    @Override
    public void showLists(List list1, List list2) {
    }

    @Override
    public void hideEmptyView() {
    }

    @Override
    public void onPackageChanged(String packageName, int type) {
    }

    @Override
    public void setLoading(boolean l) {
        // Only the false case has an effect: it marks the list stale for the next refreshList.
        if (!l) {
            needRefresh = true;
        }
    }

    @Override
    public void refreshView() {
        resumed = true;
        if (visible && !empty) {
            showLoading();
        }
    }

    @Override
    public void clearView() {
        // Acts only after a refreshView; while a page request is in flight the bar stays up, since
        // it still covers that request.
        if (resumed) {
            resumed = false;
            if (!loading) {
                hideLoading();
            }
        }
    }

    /**
     * 回调处理器，用于异步显示页面数据
     */
    private MessageHandler callback = new PageLoadHandler(this);
}
