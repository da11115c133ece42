/*
 * Any click on a view using this listener calls LoadManager.refresh(); the clicked view is not
 * inspected.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.loader.LoadManager;

/**
 * <br>类描述:刷新点击监听器
 */
class RefreshClickListener implements View.OnClickListener {

	/**
	 * <br>功能简述:构造函数
	 * @param container_
	 */
	RefreshClickListener(GridViewContainer container_) {
		super();
		container = container_;
	}

	final GridViewContainer container;

	/*         (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		LoadManager.refresh();
	}

}
