/*
 * Handles the install click for an app whose apk is already on disk. It rebuilds the apk path
 * exactly as bindButtons does when it checks that the file exists, marks any effect as clicked,
 * and asks the adapter to open the install screen. No position tag is needed here.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.view.View;

import com.evrotia.R;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;
import com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader;

class DownloadClickListener2 implements View.OnClickListener {

	final PointsAppAdapter adapter;
	
	DownloadClickListener2(PointsAppAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		if (view.getTag(R.id.point_item_app) instanceof BoutiqueApp) {
		
			BoutiqueApp app = (BoutiqueApp)view.getTag(R.id.point_item_app);
			String apkName = GoStoreDownloader.DOWNLOAD_DIR + app.info.packname + "_" + app.info.version + ".apk";
		
			if (app.info.effect == 1) {
				AppStatsHelper.markEffectClicked(adapter.context, app.info.packname);
			}
			adapter.openApp(apkName, app);
		}
	}

}
