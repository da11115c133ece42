/*
 * Handles a click on a row's detail area by reading the row position from the view's Integer tag.
 * It clears that bean's expanded flag and asks the adapter to open the app detail.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean.AppBean;

class CollapseClickListener implements View.OnClickListener {
	final AppsUpdateAdapter adapter;

	CollapseClickListener(AppsUpdateAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// get position
		int position = ((Integer) v.getTag()).intValue();
		// A null list or a position past the end ends the click silently.
		if (adapter.apps == null || position >= adapter.apps.size()) {
			// abnormal
			return;
		}

		AppBean appBean = (AppBean) adapter.apps.get(position);
		// Only the flag changes here. The expand layout is hidden the next time the row is bound.
		appBean.mIsOpen = false;
		adapter.openAppDetail(appBean.mPkgName, position);
	}
};
