/*
 * Runs one blocking advert fetch. It posts the phead, parses a JSON array of adverts, filters them
 * by the cloud switches, stores the rest in the process-wide CacheManager and then reports four
 * per-type lists to the listener. This class and CacheManager are both singletons, so every caller
 * shares one cache. Any failure before storing returns quietly, leaving the cache unchanged apart
 * from types the filter already cleared.
 */
package com.sytadex.vos.cloud.advert.loader;

import android.content.Context;

import com.sytadex.vos.cloud.CloudAdManager;
import com.sytadex.vos.cloud.advert.AdvertItem;
import com.sytadex.vos.cloud.advert.AdvertKey;
import com.sytadex.vos.cloud.advert.AdvertListener;
import com.sytadex.vos.cloud.advert.AdvertParser;
import com.sytadex.vos.cloud.advert.cache.CacheManager;
import com.sytadex.vos.cloud.advert.http.HttpHelper;
import com.sytadex.vos.cloud.device.DeviceUtils;
import com.sytadex.vos.cloud.device.SwitchService;
import com.sytadex.vos.cloud.install.AdvertListHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the adverts of a key (a form field "data" with {"phead":…}, as the switch request),
 * caches those whose type's switch is on (switch id = advert type, as AdvertLoadTask clears them)
 * and hands each type's list to the listener. Blocks: runs on the cloud executor.
 */
public class AdvertLoader {

	private static AdvertLoader sInstance;

	private final Context context;

	private AdvertLoader(Context context) {
		this.context = context;
	}

	public static synchronized AdvertLoader getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AdvertLoader(context);
		}
		return sInstance;
	}

	public void loadAdverts(AdvertKey key, AdvertListener listener) {
		List<AdvertItem> items;
		try {
			HttpPost post = new HttpPost(HttpHelper.getServerUrl("2"));
			JSONObject json = new JSONObject();
			json.put("phead", HttpHelper.buildPhead(context, key));
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("data", json.toString()));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = new DefaultHttpClient().execute(post);
			String body = DeviceUtils.readResponseBody(response);
			// A null body returns without touching the cache or calling the listener.
			if (body == null) {
				return;
			}
			// The reply must be a JSON array; an object or malformed text throws JSONException and
			// ends the call in the catch.
			items = new AdvertParser().parseAdverts(new JSONArray(body));
			SwitchService switches = CloudAdManager.getInstance(context).getConfig();
			for (int i = items.size() - 1; i >= 0; i--) {
				// Runs backwards so removal by index is safe. An advert whose type's switch is
				// off, or every advert when there is no switch config, is dropped from the reply
				// and its type is cleared from the cache, so a switched-off type disappears even
				// though nothing is resaved for it.
				if (switches == null || !switches.isSwitchOn(items.get(i).type)) {
					CacheManager.getInstance(context).removeAdverts(items.remove(i).type);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Reached only after a full parse. Types kept here replace their old cache entries; types
		// absent from the reply keep theirs.
		CacheManager.getInstance(context).saveAdverts(items);
		if (listener != null) {
			// The lists come from the cache, not the reply, so they include adverts cached by
			// earlier loads. Types 3, 5, 6 and 9 go to the app, game, widget and link callbacks,
			// and type 5 is built by the same method as type 6.
			CacheManager cache = CacheManager.getInstance(context);
			listener.onAppAdvertsLoaded(AdvertListHelper.buildTypeThreeApps(cache.getAdverts(3)));
			listener.onGameAdvertsLoaded(AdvertListHelper.buildTypeSixApps(cache.getAdverts(5)));
			listener.onWidgetAdvertsLoaded(AdvertListHelper.buildTypeSixApps(cache.getAdverts(6)));
			listener.onLinkAdvertsLoaded(AdvertListHelper.buildScreenAdverts(cache.getAdverts(9)));
		}
	}

	public void release() {
	}
}
