/*
 * Delivers one page of category data to a LoadHandler at most once. run() answers at once for
 * category -1 or a cached category. On a cache miss it starts a NetRequestThread, whose listener
 * later finishes through loadLocal and initNetwork. Each delivery happens under lock and is
 * followed by cancel(), so once data is delivered or cancel() has been called, the handler is not
 * called again.
 */
package com.evrotia.go.gomarket.core.appgame.base.loader;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.LoadResult;
import com.evrotia.go.gomarket.core.appgame.base.data.AppCache;
import com.evrotia.go.gomarket.core.appgame.base.launcher.AppDetailLauncher;

/**
 * 注意:
 * 1，一个Runnable只允许执行一次
 * 2，cancel方法和run方法之间通过对象锁进行同步，避免同时进行读写
 */
class LoadDataRunnable implements Runnable {
    LoadHandler handler;
    int categoryId;
    String category;
    int appId;
    int position;
    int count;
    private boolean cancelled = false;
    /**
     * Guards cancelled and every handler call; the nested synchronized in isCancelled is allowed
     * because Java monitors are reentrant.
     */
    final Object lock = new Object();

    public LoadDataRunnable(int categoryId, String category, int appId, int position, int count,
            LoadHandler handler) {
        if (handler == null) {
            throw new IllegalArgumentException("LoadDataThread handler can not be null~");
        }
        this.categoryId = categoryId;
        this.category = category;
        this.appId = appId;
        this.position = position;
        this.count = count;
        this.handler = handler;
    }

    /** 执行cancel()之后，加载到的新数据不会回调给外界 */
    public void cancel() {
        synchronized (lock) {
            cancelled = true;
        }
    }

    /** 判断类别的数据是否已经加载到 */
    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    @Override
    public void run() {
        // Category -1 never touches the cache or the network; its result is built with no list.
        if (categoryId == -1) {
            LoadResult result = LoadManager.buildResult(categoryId, category, null);
            synchronized (lock) {
                if (!isCancelled()) {
                    handler.onLoaded(result, position, count);
                    cancel();
                }
            }
        } else {
            AppListResult appListResult = AppCache.get(categoryId);
            if (appListResult != null) {
                LoadResult result = LoadManager.buildResult(categoryId, category, appListResult);
                synchronized (lock) {
                    if (!isCancelled()) {
                        handler.onLoaded(result, position, count);
                        cancel();
                    }
                }
            } else {
                // On a cache miss run() returns at once, and the result arrives later from
                // NetResponseListener on another thread.
                NetRequestThread thread = new NetRequestThread(this, "LoadDataRunnableInnerThread");
                thread.start();
            }
        }
    }

    /**
     * Fallback delivery with no list, used when the network path fails or the request cannot be
     * built.
     */
    final void loadLocal() {
        LoadResult result = LoadManager.buildResult(categoryId, category, null);
        synchronized (lock) {
            if (!isCancelled()) {
                handler.onLoaded(result, position, count);
                cancel();
            }
        }
    }

    /**
     * The launcher is launched only when it is ready, but it is released in either case.
     */
    final void initNetwork() {
        AppDetailLauncher launcher = AppDetailLauncher.getInstance();
        if (launcher.isReady()) {
            launcher.launch(LoadManager.loader.getContext());
        }
        launcher.release();
    }
}
