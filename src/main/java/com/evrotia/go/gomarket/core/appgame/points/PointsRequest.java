/*
 * Builds and queues one paged app-list POST for a single classify id and reports the outcome
 * through the owning loader. run builds the URL, JSON body and headers. It wraps them in an
 * HttpRequest whose listener is a PointsResponseListener2 and hands it to the shared
 * DownloadQueue, so the response arrives later. A lock-guarded cancelled flag stops a cancelled
 * request from reporting, and each report sets it afterward.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.DownloadQueue;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.NetworkStatistics;
import com.evrotia.go.gomarket.core.appgame.base.request.JsonResponseParser;

import org.json.JSONObject;

class PointsRequest implements Runnable {

    int typeId;
    int itp = 0;
    int startIndex = 1;
    int pageId = 1;
    /**
     * Read and written only while holding lock, through cancel and isCancelled.
     */
    private boolean cancelled = false;
    private Object lock = new Object();
    final PointsLoader2 loader;

    public PointsRequest(PointsLoader2 loader, int typeId, int itp, int pageId, int startIndex) {
        this.loader = loader;
        this.typeId = typeId;
        this.itp = itp;
        this.startIndex = startIndex;
        this.pageId = pageId;

    }

    public void cancel() {
        synchronized (lock) {
            cancelled = true;
        }
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    @Override
    public void run() {
        final String url = AppListRequests.getUrl(loader.context);
        final int[] mClassifyIds = {
            typeId
        };
        JSONObject jsonObject = AppListRequests.buildPostData(loader.context, mClassifyIds, -1, pageId,
                itp);
        HttpRequest request = null;
        try {
            request = new HttpRequest(url, jsonObject.toString()
                    .getBytes(), new PointsResponseListener2(this, jsonObject, mClassifyIds));
            if (request == null) {
                return;
            }
        } catch (Exception e) {
            // If building the request fails, the failure is reported at once, and nothing is
            // queued.
            reportFailure();
            return;
        }
        try {
            // Header errors are only printed; the request is still queued.
            request.addHeaders(AppListRequests.getHeaders(loader.context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setPriority(10);
        request.setOperator(new JsonResponseParser());
        request.setStatistics(new NetworkStatistics(loader.context, false));
        DownloadQueue.getInstance(loader.context).addTask(request);
    }

    final void reportFailure() {
        // Reports nothing if the request is already cancelled, then cancels it, so a later success
        // or failure callback for this request stays silent.
        if (isCancelled() == false) {
            // 103: 加载结果，Integer.MIN_VALUE 表示失败
            loader.notifyListener(
                    103, Integer.MIN_VALUE, null);
            cancel();
        }
    }
}
