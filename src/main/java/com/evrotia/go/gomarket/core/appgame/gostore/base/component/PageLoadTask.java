/*
 * Fetches one page of an app list for ThemeAppLoader. run builds the request url, a JSON POST body
 * for one type id and page, and the headers, then queues the request on DownloadQueue with
 * PageLoadCallback as its listener. The finished flag is guarded by lock and serves as both the
 * cancelled and the already-reported state. After one report, or after the owner cancels, later
 * reports from this task are skipped.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import org.json.JSONObject;

import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;
import com.evrotia.go.gomarket.core.appgame.base.request.JsonResponseParser;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.DownloadQueue;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.NetworkStatistics;

class PageLoadTask implements Runnable {
    final ThemeAppLoader  owner;
    private boolean       finished;
    private Object        lock;
    private int           typeId;
    /**
     * pageId and startIndex are package-private because PageLoadCallback passes them to the
     * response parser.
     */
    int                   pageId;
    int                   startIndex;

    public PageLoadTask( ThemeAppLoader owner, int typeId, int pageId, int startIndex ) {
        this.owner = owner;
        this.finished = false;
        this.lock = new Object();
        this.typeId = typeId;
        this.pageId = pageId;
        this.startIndex = startIndex;
    }

    public void cancel() {
        synchronized ( this.lock ) {
            this.finished = true;
        }
    }

    public boolean isCancelled() {
        synchronized ( this.lock ) {
            return this.finished;
        }
    }

    public void run() {

        String url = AppListRequests.getUrl( owner.context );

        // The single type id is wrapped in an array because buildPostData and the response parser
        // both take an array of ids, and the same array goes to PageLoadCallback.
        int[] oldTypeIds = new int[] { typeId };
        JSONObject json = AppListRequests.buildPostData( owner.context, oldTypeIds, -1, pageId, 0 );

        HttpRequest request;
        try {
            request = new HttpRequest( url, json.toString().getBytes(),
                    new PageLoadCallback( this, json, oldTypeIds ) );
            if ( request == null ) {
                return;
            }
        } catch ( Exception e ) {
            // A failure while creating the request is reported as a null result, and nothing is
            // queued.
            reportError();
            return;
        }
        try {
            // A failure adding headers is only printed, and the request is still queued without
            // them.
            request.addHeaders( AppListRequests.getHeaders( owner.context ) );
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        request.setPriority( 10 );
        request.setResponseParser( new JsonResponseParser() );
        request.setStatistics( new NetworkStatistics( owner.context, false ) );
        DownloadQueue.getInstance( owner.context ).addTask(request);
    }

    // Reports a failed load once, unless the task was already cancelled.
    final void reportError() {
        if ( !isCancelled() ) {
            owner.notifyListener( 1003, Integer.MAX_VALUE, null );
            cancel();
        }
    }
}
