/*
 * Opens the tapped app through AppDetailNavigator.openBoutiqueApp, passing the app's own index.
 * The constructor's context is the fallback when the click passes none.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;

/**
 * 两列应用格（BoutiqueAppAdapter2）的点击：打开应用的详情（或按其动作下载、打开网页）
 */
public class ItemClickListener {

	private final Context context;

	/** listener 留作加载详情结果的回调，现在不用 */
	public ItemClickListener(Context context, LoadListener listener) {
		this.context = context;
	}

	public void onAppClick(Context context, BoutiqueApp app) {
		// A null app is ignored.
		if (app != null) {
			AppDetailNavigator.openBoutiqueApp(context != null ? context : this.context, app, 2,
					app.index, true);
		}
	}
}
