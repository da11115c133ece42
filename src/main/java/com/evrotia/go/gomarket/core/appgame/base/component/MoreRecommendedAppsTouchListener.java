/*
 * When a finger lifts or a touch is cancelled, it drives the view's scroll listener through a
 * fling and then an idle state. This pauses image loading, refreshes the visible range and may
 * load the next page even if the list reported no scroll. It returns false so the list still
 * handles the touch itself.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class MoreRecommendedAppsTouchListener implements View.OnTouchListener {

	final MoreRecommendedAppsView view;

	MoreRecommendedAppsTouchListener(MoreRecommendedAppsView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		int action = paramMotionEvent.getAction();
		// paramView is cast to AbsListView without a check, so this listener must be attached to a
		// list.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// 手指离开屏幕事件，主动处理加载图片
			view.scrollListener.onScrollStateChanged((AbsListView) paramView,
					OnScrollListener.SCROLL_STATE_FLING);

			view.scrollListener.onScrollStateChanged((AbsListView) paramView,
					OnScrollListener.SCROLL_STATE_IDLE);

		}
		return false;
	}

}
