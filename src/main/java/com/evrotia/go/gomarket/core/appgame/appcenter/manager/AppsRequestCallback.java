/*
 * Receives the result of the store apps request for AppsLoader. A finished request takes the first
 * element of the response list as an AppsBean and passes it to handleApps when it has a list, then
 * always sends outcome 1 with that bean, which may be null. A failed request records the error and
 * sends outcome 2.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.manager;

import com.sytadex.utils.net.ConnectListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean;
import com.evrotia.go.gomarket.core.statistics.ClickStatistics;

import java.util.ArrayList;

class AppsRequestCallback implements ConnectListener {
    final AppsLoader loader;

    AppsRequestCallback(AppsLoader appsLoader) {
        this.loader = appsLoader;
    }

    @Override
    public void onStart(HttpRequest requestItem) {

    }

    @Override
    public void onFinish(HttpRequest requestItem, HttpResponse retObj) {
        AppsBean all = null;
        if (retObj != null) {
            ArrayList<?> list = (ArrayList<?>) retObj.getResponse();
            if (list != null && list.size() > 0) {
                all = (AppsBean) list.get(0);
                if (all != null && all.mListBeans != null) {
                    loader.handleApps(all);
                }
            }
        }
        loader.sendResult(1, all);
    }

    @Override
    public void onException(HttpRequest requestItem, int code) {
        ClickStatistics.recordRequestError(loader.loaderContext, requestItem, code);
        loader.sendResult(2, null);
    }

}
