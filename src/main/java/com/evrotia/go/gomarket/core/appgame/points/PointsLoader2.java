/*
 * Loader that keeps one current PointsRequest. Command 101 cancels any previous request and starts
 * a new one from the Bundle's typeId, pageId, itp and startIndex. Command 102 only cancels the
 * current request. Results reach the listener through the request, so doLoad always returns null.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.content.Context;
import android.os.Bundle;

import com.evrotia.go.gomarket.core.appgame.gostore.loader.AsyncLoader;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;

/**
 * 
 * 积分任务的loader
 * 
 *
 */
public class PointsLoader2 extends AsyncLoader {

	private PointsRequest request = null;

	public PointsLoader2(Context context, LoadListener listener) {
		super(context, listener);
	}

	@Override
	protected Object doLoad(int resId, Object argus) {
		// 101: 加载任务；102: 取消任务
		if (resId == 101) {
			if (request != null) {
				request.cancel();
			}
			Bundle bundle = (Bundle) argus;
			int typeId = bundle.getInt("typeId");
			int pageId = bundle.getInt("pageId");
			// Only itp has an explicit default of 0; the other keys fall back to Bundle.getInt's
			// default of 0 when absent.
			int itp = bundle.getInt("itp", 0);
			int startIndex = bundle.getInt("startIndex");
			request = new PointsRequest(this, typeId, itp, pageId, startIndex);
			request.run();
		} else if (resId == 102) {
			if (request != null) {
				request.cancel();
			}
		}
		return null;
	}

}
