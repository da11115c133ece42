/*
 * Runs one FixedPageLoadTask at a time inside doLoad, which the AsyncLoader base calls with an
 * action and its argument. The current task is kept in a field so that a later 1001 or a 1002 can
 * cancel it.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.os.Bundle;

import com.evrotia.go.gomarket.core.appgame.gostore.loader.AsyncLoader;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;

/**
 * 按给定页号加载应用列表的组件：动作 1001 加载一页（Bundle 中 typeId、pageId、startIndex），
 * 1002 取消，结果以 1003 送给监听者
 */
public class AppItemComponent2 extends AsyncLoader {

	private FixedPageLoadTask loadTask = null;

	public AppItemComponent2(Context context, LoadListener listener) {
		super(context, listener);
	}

	@Override
	protected Object doLoad(int action, Object object) {
		if (action == 1001) {
			// 新的请求取消前一个，旧页的应答不会再送达
			if (loadTask != null) {
				loadTask.cancel();
			}
			// A 1001 argument must be a Bundle; a missing key reads as 0 through Bundle.getInt.
			Bundle bundle = (Bundle) object;
			loadTask = new FixedPageLoadTask(this, bundle.getInt("typeId"), bundle.getInt("pageId"),
					bundle.getInt("startIndex"));
			// run is called directly, so the task's work happens on whatever thread doLoad runs
			// on.
			loadTask.run();
		} else if (action == 1002) {
			if (loadTask != null) {
				loadTask.cancel();
			}
		}
		return null;
	}
}
