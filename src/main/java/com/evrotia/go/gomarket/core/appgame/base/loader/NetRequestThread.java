/*
 * Sends the network request for a LoadDataRunnable whose category was not in the cache. It expands
 * the category into its sub-ids, builds a JSON POST body for them, and queues an HttpRequest whose
 * NetResponseListener later delivers the result. run() itself returns as soon as the task is
 * queued.
 */
package com.evrotia.go.gomarket.core.appgame.base.loader;

import android.content.Context;

import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.go.gomarket.core.appgame.base.data.AppIdMapper;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;
import com.evrotia.go.gomarket.core.appgame.base.request.JsonResponseParser;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.DownloadQueue;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.NetworkStatistics;

import java.util.List;

import org.json.JSONObject;

class NetRequestThread extends Thread {
    final LoadDataRunnable loader;

    NetRequestThread(LoadDataRunnable thread, String name) {
        super(name);
        loader = thread;
    }

    @Override
    public void run() {
        Context context = LoadManager.loader.getContext();
        String url = AppListRequests.getUrl(context);
        // The runnable's categoryId is expanded into sub-ids, and these form the int array sent in
        // the body and handed to the listener.
        List<Integer> lists = AppIdMapper.getSubIds(loader.categoryId);
        int[] ids = new int[lists.size()];
        for (int i = 0; i < lists.size(); i++) {
            ids[i] = lists.get(i);
        }

        JSONObject request = AppListRequests.buildPostData(context, ids, loader.appId, 1, 0);
        HttpRequest queue;
        try {
            queue = new HttpRequest(
                    url,
                    request.toString().getBytes(), new NetResponseListener(this, request, ids));
            if (queue == null) {
                return;
            }
        } catch (Exception e) {
            loader.loadLocal();
            return;
        }
        // A failure while adding headers is only logged, and the request is still queued.
        try {
            queue.addHeaders(AppListRequests.getHeaders(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        queue.setPriority(10);
        queue.setParser(new JsonResponseParser());
        queue.setStatistics(new NetworkStatistics(context, true));
        // The request goes onto the shared DownloadQueue only after its priority, JSON parser and
        // network statistics are set.
        DownloadQueue.getInstance(context).addTask(queue);
    }
}
