/*
 * Handles the network reply for one RecommendTask. It parses the JSON response against the request
 * and id array that produced it, and takes the page id and item ids from the first parsed result.
 * It then reads each id's list back from AppCache in that order and turns each list into a title
 * section followed by an app section. On success it posts the sections through the task's loader
 * and cancels the task. An unusable response, an exception or a network error ends in
 * task.reportFailure().
 */
package com.evrotia.go.gomarket.core.appgame.recommend;

import com.sytadex.utils.net.NetRequestListener;
import com.sytadex.utils.net.request.NetRequest;
import com.sytadex.utils.net.response.NetResponse;
import com.evrotia.go.gomarket.core.appgame.base.data.AppCache;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppInfo2;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 游戏精品应用推荐，请求处理
 */
class RecommendResponseHandler implements NetRequestListener {

	/**
	 * 所属任务
	 */
	final RecommendTask task;

	private final JSONObject request;

	/**
	 * Ids the task requested; passed to parseResponse together with the request JSON.
	 */
	private final int[] requestedIds;

	/**
	 * 构造函数，用于处理反给过来的数据
	 */
	RecommendResponseHandler(RecommendTask task, JSONObject request, int[] requestedIds) {
		this.task = task;
		this.request = request;
		this.requestedIds = requestedIds;
	}

	@Override
	public void onStart(NetRequest netRequest) {
	}

	@Override
	public void onFinish(final NetRequest netRequest, final NetResponse netResponse) {
		//请求完成
		if (netResponse != null && netResponse.getResponse() != null && netResponse.getResponse() instanceof JSONObject) {
			try {

				//请求成功
				final JSONObject json = (JSONObject) netResponse.getResponse();
				// The task's page number and size go into parsing, but only the first element of
				// the result list is used below.
				List<AppListResult> result = AppListRequests.parseResponse(json, this.request, task.loader.context, requestedIds, this.task.pageNum, task.pageSize, false);

				ArrayList<Integer> ids = new ArrayList<Integer>();

				if (result != null && result.size() > 0) {
					final AppListResult listResult = result.get(0);

					if (listResult != null) {

						// Stores the returned page id on the loader.
						task.loader.page = listResult.pageId;

						if (listResult.items != null) {
							for (AppInfo2 item : listResult.items) {
								ids.add(item.id);
							}
						}
					}
				}

				//返回的精品推荐信息
				List<AppListResult> listAppListResult = new ArrayList<AppListResult>();

				//按顺序返回精品推荐分类信息
				for (Integer id : ids) {
					// Ids with no cached list are skipped, so the output keeps the item order but
					// may be shorter than ids.
					AppListResult listResult = AppCache.get(id);
					if(listResult != null){
						listAppListResult.add(listResult);
					}
				}

				// If no list was found in the cache, control falls through to reportFailure at the
				// end.
				if (listAppListResult != null && listAppListResult.size() > 0) {

					//本次返回的游戏数据
					ArrayList<AppSection> listSection = new ArrayList<AppSection>();

					for (AppListResult appListResult : listAppListResult) {

						// Each list yields two sections: one holding only the title, then one
						// holding its apps.
						AppSection section = new AppSection();//分类对象
						section.title = appListResult.title; //分类标题
						listSection.add(section);

						AppSection section2 = new AppSection(); //分类中的应用信息列表

						// Drops the title just added, so a title section never appears without its
						// app section.
						if(appListResult.apps == null){
							//分类中的应用信息为空，下一个
							listSection.remove(listSection.size() - 1);
							continue;
						}

						for(int i=0;i< appListResult.apps.size();i++){
							BoutiqueApp app = appListResult.apps.get(i);
							// Apps with no info or an empty package name are left out; the app
							// section is still added even if none remain.
							if(app.info == null || app.info.packname == null || app.info.packname.equals("")){
								continue;
							}
							section2.apps.add(app);
						}
						listSection.add(section2);
					}

					// A cancelled task returns here without posting and without reporting failure.
					if (task.isCancelled()) {
						return;
					}

					//返回数据回调
					task.loader.postResult(103, Integer.MAX_VALUE, listSection);
					// Cancelling after posting makes a later reportFailure a no-op, so the loader
					// receives only one result for this task.
					task.cancel();
					return;
				}
			} catch (Exception e) {
				// Parse errors are only logged and then reported as a failure below.
				e.printStackTrace();
			}
		}
		task.reportFailure();
	}

	/**
	 * Network errors go through the same failure path, which does nothing once the task is
	 * cancelled.
	 */
	@Override
	public void onException(NetRequest netRequest,
			int reason) {
		//发生错误
		task.reportFailure();
	}
}
