/*
 * Any click on a view using this listener launches the app detail screen through AppDetailLauncher
 * with the owning GridViewContainer's context; the clicked view is not inspected.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.launcher.AppDetailLauncher;

/**
 * <br>类描述:容器点击监听器
 */
class ContainerClickListener implements View.OnClickListener {

	/**
	 * <br>功能简述:构造函数
	 * @param container_
	 */
	ContainerClickListener(GridViewContainer container_) {
		super();
		container = container_;
	}

	final GridViewContainer container;

	/*         (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		AppDetailLauncher.launch(container.getContext());
	}
}
