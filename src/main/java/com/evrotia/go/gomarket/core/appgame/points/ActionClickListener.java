/*
 * Handles clicks on a points-list row or its action button in both download modes. It reads the
 * app and list position that bindButtons stored in the view's tags, and marks the effect as
 * clicked when the app has one. It then either starts a download through the adapter or opens the
 * app's detail page. The internal and system paths differ only in the load flag passed to
 * onAppClicked.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.view.View;

import com.evrotia.R;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;
import com.evrotia.go.gomarket.core.appgame.base.utils.DownloadModeClickListener;

class ActionClickListener extends DownloadModeClickListener {
	final PointsAppAdapter adapter;

	ActionClickListener(PointsAppAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onInternalDownload(View view) {
		if (view.getTag(R.id.point_item_app) instanceof BoutiqueApp || 
				view.getTag(R.id.point_item_pos) instanceof Integer) {
			BoutiqueApp app = (BoutiqueApp) view.getTag(R.id.point_item_app);
			int position = (Integer)view.getTag(R.id.point_item_pos);
			
			// Marking the effect as clicked makes the adapter's next bind of this app stop the
			// burning icon.
			if (app.info.effect == 1) {
				AppStatsHelper.markEffectClicked(adapter.context, app.info.packname);
			}
			
			// downloadtype 1 downloads straight from the list and passes a one-based position, so
			// row 0 is reported as 1. Any other type opens the detail page instead.
			if (app.info.downloadtype == 1) {
				adapter.onAppClicked(app, position + 1, false);
			}else{
				adapter.onAppAction(app, position);
			}
		}
	}

	@Override
	public void onSystemDownload(View view) {
		if (view.getTag(R.id.point_item_app) instanceof BoutiqueApp || 
				view.getTag(R.id.point_item_pos) instanceof Integer) {
			BoutiqueApp app = (BoutiqueApp) view.getTag(R.id.point_item_app);
			int position = (Integer)view.getTag(R.id.point_item_pos);
			
			if (app.info.effect == 1) {
				AppStatsHelper.markEffectClicked(adapter.context, app.info.packname);
			}
			
			if (app.info.downloadtype == 1) {
				// Same as the internal path, but load is true.
				adapter.onAppClicked(app, position + 1, true);
			}else{
				adapter.onAppAction(app, position);
			}
		}	
	}

}
