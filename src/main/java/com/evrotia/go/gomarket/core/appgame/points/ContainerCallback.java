/*
 * Forwards loader results to the container's handler: a result with id 103 is posted as message
 * 222 carrying its object, and any other id is dropped.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;

/**
 * loader回调
 *
 */
class ContainerCallback implements LoadListener {

	final PointsContainer container;

	ContainerCallback(PointsContainer container) {
		this.container = container;
	}

	@Override
	public void onResult(int id, int arg1, Object obj) {
		// 103: 加载结果，转发给容器的handler（消息222）
		if (id == 103) {
			container.pageStateListener
					.postMessageWithArgs(222, -1,
							-1, obj);
		}

	}

}
