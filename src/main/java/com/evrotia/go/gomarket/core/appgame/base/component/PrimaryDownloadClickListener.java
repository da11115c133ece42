package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Message;
import android.view.View;

import com.sytadex.statistics.ad.AdStatisticsManager;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;
import com.evrotia.go.gomarket.core.appgame.base.utils.ModeSelectDialog;
import com.evrotia.go.gomarket.core.statistics.ClickReporter;

/**
 * Both dialog choices do the same work and differ only in the flag passed to showUnavailable.
 */
class PrimaryDownloadClickListener extends ModeSelectDialog {

	final AppDetailView host;

	PrimaryDownloadClickListener(AppDetailView view) {
		this.host = view;
	}

	@Override
	public void onInternalDownload(View view) {
		// pkgName and pageId are stored on the host before anything else, so later download
		// messages can be matched to this app.
		host.pkgName = host.appDetail.mPkgName;
		host.pageId = host.appDetail.mAppId;
		// Only download type 1 swaps the price and button for the progress layout and asks the
		// callback handler to start.
		if (host.appDetail.mDownloadType == 1) {
			host.priceText.setVisibility(View.INVISIBLE);
			host.buttonLayout.setVisibility(View.INVISIBLE);
			host.priceText.setVisibility(View.INVISIBLE);
			host.progressLayout.setVisibility(View.VISIBLE);
			if (host.callbackHandler != null) {
				Message msg = host.callbackHandler.obtainMessage();
				// Message 226 marks the primary download; the secondary listener sends 227.
				msg.what = 226;
				msg.obj = host.appDetail;
				host.callbackHandler.sendMessage(msg);
			}
		}
		// The event is recorded and the click reported on every choice, whatever the download type
		// and whether a callback handler exists.
		AdStatisticsManager.getInstance(host.context).recordEvent(23,
				String.valueOf(host.appDetail.mAppId), "a000", 1, AppUtils.getStatisticsInfo(host.context),
				"7", String.valueOf(host.sourceName),
				88);
		ClickReporter
				.reportClick(host.context, String.valueOf(host.appDetail.mAppId), "a000", "7",
						String.valueOf(host.sourceName), host.appDetail.mPkgName,
						88);
		// The last argument is false for the positive choice and true for the negative one.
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
				msg.what = 226;
				msg.obj = host.appDetail;
				host.callbackHandler.sendMessage(msg);
			}
		}
		AdStatisticsManager.getInstance(host.context).recordEvent(23,
				String.valueOf(host.appDetail.mAppId), "a000", 1, AppUtils.getStatisticsInfo(host.context),
				"7", String.valueOf(host.sourceName),
				88);
		ClickReporter
				.reportClick(host.context, String.valueOf(host.appDetail.mAppId), "a000", "7",
						String.valueOf(host.sourceName), host.appDetail.mPkgName,
						88);
		host.showUnavailable(host.context, host.appDetail, true);
	}

}
