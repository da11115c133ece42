/*
 * Runs points list requests for an AsyncLoader, tracking one PointsRequestTask at a time. Message
 * 101 builds a new task from a Bundle and runs it. Message 102 or cancelLoad marks the current
 * task cancelled.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.content.Context;
import android.os.Bundle;

import com.evrotia.go.gomarket.core.appgame.gostore.loader.AsyncLoader;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;

public class PointsLoader extends AsyncLoader {

    private PointsRequestTask loadTask = null;

    public PointsLoader(Context context, LoadListener callback) {
        super(context, callback);
    }

    @Override
    protected Object doLoad(int msg, Object param) {
        if (msg == 101) {
            // The earlier task is cancelled before it is replaced, so only the newest request
            // stays live.
            if (loadTask != null) {
                loadTask.cancel();
            }
            Bundle bundle = (Bundle) param;
            int[] typeIds = bundle.getIntArray("typeIds");
            // Missing keys fall back to itp 2, pageId 1 and startIndex 1; typeIds has no default
            // and may be null.
            int itp = bundle.getInt("itp", 2);
            int pageId = bundle.getInt("pageId", 1);
            int startIndex = bundle.getInt("startIndex", 1);
            loadTask = new PointsRequestTask(this, typeIds, itp, pageId, startIndex);
            // run is called directly on this thread; it only builds and queues the HTTP request.
            loadTask.run();
        } else if (msg == 102) {
            if (loadTask != null) {
                loadTask.cancel();
            }
        }
        // Always returns null; results come back through the task's response listener.
        return null;
    }

    public void cancelLoad() {
        if (loadTask != null) {
            loadTask.cancel();
        }
    }
}
