/*
 * Turns load events into RecommendTask runs. Event 101 cancels any task still held, then builds a
 * new one from the Bundle's typeId, itp, pageId and startIndex and runs it inside doLoad. Event
 * 102 and cancelLoad cancel the held task. doLoad returns null for every event, so nothing is
 * delivered through its return value.
 */
package com.evrotia.go.gomarket.core.appgame.recommend;

import android.content.Context;
import android.os.Bundle;

import com.evrotia.go.gomarket.core.appgame.gostore.loader.AsyncLoader;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;

public class RecommendPageLoader extends AsyncLoader {

	final static int PSDK_EVENT_REQUEST_PAGES = 101;
	final static int PSDK_EVENT_CANCEL_REQUEST = 102;

	int page = 0;

	private RecommendTask loadTask = null;

	public RecommendPageLoader(Context context, LoadListener listener) {
		super(context, listener);
	}

	@Override
	protected Object doLoad(int what, Object params) {
		switch (what) {
			case PSDK_EVENT_REQUEST_PAGES : {
				if (loadTask != null) {
					loadTask.cancel();
				}
				Bundle bundle = (Bundle) params;
				// Missing keys default to typeId 0, itp 2, pageId 1 and startIndex 1.
				int typeId = bundle
						.getInt("typeId");
				int itemType = bundle
						.getInt("itp", 2);
				int pageId = bundle
						.getInt("pageId", 1);
				int startIndex = bundle
						.getInt("startIndex", 1);
				loadTask = new RecommendTask(this,  typeId,
				        itemType,pageId, startIndex);
				// run() is called directly, so the task runs on whichever thread invokes doLoad.
				loadTask.run();
				break;
			}
			case PSDK_EVENT_CANCEL_REQUEST : {
				if (loadTask != null) {
					loadTask.cancel();
				}
				break;
			}
		}
		return null;
	}

	public void cancelLoad() {
		if (loadTask != null) {
			loadTask.cancel();
		}
	}

	public int getPage() {
		return page;
	}

}
