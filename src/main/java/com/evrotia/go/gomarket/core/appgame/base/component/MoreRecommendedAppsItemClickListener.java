/*
 * Opens the detail page for a tapped row that carries a BoutiqueApp under IdRes.app_tag, first
 * marking its package clicked when info.effect is 1.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;
import android.widget.AdapterView;

import com.evrotia.res.IdRes;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;

class MoreRecommendedAppsItemClickListener implements AdapterView.OnItemClickListener {

	final MoreRecommendedAppsView view;

	MoreRecommendedAppsItemClickListener(MoreRecommendedAppsView view) {
		this.view = view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The parameter named view is the clicked row; this.view is the MoreRecommendedAppsView
		// that supplies the context.
		Object data = view.getTag(IdRes.app_tag);
		BoutiqueApp app = null;
		if (null != data && data instanceof BoutiqueApp) {
			app = (BoutiqueApp) data;
		}
		if (app != null) {
			// effect 为 1 时先记录点击，再打开详情页面
			if (app.info.effect == 1)
				AppStatsHelper.markEffectClicked(this.view.getContext(), app.info.packname);
			AppDetailNavigator.openBoutiqueApp(this.view.getContext(), app,
					2, position, true);
		}
	}
}
