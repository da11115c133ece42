/*
 * Handles taps on paid apps. It caches the package's treatment and install-callback URL, records
 * the click under the adapter's pageTag and opens the detail page with the one-based row position.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.statistics.PackageCallbackHelper;
import com.evrotia.go.gomarket.core.statistics.ClickStatistics;
import com.evrotia.res.IdRes;

class PriceClickListener3 implements View.OnClickListener {
	final BoutiqueAppAdapter4 adapter;
	
	PriceClickListener3(BoutiqueAppAdapter4 adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		// Relies on the clicked view carrying a BoutiqueApp and an Integer position, as the paid
		// branch of bindButtons stores them.
		BoutiqueApp userTag = (BoutiqueApp)v.getTag(IdRes.app_action_button);
		Integer position = (Integer)v.getTag(IdRes.app_action_status);
		int pos = position;
		// 如果有统计请求地址，先缓存
		if (userTag.info.treatment > 0) {
			PackageCallbackHelper.saveTreatment(userTag.info.packname, userTag.info.treatment);
		}
		if (userTag.info.icbackurl != null && !userTag.info.icbackurl.equals("")) {
			PackageCallbackHelper.saveCallbackUrl(userTag.info.packname, userTag.info.icbackurl);
		}
		ClickStatistics.recordClick(adapter.context, 1, adapter.pageTag, true);
		AppDetailNavigator.openBoutiqueApp(adapter.context, userTag, 2, pos + 1, false);
	}
}
