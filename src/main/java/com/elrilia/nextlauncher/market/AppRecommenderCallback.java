/*
 * Network listener for AppRecommender that acts only when a request finishes. It takes the first
 * bean of the response and removes every entry whose package AppLauncher reports as not installed.
 * It then waits 30 seconds, stores what is left on the recommender and dispatches the same list as
 * an event argument. onStart and onException do nothing, so a failed request leaves the
 * recommender's earlier apps and count unchanged.
 */
package com.elrilia.nextlauncher.market;

import com.sytadex.utils.net.ConnectListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;
import com.elrilia.framework.LauncherApplication;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean;
import com.evrotia.go.gomarket.core.utils.AppLauncher;

import java.util.ArrayList;
import java.util.Iterator;

class AppRecommenderCallback implements ConnectListener {
    final AppRecommender recommender;

    AppRecommenderCallback(AppRecommender appRecommender) {
        recommender = appRecommender;
    }

    @Override
    public void onStart(HttpRequest request) {
    }

    @Override
    public void onFinish(HttpRequest request, HttpResponse result) {
        if (result != null) {
            // The response must be an ArrayList whose first element is an AppsBean; any other type
            // throws ClassCastException here.
            ArrayList beanList = (ArrayList) result.getResponse();
            if (beanList != null && beanList.size() > 0) {
                AppsBean tabBean = (AppsBean) beanList.get(0);
                if (tabBean != null && tabBean.mListBeans != null) {
                    ArrayList list = tabBean.mListBeans;
                    if (list != null && list != null && list.size() > 0) {
                        int count = list.size();
                        // Removals are gathered first and applied in a second pass, because
                        // removing through the list while its iterator walks it would throw
                        // ConcurrentModificationException.
                        ArrayList removeList = new ArrayList(count);
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            AppsBean.AppBean appBean = (AppsBean.AppBean) iterator.next();
                            if (!AppLauncher.isAppInstalled(recommender.context, appBean.mPkgName)) {
                                removeList.add(appBean);
                            }
                        }
                        Iterator iterator_ = removeList.iterator();
                        while (iterator_.hasNext()) {
                            AppsBean.AppBean appBean = (AppsBean.AppBean) iterator_.next();
                            // remove(Object) matches by equals and drops the first equal entry for
                            // each collected bean.
                            list.remove(appBean);
                        }
                        try {
                            // Blocks the calling thread for 30 seconds; an interrupt only ends the
                            // wait early and is swallowed.
                            Thread.sleep(30000L);
                        } catch (Exception e) {
                        }
                        // If every entry was removed, the recommender keeps its previous values
                        // and no event is sent.
                        if (list != null && list.size() > 0) {
                            recommender.appCount = list.size();
                            recommender.apps = list;
                            // The recommender field and the event argument reference the same list
                            // object taken from the response bean.
                            LauncherApplication.dispatchEventWithArgs(
                                    2,
                                    recommender.context,
                                    3040,
                                    0, new Object[] {
                                    list, });
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onException(HttpRequest request, int i) {
    }
}
