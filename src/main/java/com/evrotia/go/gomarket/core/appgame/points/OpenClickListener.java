/*
 * Handles clicks on a paid app's row or button. It reads the app and position tags set by
 * bindButtons, marks the effect as clicked when the app has one, and opens the detail page through
 * onAppAction without starting a download.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.view.View;

import com.evrotia.R;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;

class OpenClickListener implements View.OnClickListener {

	final PointsAppAdapter adapter;
	
	OpenClickListener(PointsAppAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (view.getTag(R.id.point_item_app) instanceof BoutiqueApp || 
				view.getTag(R.id.point_item_pos) instanceof Integer) {
			BoutiqueApp app = (BoutiqueApp) view.getTag(R.id.point_item_app);
			int position = (Integer)view.getTag(R.id.point_item_pos);
			
			if (app.info.effect == 1) {
				AppStatsHelper.markEffectClicked(adapter.context, app.info.packname);
			}
			
			adapter.onAppAction(app, position);
		}
	}
	
	
}
