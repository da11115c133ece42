/*
 * Handles taps on the download action of free apps. onInternalDownload and onSystemDownload read
 * the app and its Integer row position from the tags set by bindButtons and ignore the tap when
 * either tag is missing or of another type. Apps with downloadtype 1 are reported as ad clicks and
 * downloaded at once. Other apps get their callback data cached and the detail page opened
 * instead. The two entry points differ only in the useSystemDownloader flag they pass to
 * startDownload.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.statistics.PackageCallbackHelper;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;
import com.evrotia.go.gomarket.core.appgame.base.utils.DownloadModeClickListener;
import com.evrotia.go.gomarket.core.statistics.ClickReporter;
import com.evrotia.go.gomarket.core.statistics.ClickStatistics;
import com.evrotia.res.IdRes;
import com.sytadex.statistics.ad.AdStatisticsManager;

class DownloadClickListener3 extends DownloadModeClickListener {
	final BoutiqueAppAdapter4 adapter;
	
	DownloadClickListener3(BoutiqueAppAdapter4 adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onInternalDownload(View v) {
		Object objectTag = v.getTag(IdRes.app_action_button);
		Object position = v.getTag(IdRes.app_action_status);
		
		// Rows in the installable branch store a String path under the status id, so such tags
		// fail the Integer check and the tap is ignored.
		if (objectTag != null && objectTag instanceof BoutiqueApp && position != null && position instanceof Integer) {
			BoutiqueApp userTag = (BoutiqueApp)objectTag;
			int pos = (Integer)position;
			// 含有广告投放属性，则走广告逻辑
			if (userTag.info.downloadtype == 1) {	
				// Both ad reports and the download get the one-based position, so the first row
				// reports 1.
				AdStatisticsManager.getInstance(adapter.context).upload(23, String.valueOf(userTag.info.appid),
						"a000", 1, AppUtils.getStatisticsParam(adapter.context), "7",
						String.valueOf(userTag.typeid), pos+1);
				ClickReporter.reportAdClick(adapter.context, String.valueOf(userTag.info.appid), "a000", "7",
						String.valueOf(userTag.typeid), userTag.info.packname, pos+1);
				// false keeps useSystemDownloader off for this entry point.
				adapter.startDownload(adapter.context, userTag, pos + 1, false);
			} else {
				// 如果有统计请求地址，先缓存
				if (userTag.info.treatment > 0) {
					PackageCallbackHelper.saveTreatment(userTag.info.packname, userTag.info.treatment);
				}
				if (userTag.info.icbackurl != null && !userTag.info.icbackurl.equals("")) {
					PackageCallbackHelper.saveCallbackUrl(userTag.info.packname, userTag.info.icbackurl);
				}
				// Mirrors the bookkeeping startDownload does, since the detail page is opened here
				// without starting a download.
				ClickStatistics.recordClick(adapter.context, 1, adapter.pageTag, true);
				// 跳转到详情页
				AppDetailNavigator.openBoutiqueApp(adapter.context, userTag,
						2, pos + 1, false);
			}
		}
	}
	@Override
	public void onSystemDownload(View v) {
		Object objectTag = v.getTag(IdRes.app_action_button);
		Object position = v.getTag(IdRes.app_action_status);
		
		if (objectTag != null && objectTag instanceof BoutiqueApp && position != null && position instanceof Integer) {
			BoutiqueApp userTag = (BoutiqueApp)objectTag;
			int pos = (Integer)position;
			// 含有广告投放属性，则走广告逻辑
			if (userTag.info.downloadtype == 1) {
				AdStatisticsManager.getInstance(adapter.context).upload(23, String.valueOf(userTag.info.appid),
						"a000", 1, AppUtils.getStatisticsParam(adapter.context), "7",
						String.valueOf(userTag.typeid), pos+1);
				ClickReporter.reportAdClick(adapter.context, String.valueOf(userTag.info.appid), "a000", "7",
						String.valueOf(userTag.typeid), userTag.info.packname, pos+1);
				// Here true is passed as useSystemDownloader; the non-ad branch below does the
				// same as in onInternalDownload whatever the mode.
				adapter.startDownload(adapter.context, userTag, pos + 1, true);
			} else {
				// 如果有统计请求地址，先缓存
				if (userTag.info.treatment > 0) {
					PackageCallbackHelper.saveTreatment(userTag.info.packname, userTag.info.treatment);
				}
				if (userTag.info.icbackurl != null && !userTag.info.icbackurl.equals("")) {
					PackageCallbackHelper.saveCallbackUrl(userTag.info.packname, userTag.info.icbackurl);
				}
				ClickStatistics.recordClick(adapter.context, 1, adapter.pageTag, true);
				// 跳转到详情页
				AppDetailNavigator.openBoutiqueApp(adapter.context, userTag,
						2, pos + 1, false);
			}
		}		
	}
}
