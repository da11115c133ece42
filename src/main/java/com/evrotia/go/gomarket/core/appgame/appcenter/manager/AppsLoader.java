/*
 * Fetches the store's app list over the network, keeps only apps installed on the device, sorts
 * them by name and records statistics for each. doLoad starts the request, AppsRequestCallback
 * receives the response and calls handleApps, then sendResult posts the outcome to LoaderHandler,
 * which reports it through notifyListener on the handler's thread. Results reach the listener only
 * through that message, not through the return value of doLoad.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.sytadex.utils.net.ConnectListener;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.AsyncLoader;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;
import com.evrotia.go.gomarket.core.appgame.gostore.net.NetRequestFactory;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.go.gomarket.core.statistics.StatisticsManager;
import com.evrotia.go.gomarket.core.utils.AppLauncher;
import com.evrotia.go.gomarket.core.utils.AppNameUtils;
import com.evrotia.go.gomarket.core.utils.StoreRequestManager;

import java.util.ArrayList;
import java.util.List;

public class AppsLoader extends AsyncLoader {
    Context loaderContext = null;

    /**
     * Created in the constructor, so outcomes are delivered on the constructing thread's looper.
     */
    private Handler handler = null;

    public AppsLoader(Context context, LoadListener loadListener) {
        super(context, loadListener);
        this.loaderContext = context;
        initHandler();
    }

    /**
     * Only request type 0 does anything; the return value is always null because the data arrives
     * later through the callback.
     */
    @Override
    protected Object doLoad(int wht, Object param) {
        switch (wht) {
            case 0:
                requestApps();
                break;
        }
        return null;
    }

    private void requestApps() {
        StoreRequestManager requestManager = StoreRequestManager.getInstance(loaderContext);
        // With no request manager, no request is made and no result is ever sent.
        if (requestManager == null) {
            return;
        }
        requestManager.request(NetRequestFactory.createAppsRequest(loaderContext), createCallback(), false);
    }

    private ConnectListener createCallback() {
        return new AppsRequestCallback(this);
    }

    /**
     * Filters and sorts the bean's list in place, then records each app's 1-based position, so the
     * first app is recorded at position 1.
     */
    public void handleApps(AppsBean appsBeans) {
        ArrayList<AppBean> list = appsBeans.mListBeans;
        if (list == null) {
            return;
        }
        removeUninstalledApps(list);
        sortByAppName((List<AppBean>) list);
        for (int i = 0; i < list.size(); i++) {
            AppBean bean = list.get(i);
            StatisticsManager.getInstance().recordPosition(loaderContext, bean.mPkgName, i + 1);
            StatisticsManager.getInstance().recordApp(loaderContext, bean.mPkgName, bean.mAppId, 0);
        }
    }

    private void removeUninstalledApps(ArrayList<AppBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        // Removal happens in a second pass because removing while iterating the same list in a
        // for-each loop would throw ConcurrentModificationException.
        int size = list.size();
        ArrayList<AppBean> removeList = new ArrayList<AppBean>(size);
        for (AppBean bean : list) {
            if (!AppLauncher.isAppInstalled(loaderContext, bean.mPkgName)) {
                removeList.add(bean);
            }
        }
        for (AppBean bean : removeList) {
            list.remove(bean);
        }
    }

    /**
     * Sorts by calling getAppName(PackageManager) on each bean, ascending.
     */
    private void sortByAppName(List<AppBean> list) {
        PackageManager packageManager = loaderContext.getPackageManager();
        AppNameUtils.sortByGetter(list, "getAppName", new Class<?>[] {
            PackageManager.class
        }, new Object[] {
            packageManager
        }, "ASC");
    }

    /**
     * success is 1 for a finished request and 2 for a failed one, matching the cases in
     * LoaderHandler.
     */
    final void sendResult(int success, Object msg) {
        Message m = new Message();
        m.arg1 = success;
        m.obj = msg;
        handler.sendMessage(m);
    }

    private void initHandler() {
        handler = new LoaderHandler(this);
    }
}
