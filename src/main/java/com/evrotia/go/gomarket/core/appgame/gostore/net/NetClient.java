/*
 * Holds one process-wide NetManager behind a lazily created singleton. init creates it on the
 * first call and ignores later calls along with their contexts. initAndGetInstance and
 * getNetManager call init first, so they never return null. Requests are passed to the manager's
 * queue.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net;

import android.content.Context;

import com.sytadex.utils.net.NetManager;
import com.sytadex.utils.net.log.NetLog;
import com.sytadex.utils.net.request.NetRequest;

public class NetClient {
    private static NetClient instance = null;
    private NetManager client = null;

    private NetClient (Context context) {
        client = new NetManager(context);

        // Network logging is disabled whenever the single instance is created.
        NetLog.setEnabled(false);
    }

    /**
     * 初始化单例，已初始化时不再重复创建。
     *
     * @param c
     * 上下文
     */
    public static void init (Context c) {
        if (instance == null) {
            instance = new NetClient(c);
        }
    }

    /**
     * Returns null until init or initAndGetInstance has run.
     */
    public static NetClient getInstance () {
        return instance;
    }

    public static NetManager
    getNetManager (Context context) {
        NetClient client = initAndGetInstance(context);
        return client.client;
    }

    public static NetClient initAndGetInstance (Context context) {
        init(context);
        NetClient client = getInstance();
        return client;
    }

    public void request (NetRequest request) {
        // The request is queued on the NetManager for processing.
        if (client != null) {
            client.addRequest(request);
        }
    }
}
