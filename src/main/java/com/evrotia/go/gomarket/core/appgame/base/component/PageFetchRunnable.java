/*
 * Builds and queues the HTTP request for the next page of one type, then returns without waiting;
 * PageFetchCallback handles the response. The runnable and its callback share the cancelled flag,
 * guarded by lock. Whichever comes first ends the task and later outcomes are dropped: a result,
 * an error, or a cancel from the loader.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.go.gomarket.core.appgame.base.common.HttpManager;
import com.evrotia.go.gomarket.core.appgame.base.common.RequestOperator;
import com.evrotia.go.gomarket.core.appgame.base.net.MarketProtocol;
import com.evrotia.go.gomarket.core.appgame.base.net.ResponseParser;

import org.json.JSONObject;

class PageFetchRunnable implements Runnable {
    final PageLoadTask owner;
    /**
     * PageFetchCallback reads startIndex and currentPage when parsing; currentPage is the page
     * already loaded, not the one requested.
     */
    int startIndex;
    int currentPage;
    private int typeId;
    private boolean cancelled;
    private Object lock;

    public PageFetchRunnable(PageLoadTask asyncLoader,
                             int typeId, int currentPage, int startIndex) {
        super();
        this.owner = asyncLoader;
        this.cancelled = false;
        lock = new Object();
        this.typeId = typeId;
        this.currentPage = currentPage;
        this.startIndex = startIndex;
    }

    public void cancel() {
        synchronized (lock) {
            this.cancelled = true;
        }
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    @Override
    public void run() {
        String url = MarketProtocol
                .getUrl(owner.context);
        int[] types = {typeId};
        // The request asks for page currentPage + 1 of the single type id; for example,
        // currentPage 2 requests page 3.
        JSONObject request = MarketProtocol
                .buildRequest(owner.context, types,
                        -1, currentPage + 1, 0);
        HttpRequest datum;
        try {
            datum = new HttpRequest(url,
                    request.toString().getBytes(), new PageFetchCallback(
                    this, request, types));
            if (datum == null) {
                return;
            }
        } catch (Exception e) {
            // A failure to build the request is reported to the owner as an error instead of
            // escaping run.
            finishWithError();
            return;
        }
        try {
            // A failure to build the params is only printed; the request is still sent.
            datum.setParams(MarketProtocol.buildParams(owner.context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        datum.setPriority(10);
        datum.setResponseParser(new ResponseParser());
        datum.setOperator(new RequestOperator(owner.context, false));
        HttpManager.getInstance(owner.context).addTask(datum, true);

    }

    final void finishWithError() {
        // An error is reported with a null result, and the task is then marked cancelled so
        // nothing later is delivered.
        if (!isCancelled()) {
            owner.notifyListener(1003,
                    Integer.MAX_VALUE, null);
            cancel();
        }
    }
}
