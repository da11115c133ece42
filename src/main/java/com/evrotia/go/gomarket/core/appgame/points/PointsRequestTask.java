/*
 * Builds and queues one HTTP request for the points app lists without waiting for its reply. run
 * takes the URL, post body and headers from AppListRequests using the owning loader's context. It
 * attaches a PointsResponseListener, a JSON parser and network statistics, then adds the request
 * to DownloadQueue. A cancelled flag guarded by a private lock can be set from other threads.
 * reportError uses that flag to notify the loader's listener of failure at most once.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import org.json.JSONObject;

import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;
import com.evrotia.go.gomarket.core.appgame.base.request.JsonResponseParser;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.DownloadQueue;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.NetworkStatistics;

class PointsRequestTask implements Runnable {
    final PointsLoader owner;
    int[] typeIds = null;
    int itp = 0;
    int startIndex = 0;
    int pageId = 0;

    private Object lock;
    private boolean cancelled;

    public PointsRequestTask(PointsLoader owner, int[] typeIds, int itp, int pageId, int startIndex) {
        this.owner = owner;
        this.cancelled = false;
        this.lock = new Object();
        this.typeIds = typeIds;
        this.itp = itp;
        this.startIndex = startIndex;
        this.pageId = pageId;
    }

    public void cancel() {
        // The lock makes the cancelled flag's writes visible to other threads that call
        // isCancelled.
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
        String url = AppListRequests.getUrl(this.owner.context);
        JSONObject body = AppListRequests.buildPostData(this.owner.context, typeIds, -1,
                pageId, itp);

        HttpRequest request;
        try {
            request = new HttpRequest(url, body.toString().getBytes(),
                    new PointsResponseListener(this, body));
            if (request == null) {
                return;
            }
        } catch (Exception e) {
            reportError();
            return;
        }
        // A header failure is only logged; the request is still configured and queued.
        try {
            request.addHeaders(AppListRequests.getHeaders(this.owner.context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is queued with priority 10, a JSON response parser and statistics from the
        // loader's context.
        request.setPriority(10);
        request.setResponseParser(new JsonResponseParser());
        request.setStatistics(new NetworkStatistics(this.owner.context, false));
        DownloadQueue.getInstance(owner.context).addTask(request);
    }

    /**
     * Sends message 103 with Integer.MIN_VALUE to the loader's listener, then marks the task
     * cancelled. Once cancelled, the task sends no further error.
     */
    final void reportError() {
        if (!isCancelled()) {
            owner.notifyListener(103, Integer.MIN_VALUE, null);
            cancel();
        }
    }
}
