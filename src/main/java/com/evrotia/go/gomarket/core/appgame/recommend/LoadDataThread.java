/*
 * Runs the blocking category load off the main thread, then posts 1006 so the asynchronous
 * recommend request follows it.
 */
package com.evrotia.go.gomarket.core.appgame.recommend;

class LoadDataThread extends Thread {
	
	final AppKitsActivity activity;
	
	LoadDataThread(AppKitsActivity appKitsActivity) {
		activity = appKitsActivity;
	}

	@Override
	public void run() {
		activity.loadData();
		// 请求推荐数据
		activity.handler.obtainMessage(1006).sendToTarget();
	}

}
