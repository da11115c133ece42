/*
 * Click handler that passes the AppDetailInfoBean fixed at construction, together with the owning
 * AppDetailView, to AppDetailView.access$2200.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;

 class BeanInfoClickListener implements View.OnClickListener {
	final AppDetailView owner;
	private final AppDetailInfoBean bean;

	BeanInfoClickListener(AppDetailView view, AppDetailInfoBean bean) {
		owner = view;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		AppDetailView.access$2200(owner, bean);
	}
}
