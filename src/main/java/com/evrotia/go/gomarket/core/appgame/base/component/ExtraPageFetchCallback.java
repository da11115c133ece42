/*
 * Handles the HTTP reply for one page request made by ExtraPageFetchTask. A reply holding a JSON
 * object is parsed into AppListResult entries for the requested type, page and start index. The
 * first entry is reported to the loader's listener as result 1003. Any other outcome goes through
 * the task's notifyFailure. Each path checks or sets the task's cancelled flag, so at most one
 * report reaches the listener.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import com.sytadex.utils.net.HttpListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;

import java.util.List;

import org.json.JSONObject;

class ExtraPageFetchCallback implements HttpListener {
    final ExtraPageFetchTask task;
    private final int[] typeIds;
    private final JSONObject httpJson;

    ExtraPageFetchCallback(ExtraPageFetchTask task, JSONObject httpJson, int[] typeIds) {
        this.task = task;
        this.httpJson = httpJson;
        this.typeIds = typeIds;
    }

    @Override
    public void onStart(HttpRequest aRequest) {
    }

    @Override
    public void onFinish(HttpRequest aRequest, HttpResponse bResponse) {
        Object bean = null;
        if (bResponse != null && bResponse.getData() != null && (bResponse.getData() instanceof JSONObject)) {
            try {
                // The page passed to the parser is currentPage + 1, matching the page number the
                // task put in its POST body.
                List<AppListResult> list = AppListRequests.parseResponse((JSONObject) bResponse.getData(), httpJson, this.task.owner.mcontext, typeIds, this.task.currentPage + 1, this.task.startIndex, true);
                if (list != null && list.size() > 0) {
                    bean = list.get(0);
                    // A task cancelled while the reply was in flight reports nothing, not even a
                    // failure.
                    if (this.task.isCancelled()) {
                        return;
                    }
                    this.task.owner.notifyListener(1003, Integer.MAX_VALUE, bean);
                    // Marking the task cancelled after reporting turns any later notifyFailure
                    // into a no-op.
                    this.task.cancel();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for a missing or non-JSON reply, an empty parse result or a parse exception.
        this.task.notifyFailure();
    }

    @Override
    public void onException(HttpRequest aRequest, int errorCode) {
        this.task.notifyFailure();
    }
}
