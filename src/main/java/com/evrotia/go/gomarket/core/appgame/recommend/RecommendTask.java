/*
 * Builds and enqueues one page request for a recommended-games group, then lets
 * RecommendResponseHandler deliver the outcome. run() looks up the group's app ids, evicts them
 * from AppCache and builds the POST body from pageNum and startIndex. It then queues a NetRequest
 * whose handler refers back to this task. The cancelled flag, read and written only under lock,
 * keeps the loader to a single result: both the success path and reportFailure cancel after
 * posting, and a cancelled task posts nothing. The handler reads loader, pageNum and pageSize
 * directly, so they are package-visible.
 */
package com.evrotia.go.gomarket.core.appgame.recommend;

import java.util.List;

import org.json.JSONObject;

import com.sytadex.utils.net.request.NetRequest;
import com.evrotia.go.gomarket.core.appgame.base.data.AppCache;
import com.evrotia.go.gomarket.core.appgame.base.data.AppIdMapper;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;
import com.evrotia.go.gomarket.core.appgame.base.request.JsonResponseParser;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.DownloadQueue;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.NetworkStatistics;

/**
 * 精品游戏翻页加载任务线程
 * @see RecommendPageLoader
 */
class RecommendTask implements Runnable {

	/**
	 * 外部类
	 */
	final RecommendPageLoader loader;
	/**
	 * 分类ID
	 */
	int groupId = 0;

	int startIndex = 0;
	int pageSize = 1;
	int pageNum = 1;

	/**
	 * Set once a result is posted or the task is abandoned; it never goes back to false.
	 */
	private boolean cancelled = false;
	private Object lock = new Object();

	/**
	 * 构造函数，启动一个游戏推荐翻页加载请求
	 * @param loader 外部类
	 * @param groupId 分类ID
	 * @param startIndex 起始位置
	 * @param pagenum 页码
	 * @param pagesize 每页数量
	 * @see RecommendPageLoader
	 */
	public RecommendTask(RecommendPageLoader loader, int groupId, int startIndex, int pagenum, int pagesize) {
		this.loader = loader;
		this.groupId = groupId;
		this.startIndex = startIndex;
		this.pageSize = pagesize;
		this.pageNum = pagenum;
	}

	/**
	 * 取消
	 */
	public void cancel() {
		synchronized (lock) {
			cancelled = true;
		}
	}

	/**
	 * 判断是否取消
	 * @return
	 */
	public boolean isCancelled() {
		synchronized (lock) {
			return cancelled;
		}
	}

	@Override
	public void run() {
		// 发起翻页获取Request请求

		final String uri = AppListRequests.getUrl(loader.context);

		//获取分类下面所有应用的ID
		List<Integer> ids_temp = AppIdMapper.getAppIds(groupId);

		// Copies the id list into the int array that both buildPostData and the handler take.
		final int[] ids = new int[ids_temp.size()];
		for (int i = 0; i < ids_temp.size(); i++) {
			ids[i] = ids_temp.get(i);
		}

		//清理缓存
		for (int i = 0; i < ids.length; i++) {
			// Removes every requested id from the cache before the request is sent.
			AppCache.remove(ids[i]);
		}

		final JSONObject json = AppListRequests.buildPostData(loader.context, ids, -1, pageNum, startIndex);

		final NetRequest request;
		try {
			request =
					new NetRequest(uri, json.toString()
							.getBytes(), new RecommendResponseHandler(this, json, ids));

			if (request == null) {
				return;
			}
		} catch (Exception e) {
			// A failure while building the request is reported at once, and nothing is queued.
			reportFailure();
			return;
		}

		// If the headers cannot be built, the error is only logged and the request is still sent
		// without them.
		try {
			request.addHeaders(AppListRequests.getHeaders(loader.context));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		request.setPriority(10);

		request.setOperator(new JsonResponseParser());

		request.setStatistics(new NetworkStatistics(loader.context, false));

		// Sending is asynchronous; the result arrives later through RecommendResponseHandler.
		DownloadQueue.getInstance(loader.context).addTask(request);
	}



	/**
	 * 任务请求失败
	 */
	final void reportFailure() {
		// Posts the failure only if nothing has been posted yet, then cancels so it cannot happen
		// twice.
		if (!isCancelled()) {
			loader.postResult(103, Integer.MIN_VALUE, null);
			cancel();
		}
	}
}
