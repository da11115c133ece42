/*
 * Builds and enqueues one POST request for the page after currentPage of a single app type.
 * ExtraPageFetchCallback receives the reply. run only enqueues the request and returns, so the
 * result or failure arrives later on the network side. The cancelled flag is shared between the
 * loader, which cancels, and the callback, which checks it, and is guarded by lock.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;
import com.evrotia.go.gomarket.core.appgame.base.request.JsonResponseParser;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.DownloadQueue;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.NetworkStatistics;

import org.json.JSONObject;

class ExtraPageFetchTask implements Runnable {
    private boolean cancelled;
    int currentPage;
    /**
     * Guards cancelled, which is written by cancel and read from the callback's thread.
     */
    private Object lock;
    final ExtraPageLoader owner;
    int startIndex;
    private int typeId;

    public ExtraPageFetchTask(ExtraPageLoader extraPageLoader, int typeId, int currentPage, int startIndex) {
        this.owner = extraPageLoader;
        this.cancelled = false;
        this.lock = new Object();
        this.typeId = typeId;
        this.currentPage = currentPage;
        this.startIndex = startIndex;
    }

    public void cancel() {
        synchronized (this.lock) {
            this.cancelled = true;
        }
    }

    public boolean isCancelled() {
        boolean result;
        synchronized (this.lock) {
            result = this.cancelled;
        }
        return result;
    }

    @Override
    public void run() {
        HttpRequest request;
        final String url = AppListRequests.getUrl(this.owner.mcontext);
        final int[] typeIds = new int[]{this.typeId};
        // The body asks for page currentPage + 1; the callback parses with the same number, so the
        // two must change together.
        final JSONObject httpJson = AppListRequests.buildPostData(this.owner.mcontext, typeIds, -1, this.currentPage + 1, 0);
        try {
            request = new HttpRequest(url, httpJson.toString().getBytes(), new ExtraPageFetchCallback(this, httpJson, typeIds));
            if (request == null) {
                return;
            }
        } catch (Exception e2) {
            // Failure to build the request is reported at once through the same single-report path
            // as a network error.
            notifyFailure();
            return;
        }
        try {
            request.setHeaders(AppListRequests.getHeaders(this.owner.mcontext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setPriority(10);
        request.setResponseParser(new JsonResponseParser());
        request.setStatistics(new NetworkStatistics(this.owner.mcontext, false));
        // Hands the request to the shared download queue; from here ExtraPageFetchCallback drives
        // the outcome.
        DownloadQueue.getInstance(this.owner.mcontext).addTask(request);
    }

    /**
     * Reports a failed load once with null data, then cancels, so the callback and exception paths
     * cannot both report.
     */
    final void notifyFailure() {
        if (!isCancelled()) {
            this.owner.notifyListener(1003, Integer.MAX_VALUE, null);
            cancel();
        }
    }
}
