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
		host.mPkgName = host.mAppDetail.mPkgName;
		host.mPageId = host.mAppDetail.mAppId;
		if (host.mAppDetail.mDownloadType == 1) {
			host.mPriceText.setVisibility(View.INVISIBLE);
			host.mButtonLayout.setVisibility(View.INVISIBLE);
			host.mPriceText.setVisibility(View.INVISIBLE);
			host.mProgressLayout.setVisibility(View.VISIBLE);
			if (host.mCallbackHandler != null) {
				Message msg = host.mCallbackHandler.obtainMessage();
				// Message 227 marks the secondary download.
				msg.what = 227;
				msg.obj = host.mAppDetail;
				host.mCallbackHandler.sendMessage(msg);
			}
		}
		AdStatisticsManager.getInstance(host.mContext).recordEvent(23,
				String.valueOf(host.mAppDetail.mAppId), "d000", 1,
				AppUtils.getStatisticsInfo(host.mContext), "7", String.valueOf(host.mSourceName),
				88);
		ClickReporter
				.reportClick(host.mContext, String.valueOf(host.mAppDetail.mAppId), "d000", "7",
						String.valueOf(host.mSourceName), host.mAppDetail.mPkgName,
						88);
		// false for the positive choice, true for the negative one.
		host.showUnavailable(host.mContext, host.mAppDetail, false);
	}

	@Override
	public void onSystemDownload(View view) {
		host.mPkgName = host.mAppDetail.mPkgName;
		host.mPageId = host.mAppDetail.mAppId;
		if (host.mAppDetail.mDownloadType == 1) {
			host.mPriceText.setVisibility(View.INVISIBLE);
			host.mButtonLayout.setVisibility(View.INVISIBLE);
			host.mPriceText.setVisibility(View.INVISIBLE);
			host.mProgressLayout.setVisibility(View.VISIBLE);
			if (host.mCallbackHandler != null) {
				Message msg = host.mCallbackHandler.obtainMessage();
				msg.what = 227;
				msg.obj = host.mAppDetail;
				host.mCallbackHandler.sendMessage(msg);
			}
		}
		AdStatisticsManager.getInstance(host.mContext).recordEvent(23,
				String.valueOf(host.mAppDetail.mAppId), "d000", 1,
				AppUtils.getStatisticsInfo(host.mContext), "7", String.valueOf(host.mSourceName),
				88);
		ClickReporter
				.reportClick(host.mContext, String.valueOf(host.mAppDetail.mAppId), "d000", "7",
						String.valueOf(host.mSourceName), host.mAppDetail.mPkgName,
						88);
		host.showUnavailable(host.mContext, host.mAppDetail, true);
	}

}
