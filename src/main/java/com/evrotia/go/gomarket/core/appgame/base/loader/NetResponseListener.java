/*
 * Receives the reply to a NetRequestThread's request and finishes its LoadDataRunnable. A usable
 * JSON reply is parsed, and the first resulting page goes to the runnable's handler under its
 * lock. Any other outcome, including a parsing exception, falls through to initNetwork and the
 * local result. So the handler is called on every path unless the runnable is already cancelled.
 */
package com.evrotia.go.gomarket.core.appgame.base.loader;

import com.sytadex.utils.net.ConnectListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.LoadResult;

import java.util.List;

import org.json.JSONObject;

class NetResponseListener implements ConnectListener {
    final NetRequestThread owner;
    private final JSONObject request;
    private final int[] ids;

    NetResponseListener(NetRequestThread thread, JSONObject req, int[] categories) {
        owner = thread;
        request = req;
        ids = categories;
    }

    @Override
    public void onStart(HttpRequest request) {
    }

    @Override
    public void onFinish(HttpRequest request, HttpResponse result) {
        if (result != null && result.getResponse() != null && result.getResponse() instanceof JSONObject) {
            try {
                JSONObject response = (JSONObject) result.getResponse();
                List<AppListResult> results = AppListRequests.parseResponse(response,
                        this.request, LoadManager.loader.getContext(), ids, 1, 1, true);
                // Runs before results are checked, so the launcher is handled both on success and
                // on the fall-through path below.
                owner.loader.initNetwork();
                if (results != null && results.size() > 0) {
                    LoadResult r = LoadManager.buildResult(owner.loader.categoryId,
                            owner.loader.category, results.get(0));
                    // Checking and delivering under the runnable's lock keeps a concurrent
                    // cancel() from slipping between them; a cancelled runnable returns without
                    // the fallback.
                    synchronized (owner.loader.lock) {
                        if (owner.loader.isCancelled()) {
                            return;
                        }
                        owner.loader.handler.onLoaded(r, owner.loader.position, owner.loader.count);
                        owner.loader.cancel();
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        owner.loader.initNetwork();
        owner.loader.loadLocal();
    }

    @Override
    public void onException(HttpRequest request, int error) {
        owner.loader.initNetwork();
        owner.loader.loadLocal();
    }
}
