/*
 * Receives the outcome of a recommended-app request and turns it into a list of BoutiqueApp items
 * for the caller's ResultCallback. It writes paging state (total, page count, page id, search id)
 * back onto the owning RecommendedAppLoader and toggles that loader's loading flag: on at start,
 * off before each result is delivered. Each finishing path calls onResult once, with the list on
 * success or null otherwise.
 */
package com.evrotia.go.gomarket.core.appgame.base.request;

import com.sytadex.utils.net.RequestListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoaderCallback implements RequestListener {

	private final ResultCallback callback;
	final RecommendedAppLoader loader;

	LoaderCallback(RecommendedAppLoader loader, ResultCallback callback) {
		this.loader = loader;
		this.callback = callback;
	}

	@Override
	public void onStart(HttpRequest request) {
		loader.setLoading(true);
	}

	@Override
	public void onFinish(
			HttpRequest request, HttpResponse response) {
		// A missing payload or one that is not a JSONObject ends at once with null and leaves the
		// loader's paging fields untouched.
		if (response == null || response.getResponse() == null
				|| !(response.getResponse() instanceof JSONObject)) {
			loader.setLoading(false);
			callback.onResult(null);
			return;
		}
		JSONObject content = (JSONObject) response.getResponse();
		boolean errorHappened = false;
		try {
			JSONObject box = content.getJSONObject("result");
			int status = box.getInt("status");
			// Only status 1 counts as success; any other status falls through to the null result
			// without resetting the paging fields, unlike a JSON error.
			if (status == 1) {
				// The paging fields are written before the apps array is read, so if a later
				// getter throws they are reset by the catch below.
				loader.totalNum = content.getInt("totalnum");
				loader.pageCount = content.getInt("pages");
				loader.pageId = content.getInt("pageid");
				loader.searchId = content.getInt("searchid");

				JSONArray apps = content.getJSONArray("apps");
				List<BoutiqueApp> results = new ArrayList<BoutiqueApp>();
				if (apps != null) {
					for (int i = 0; i < apps.length(); i++) {
						JSONObject obj = apps.optJSONObject(i);
						if (obj == null) {
							continue;
						}
						BoutiqueApp app = new BoutiqueApp();
						// Each item is tagged with the search id stored just above, so this must
						// follow that assignment.
						app.typeid = loader.searchId;
						DbItemWriter.readFromJson(obj, app.info);
						// detailtype maps to acttype as 1 to 4, 2 to 2 and 3 to 3; any other value
						// leaves acttype at the BoutiqueApp default.
						if (app.info.detailtype == 1) {
							app.acttype = 4;
						} else if (app.info.detailtype == 2) {
							app.acttype = 2;
						} else if (app.info.detailtype == 3) {
							app.acttype = 3;
						}
						app.actvalue = app.info.detailurl;
						results.add(app);
					}
				}
				loader.setLoading(false);
				callback.onResult(results);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			errorHappened = true;
		}
		// Only a JSON error resets paging, to the same values the loader's fields start with (0
		// and -1).
		if (errorHappened) {
			loader.totalNum = 0;
			loader.pageCount = -1;
			loader.pageId = -1;
			loader.searchId = -1;
		}
		loader.setLoading(false);
		callback.onResult(null);
	}

	@Override
	public void onException(HttpRequest request, int errorCode) {
		loader.setLoading(false);
		callback.onResult(null);
	}

}
