/*
 * Handles the HTTP reply to an app-list request. It hides the progress indicator when asked to,
 * turns the JSON reply into an id-to-id map for the requested category ids, caches the request
 * parameters, and posts the map's keys and values to AppsManagementActivity as two parallel lists.
 * A missing, non-JSON or unparseable reply sends no message.
 */
package com.evrotia.go.gomarket.core.appgame.base.loader;

import com.sytadex.utils.net.ConnectListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.go.gomarket.core.appgame.base.data.AppIdMapper;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class AppListCallback implements ConnectListener {
    private final JSONObject params;
    private final int[] ids;
    /**
     * When true, the success path and the error path both hide the progress indicator shown for
     * this request.
     */
    private final boolean showProgress;

    AppListCallback(boolean show, int[] categoryIds, JSONObject mRequest) {
        showProgress = show;
        ids = categoryIds;
        params = mRequest;
    }

    @Override
    public void onStart(HttpRequest request) {
    }

    @Override
    public void onFinish(HttpRequest request, HttpResponse result) {
        if (showProgress) {
            LoadManager.hideProgress();
        }

        // A null reply, a null body or a body that is not a JSONObject skips all processing, and
        // nothing is sent.
        if (result != null && result.getResponse() != null && result.getResponse() instanceof JSONObject) {
            try {
                JSONObject response = (JSONObject) result.getResponse();
                Map<Integer, Integer> mapping = AppIdMapper.parseIdMap(LoadManager.loader.getContext(), ids,
                        response, 1);
                if (mapping != null) {
                    List<Integer> values = new ArrayList<Integer>();
                    values.addAll(mapping.values());

                    // The params are cached only after a map was parsed, so a failed parse leaves
                    // any earlier cached params in place.
                    AppListRequests.cacheParams(LoadManager.loader.getContext(), params);

                    // Keys and values are read from the same unchanged map, so index i of keys
                    // pairs with index i of values; lists holds keys at 0 and values at 1.
                    List<Integer> keys = new ArrayList<Integer>();
                    keys.addAll(mapping.keySet());
                    List<List<Integer>> lists = new ArrayList<List<Integer>>();
                    lists.add(keys);
                    lists.add(values);

                    AppsManagementActivity.sendMessage("", 0x6591, 0x32e7, -1, lists, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onException(HttpRequest request, int error) {
        if (showProgress) {
            LoadManager.hideProgress();
        }
    }
}
