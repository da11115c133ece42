/*
 * Receives the HTTP result of one PageLoadTask, parses it with AppListRequests.parseResponse and
 * reports to the ThemeAppLoader listener under key 1003. Success passes the first AppListResult in
 * the parsed list. Every failure goes through PageLoadTask.reportError, which passes null. The
 * task's cancelled flag keeps a cancelled or already reported task from notifying again.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import com.sytadex.utils.net.RequestListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;

import java.util.List;

import org.json.JSONObject;

class PageLoadCallback implements RequestListener {
    final PageLoadTask        owner;
    private final JSONObject  requestJson;
    private final int[]       typeIds;

    PageLoadCallback( PageLoadTask ownerThemeRcmdApp, JSONObject json, int[] oldTypeIds ) {
        owner = ownerThemeRcmdApp;
        requestJson = json;
        typeIds = oldTypeIds;
    }

    @Override
    public void onStart( HttpRequest request ) {
    }

    @Override
    public void onFinish( HttpRequest request, HttpResponse response ) {

        AppListResult result = null;
        if ( response != null && response.getResponse() != null
                && response.getResponse() instanceof JSONObject ) {
            try {

                // Parses with the same request body, type ids, page id and start index that built
                // the request.
                List list = AppListRequests.parseResponse( (JSONObject) response.getResponse(),
                        requestJson, owner.owner.context, typeIds,
                        owner.pageId, owner.startIndex, true );
                if ( list != null && list.size() > 0 ) {
                    result = (AppListResult) list.get( 0 );
                } else {
                    // After an empty result or a parse exception, reportError marks the task
                    // cancelled, so the isCancelled check below returns and the listener is not
                    // notified a second time.
                    owner.reportError();
                }
            } catch ( Exception e ) {
                e.printStackTrace();
                owner.reportError();
            }
        } else {
            owner.reportError();
            return;
        }

        if ( owner.isCancelled() ) {
            return;
        }
        owner.owner.notifyListener( 1003, Integer.MAX_VALUE,
                result );
        // Cancelling after success means a later reportError for this task does nothing.
        owner.cancel();
    }

    @Override
    public void onException( HttpRequest request, int errorCode ) {
        owner.reportError();
    }
}
