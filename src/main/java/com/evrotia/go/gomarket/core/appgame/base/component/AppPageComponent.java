/*
 * Runs paged app-list requests through the AsyncLoader action scheme. A load action starts a
 * PageLoadTask2, a cancel action flags the latest one, and the task's callback later posts back
 * ACTION_RESULT.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.os.Bundle;

import com.evrotia.go.gomarket.core.appgame.gostore.loader.AsyncLoader;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;

/**
 * 分页加载应用列表的组件
 * 
 */
public class AppPageComponent extends AsyncLoader {

	public static int ACTION_LOAD_PAGE = 1001;
	public static int ACTION_CANCEL = 1002;
	public static int ACTION_RESULT = 1003;

	private PageLoadTask2 loadTask = null;

	public AppPageComponent(Context context,
			LoadListener listener) {
		super(context, listener);
	}

	@Override
	protected Object doLoad(int action, Object object) {

		if (action == ACTION_LOAD_PAGE) {
			Bundle bundle = (Bundle) object;
			int typeId = bundle.getInt("typeId");
			int currentPage = bundle.getInt("currentPage");
			int startIndex = bundle.getInt("startIndex");
			// Only the newest task is kept, so a cancel reaches the last page request started; run
			// just queues the request, and doLoad returns null either way.
			loadTask = new PageLoadTask2(this, typeId, currentPage, startIndex);
			loadTask.run();
		} else if (action == ACTION_CANCEL) {
			if (loadTask != null) {
				loadTask.cancel();
			}
		}

		return null;
	}
}
