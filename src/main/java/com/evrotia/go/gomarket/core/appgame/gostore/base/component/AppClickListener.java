/*
 * Opens the detail page of the app behind a tapped grid cell, reading it from the cell's
 * IdRes.app_tag tag and passing the adapter's id, package and icon lists and display mode to the
 * adapter's AppPageLoader.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;

/**
 * <br>类描述:单元格点击监听器，打开对应应用
 */
class AppClickListener implements View.OnClickListener {

	/**
	 * <br>功能简述:构造函数
	 * @param adapter
	 */
	AppClickListener(BoutiqueGridAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	final BoutiqueGridAdapter adapter;

	/*         (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		Object ob = view.getTag(com.evrotia.res.IdRes.app_tag);
		if (ob != null && ob instanceof BoutiqueApp) {
			BoutiqueApp app = (BoutiqueApp) ob;
			if (app != null) {
				// setItemClickListener must have been called before any click; a view without a
				// BoutiqueApp tag is ignored.
				adapter.itemClickListener.openAppDetail(adapter.context, app, adapter.appIds,
						adapter.packNames, adapter.icons, adapter.displayMode);
			}
		}
	}
}
