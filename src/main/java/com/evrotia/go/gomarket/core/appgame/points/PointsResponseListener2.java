/*
 * Receives the network result for a PointsRequest and turns it into one loader notification. A
 * JSON response is parsed together with the original request body, classify ids, page and start
 * index. Unless the task was cancelled, the first parsed element is sent with 103 as the
 * AppListResult. A non-JSON response, an empty parse, a parse exception and a network exception
 * all end in the task's failure report.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import com.sytadex.utils.net.RequestListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;

import java.util.List;

import org.json.JSONObject;

class PointsResponseListener2 implements RequestListener {

    private final JSONObject requestObject;
    private final int[] ids;
    final PointsRequest task;

    PointsResponseListener2(PointsRequest task, JSONObject requestObject,
            int[] ids) {
        this.task = task;
        this.requestObject = requestObject;
        this.ids = ids;
    }

    @Override
    public void onStart(HttpRequest request) {}

    @SuppressWarnings("unchecked")
    @Override
    public void onFinish(HttpRequest request, HttpResponse response) {
        if (response != null && response.getResponse() != null
                && response.getResponse() instanceof JSONObject) {
            try {
                List objects = AppListRequests.parseResponse(
                        (JSONObject) response.getResponse(), requestObject,
                        task.loader.context, ids, task.pageId,
                        task.startIndex, false);
                if (objects != null && objects.size() > 0) {
                    AppListResult result = (AppListResult) objects
                            .get(0);
                    // Checked after parsing, so a response for a cancelled request is dropped
                    // silently, without a failure report either.
                    if (task.isCancelled())
                        return;
                    // 103: 加载结果，Integer.MAX_VALUE 表示成功
                    task.loader.notifyListener(103,
                            Integer.MAX_VALUE, result);
                    // Cancels after notifying, so no later callback on this task can report again.
                    task.cancel();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        task.reportFailure();
    }
    @Override
    public void onException(HttpRequest request, int failType) {
        task.reportFailure();
    }
}
