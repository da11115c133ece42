package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Message;
import android.view.View;

import com.sytadex.statistics.ad.AdStatisticsManager;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;
import com.evrotia.go.gomarket.core.appgame.base.utils.ModeSelectDialog;
import com.evrotia.go.gomarket.core.statistics.ClickReporter;

/**
 * Same flow as the primary listener, but sends 227 and reports with "d000" instead of "a000".
 */
class SecondaryDownloadClickListener extends ModeSelectDialog {
	final AppDetailView host;

	SecondaryDownloadClickListener(AppDetailView view) {
		this.host = view;
	}

	@Override
	public void onInternalDownload(View view) {
		host.pkgName = host.appDetail.mPkgName;
		host.pageId = host.appDetail.mAppId;
		if (host.appDetail.mDownloadType == 1) {
			host.priceText.setVisibility(View.INVISIBLE);
			host.buttonLayout.setVisibility(View.INVISIBLE);
			host.priceText.setVisibility(View.INVISIBLE);
			host.progressLayout.setVisibility(View.VISIBLE);
			if (host.callbackHandler != null) {
				Message msg = host.callbackHandler.obtainMessage();
				// Message 227 marks the secondary download.
				msg.what = 227;
				msg.obj = host.appDetail;
				host.callbackHandler.sendMessage(msg);
			}
		}
		AdStatisticsManager.getInstance(host.context).recordEvent(23,
				String.valueOf(host.appDetail.mAppId), "d000", 1,
				AppUtils.getStatisticsInfo(host.context), "7", String.valueOf(host.sourceName),
				88);
		ClickReporter
				.reportClick(host.context, String.valueOf(host.appDetail.mAppId), "d000", "7",
						String.valueOf(host.sourceName), host.appDetail.mPkgName,
						88);
		// false for the positive choice, true for the negative one.
		host.showUnavailable(host.context, host.appDetail, false);
	}

	@Override
	public void onSystemDownload(View view) {
		host.pkgName = host.appDetail.mPkgName;
		host.pageId = host.appDetail.mAppId;
		if (host.appDetail.mDownloadType == 1) {
			host.priceText.setVisibility(View.INVISIBLE);
			host.buttonLayout.setVisibility(View.INVISIBLE);
			host.priceText.setVisibility(View.INVISIBLE);
			host.progressLayout.setVisibility(View.VISIBLE);
			if (host.callbackHandler != null) {
				Message msg = host.callbackHandler.obtainMessage();
				msg.what = 227;
				msg.obj = host.appDetail;
				host.callbackHandler.sendMessage(msg);
			}
		}
		AdStatisticsManager.getInstance(host.context).recordEvent(23,
				String.valueOf(host.appDetail.mAppId), "d000", 1,
				AppUtils.getStatisticsInfo(host.context), "7", String.valueOf(host.sourceName),
				88);
		ClickReporter
				.reportClick(host.context, String.valueOf(host.appDetail.mAppId), "d000", "7",
						String.valueOf(host.sourceName), host.appDetail.mPkgName,
						88);
		host.showUnavailable(host.context, host.appDetail, true);
	}

}
