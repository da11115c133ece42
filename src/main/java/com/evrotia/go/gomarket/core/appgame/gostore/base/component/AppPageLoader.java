/*
 * Background loader for one page of an app list. Action 1001 replaces any running PageFetchTask
 * with a new one for the given type, page and start index, and action 1002 only cancels the
 * current task. Results reach listeners through PageFetchCallback, not through the return value,
 * which is always null.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.Context;
import android.os.Bundle;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.component.AppDetailNavigator;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.AsyncLoader;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;

import java.util.ArrayList;

public class AppPageLoader extends AsyncLoader {

	private PageFetchTask task = null;

	public AppPageLoader(Context context, LoadListener loadListener) {
		super(context, loadListener);
	}

	@Override
	protected Object doLoad(int actionId, Object data) {
		switch (actionId) {
			case 1001 :
				// Cancelling first keeps a superseded request from notifying, because the callback
				// checks isCancelled before it reports.
				if (task != null) {
					task.cancel();
				}
				Bundle bundle = (Bundle) data;
				int typeId = bundle.getInt("typeId");
				int pageId = bundle.getInt("pageId");
				int startIndex = bundle.getInt("startIndex");
				task = new PageFetchTask(this, typeId, pageId, startIndex);
				// run is called on the loading thread itself; it only enqueues the HTTP request
				// and returns.
				task.run();
				break;
			case 1002 :
				if (task != null) {
					task.cancel();
				}
				break;
			default :
				break;
		}
		return null;
	}

	public void openAppDetail(Context context, BoutiqueApp bean, ArrayList apps, ArrayList from,
			ArrayList current, int id) {
		// A null bean opens nothing.
		if (bean != null) {
			AppDetailNavigator.openBoutiqueAppWithLists(context, bean, 2,
					bean.index, true, apps, from, current, id);
		}

	}

}
