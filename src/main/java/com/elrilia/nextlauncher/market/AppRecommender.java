/*
 * Holds the recommended-app list for one context. load asks the store request manager for data and
 * passes the shared callback. When the request finishes, that callback writes apps and appCount
 * back into this object.
 */
package com.elrilia.nextlauncher.market;

import android.content.Context;

import com.sytadex.utils.net.ConnectListener;
import com.evrotia.go.gomarket.core.appgame.gostore.net.NetClient;
import com.evrotia.go.gomarket.core.utils.StoreRequestManager;

import java.util.ArrayList;

public class AppRecommender {
    Context context = null;

    int appCount = 0;

    ConnectListener callback;

    ArrayList apps;

    public AppRecommender(Context context) {
        this.context = null;
        this.appCount = 0;
        this.apps = null;
        callback = new AppRecommenderCallback(this);
        this.context = context;
    }

    public void load() {
        StoreRequestManager mgr = StoreRequestManager.getInstance(context);
        if (mgr != null) {
            // Nothing is requested when getInstance returns null, and apps then stays as it was.
            mgr.request(NetClient.getNetManager(context), callback, false);
        }
    }

    /**
     * Null until the callback has stored a non-empty list.
     */
    public ArrayList getApps() {
        return apps;
    }
}
