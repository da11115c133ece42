/*
 * Starts an app-list fetch for LOAD_ACTION and stops it for CANCEL_ACTION. Before each new load it
 * marks any earlier AppListTask cancelled, so only the newest task can still report. The task
 * later notifies the loader's listener with RESULT_ACTION.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.os.Bundle;

import com.evrotia.go.gomarket.core.appgame.gostore.loader.AsyncLoader;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;

/**
 * 异步加载应用列表数据

 * 
 */
public class AppListLoader extends AsyncLoader {

	/**
	 * 开始加载数据
	 */
	public static int LOAD_ACTION = 101;

	/**
	 * 取消加载动作
	 */
	public static int CANCEL_ACTION = 102;

	/**
	 * 结果消息
	 */
	public static int RESULT_ACTION = 103;

	/**
	 * Replaced on each load, so CANCEL_ACTION reaches only the most recent task.
	 */
	private AppListTask task = null;

	public AppListLoader(Context context, LoadListener listener) {
		super(context, listener);
	}

	/**
	 * Always returns null. The list result comes later, through notifyListener calls made by the
	 * task and its response handler.
	 */
	@Override
	protected Object doLoad(int action, Object data) {
		if (action == LOAD_ACTION) {
			if (task != null) {
				// 如果已经有任务了，取消掉
				task.cancel();
			}
			// For LOAD_ACTION the data must be a Bundle. A missing key uses the default shown; for
			// example, with no "pageId" the first page is fetched.
			Bundle param = (Bundle) data;
			int typeId = param.getInt("typeId", 101);
			int itp = param.getInt("itp", 2);
			int pageId = param.getInt("pageId", 1);

			int startIndex = param.getInt("startIndex", 1);

			task = new AppListTask(this, typeId, itp, pageId, startIndex);
			// run() is called directly here. It only builds and queues the HTTP request, so it
			// returns before any response arrives.
			task.run();

		} else if (action == CANCEL_ACTION) {
			if (task != null) {
				task.cancel();
			}
		}
		return null;
	}
}
