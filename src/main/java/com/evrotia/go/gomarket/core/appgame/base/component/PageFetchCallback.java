/*
 * Response listener for one page request made by PageFetchRunnable. A JSON result is parsed with
 * the same request, type ids and page number currentPage + 1. The first parsed result goes to the
 * task's owner as task 1003, and the task is then cancelled. Every other outcome ends in
 * finishWithError: a network exception, a non-JSON result, a parse exception or an empty list.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import com.sytadex.utils.net.RequestListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.net.MarketProtocol;

import java.util.List;

import org.json.JSONObject;

class PageFetchCallback implements RequestListener {
    final PageFetchRunnable task;
    private final JSONObject request;
    private final int[] pageIds;

    PageFetchCallback(PageFetchRunnable task,
                      JSONObject request, int[] pageIds) {
        this.task = task;
        this.request = request;
        this.pageIds = pageIds;
    }

    @Override
    public void onStart(HttpRequest arg0) {
    }

    @Override
    public void onFinish(HttpRequest arg0, HttpResponse arg1) {
        if (arg1 != null && arg1.getResult() != null
                && arg1.getResult() instanceof JSONObject) {
            JSONObject json = (JSONObject) arg1.getResult();
            try {
                List<AppListResult> mbeans = MarketProtocol
                        .parseResponse(json, request,
                                task.owner.context,
                                pageIds,
                                task.currentPage + 1,
                                task.startIndex, true);
                if (mbeans != null && mbeans.size() > 0) {
                    AppListResult mbean = mbeans.get(0);
                    // A task cancelled while the request was in flight delivers nothing.
                    if (task.isCancelled()) {
                        return;
                    }
                    task.owner.notifyListener(
                            1003, Integer.MAX_VALUE,
                            mbean);
                    // Cancelling after success turns any later finishWithError on this task into a
                    // no-op, so the listener hears only once.
                    task.cancel();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        task.finishWithError();
    }

    @Override
    public void onException(HttpRequest arg0, int arg1) {
        task.finishWithError();
    }
}
